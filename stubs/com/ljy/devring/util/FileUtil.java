/*
 * Stand-in for DevRing (com.ljy.devring) FileUtil: the two folder helpers the app calls.
 */
package com.ljy.devring.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /** parent 下名为 name 的文件夹，不存在则创建 */
    public static File getDirectory(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    /** 外部缓存目录，没有时用内部缓存目录 */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
