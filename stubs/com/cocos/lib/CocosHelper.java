/*
 * Stand-in for the Cocos engine's CocosHelper: the game thread is one worker thread on which the
 * launcher also runs the script's calls. See README, "Stand-ins".
 */
package com.cocos.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CocosHelper {
    public static final ExecutorService GAME_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GameThread");
        t.setDaemon(true);
        return t;
    });

    public static void runOnGameThread(Runnable r) {
        GAME_THREAD.execute(r);
    }
}
