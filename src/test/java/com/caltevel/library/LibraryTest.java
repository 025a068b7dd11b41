/*
 * Checks, under Robolectric, library behaviour the app relies on: the search-record table's order,
 * duplicate handling and cap; the title bars' attributes and back handling; the dropdown list's
 * rows and callbacks; money formatting; and request signing in AppConstant. The ServiceStandIn
 * service starts once before all tests. Each test builds its own activities, and the records test
 * clears its table at both its start and its end.
 */
package com.caltevel.library;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevel.library.basebean.DropdownItemObject;
import com.caltevel.library.commonutils.MoneyUtil;
import com.caltevel.library.commonwidget.MyTitleView;
import com.caltevel.library.commonwidget.TitleView;
import com.caltevel.library.commonwidget.view.DropdownButton;
import com.caltevel.library.commonwidget.view.DropdownListView;
import com.caltevel.library.compressorutils.OnViewClickListener;
import com.caltevel.library.db.SQLiteUtil;
import com.obleren.khjc.Host;
import com.obleren.khjc.app.AppConstant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's rules the app leans on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Started at class level so the service is up before the first test's application starts.
     */
    @BeforeClass
    public static void service() {
        Host.startService();
    }

    @Test
    public void recordsSkipRecentDuplicatesAndKeepTheNewestTen() {
        // Clearing first makes the expected lists independent of rows left by earlier runs.
        SQLiteUtil.deleteData();
        SQLiteUtil.insertData("a");
        SQLiteUtil.insertData("b");
        SQLiteUtil.insertData("a");
        // The second "a" is skipped because "a" is already stored, and the empty string is not
        // stored at all. Newest first, the list is therefore b, then a.
        SQLiteUtil.insertData("");
        assertEquals(Arrays.asList("b", "a"), SQLiteUtil.queryData());

        List<String> names = new ArrayList<>();
        // Ten new names push both earlier rows out of the ten-row cap. names is built newest first
        // to match the order queryData returns.
        for (int i = 0; i < 10; i++) {
            SQLiteUtil.insertData("n" + i);
            names.add(0, "n" + i);
        }
        assertEquals(names, SQLiteUtil.queryData());
        // "a" fell out with the cap, so it counts as new again and goes to the front.
        assertFalse(SQLiteUtil.hasData("a"));
        SQLiteUtil.insertData("a");
        assertEquals("a", SQLiteUtil.queryData().get(0));
        assertTrue(SQLiteUtil.hasData("a"));

        SQLiteUtil.deleteData();
        // After deleteData the query returns an empty list, not null.
        assertEquals(Collections.emptyList(), SQLiteUtil.queryData());
        assertFalse(SQLiteUtil.hasData("a"));
    }

    @Test
    public void titleAttributesAndBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title_text, "记录")
                .addAttribute(R.attr.title_back_enable, "true")
                .addAttribute(R.attr.title_primary_right_text, "保存")
                .addAttribute(R.attr.title_primary_right_image, "@drawable/food_shop_icon_red")
                .addAttribute(R.attr.title_second_right_text, "更多")
                .build();
        // These attributes give a title, enable back, and set both text and an image for the
        // primary right slot plus text for the second right slot.
        TitleView title = new TitleView(host, attrs);
        host.setContentView(title);
        assertEquals("记录", ((TextView) title.findViewById(R.id.tvTitle)).getText().toString());
        // When both text and an image are given for the primary right slot, only the image shows.
        assertEquals(View.GONE, title.findViewById(R.id.tvPrimaryRight).getVisibility());
        assertEquals(View.VISIBLE, title.findViewById(R.id.ivPrimaryRight).getVisibility());
        assertEquals(View.VISIBLE, title.findViewById(R.id.tvSecondRight).getVisibility());

        View back = title.findViewById(R.id.btnBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        // With back enabled and no listener set, the back button finishes the host with
        // RESULT_CANCELED.
        back.performClick();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());

        // A back listener replaces finishing; clicks within 500 ms count once.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Built without attributes, the title is empty and the back button is GONE, but
        // performClick still reaches the listener.
        TitleView plain = new TitleView(other);
        int[] backs = {0};
        plain.setBackClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                backs[0]++;
            }
        });
        assertEquals("", ((TextView) plain.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.btnBack).getVisibility());
        plain.findViewById(R.id.btnBack).performClick();
        plain.findViewById(R.id.btnBack).performClick();
        // The two clicks come back to back, inside the 500 ms window, so the listener counts one.
        assertEquals(1, backs[0]);
        // A back listener replaces finishing, so the activity stays open.
        assertFalse(other.isFinishing());

        MyTitleView mine = new MyTitleView(other, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title_text, "一二三四五六七八")
                .addAttribute(R.attr.title_text_color, "#ff0000").build());
        // An eight-character title is cut to its first seven characters plus "...", and
        // title_text_color is applied as an opaque red.
        assertEquals("一二三四五六七...", ((TextView) mine.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(0xffff0000, ((TextView) mine.findViewById(R.id.tvTitle)).getCurrentTextColor());
        assertEquals(View.GONE, mine.findViewById(R.id.btnBack).getVisibility());
        // Unlike TitleView, MyTitleView's hidden back button still finishes the activity when
        // clicked.
        mine.findViewById(R.id.btnBack).performClick();
        assertTrue(other.isFinishing());
    }

    /**
     * getSuffix is appended after the text in the list rows, so the item with id 3 reads "阳性(3)";
     * id comes from DropdownItemObject.
     */
    static class Item extends DropdownItemObject {
        Item(String text, int id) {
            super(text, id);
        }

        @Override
        public String getSuffix() {
            return "(" + id + ")";
        }
    }

    @Test
    public void dropdownSelectionChange() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DropdownListView list = new DropdownListView(host);
        DropdownButton button = new DropdownButton(host);
        List<String> calls = new ArrayList<>();
        DropdownListView.Container container = new DropdownListView.Container() {
            @Override
            public void show(DropdownListView view) {
                calls.add("show");
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                calls.add("hide");
                list.setVisibility(View.GONE);
            }

            @Override
            public void onSelectionChanged(DropdownListView view) {
                calls.add("changed " + view.current.text);
            }
        };
        List<Item> items = Arrays.asList(new Item("全部", 1), new Item("阴性", 2), new Item("阳性", 3));
        // The last argument 2 preselects the item whose id is 2, 阴性, which becomes the button
        // text. Its row (row 2) is selected; the third item is row 4 out of five children.
        list.bind(items, button, container, 2);
        ViewGroup rows = list.linearLayout;
        assertEquals(5, rows.getChildCount());
        assertEquals("阴性", button.getText().toString());
        assertEquals("阳性(3)", ((TextView) rows.getChildAt(4)).getText().toString());
        assertTrue(rows.getChildAt(2).isSelected());

        button.performClick();
        rows.getChildAt(4).performClick();
        rows.getChildAt(4).performClick();
        button.performClick();
        // The list starts visible, so the first button tap hides it. Picking 阳性 hides the list and
        // reports the change. Picking it again only hides, because the selection did not change.
        // The last tap shows the list, which is now hidden.
        assertEquals(Arrays.asList("hide", "hide", "changed 阳性", "hide", "show"), calls);
        assertEquals("阳性", button.getText().toString());
        assertTrue(rows.getChildAt(4).isSelected());
        assertFalse(rows.getChildAt(2).isSelected());
    }

    @Test
    public void moneyRounding() {
        // The pair 9.996 and 9.994 fixes the rounding boundary: the first must reach 10 and the
        // second stays 9. A null input returns 0 instead of throwing.
        assertEquals(10, MoneyUtil.MoneyFomatWithT2Int("9.996"));
        assertEquals(9, MoneyUtil.MoneyFomatWithT2Int("9.994"));
        assertEquals(0, MoneyUtil.MoneyFomatWithT2Int(null));
        // Trailing zeros are dropped: 2.50 gives "2.5", and 3.001 rounds to two decimals and then
        // shows as "3".
        assertEquals("2.5", MoneyUtil.MoneyFomatWithTwoPoint(2.50));
        assertEquals("3", MoneyUtil.MoneyFomatWithTwoPoint("3.001"));
        // Comma grouping always keeps exactly two decimals: .891 rounds to .89, .9 pads to .90,
        // and a negative sign stays in front.
        assertEquals("1,234,567.89", MoneyUtil.formatNumberWithCommaSplit(1234567.891));
        assertEquals("-1,234.50", MoneyUtil.formatNumberWithCommaSplit(-1234.5));
        assertEquals("12,345,678.90", MoneyUtil.formatNumberWithCommaSplit(12345678.9));
    }

    @Test
    public void signCoversTheSortedKeys() throws Exception {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("name", "x");
        params.put("Zone", 1);
        AppConstant.paramsEncrypt(params);
        // paramsEncrypt adds appId and timeStamp and sorts all keys by character code, so "Zone"
        // comes before "appId" because 'Z' sorts before 'a'. It then appends sign last.
        assertEquals(Arrays.asList("Zone", "appId", "name", "timeStamp", "sign"), new ArrayList<>(params.keySet()));
        // The signed text is the sorted parameters as compact JSON followed by APPKEY, and sign
        // must be its SHA-1 digest in lowercase hex.
        String signed = "{\"Zone\":1,\"appId\":\"" + AppConstant.APPID + "\",\"name\":\"x\",\"timeStamp\":"
                + params.get("timeStamp") + "}" + AppConstant.APPKEY;
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(signed.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), params.get("sign"));
    }
}
