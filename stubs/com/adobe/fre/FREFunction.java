package com.adobe.fre;

/**
 * Adobe AIR运行时的替身(com.adobe.fre):AS按名字调用的扩展函数
 */
public interface FREFunction {
	FREObject call(FREContext ctx, FREObject[] args);
}
