/*
 * Reads manifest values for the activity from FreUtil.getActivity: the package name, and meta-data
 * strings or booleans from the application element or that activity's element. The public getters
 * pick the scope by a type flag and swallow NameNotFoundException, so callers get null or false
 * instead of an exception. The private helpers load the info with GET_META_DATA and treat a
 * missing meta-data bundle the same way.
 */
package org.dorrilia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 *  操作AndroidManifest.xml文本的工具类
 */
public class MetaDataUtil {

	/**
	 * The getters compare these flags with ==, not as bit masks; any other value, such as 3,
	 * matches neither branch and yields false or null.
	 */
	public static final int ACTIVITY_INFO = 0x1;
	public static final int APP_INFO = 0x2;

	/**
	 * get packet name from AndroidManifist.xml
	 * @return current packet name
	 */
	public static String getPackName() {
		PackageInfo packageInfo;
		String packName = null;
		try {
			// Flags of 0 are enough for the package name; on NameNotFoundException the method logs
			// the stack trace and returns null.
			packageInfo = FreUtil.getActivity().getPackageManager()
					.getPackageInfo(FreUtil.getActivity().getPackageName(), 0);
			FreUtil.log(packageInfo.packageName);
			packName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packName;
		 
	}
	
	/**
	 * 从AndroidManifest.xml中获取某个布尔参数的信息
	 * @param key 参数名称
	 * @param type 参数获取的参数类型，
	 * 如果想获取APP当中的参数，则传入APP_INFO，
	 * 如果想获取Activity当中的参数，则传入ACTIVITY_INFO
	 * @return 参数值，获取失败时为false
	 */
	public static boolean getBoolMetaInfo(String key,int type){
		// Stays false for an unknown type, a missing component or a missing key.
		boolean isTrue = false;
		try {
			if (type == ACTIVITY_INFO) {
				isTrue = getActivityBoolMetaInfo(FreUtil.getActivity(), key);				
			}else if (type == APP_INFO) {
				isTrue = getAppBoolMetaInfo(FreUtil.getActivity(), key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return isTrue;
	}
	
	/**
	 * 从AndroidManifest.xml中获取某个参数的信息
	 * @param key 参数名称
	 * @param type 参数获取的参数类型，
	 * 如果想获取APP当中的参数，则传入APP_INFO，
	 * 如果想获取Activity当中的参数，则传入ACTIVITY_INFO
	 * @return 参数值，获取失败时为null
	 */
	public static String getMetaInfo(String key,int type){
		String value = null;
		try {
			if (type == ACTIVITY_INFO) {
				value = getActivityMetaInfo(FreUtil.getActivity(), key);				
			}else if (type == APP_INFO) {
				value = getAppMetaInfo(FreUtil.getActivity(), key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return value;
	}
	
	/**
	 * 获取Activity中的meta-data字符串
	 * @param act
	 * @param key
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 */
	private static String getActivityMetaInfo(Activity act, String key)
			throws PackageManager.NameNotFoundException {
		ActivityInfo info = act.getPackageManager().getActivityInfo(
				act.getComponentName(), PackageManager.GET_META_DATA);
		// metaData is null when the component declares no meta-data elements.
		if (info.metaData == null) {
			return null;
		}
		// Bundle.getString returns null when the key is absent or holds a non-string; a numeric
		// manifest value such as "5" is stored as an int, so it reads as null.
		return info.metaData.getString(key);
	}

	private static String getAppMetaInfo(Activity act, String key)
			throws PackageManager.NameNotFoundException {
		ApplicationInfo info = act.getPackageManager().getApplicationInfo(
				act.getPackageName(), PackageManager.GET_META_DATA);
		if (info.metaData == null) {
			return null;
		}
		return info.metaData.getString(key);
	}
	
	private static boolean getActivityBoolMetaInfo(Activity act, String key)
			throws PackageManager.NameNotFoundException {
		ActivityInfo info = act.getPackageManager().getActivityInfo(
				act.getComponentName(), PackageManager.GET_META_DATA);
		if (info.metaData == null) {
			return false;
		}
		// A manifest value of "true" is stored as a Boolean; an absent key or a value of another
		// type falls back to false.
		return info.metaData.getBoolean(key,false);
	}

	private static boolean getAppBoolMetaInfo(Activity act, String key)
			throws PackageManager.NameNotFoundException {
		ApplicationInfo info = act.getPackageManager().getApplicationInfo(
				act.getPackageName(), PackageManager.GET_META_DATA);
		if (info.metaData == null) {
			return false;
		}
		return info.metaData.getBoolean(key,false);
	}
}
