package com.adobe.fre;

/**
 * Adobe AIR运行时的替身(com.adobe.fre):AIR加载实现它的扩展类
 */
public interface FREExtension {
	void initialize();

	FREContext createContext(String type);

	void dispose();
}
