/*
 * Single-image picker built in code: onCreate reads the camera flag, fills images from MediaStore,
 * then builds a title bar over a three-column grid whose adapter puts an optional camera tile at
 * position 0. Tapping an image returns it at once; tapping the camera tile launches the system
 * camera, and onActivityResult returns the captured file through the same finishWithResult path.
 */
package com.caltevel.library.imgselect;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择（单选）：列出系统相册（MediaStore）中的图片，可选第一格拍照；点一张即返回。
 * 结果以 ArrayList&lt;String&gt;（图片路径）放在 select_result 中，RESULT_OK 返回。
 */
public class MultiImageSelectorActivity extends AppCompatActivity {

    /** 是否显示拍照，boolean，默认 true */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** 选择结果，ArrayList&lt;String&gt; */
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Request code that lets onActivityResult pick out the camera's reply.
     */
    private static final int REQUEST_CAMERA = 100;

    /**
     * Filled once by loadImages before the adapter is created.
     */
    private final List<String> images = new ArrayList<>();
    private boolean showCamera;
    private File cameraFile;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        // Runs before setAdapter, so the grid's first layout already sees the full list without a
        // data change notification.
        loadImages();

        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setBackgroundColor(0xFF333333);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
        // The title bar is 48 dp tall; the grid below takes the remaining height through weight 1.
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        final int spacing = (int) (2 * density);
        // Three columns share the width minus two gaps: at 1080 px wide and density 3, spacing is
        // 6 px and each tile is (1080 - 12) / 3 = 356 px tall.
        final int size = (getResources().getDisplayMetrics().widthPixels - spacing * 2) / 3;
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra slot for the camera tile when showCamera is true.
                return images.size() + (showCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                // With the camera tile, position 0 maps to null and position n to images[n - 1]:
                // two images give a count of 3, and position 2 returns the second image.
                return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String path = (String) getItem(position);
                // A null item is the camera tile, which is created fresh each time rather than
                // recycled.
                if (path == null) {
                    TextView camera = new TextView(MultiImageSelectorActivity.this);
                    camera.setText("拍照");
                    camera.setGravity(Gravity.CENTER);
                    camera.setBackgroundColor(0xFF666666);
                    camera.setTextColor(Color.WHITE);
                    camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                    return camera;
                }
                // Only an ImageView convertView is reused, so a recycled camera TextView never
                // becomes an image tile.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
                        : new ImageView(MultiImageSelectorActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                Glide.with(MultiImageSelectorActivity.this).load(new File(path)).into(imageView);
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = (String) adapter.getItem(position);
                if (path == null) {
                    openCamera();
                } else {
                    finishWithResult(path);
                }
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * 按添加时间倒序读取相册图片路径
     */
    private void loadImages() {
        // Only the DATA column, the file path, is requested.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query can return null; the grid then holds no images, only the camera tile if enabled.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows without a path are skipped so that a null item keeps meaning the camera tile.
            if (path != null) {
                images.add(path);
            }
        }
        cursor.close();
    }

    /**
     * 调用系统相机，照片存到应用的外部图片目录（通过 ${applicationId}.fileprovider 共享给相机）
     */
    private void openCamera() {
        cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared for this package, otherwise
        // getUriForFile throws IllegalArgumentException; the camera writes the photo to the
        // returned content URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles image capture.
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request code leaves the picker open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
            finishWithResult(cameraFile.getAbsolutePath());
        }
    }

    private void finishWithResult(String path) {
        // The result is always a one-element list, so callers read the same extra type for gallery
        // and camera picks.
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
