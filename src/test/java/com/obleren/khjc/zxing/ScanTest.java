/*
 * Robolectric tests for ScanActivity as reached from Step4, mainly through its album path. picture
 * renders a 240 by 240 PNG into a temp file: a QR code for the given text, or an all-white image
 * for null; its Uri is handed back as the album pick. The first test follows Step4's button to the
 * scanner, feeds the picture through the album request, and relays the scanner's codedContent
 * result to Step4, which opens Step5ConnActivity with the name and number split apart. The second
 * covers the storage permission request, a picture without a code, the ratio toggle and the back
 * button.
 */
package com.obleren.khjc.zxing;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.obleren.khjc.Host;
import com.obleren.khjc.R;
import com.obleren.khjc.view.step.Step4Activity;
import com.obleren.khjc.view.step.Step5ConnActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR scan screen, from Step4 to the scan, the album picture, and back to Step4. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Started once before any test here rather than before each.
     */
    @BeforeClass
    public static void service() {
        Host.startService();
    }

    /**
     * A PNG of a QR code with the text (level M: zxing's QRCodeReader misreads this text's level-L
     * symbol, whatever the size), or a blank picture when text is null.
     */
    private static File picture(String text) throws Exception {
        // A null text gives an empty 240 by 240 matrix, which renders all white; otherwise the
        // encoder fits the symbol into that size at error-correction level M.
        BitMatrix matrix = text == null ? new BitMatrix(240) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M));
        int[] pixels = new int[240 * 240];
        for (int i = 0; i < pixels.length; i++) {
            // Row-major walk: index i is column i % 240 of row i / 240, so i = 481 is column 1 of
            // row 2; set modules become black pixels and the rest white.
            pixels[i] = matrix.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoder sees exactly these black and white pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Album picture of "READER01,12" goes back to Step4, which opens Step5ConnActivity with the reader. */
    @Test
    public void albumQrFromStep4OpensStep5() throws Exception {
        // Camera and storage are granted and Bluetooth is turned on so that Step4's button goes
        // straight to the scanner, not to a permission or enable request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Step4Activity step4 = Robolectric.buildActivity(Step4Activity.class).setup().get();
        step4.findViewById(R.id.btn).performClick();
        ShadowActivity.IntentForResult toScan = shadowOf(step4).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), toScan.intent.getComponent().getClassName());

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, toScan.intent).setup().get();
        assertTrue(Host.screen(scan).contains("扫一扫"));
        Host.find(scan, "相册").performClick();
        ShadowActivity.IntentForResult toAlbum = shadowOf(scan).getNextStartedActivityForResult();
        // Request code 1 is how ScanActivity recognises the album pick, and ACTION_GET_CONTENT is
        // the generic content picker.
        assertEquals(1, toAlbum.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, toAlbum.intent.getAction());

        // The picked Uri points at the generated file; decoding it finishes the scanner with
        // RESULT_OK and puts the text in codedContent.
        shadowOf(scan).receiveResult(toAlbum.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("READER01,12"))));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals("READER01,12", result.getStringExtra("codedContent"));

        // Robolectric does not pass results between activities, so the scanner's code and intent
        // are relayed to Step4 by hand; Step4 then splits READER01,12 into res and no.
        shadowOf(step4).receiveResult(toScan.intent, shadowOf(scan).getResultCode(), result);
        Intent toConn = shadowOf(step4).getNextStartedActivity();
        assertEquals(Step5ConnActivity.class.getName(), toConn.getComponent().getClassName());
        assertEquals("READER01", toConn.getStringExtra("res"));
        assertEquals("12", toConn.getStringExtra("no"));
    }

    /** The album asks for storage first; a picture without a code says so and stays; the ratio switches; back closes. */
    @Test
    public void noCodeStaysRatioTogglesAndBackCloses() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        View album = Host.find(scan, "相册");
        album.performClick();
        // Storage is not granted yet, so the album button asks for it with request code 200;
        // clearing the started activities keeps that attempt from being read as the pick below.
        assertEquals(200, shadowOf(scan).getLastRequestedPermission().requestCode);
        shadowOf(scan).clearNextStartedActivities();

        // Granting only WRITE_EXTERNAL_STORAGE is enough for the album button to start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        album.performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(null))));
        // A blank picture gives the no-code toast, and the scanner stays open for another try.
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        View change = Host.find(scan, "切换比例");
        // Two taps switch the ratio and then switch it back; neither closes the screen.
        change.performClick();
        change.performClick();
        assertFalse(scan.isFinishing());

        // The left title image works as back and finishes the scanner.
        scan.findViewById(R.id.vLeftImage).performClick();
        assertTrue(scan.isFinishing());
    }
}
