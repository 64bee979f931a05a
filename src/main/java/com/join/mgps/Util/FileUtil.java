package com.join.mgps.Util;

import java.io.File;

public class FileUtil {
    /**
     * Creates the folder, and its parents, when missing.
     */
    public static void createDir(String dir) {
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }
}
