package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;

import java.util.HashMap;

/**
 * Base class for archive operations, and the home of per-instance rate limiting.
 */
public abstract class ArchiveOperation {

    // HykbV2GameArchives instance representing the game archives
    // 游戏存档实例，表示游戏的存档
    public HykbV2GameArchives archives;

    /**
     * Last request time is kept per archive id. It lives on the operation instance, so throttling
     * only holds across calls that reuse the same operation object.
     */
    public HashMap<Integer, Long> lastRequestTimes = new HashMap<>();

    // Constructor to initialize the archives field
    // 构造函数，用于初始化 archives 字段
    public ArchiveOperation(HykbV2GameArchives archives) {
        this.archives = archives; // Assign the passed GameArchives object to the instance field
    }

    /**
     * Checks if the operation for a game archive is too frequent.
     * This method prevents rapid-fire operations by checking the time since the last operation.
     *
     * @param archivesId int
     * @param listener HykbV2ArchivesListener
     * @return true if the operation is too frequent, false otherwise
     */
    public final boolean isTooFrequent(int archivesId, HykbV2ArchivesListener listener) {

        // Minimum interval between operations in milliseconds
        // 最小操作间隔（毫秒）
        final int minInterval = 3000; // 3 seconds

        // Get current time in milliseconds
        // 获取当前时间的毫秒数
        long currentTime = System.currentTimeMillis();
        long lastTime = 0L;

        // The map is a plain HashMap with no synchronization, so concurrent calls on one instance
        // may race.
        if (lastRequestTimes.containsKey(archivesId)) {
            Long storedTime = lastRequestTimes.get(archivesId);
            if (storedTime != null) {
                lastTime = storedTime;
            }
        }

        // Calculate the time difference between the current time and the last operation time
        // 计算当前时间与上次操作时间的时间差
        long timeDiff = currentTime - lastTime;

        // Check if the time difference is less than the minimum interval
        // 判断时间差是否小于最小间隔
        if (timeDiff < minInterval) {

            // If the listener is not null, notify it of the failure
            // 如果监听器不为空，则通知监听器操作失败
            if (listener != null) {
                // A rejected call does not update the timestamp. For example, calls at 0 ms and
                // 2000 ms mean the second fails, and a call at 3000 ms passes.
                listener.onFailed(103, "操作过于频繁");
            }
            return true; // Return true indicating the operation is too frequent
        }

        // Update the last operation time for the specific archive
        // 更新当前存档ID的上次操作时间
        lastRequestTimes.put(archivesId, currentTime);

        // Return false if the operation is allowed
        return false; // Return false indicating the operation is not too frequent
    }
}
