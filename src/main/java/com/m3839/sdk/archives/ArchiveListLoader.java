/*
 * Fetches the archive list from the archive API host. requestArchiveList sends a GET to v2/list,
 * and ArchiveListCallback calls back into parseArchiveList to turn the data array into ArchiveInfo
 * objects.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArchiveListLoader {
    public HttpLoader httpLoader;

    public ArchiveListLoader() {
        // The host is read from GlobalManager's API config once, at construction. Later config
        // changes do not reach an existing loader.
        httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost());
    }

    public void requestArchiveList(ArchiveListListener listener) {
        String path = "v2/list";
        httpLoader.requestGet(path, null, ArchivesApiHelper.buildHeaders(), new ArchiveListCallback(this, listener));
    }

    public static ArrayList<ArchiveInfo> parseArchiveList(ArchiveListLoader archiveListLoader, JSONArray dataArray) {
        // A null array yields a new empty list, so callers never receive null.
        if (dataArray == null) {
            return new ArrayList<>();
        }
        ArrayList<ArchiveInfo> list = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            // Each index adds exactly one entry, so a 3-element array gives 3 ArchiveInfo. An
            // element that is not an object reaches fromJson as null.
            JSONObject obj = dataArray.optJSONObject(i);
            ArchiveInfo archiveInfo = ArchiveInfo.fromJson(obj);
            list.add(archiveInfo);
        }
        return list;
    }
}
