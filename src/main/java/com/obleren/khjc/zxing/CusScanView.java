/*
 * Adds a gallery button to the camera QR scanner view and passes every decoded text to the
 * ScanActivity that hosts it. Camera results arrive through resultBack. A picked image goes
 * through toParse, which decodes the file into pixels and runs a QR reader over them. Both paths
 * cast getContext() to ScanActivity, so this view works only inside that activity.
 */
package com.obleren.khjc.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ailiwean.core.Result;
import com.ailiwean.core.view.style1.NBZxingView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * 扫码界面：相机扫码结果和相册二维码图片的识别结果都交给 ScanActivity.getContent
 */
public class CusScanView extends NBZxingView {

    public CusScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 相册按钮：有读写权限时打开图片选择（请求码 1，ScanActivity 里解析）
        TextView album = new TextView(context);
        album.setText("相册");
        album.setTextColor(Color.WHITE);
        album.setPadding(40, 40, 40, 40);
        album.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host comes from the view's context. With read/write permission, picking
                // starts through Matisse with request code 1; without it, the host asks for the
                // permission and nothing is picked on this tap.
                ScanActivity host = (ScanActivity) getContext();
                if (host.checkPermissionRW()) {
                    Matisse.from(host).choose(MimeType.ofImage()).forResult(1);
                } else {
                    host.requstPermissionRW();
                }
            }
        });
        // Pinned to the top end corner of the frame, above the scanner preview.
        addView(album, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void resultBack(Result content) {
        ((ScanActivity) getContext()).getContent(content.getText());
    }

    /**
     * 识别图片文件中的二维码，识别不到时提示并留在扫码页
     */
    public void toParse(String path) {
        // Three failures all land in the catch and show the toast: a file that won't decode (a
        // null bitmap), a read error, or an image with no QR code.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel in row order, with the stride equal to the width; a 1000x800 image
            // needs 800000 ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            ((ScanActivity) getContext()).getContent(new QRCodeReader().decode(binaryBitmap).getText());
        } catch (Exception e) {
            Toast.makeText(getContext(), "未发现二维码", Toast.LENGTH_SHORT).show();
        }
    }
}
