/*
 * Fetches the archive list and reports it to the query listener stored on the archives object,
 * turning each ArchiveInfo into a new HykbV2GameArchives that carries only id, title and update
 * time. Unlike save and read, a query goes through no frequency check and takes no per-archive
 * lock.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.ArrayList;
import java.util.List;

public final class ArchivesQueryOperation extends ArchiveOperation {

    public ArchivesQueryOperation(HykbV2GameArchives archives) {
        super(archives);
    }

    /**
     * The query listener is looked up on archives when the reply arrives, so a listener set after
     * this call still receives the result.
     */
    public final void queryAll() {
        ArchiveFileManager.getInstance();
        OnRequestListener listener = new OnRequestListener() {
            @Override
            public void loadFailure(int code, String errorMsg) {
                HykbV2AllArchivesListener queryListener = archives.getQueryListener();
                if (queryListener != null) {
                    queryListener.onFailed(code, errorMsg);
                }
            }

            @Override
            public void loadSuccess(Object objInfo) {
                List<ArchiveInfo> infos = (List<ArchiveInfo>) objInfo;
                HykbV2AllArchivesListener queryListener = archives.getQueryListener();
                if (queryListener != null) {
                    ArrayList<HykbV2GameArchives> gameArchives = buildGameArchives(infos);
                    queryListener.onSuccess(gameArchives);
                }
            }
        };
        new ArchiveListLoader().requestArchiveList(new ArchiveListForwarder(listener));
    }

    /**
     * Returns an empty list, never null, when infos is null or empty, so onSuccess always gets a
     * list; content fields are left unset.
     */
    private ArrayList<HykbV2GameArchives> buildGameArchives(List<ArchiveInfo> infos) {
        ArrayList<HykbV2GameArchives> gameArchives = new ArrayList<>();
        if (infos != null && infos.size() > 0) {
            for (int j = 0; j < infos.size(); j++) {
                HykbV2GameArchives info = new HykbV2GameArchives();
                info.setArchivesId(infos.get(j).archivesId);
                info.setArchivesTitle(infos.get(j).title);
                info.setUpdateTime(infos.get(j).updateTime);
                gameArchives.add(info);
            }
        }
        return gameArchives;
    }
}
