/*
 * Static helpers built on PackageManager and ActivityManager. They cover version and install
 * checks for the HYKB app, the tool app and any package, lookups of the app's name, icon and
 * signing fingerprint, activity and process state, and opening URLs. Version-code lookups return
 * -1, and name lookups return "", when a package is missing or the lookup fails. So each
 * "installed >= minimum" check is false for an absent package whenever the minimum is above -1.
 * getSignInfo chains getSignatures and getSignatureString to hash the app's own first signature.
 */
package com.m3839.sdk.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.helper.URLHelper;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 应用工具类
 */
public class AppUtils {
    /**
     * An algorithm name passed to MessageDigest.getInstance.
     */
    public static final String SHA1 = "SHA1";

    /**
     * 检查电玩版本号
     * @param context 上下文
     * @return true 大于
     */
    public static boolean checkHykbVersionCode(Context context){
        return checkHykbVersionCode(context, Constant.HYKB_SUPPORT_LOW_VERSION);
    }

    public static boolean checkHykbShareVersionCode(Context context){
        return checkHykbVersionCode(context, Constant.HYKB_SUPPORT_LOW_SHARE);
    }

    /**
     * The check is inclusive: installed 100 against a required 100 gives true. Without HYKB
     * installed the installed value is -1, which is false against any required value of 0 or more.
     */
    public static boolean checkHykbVersionCode(Context context, long versionCode) {
        long installed = getHykbVersionCode(context);
        return installed >= versionCode;
    }

    /**
     * 检查小糖饼版本
     */
    public static boolean checkHykbPopcornVersionCode(Context context) {
        long versionCode = getHykbVersionCode(context);
        return versionCode >= Constant.HYKB_SUPPORT_POPCORN_LOW_VERSION;
    }

    /**
     * 检查工具箱版本 >=46
     * 尽可能使用 {@link #checkHykbToolSwitchAccountVersionCode(Context)}
     */
    public static boolean checkHykbToolVersionCode(Context context) {
        // Reads the tool package's version code, which is -1 when the tool is not installed.
        long versionCode = getVersionCode(context, Constant.HYKB_TOOL_PACKAGE_NAME);
        return versionCode >= Constant.HYKB_TOOL_SUPPORT_LOW_VERSION;
    }

    /**
     * 检查工具箱切换账号标准 >=70
     */
    public static boolean checkHykbToolSwitchAccountVersionCode(Context context) {
        long versionCode = getVersionCode(context, Constant.HYKB_TOOL_PACKAGE_NAME);
        return versionCode >= Constant.HYKB_TOOL_SUPPORT_SWITCH_ACCOUNT_LOW_VERSION;
    }

    /**
     * 检查指定包名版本号
     * @param context上下文
     * @param packageName包名
     * @param versionCode版本号
     * @return大于true
     */
    public static boolean checkVersionCode(Context context, String packageName,
                                           long versionCode) {
        long code = getVersionCode(context, packageName);
        return code >= versionCode;
    }

    /**
     * 检查版本号（已作废，请使用checkVersionCode）
     * @param context上下文
     * @param packageName包名
     * @param versionName版本名
     * @return大于true
     */
    @Deprecated
    public static boolean checkVersion(Context context, String packageName,
                                       String versionName) {
        // Version names are compared character by character with String.compareTo, not
        // numerically. A package that is missing gives "", which returns false.
        String version = getVersionName(context, packageName);
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        return version.compareTo(versionName) >= 0;
    }

    /**
     * 是否安装了某个包
     * @param context 上下文
     * @param packageName 包名
     * @return 安装了true
     */
    public static boolean hasInstallPackage(Context context, String packageName) {
        // A null or empty name returns false at once. NameNotFoundException is swallowed and
        // leaves info null, which also means false.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null;
    }

    /**
     * 获取应用名称
     * @param context 上下文
     * @return 名称
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(context.getPackageName(), 0);
            // Any failure, including a missing label, ends in the catch and gives "".
            CharSequence label = packageInfo.applicationInfo.loadLabel(packageManager);
            String string = label.toString();
            Log.i("AppUtils", "name = "+string);
            return string;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取设备，例如 Honor FRD-AL10
     */
    public static String getDevice() {
        return Build.MODEL;
    }

    /**
     * 获取指定包名版本号
     * @param context 上下文
     * @param packageName 包名
     * @return 版本号
     */
    public static long getVersionCode(Context context, String packageName) {
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);
            // From API 28, getLongVersionCode also includes versionCodeMajor in the upper 32 bits;
            // older systems read the int versionCode. NoSuchMethodError is an Error, not an
            // Exception, so it needs its own catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packInfo.getLongVersionCode();
            }
            return packInfo.versionCode;
        } catch (Exception e) {
        } catch (NoSuchMethodError e) {
        }
        // -1 is the "not installed or unreadable" value that the check methods compare against.
        return -1;
    }

    /**
     * 获取自己应用的版本号
     */
    public static long getAppVersionCode(Context context) {
        // Same lookup as getVersionCode, applied to the calling app's own package.
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packInfo.getLongVersionCode();
            }
            return packInfo.versionCode;
        } catch (Exception e) {
        } catch (NoSuchMethodError e) {
        }
        return -1;
    }

    /**
     * 获取电玩版本名称
     */
    public static String getHykbVersionName(Context context) {
        try {
            // Returns "" on any failure, which checkVersion-style callers treat as not installed.
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(Constant.HYKB_PACKAGE_NAME,
                    0);
            return packInfo.versionName;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取电玩版本号
     * @param context 上下文
     * @return 版本号，获取失败时为 -1
     */
    public static long getHykbVersionCode(Context context) {
        try {
            // Same code path as getVersionCode, fixed to Constant.HYKB_PACKAGE_NAME.
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(Constant.HYKB_PACKAGE_NAME,
                    0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packInfo.getLongVersionCode();
            }
            return packInfo.versionCode;
        } catch (Exception e) {
        } catch (NoSuchMethodError e) {
        }
        return -1;
    }

    /**
     * 获取指定包名版本名称
     * @param context 上下文
     * @param packageName 包名
     * @return 版本名称
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);
            return packInfo.versionName;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取安卓系统版本, 例如 29
     * */
    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 是否安装微信
     * @param context 上下文
     * @return 安装true
     */
    public static boolean isWeChatAvailable(Context context) {
        return hasInstallPackage(context, "com.tencent.mm");
    }

    /**
     * 是否安装支付宝
     * @param context 上下文
     * @return 安装true
     */
    public static boolean isAliPayAvailable(Context context) {
        return hasInstallPackage(context, "com.eg.android.AlipayGphone");
    }

    /**
     * 是否安装QQ
     * @param context 上下文
     * @return 安装true
     */
    public static boolean isQQAvailable(Context context) {
        return hasInstallPackage(context, "com.tencent.mobileqq");
    }


    /**
     * 获取包信息
     * @param context上下文
     * @param packageName包名
     * @return PackageInfo信息
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // Returns null instead of throwing when the package is missing.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取签名信息，是不是同一个签名还要考虑知否SHA1
     * @param context 上下文
     * @return SHA1串
     */
    public static String getSignInfo(Context context) {
        // Uses the package of the application context, takes index 0 of the signature array, and
        // returns its SHA1 fingerprint as lowercase hex. A 20-byte digest gives 40 characters.
        String packageName = context.getApplicationContext().getPackageName();
        Signature[] signatures = getSignatures(context, packageName);
        Signature signature = signatures[0];
        return getSignatureString(signature, SHA1);
    }

    /**
     * 获取签名数组
     * @param context 上下文
     * @param packageName 包名
     * @return 签名数组
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        try {
            // GET_SIGNATURES is needed for packageInfo.signatures to be filled in. A missing
            // package prints the stack trace and returns null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取签名字符串
     * @param sig 签名
     * @param algorithm 算法
     * @return 字符串
     */
    public static String getSignatureString(Signature sig, String algorithm) {
        byte[] hexBytes = sig.toByteArray();
        // Returned unchanged if the digest algorithm is not available.
        String fingerprint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            if (digest != null) {
                byte[] digestBytes = digest.digest(hexBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // Setting bit 0x100 forces three hex digits, and substring(1, 3) keeps the
                    // last two. This zero-pads each byte: 0x0A becomes "10a" then "0a", and the
                    // byte -1 masks to 255, becomes "1ff", then "ff".
                    sb.append(
                            Integer.toHexString((digestByte & 0xFF) | 0x100)
                                    .substring(1, 3)
                    );
                }
                fingerprint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return fingerprint;
    }

    public static boolean isValidActivity(Activity activity) {
        // An activity counts as valid only if it is non-null, not finishing and not destroyed.
        return (activity != null && !activity.isFinishing()
                && !activity.isDestroyed());
    }

    public static boolean isValidIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the match to activities in the DEFAULT category, which is what
        // startActivity needs for an implicit intent.
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * 显示应用图标
     * @param context 上下文
     * @return 应用图标
     */
    public static Drawable getAppIcon(Context context) {
        // Returns null when the app's own ApplicationInfo cannot be read.
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 杀掉全部活动
     * @param activity 当前活动
     */
    public static void killAllProcess(Activity activity) {
        // The activity is finished first, and its application context is kept for the service
        // lookup. Every process in the list except this one is then killed. killProcess only works
        // on processes the caller may kill, and the calling process is skipped.
        if (activity != null) {
            Context ctx = activity.getApplicationContext();
            activity.finish();
            ActivityManager am = (ActivityManager) ctx
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid != android.os.Process.myPid()) {
                        android.os.Process.killProcess(process.pid);
                    }
                }
            }
        }
    }

    /**
     * 检查活动是不是在顶部
     * @param activity 活动
     * @return true 在顶部
     */
    public static boolean isActivityOnTop(Activity activity) {
        ActivityManager m = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);  
        // Asks only for the single most recent task and compares the full class name of its top
        // activity with the given activity's class name.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = m.getRunningTasks(1);
        // 校验顶部Activity成功
        return (!runningTaskInfo.isEmpty() && runningTaskInfo.get(0).topActivity
                .getClassName().equals(activity.getClass().getName()));
    }

    /**
     * 是不是在后台
     * @param context 上下文
     * @return true
     */
    public static boolean isAppIsInBackground(Context context) {
        // Starts as true and becomes false when any process with foreground importance lists this
        // app's package. If the process list is null, the method returns false.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
                .getRunningAppProcesses();
        if (runningProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == 
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    /**
     * 是不是快玩游戏载体
     */
    public static boolean isQuickPlayRuntime(Context context) {
        // Uses reflection to call the hidden static ServiceManager.getService("wifi"). It then
        // checks whether the class loader of the returned object's class mentions the HYKB or tool
        // package name. A null service or any reflection failure ends in the catch and gives
        // false.
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class classType = classLoader
                    .loadClass("android.os.ServiceManager");
            Method methodGetService  = classType.getDeclaredMethod("getService", String.class);
            methodGetService.setAccessible(true);
            Object retInvoke = methodGetService.invoke(classType, "wifi");
            ClassLoader serviceClassLoader = retInvoke.getClass().getClassLoader();
            String stringClassLoader = serviceClassLoader.toString();
            return stringClassLoader.contains(Constant.HYKB_TOOL_PACKAGE_NAME) || stringClassLoader.contains(Constant.HYKB_PACKAGE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 调起下载电玩
     * @param context 上下文
     */
    public static void openDownloadHykbApp(Context context){
        // The download URL comes from URLHelper and is opened through openUrl.
        openUrl(context, URLHelper.getHelper().downloadHykbApp());
    }

    /**
     * 调起网址
     * @param context 上下文
     * @param url 网址
     */
    public static void openUrl(Context context, String url){
        // Opens the URL with an implicit ACTION_VIEW intent. It is started only when some activity
        // can resolve it; otherwise the URL is just logged.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (AppUtils.isValidIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            LogUtils.i("AppUtils", "无法打开url："+url);
        }
    }
}
