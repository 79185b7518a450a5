/*
 * Static entry points to load, read and save game archives. init stores the game id and context in
 * CommonMananger. The deprecated overloads store both on each call, while the newer overloads rely
 * on the stored context, so init or a deprecated call must come first. Each entry point checks for
 * the hykb_archive.ini config asset. If it is present, the bean and listener go to the
 * ArchiveDispatcher singleton; if not, only a toast is shown and the listener is never called.
 */
package com.m3839.sdk.archives;

import android.content.Context;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.archives.listener.HykbLoadArchivesListener;
import com.m3839.sdk.archives.listener.HykbReadArchivesListener;
import com.m3839.sdk.archives.listener.HykbSaveArchivesListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.ToastUtil;

public class HykbGameArchives {
    /**
     * 初始化
     *
     * @param context 上下文
     * @param gameId 游戏ID
     */
    public static void init(Context context, String gameId){
        // Both values live in the CommonMananger singleton, and any later call overwrites them.
        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setContext(context);
    }


    /**
     * 获取存档数据
     *
     * @param dataBean 游戏存档实体类
     */

    @Deprecated
    public static void loadAllArchivesData(Context context, GameArchivesDataBean dataBean, HykbLoadArchivesListener listener) {
        //设置游戏id和上下文
        CommonMananger.getInstance().setGameId(dataBean.getGameId());
        // The game id comes from the bean, so this call replaces any id set by init. The same
        // holds for the other deprecated overloads.
        CommonMananger.getInstance().setContext(context);
        // If the config is missing, the listener is never called, so a caller waiting for an
        // answer gets none; the user only sees a toast.
        boolean hasArchive = AssetsUtils.hasConfig(context, "hykb_archive.ini"); //判断是否配置相关参数
        if (hasArchive){//已配置
            // The same dispatcher instance serves load, read and save.
            ArchiveDispatcher archiveDispatcher = ArchiveDispatcher.getInstance();  //存档调用实例
            archiveDispatcher.load(dataBean,listener);
        }else {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
        }
    }

    /**
     * 读取存档数据
     *
     * @param dataBean 游戏存档实体类
     */
    @Deprecated
    public static void readArchivesData(Context context, GameArchivesDataBean dataBean, HykbReadArchivesListener listener) {
        //设置游戏id和上下文
        CommonMananger.getInstance().setGameId(dataBean.getGameId());
        CommonMananger.getInstance().setContext(context);
        boolean hasArchive = AssetsUtils.hasConfig(context, "hykb_archive.ini");
        if (hasArchive){//已配置
            ArchiveDispatcher archiveDispatcher = ArchiveDispatcher.getInstance();
            archiveDispatcher.read(dataBean,listener);
        }else {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
        }
    }


    /**
     * 保存存档
     * @param dataBean 游戏数据实体类
     */

    @Deprecated
    public static void saveArchivesData(Context context, GameArchivesDataBean dataBean, HykbSaveArchivesListener listener) {
        //设置游戏id和上下文
        CommonMananger.getInstance().setGameId(dataBean.getGameId());
        CommonMananger.getInstance().setContext(context);
        boolean hasArchive = AssetsUtils.hasConfig(context, "hykb_archive.ini");
        if (hasArchive){//已配置
            ArchiveDispatcher archiveDispatcher = ArchiveDispatcher.getInstance();
            archiveDispatcher.save(dataBean,listener);
        }else {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
        }
    }



    /**
     * 获取存档数据
     * @param dataBean 游戏存档实体类
     */
    public static void loadAllArchivesData(GameArchivesDataBean dataBean, HykbLoadArchivesListener listener) {
        // The config check needs the context already held by CommonMananger, stored by init or by
        // a deprecated overload.
        boolean hasArchive = AssetsUtils.hasConfig(CommonMananger.getInstance().getContext(), "hykb_archive.ini"); //判断是否配置相关参数
        if (hasArchive){//已配置
            ArchiveDispatcher archiveDispatcher = ArchiveDispatcher.getInstance();  //存档调用实例
            archiveDispatcher.load(dataBean,listener);
        }else {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
        }
    }

    /**
     * 读取存档数据
     * @param dataBean 游戏存档实体类
     */
    public static void readArchivesData(GameArchivesDataBean dataBean, HykbReadArchivesListener listener) {
        // The asset is checked again on every call; no result is kept between calls.
        boolean hasArchive = AssetsUtils.hasConfig(CommonMananger.getInstance().getContext(), "hykb_archive.ini");
        if (hasArchive){//已配置
            ArchiveDispatcher archiveDispatcher = ArchiveDispatcher.getInstance();
            archiveDispatcher.read(dataBean,listener);
        }else {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
        }
    }


    /**
     * 保存存档
     * @param dataBean 游戏数据实体类
     */
    public static void saveArchivesData(GameArchivesDataBean dataBean, HykbSaveArchivesListener listener) {
        // Shares the precondition of the other non-deprecated overloads: a context must already be
        // stored in CommonMananger.
        boolean hasArchive = AssetsUtils.hasConfig(CommonMananger.getInstance().getContext(), "hykb_archive.ini");
        if (hasArchive){//已配置
            ArchiveDispatcher archiveDispatcher = ArchiveDispatcher.getInstance();
            archiveDispatcher.save(dataBean,listener);
        }else {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
        }
    }
}
