package com.example.android.trivialdrivesample.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play结算助手的替身:已购商品,未付款所以为空
 */
public class Inventory {
	/**
	 * Always empty here, whereas a real inventory lists owned purchases.
	 */
	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>();
	}
}
