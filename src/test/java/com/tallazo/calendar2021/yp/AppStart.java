/*
 * Providers and permissions are set up before SplashActivity is built, so they are in place while
 * it sets up. Idling the main looper for 30 seconds of clock time runs the posted delays due in
 * that span. The first activity the splash started is then built from that same intent, and its
 * visible views are printed one per line as id plus text or content description. Output goes to
 * standard out, not to assertions.
 */
package com.tallazo.calendar2021.yp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.providers.calendar.CalendarProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way the device would, doing only the host's part: it
 * registers the providers, grants the permissions, launches SplashActivity, lets the splash delays
 * pass, then opens and prints the screen that the app started. Run it with
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Each provider is registered under the authority the app's resolvers will ask for.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.tallazo.calendar2021.yp.lifecycle-process");
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        // The permissions are granted up front, so no runtime request waits for an answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.POST_NOTIFICATIONS);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor advances the looper's clock and runs every runnable due within the 30 seconds,
        // in time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the captured intent passes its extras to the new activity.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The target class is resolved by name from the intent's component; the cast is
            // unchecked.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print an empty id before their text.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // Non-empty text is printed in quotes; otherwise a content description is printed in
        // brackets; a view with neither prints nothing but is still descended into.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + " \"" + ((TextView) view).getText() + "\"");
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + id + " [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            // Children get the same indent as their parent, so the printout is a flat list in tree
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
