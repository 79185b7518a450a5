/*
 * Lists channel numbers 1 to 6 and maps each to the pay type string that DialogPresenterImpl.doPay
 * and PaySubmitData.parseOrder branch on.
 */
package com.m3839.sdk.pay;

public final class PayChannel {
    public static int[] values() {
        return ChannelType.copyOfPrefix(6);
    }

    public static String toPayTypeName(int i) {
        if (i == 1) {
            return "wechatH5";
        }
        if (i == 2) {
            return "alipay";
        }
        if (i == 3) {
            return "applet";
        }
        if (i == 4) {
            return "alipayH5";
        }
        if (i == 5) {
            return "qqWallet";
        }
        // 6 yields an empty string, which matches no pay type. Any number outside 1 to 6 throws a
        // NullPointerException.
        if (i != 6) {
            throw null;
        }
        return "";
    }
}
