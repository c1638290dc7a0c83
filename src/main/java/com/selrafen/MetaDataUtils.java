package com.selrafen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取Meta-Data工具类。
 * 
 */
public final class MetaDataUtils {

	/**
	 * 返回Manifest的META-Data中一个Integer类型的值。
	 * @param context
	 * 上下文参数
	 * @param key
	 * the name of the data to retrieve
	 * @return 
	 * 一个Integer类型的值。
	 */
	public static int getMetaInt(Context context,String key){
		return (Integer) getMetaObject(context, key);
	}
	
	/**
	 * 返回Manifest的META-Data中一个Object类型的值。
	 * @param context
	 * 上下文参数
	 * @param key
	 * the name of the data to retrieve
	 * @return 
	 * 一个Object类型的值。
	 */
	private static Object getMetaObject(Context context,String key){
		try {
			//获取当前包信息
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
