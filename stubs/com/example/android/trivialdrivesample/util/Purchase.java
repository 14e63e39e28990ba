package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play结算助手的替身:由订单JSON和签名生成的购买
 */
public class Purchase {
	private String json;
	private String signature;
	private JSONObject order;

	public Purchase(String json, String signature) throws JSONException {
		this.json = json;
		this.signature = signature;
		this.order = new JSONObject(json);
	}

	public String getOrderId() {
		return order.optString("orderId");
	}

	public String getSku() {
		return order.optString("productId");
	}

	public String getOriginalJson() {
		return json;
	}

	public String getSignature() {
		return signature;
	}
}
