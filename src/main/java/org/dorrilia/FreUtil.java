/*
 * Holds the context that IapExtension sets in a static field, through which other classes reach
 * the host activity and send status events, logging under one tag.
 */
package org.dorrilia;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;

/**
 * 与AIR运行时的桥,保存扩展创建的FREContext
 */
public class FreUtil {
	private static FREContext context = null;

	public static void setContext(FREContext ctx) {
		context = ctx;
	}

	public static Activity getActivity() {
		return context.getActivity();
	}

	public static void log(String msg) {
		Log.d("IapExtension", msg);
	}

	//记录日志并派发状态事件到AS
	public static void dispatchMessageAndLog(String code, String level) {
		log(code + ":" + level);
		context.dispatchStatusEventAsync(code, level);
	}
}
