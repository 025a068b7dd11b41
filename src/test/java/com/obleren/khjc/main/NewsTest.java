/*
 * A Robolectric test for the news tab: it checks the first page of articles, pull-to-load-more,
 * refresh, and opening an article. A single test resets the tabs, builds MainActivity, clicks tab3
 * and then reads the rows the RecyclerView has attached. The drags go through Host.drag on the
 * refresh layout. Clicking a row starts WebActivity with that article's title and URL.
 */
package com.obleren.khjc.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.obleren.khjc.Host;
import com.obleren.khjc.MainActivity;
import com.obleren.khjc.R;
import com.obleren.khjc.view.web.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // four rows on screen after a load-more
public class NewsTest {

    @BeforeClass
    public static void service() {
        Host.startService();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newsListsArticlesRefreshesLoadsMoreAndOpensOne() {
        Host.newTabs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab3).performClick();
        RecyclerView list = main.findViewById(R.id.recycler);
        View refresh = main.findViewById(R.id.refreshLayout);
        // The first load is asynchronous; the test waits until the list is shown and holds exactly
        // two rows.
        assertTrue(Host.idleUntil(() -> list.isShown() && list.getChildCount() == 2, 3000));
        View first = list.getChildAt(0);
        assertTrue(text(first, R.id.title).startsWith("为何得艾滋病是“死路一条”"));
        assertTrue(text(first, R.id.content).startsWith("艾滋病病毒(HIV病毒)"));
        // the picture is asked of Glide for the row's image (no internet here to fetch it)
        assertNotNull(new DrawableImageViewTarget((ImageView) first.findViewById(R.id.img)).getRequest());
        assertTrue(text(list.getChildAt(1), R.id.title).startsWith("HIV感染了却不知"));

        // A drag of -250 loads the next page (2 to 4 rows); a drag of 250 refreshes, which brings
        // the list back to the first page's 2 rows.
        Host.drag(refresh, list, -250);
        assertTrue(Host.idleUntil(() -> list.getChildCount() == 4, 3000));
        Host.drag(refresh, list, 250);
        assertTrue(Host.idleUntil(() -> list.getChildCount() == 2, 3000));

        // The row at position 1 is the "HIV感染了却不知" article, so both the title and the URL of that
        // article are expected in the intent.
        list.getChildAt(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("title").startsWith("HIV感染了却不知"));
        assertEquals("https://www.toutiao.com/a7021410944408486413/?channel=&source=search_tab", web.getStringExtra("url"));
    }
}
