package com.adobe.fre;

/**
 * Adobe AIR运行时的替身(com.adobe.fre):AS传来的参数值
 */
public class FREObject {
	private Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	public String getAsString() throws Exception {
		// A value of the wrong type throws ClassCastException in this stub, whereas AIR throws
		// FRETypeMismatchException.
		return (String) value;
	}

	public boolean getAsBool() throws Exception {
		return (Boolean) value;
	}
}
