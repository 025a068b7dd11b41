/*
 * Stand-in for Matisse (com.zhihu.matisse), the picture picker: from(activity).choose(types)
 * .forResult(code) opens the system picker (ACTION_GET_CONTENT) for one picture of those types.
 * obtainPathResult(data) turns the answer's Uri into a file path: a file:// Uri gives its path, any
 * other Uri is copied to the cache folder (with the context of the last from()) and the copy's path is given.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class Matisse {
    private static Context appContext;
    private final Activity activity;
    private String type = "*/*";

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        appContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        type = mimeTypes.iterator().next().toString();
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<String> obtainPathResult(Intent data) {
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return Collections.singletonList(uri.getPath());
        }
        try {
            File copy = new File(appContext.getCacheDir(), "matisse_pick");
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return Collections.singletonList(copy.getPath());
        } catch (Exception e) {
            return Collections.singletonList(uri.toString());
        }
    }
}
