package com.join.mgps.Util;

import java.io.File;

public class UtilsMy {
    /**
     * Bytes per second as short text with a unit, e.g. 81920 gives "80.0 KB/s".
     */
    public static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + " B/s";
        } else if (bytesPerSecond < 1024 * 1024) {
            return String.format("%.1f KB/s", bytesPerSecond / 1024.0);
        }
        return String.format("%.1f MB/s", bytesPerSecond / (1024.0 * 1024));
    }

    public static void deleteFile(File file) {
        file.delete();
    }
}
