/*
 * Issues the three archive calls against the archive host taken from the global API config. Each
 * method builds the encrypted body and the headers through ArchivesApiHelper, posts them to its
 * path, and hands the reply to a listener that wraps the caller's callback.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;

import java.util.HashMap;

/**
 * 存档 Model：负责构造 Header 与加密参数，并发起 HTTP 请求。
 */
public final class ArchivesModel implements IBaseModel {
    /**
     * Created along with the model, so it binds whatever archive host the API config returns at
     * that moment.
     */
    public HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost());

    public final void saveArchive(GameArchivesDataBean mode, SaveCallback callback) {
        HashMap params = ArchivesApiHelper.buildSaveRequest(mode);
        HashMap header = ArchivesApiHelper.buildHeaders();
        httpLoader.requestPost("hykb/archive/save", params, header, new SaveResponseListener(callback));
    }

    public final void readArchive(GameArchivesDataBean mode, ReadCallback callback) {
        HashMap params = ArchivesApiHelper.buildReadRequest(mode);
        HashMap header = ArchivesApiHelper.buildHeaders();
        httpLoader.requestPost("hykb/archive/read", params, header, new ReadArchiveListener(callback));
    }

    /**
     * The bean argument is not used; the list body carries only a timestamp.
     */
    public final void listArchives(GameArchivesDataBean mode, ListCallback callback) {
        HashMap params = ArchivesApiHelper.buildListRequest();
        HashMap header = ArchivesApiHelper.buildHeaders();
        httpLoader.requestPost("hykb/archive/list", params, header, new ListArchivesListener(callback));
    }
}
