/*
 * Forwards each v1 archive call to a new ArchivesModel and adapts its untyped results to the
 * game's listeners. On success the Object payload is cast to the listener's type: a list of beans
 * for load, one bean for read, and nothing for save. A null listener is allowed and the result is
 * dropped. The single shared instance holds no fields, so calls share no state.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.archives.listener.HykbLoadArchivesListener;
import com.m3839.sdk.archives.listener.HykbReadArchivesListener;
import com.m3839.sdk.archives.listener.HykbSaveArchivesListener;

import java.util.List;

/**
 * v1 存档调用：把 HykbGameArchives 的请求交给 ArchivesModel，并把结果转给游戏的回调。
 */
public final class ArchiveDispatcher {

    private static final ArchiveDispatcher INSTANCE = new ArchiveDispatcher();

    public static ArchiveDispatcher getInstance() {
        return INSTANCE;
    }

    public void load(GameArchivesDataBean bean, final HykbLoadArchivesListener listener) {
        new ArchivesModel().listArchives(bean, new ListCallback() {
            @Override
            public void loadSuccess(Object o) {
                if (listener != null) {
                    // Unchecked cast: a payload of any other type throws ClassCastException here,
                    // inside the model's callback.
                    listener.onSuccess((List<GameArchivesDataBean>) o);
                }
            }

            @Override
            public void loadFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    public void read(GameArchivesDataBean bean, final HykbReadArchivesListener listener) {
        new ArchivesModel().readArchive(bean, new ReadCallback() {
            @Override
            public void loadSuccess(Object o) {
                if (listener != null) {
                    // The payload must be a GameArchivesDataBean, or the cast throws.
                    listener.onSuccess((GameArchivesDataBean) o);
                }
            }

            @Override
            public void loadFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    public void save(GameArchivesDataBean bean, final HykbSaveArchivesListener listener) {
        new ArchivesModel().saveArchive(bean, new SaveCallback() {
            @Override
            public void loadSuccess(Object o) {
                if (listener != null) {
                    // The save payload is ignored; any success becomes a plain onSuccess with no
                    // data.
                    listener.onSuccess();
                }
            }

            @Override
            public void loadFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }
}
