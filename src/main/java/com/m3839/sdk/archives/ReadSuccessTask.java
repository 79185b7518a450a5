/*
 * Posted to the main thread after loadFromLocal has filled the archives object from the cache, and
 * passes that object to the read listener; the poster null-checks the listener.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;

public final class ReadSuccessTask implements Runnable {

    public final ReadArchiveOperation operation;
    public final HykbV2ArchivesListener listener;

    public ReadSuccessTask(ReadArchiveOperation operation, HykbV2ArchivesListener listener) {
        this.operation = operation;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Reading from the cache is successful.
        listener.onSuccess(operation.archives);
    }
}
