package com.obleren.khjc;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obleren.khjc.main.Fragment1;
import com.obleren.khjc.main.Fragment2;
import com.obleren.khjc.main.Fragment3;
import com.obleren.khjc.main.Fragment4;
import com.obleren.khjc.stubs.ServiceStandIn;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the launcher and the tests: the service stand-in, the paused main looper, what a screen shows, taps. */
public final class Host {

    /** Starts the service stand-in (fresh data) and points the app at it (before App.onCreate reads the setting). */
    public static void startService() {
        try {
            ServiceStandIn.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds or timeoutMs passes; answers of the network arrive on it. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            SystemClock.sleep(20);
        }
    }

    /** Forgets the tabs, which are singletons that outlive an earlier test's activity. */
    public static void newTabs() {
        Fragment1.fragment = null;
        Fragment2.fragment = null;
        Fragment3.fragment = null;
        Fragment4.fragment = null;
    }

    /** Taps the view and runs what the tap posted on the main looper. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A vertical drag over the view (positive dy pulls down) after scrolling the list to that end. */
    public static void drag(View view, RecyclerView list, float dy) {
        list.scrollBy(0, dy > 0 ? -100000 : 100000);
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : 300;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view that shows exactly this text, in the latest dialog while it shows, else in the activity's window. */
    public static View find(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
        return found != null ? found : find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts the activity's window and its latest dialog show, one line each. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("[dialog]\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
