/*
 * Splits the two comma-separated product id lists passed to init and tells whether a purchase's
 * product id falls in either list.
 */
package org.dorrilia;

import com.example.android.trivialdrivesample.util.Purchase;

import java.util.Arrays;
import java.util.List;

/**
 * 商品信息:消耗品id和其他商品id,逗号分隔
 */
public class SkuInfo {
	private List<String> consumes;
	private List<String> others;

	public SkuInfo(String consumes, String others) {
		// Nothing is trimmed: "gold, gem" yields " gem", which never matches.
		this.consumes = Arrays.asList(consumes.split(","));
		this.others = Arrays.asList(others.split(","));
	}

	//是否消耗品
	public boolean isConsume(Purchase pur) {
		return consumes.contains(pur.getSku());
	}

	//是否其他已知商品
	public boolean isDoublePro(Purchase pur) {
		return others.contains(pur.getSku());
	}
}
