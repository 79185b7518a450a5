/*
 * Stand-in for the Cocos engine's CocosJavascriptJavaBridge: the evaluated source is delivered the
 * way JsbBridge delivers a message. See README, "Stand-ins".
 */
package com.cocos.lib;

public class CocosJavascriptJavaBridge {
    public static void evalString(String value) {
        JsbBridge.deliver("eval " + value);
    }
}
