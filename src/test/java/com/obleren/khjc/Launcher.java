package com.obleren.khjc;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: the real App (from the manifest) with the
 * service stand-in, then the launcher WelcomeActivity, and prints what the screen shows.
 * Run by the README's start command (mvn -B test -Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @BeforeClass
    public static void service() {
        Host.startService();
    }

    @Test
    public void start() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.idleUntil(() -> false, 1500);
        System.out.println("==== screen ====\n" + Host.screen(welcome));
    }
}
