/*
 * Posted to the main thread when a cached archive file exists but yields no bytes, and reports
 * code 20005; the poster null-checks the listener first.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;

/**
 * Read archive failed task.
 */
public final class ReadFailureTask implements Runnable {

    public final HykbV2ArchivesListener listener;

    public ReadFailureTask(HykbV2ArchivesListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onFailed(20005, "read archive failed");
    }
}
