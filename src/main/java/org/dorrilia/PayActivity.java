/*
 * Hosts one purchase: onCreate hands itself and the product id from its intent to
 * IapHelperUtil.payInfo, and any result the billing screen returns goes to the shared helper
 * before the activity closes.
 */
package org.dorrilia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 支付界面,接收Google Play购买流程的结果
 */
public class PayActivity extends Activity {
	public static final String PRO_NAME = "proName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IapHelperUtil.newInstance().payInfo(this, getIntent().getStringExtra(PRO_NAME));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		IapHelperUtil.newInstance().getmHelper().handleActivityResult(requestCode, resultCode, data);
		finish();
	}
}
