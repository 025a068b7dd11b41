/*
 * Robolectric tests for the welcome screen's first-run consent dialog and for the agreement page
 * that one of its links opens. Host.startService runs once before the class, and each test builds
 * a fresh WelcomeActivity through welcome(). welcome() waits until the App has both agreement
 * URLs, so links clicked in the dialog carry real values. The tests then click the dialog's yes,
 * no and link views and check which activity is started next and whether the welcome screen
 * finishes.
 */
package com.obleren.khjc;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.obleren.khjc.app.App;
import com.obleren.khjc.view.web.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the first-run consent and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void service() {
        Host.startService();
    }

    private WelcomeActivity welcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The two URLs arrive only after setup, so this waits for both to be non-empty. Without
        // the wait, the link test could compare against an empty URL.
        Host.idleUntil(() -> !App.getInstance().getUserAgreementUrl().isEmpty() && !App.getInstance().getPrivacyPolicyUrl().isEmpty(), 5000);
        return welcome;
    }

    @Test
    public void firstRunAsksConsentAndAgreeingOpensMain() {
        WelcomeActivity welcome = welcome();
        assertTrue(App.getInstance().getPrivacyPolicyUrl().endsWith("agreement/privacy"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.yes).performClick();
        // getNextStartedActivity pops the queued intent, so each launch can be checked only once.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // A second welcome screen goes straight to MainActivity with no dialog, which shows the
        // consent given above is remembered within the test.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeingCloses() {
        WelcomeActivity welcome = welcome();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(welcome.isFinishing());
        // Refusing finishes the screen without queueing any activity, so the popped intent is
        // null.
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void agreementLinkShowsThePage() {
        WelcomeActivity welcome = welcome();
        // The yinsi view in this dialog is expected to carry the user-agreement URL, not the
        // privacy one.
        ShadowDialog.getLatestDialog().findViewById(R.id.yinsi).performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(App.getInstance().getUserAgreementUrl(), intent.getStringExtra("url"));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertTrue(Host.screen(web).contains("用户服务协议"));
        // The page's WebView is added as the first child of web_ll, so it is read from there
        // rather than by id.
        WebView page = (WebView) ((LinearLayout) web.findViewById(R.id.web_ll)).getChildAt(0);
        assertNotNull(page);
        assertEquals(App.getInstance().getUserAgreementUrl(), shadowOf(page).getLastLoadedUrl());
    }
}
