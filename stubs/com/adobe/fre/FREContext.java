package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Adobe AIR运行时的替身(com.adobe.fre):宿主给出activity,并接收每个状态事件
 */
public abstract class FREContext {
	private Activity activity;
	private BiConsumer<String, String> listener;

	//宿主(AIR)设置
	public void setHost(Activity activity, BiConsumer<String, String> listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Runs the listener at once, whereas AIR queues the event instead.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		listener.accept(code, level);
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
