/*
 * Checks whether an asset exists by trying to open it through AssetManager. A successful open is
 * closed at once and counts as true. An IOException, such as for a missing file, gives false.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    /**
     * 是否拥有资源配置文件
     * @param context 上下文
     * @param assetsName 资源配置文件名
     * @return true 拥有
     */
    public static boolean hasConfig(Context context, String assetsName) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        try {
            in = assetManager.open(assetsName);
            if (in != null) {
                in.close();
                return true;
            }
        } catch (IOException e) {
        }
        return false;
    }
}
