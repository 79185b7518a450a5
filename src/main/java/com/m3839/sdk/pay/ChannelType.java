/*
 * Numbers the six channel types 1 to 6 and gives zero-based indexes and leading slices of that
 * list.
 */
package com.m3839.sdk.pay;

public final class ChannelType {
    public static final int[] values = new int[]{1, 2, 3, 4, 5, 6};

    /**
     * Maps a type to its array index, so 3 gives 2. A 0 throws a NullPointerException.
     */
    public static int toIndex(int channelType) {
        if (channelType == 0) {
            throw null;
        }
        return channelType - 1;
    }

    /**
     * An n above 6 makes System.arraycopy throw, and a negative n fails at the allocation.
     */
    public static int[] copyOfPrefix(int channels) {
        int[] resultArray = new int[channels];
        System.arraycopy(values, 0, resultArray, 0, channels);
        return resultArray;
    }
}
