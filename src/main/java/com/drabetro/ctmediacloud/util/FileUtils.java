package com.drabetro.ctmediacloud.util;

import java.io.File;

public class FileUtils {

    /**
     * The file's name without its folder and suffix: "/a/b/clip.mp4" gives "clip".
     */
    public static String getFileWithNoSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The file's suffix without its dot, empty without one: "/a/b/clip.mp4" gives "mp4".
     */
    public static String getFileSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }

    /**
     * Moves a file to a new path, replacing what is there.
     */
    public static boolean rename(String from, String to) {
        File target = new File(to);
        target.delete();
        return new File(from).renameTo(target);
    }
}
