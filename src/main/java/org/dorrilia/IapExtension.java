/*
 * Entry point the AIR runtime loads: createContext builds a context whose function map exposes
 * init and pay to ActionScript, then stores it in FreUtil, replacing any earlier one. init turns
 * its six arguments into PhpInfo and SkuInfo and passes them, with the key and debug flag, to
 * IapHelperUtil; pay starts PayActivity carrying the product id.
 */
package org.dorrilia;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

/**
 * AIR加载的扩展入口
 */
public class IapExtension implements FREExtension {
	@Override
	public void initialize() {}

	@Override
	public FREContext createContext(String type) {
		FREContext ctx = new FREContext() {
			@Override
			public Map<String, FREFunction> getFunctions() {
				Map<String, FREFunction> funs = new HashMap<String, FREFunction>();
				//初始化:秘钥,php地址,玩家id,消耗品id,其他商品id,是否debug
				funs.put("init", new FREFunction() {
					@Override
					public FREObject call(FREContext ctx, FREObject[] args) {
						try {
							IapHelperUtil.newInstance().initIAP(args[0].getAsString(),
									new PhpInfo(args[1].getAsString(), args[2].getAsString()),
									new SkuInfo(args[3].getAsString(), args[4].getAsString()),
									args[5].getAsBool());
						} catch (Exception e) {
							// Bad or missing arguments are only logged here; the caller receives
							// null either way.
							FreUtil.log(e.toString());
						}
						return null;
					}
				});
				//购买:打开支付界面
				funs.put("pay", new FREFunction() {
					@Override
					public FREObject call(FREContext ctx, FREObject[] args) {
						try {
							Intent intent = new Intent(ctx.getActivity(), PayActivity.class);
							intent.putExtra(PayActivity.PRO_NAME, args[0].getAsString());
							ctx.getActivity().startActivity(intent);
						} catch (Exception e) {
							FreUtil.log(e.toString());
						}
						return null;
					}
				});
				return funs;
			}

			@Override
			public void dispose() {}
		};
		FreUtil.setContext(ctx);
		return ctx;
	}

	@Override
	public void dispose() {}
}
