package com.example.android.trivialdrivesample.util;

/**
 * Google Play结算助手的替身:一次操作的结果,0为成功
 */
public class IabResult {
	private int response;
	private String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		// Gives the bare message; the sample's toString adds a prefix.
		return message;
	}
}
