/*
 * Robolectric tests for the second tab and the screens it starts: detection history, firmware
 * list, user profile with avatar picking, and the login screen. The first test clicks each button
 * on Fragment2 and pops the next started activity to check which screen opens. The other tests
 * build each screen directly. They drive the screens through date pickers, list rows, the image
 * picker fed by the Pictures provider, and the clickable spans of the login agreement text.
 * Robolectric's shadows record started activities, dialogs and toasts, and the tests check those
 * records.
 */
package com.obleren.khjc.main;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltevel.library.commonutils.SharedPreferencesUtil;
import com.caltevel.library.imagepager.BigImagePagerActivity;
import com.caltevel.library.imgselect.MultiImageSelectorActivity;
import com.obleren.khjc.Host;
import com.obleren.khjc.MainActivity;
import com.obleren.khjc.R;
import com.obleren.khjc.view.bluetooth.BlueToothScanActivity;
import com.obleren.khjc.view.detect.DetectionHisActivity;
import com.obleren.khjc.view.login.LoginActivity;
import com.obleren.khjc.view.mine.FirmwareActivity;
import com.obleren.khjc.view.mine.UserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static com.obleren.khjc.Host.click;
import static com.obleren.khjc.Host.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SecondTabTest {

    @BeforeClass
    public static void service() {
        Host.startService();
    }

    private static String started(Activity activity) {
        // Pops the queued intent; if nothing was started, getNextStartedActivity returns null and
        // this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void secondTabOpensTheOtherScreens() {
        Host.newTabs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab2));
        assertTrue(Fragment2.fragment.isVisible());
        // Clearing the queue drops whatever was started while the tab opened, so the first pop in
        // the loop belongs to the first button.
        shadowOf(main).clearNextStartedActivities();

        // The two arrays are parallel: the button at index i must start the screen at index i.
        int[] buttons = {R.id.btn_bluetooth, R.id.btn_history, R.id.btn_firmware, R.id.btn_userinfo, R.id.btn_login};
        Class<?>[] screens = {BlueToothScanActivity.class, DetectionHisActivity.class, FirmwareActivity.class,
                UserInfoActivity.class, LoginActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(Fragment2.fragment.getView().findViewById(buttons[i]));
            assertEquals(screens[i].getName(), started(main));
        }
    }

    /** Picks the day in the open date picker and confirms it. */
    private static void pick(View field, int year, int month, int day) {
        click(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is 1-based, while DatePickerDialog uses 0-based months, so March (3)
        // becomes 2.
        picker.updateDate(year, month - 1, day);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
    }

    @Test
    public void historyRangeAndPaging() {
        DetectionHisActivity his = Robolectric.buildActivity(DetectionHisActivity.class).setup().get();
        RecyclerView list = his.findViewById(R.id.recycler);
        TextView start = his.findViewById(R.id.selectTime);
        TextView end = his.findViewById(R.id.selectTime2);
        // The first page holds 5 records. Loading more makes 10, and picking a start date reloads
        // from the first page, back to 5.
        assertEquals(5, list.getAdapter().getItemCount());

        drag(his.findViewById(R.id.refreshLayout), list, -250);
        assertEquals(10, list.getAdapter().getItemCount());
        pick(start, 2022, 3, 2);
        assertEquals("2022年03月02日", start.getText().toString());
        assertEquals(5, list.getAdapter().getItemCount());

        pick(end, 2022, 3, 5);
        // A start date equal to the end date (both 03-05) is accepted. A start of 03-08 after that
        // end is rejected with a message, and the field keeps 03-05.
        pick(start, 2022, 3, 5);
        assertEquals("2022年03月05日", start.getText().toString());
        pick(start, 2022, 3, 8);
        assertTrue(Host.screen(his).contains("开始日期不能小于结束日期"));
        assertEquals("2022年03月05日", start.getText().toString());
        // An end date of 03-04, earlier than the start, is also rejected, and the end field keeps
        // 03-05.
        pick(end, 2022, 3, 4);
        assertEquals("2022年03月05日", end.getText().toString());

        // Paging still works after the range has been set: 5 to 10 on load-more, back to 5 on
        // refresh.
        drag(his.findViewById(R.id.refreshLayout), list, -250);
        assertEquals(10, list.getAdapter().getItemCount());
        drag(his.findViewById(R.id.refreshLayout), list, 250);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void firmwareListHasFiveReadersWithTheirButtons() {
        FirmwareActivity firmware = Robolectric.buildActivity(FirmwareActivity.class).setup().get();
        RecyclerView list = firmware.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition needs the rows laid out, so the test waits for all five
        // to attach.
        Host.idleUntil(() -> list.getChildCount() == 5, 1000);
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("电子检测仪" + (i + 1), ((TextView) row.findViewById(R.id.title)).getText().toString());
            TextView state = row.findViewById(R.id.state);
            // Odd positions (rows 2 and 4) show the connect action and their toast; even positions
            // (0, 2, 4) show the firmware-upgrade action. For example, i = 0 expects title
            // "电子检测仪1" and the upgrade text.
            assertEquals(i % 2 == 1 ? "连接" : "固件升级", state.getText().toString());
            state.performClick();
            assertEquals(i % 2 == 1 ? "正在匹配连接" : "升级成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The album the picker lists: one picture. */
    public static class Pictures extends ContentProvider {
        /**
         * Static because the provider is created separately from the test; it must be set before
         * the picker queries.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void profilePicksShowsAndViewsTheAvatarAndNeedsAName() throws Exception {
        File picture = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 64×64 PNG is written so that the picker and the avatar view have a file they
            // can decode.
            Bitmap.createBitmap(new int[64 * 64], 64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Pictures.path = picture.getPath();
        // Registering under MediaStore.AUTHORITY sends the picker's media queries to Pictures.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(user.findViewById(R.id.image));
        // With no avatar set, clicking the image starts nothing.
        assertEquals(null, shadowOf(user).getNextStartedActivity());
        click(user.findViewById(R.id.ll_image));
        ShadowActivity.IntentForResult toPicker = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), toPicker.intent.getComponent().getClassName());

        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, toPicker.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        // The grid has two cells for the one picture; position 1 is the picture's cell, and
        // clicking it finishes the picker with its path.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(picture.getPath()), picked.getStringArrayListExtra("select_result"));

        // Hands the picker's result code and intent back to the profile screen; the avatar then
        // loads asynchronously.
        shadowOf(user).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), picked);
        ImageView image = user.findViewById(R.id.image);
        assertTrue(Host.idleUntil(() -> image.getDrawable() != null, 5000));
        click(image);
        Intent large = shadowOf(user).getNextStartedActivity();
        assertEquals(BigImagePagerActivity.class.getName(), large.getComponent().getClassName());
        assertEquals(Arrays.asList(picture.getPath()), large.getStringArrayListExtra(BigImagePagerActivity.INTENT_IMGURLS));
        // Building the pager from the intent checks that it starts with the given path list.
        Robolectric.buildActivity(BigImagePagerActivity.class, large).setup();

        click(user.findViewById(R.id.submit));
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) user.findViewById(R.id.name)).setText("张三");
        click(user.findViewById(R.id.submit));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAgreementTickLinksAndNoNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View tick = login.findViewById(R.id.gou);
        TextView phrases = login.findViewById(R.id.fuwu);
        // getSpans returns the spans in text order: index 0 is the tick toggle and indices 1 to 3
        // are the three links.
        ClickableSpan[] spans = ((Spanned) phrases.getText()).getSpans(0, phrases.getText().length(), ClickableSpan.class);
        assertEquals(4, spans.length);

        click(login.findViewById(R.id.checkService));
        assertEquals(View.VISIBLE, tick.getVisibility());
        assertTrue(SharedPreferencesUtil.get(login, "isCheck", false));
        // After checkService turned the tick on, span 0 turns it off and stores isCheck as false.
        spans[0].onClick(phrases);
        assertEquals(View.GONE, tick.getVisibility());
        assertFalse(SharedPreferencesUtil.get(login, "isCheck", true));

        String[] links = {"用户服务", "隐私服务", "中国移动认证服务条款"};
        for (int i = 1; i < 4; i++) {
            spans[i].onClick(phrases);
            assertEquals(links[i - 1], ShadowToast.getTextOfLatestToast());
        }

        // No phone number is set in this test, so one-tap login shows the expected message instead
        // of logging in.
        click(login.findViewById(R.id.yjLogin));
        assertTrue(Host.screen(login).contains("请检查是否打开流量数据"));
    }
}
