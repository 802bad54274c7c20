/*
 * Finds gaps in a list of minute timestamps and converts between minute timestamps and list
 * indexes.
 */
package com.renlera.cgm.utils;

import java.util.List;

/**
 * 数据完整性
 */
public class DataIntegrity {
    private final static String TAG = "---DataIntegrity";
    private final static int RANGE_SIZE = 100;

    /**
     * Returns false and adds nothing for null or fewer than two entries. Neighbours under two
     * minutes apart count as contiguous. Each gap is added to both lists at the same position as
     * inclusive ranges of at most RANGE_SIZE minutes, e.g. 10 then 250 gives [11,110], [111,210],
     * [211,249]. A backward jump adds nothing, since the left end exceeds the right.
     */
    public static boolean checkTimestampIntegrityInMinutes(List<Long> timestampInMinutesList, List<Long> resultLeftList, List<Long> resultRightList) {
        if (null == timestampInMinutesList || timestampInMinutesList.size() < 2) {
            return false;
        }
        long pre = timestampInMinutesList.get(0);
        for (int i = 1; i < timestampInMinutesList.size(); i++) {
            long current = timestampInMinutesList.get(i);
            if ((int) Math.abs(current - pre) < 2) {
                pre = current;
                continue;
            }
            // 缺失区间按 RANGE_SIZE 分段
            long missingRangeLeft = pre + 1;
            long missingRangeRight = current - 1;
            for (long j = missingRangeLeft; j <= missingRangeRight; ) {
                long right = j + RANGE_SIZE - 1;
                if (right > missingRangeRight) {
                    right = missingRangeRight;
                }
                resultLeftList.add(j);
                resultRightList.add(right);
                j = right + 1;
            }
            pre = current;
        }

        return true;
    }

    /**
     * 分钟时间戳，转索引
     */
    public static int timestampInMinutes2index(long lastTimestamp, int lastIndex, long currentTimestampInMinutes) {
        // lastTimestamp is in milliseconds and is cut to whole minutes. For example, last minute
        // 1000 with lastIndex 50 maps minute 1000 to 49 and minute 1003 to 52; the method below
        // reverses this.
        return (int) (currentTimestampInMinutes - lastTimestamp / 60 / 1000 + lastIndex - 1);
    }

    public static long index2timestampInMinutes(long lastTimestamp, int lastIndex, int currentIndex) {
        return lastTimestamp / 60 / 1000 + currentIndex - lastIndex + 1;
    }

}
