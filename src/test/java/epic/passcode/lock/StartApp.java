/*
 * Drives the app like a person would, printing what each screen shows. start() alternates show(),
 * which builds an activity and prints its visible text, with next(), which pumps the main looper
 * for up to WAIT_MS. next() runs every service the app started and returns the first activity
 * intent it finds. When a wait ends empty, the first visible button is tapped and one more wait
 * follows. The run ends when there is no button or the tap starts nothing. The app's queues of
 * started activities and services are shared state, and next() drains them.
 */
package epic.passcode.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adservice.AdServiceStub;

/**
 * The start command (README): the phone's part. With the ad_service stand-in up, it launches the
 * manifest's launcher activity, then each activity the app starts, runs each service it starts,
 * and prints each screen. Where a screen waits for the person, it taps its button.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** Longer than the splash screen's 15 s wait for an ad. */
    private static final long WAIT_MS = 16_000;

    @Test
    public void start() throws Exception {
        // The stub must be listening before the launcher activity is built, because the app's
        // requests go to it from the first screen on.
        AdServiceStub.start();
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names the manifest's launcher activity.
        Activity screen = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // This loop ends only through the two breaks. Each pass shows one newly started activity.
        // The previous activity is left as it is, not destroyed.
        for (Intent next = next(app); ; next = next(app)) {
            if (next == null) {
                Button button = firstButton(screen.getWindow().getDecorView());
                if (button == null) {
                    break;
                }
                System.out.println("  tap: " + button.getText());
                button.performClick();
                // A screen whose button starts nothing costs two full waits, about 32 s, before
                // the run ends.
                next = next(app);
                if (next == null) {
                    break;
                }
            }
            screen = show(next);
        }
        System.out.println("Ends on " + screen.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded by name from the intent's component.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Screen: " + type.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    /** The next activity the app starts within WAIT_MS, running the services it starts meanwhile. */
    @SuppressWarnings("unchecked")
    private static Intent next(Application app) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each pass builds at most one queued service, with start id 1. Any others are picked
            // up in later passes.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                System.out.println("  service: " + service.getComponent().getShortClassName());
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
            // The first activity found ends the wait. Services still queued are run by the next
            // call.
            Intent activity = shadowOf(app).getNextStartedActivity();
            if (activity != null) {
                return activity;
            }
            // The sleep gives background threads time to post work that the next idle() then runs.
            Thread.sleep(50);
        }
        return null;
    }

    private static void printTexts(View view) {
        // Button extends TextView, so button labels print too. isShown() also requires every
        // ancestor to be visible.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            // Lines after the first are given the same "  | " prefix.
            System.out.println("  | " + ((TextView) view).getText().toString().replace("\n", "\n  | "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Depth-first in child order, so the first visible button in layout order is chosen.
     */
    private static Button firstButton(View view) {
        if (view instanceof Button && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = firstButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
