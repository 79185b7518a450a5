/*
 * Builds a request signature as the MD5 of appId!userId!path!timeStamp@key (for example
 * "1!2!/a!3@k"), keeping the 24 characters from index 2 to 25 of the hash string.
 */
package com.m3839.sdk.common.util;

import com.m3839.sdk.common.encrypt.Md5Utils;

public class VerifyUtils {
	public static String getVerifySign(String appId,String userId,String path, String timeStamp, String key){
		LogUtils.i("", "gameId：" + appId + ",userId："+userId+",path:"+ path+",timeStamp:"+ timeStamp);
		String originSign= appId + '!' + userId + '!' + path +'!'+ timeStamp + '@' + key;
		return Md5Utils.md5(originSign).substring(2, 26);
	}
}
