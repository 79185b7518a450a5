/*
 * Stand-in for the Cocos engine's JsbBridge: with no script VM, each message sent to script is
 * printed and kept in SENT, where the launcher and the tests read it. See README, "Stand-ins".
 */
package com.cocos.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsbBridge {
    /** Every message sent to script, as "event" or "event msg". */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    public static void sendToScript(String event) {
        deliver(event);
    }

    public static void sendToScript(String event, String msg) {
        deliver(event + " " + msg);
    }

    static void deliver(String line) {
        SENT.add(line);
        System.out.println("script <- " + line);
    }
}
