/*
 * Walks the app from WelcomeActivity through each activity it goes on to start, printing the
 * visible texts of every screen while a local ServiceStub runs. start() launches the stub and
 * builds the first activity. It then repeatedly advances the main looper, takes the next started
 * intent and builds that activity. print and texts walk each decor view tree depth-first into one
 * block of output.
 */
package com.belsavex.hdfecg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavex.hdfecg.activity.WelcomeActivity;
import com.belsavex.stubs.ServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (see README): Robolectric creates EcgApplication, then the launcher activity;
 * the service stand-in answers on 127.0.0.1. Prints each screen the app lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ServiceStub service = ServiceStub.start();
        // Set before the first activity is built, so any read of ecg.server during setup already
        // sees the stub's address.
        System.setProperty("ecg.server", service.address());
        try {
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            print(activity);
            // At most five hops are followed; a longer chain of screens just stops being printed.
            for (int i = 0; i < 5; i++) {
                // Runs main-thread tasks due within the next two seconds, so a start posted with a
                // delay has fired before the intent is checked.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                // getNextStartedActivity consumes the intent, so the same start is not followed
                // twice.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                // The activity is built with the started intent itself so its extras reach it;
                // asSubclass fails with ClassCastException if the named class is not an Activity.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                print(activity);
            }
        } finally {
            // In finally so the stub's port is released even when building a screen throws.
            service.stop();
        }
    }

    private static void print(Activity activity) {
        StringBuilder screen = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void texts(View view, StringBuilder screen) {
        // A hidden or gone view skips its whole subtree, so only what the user could see is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint; with no hint either, String.valueOf prints
            // "null".
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            screen.append("  [").append(view.getClass().getSimpleName()).append("] ").append(shown).append('\n');
        }
        // Recursion into every child gives depth-first order, so output lines follow the layout's
        // nesting order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
