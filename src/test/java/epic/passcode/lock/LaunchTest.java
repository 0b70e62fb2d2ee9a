/*
 * Follows the launch path end to end: the first run goes from the splash screen to help and then
 * to the start screen, and reports an install count. A later run goes straight to the start screen
 * exactly once, even after the splash timeouts pass. From the start screen, the test continues to
 * the home screen and checks that the home screen starts GetDataService.
 */
package epic.passcode.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adservice.AdServiceStub;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, before any splash screen is built.
        AdServiceStub.start();
    }

    @Test
    public void firstRunShowsHelpAndCountsInstallThenLaterRunGoesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        Epic_Splash_Activity first = Robolectric.buildActivity(Epic_Splash_Activity.class).setup().get();
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(Epic_HelpScreenActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(first.isFinishing());
        // Polls until the splash screen's result field is filled, since that answer arrives off
        // the main thread.
        Wait.until("the install report", () -> !first.result.isEmpty());
        // trim drops surrounding whitespace before parsing; the count must be at least 1 because
        // this run was just counted.
        assertTrue("install count " + first.result, Integer.parseInt(first.result.trim()) >= 1);
        Robolectric.buildActivity(Epic_HelpScreenActivity.class, help).setup().get().findViewById(R.id.btn_help_close).performClick();
        assertEquals(Epic_TapToStartActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(Epic_Splash_Activity.class).setup();
        // Running the main looper lets the failure callback of the interstitial run, which then
        // starts the start screen.
        shadowOf(Looper.getMainLooper()).idle(); // the interstitial fails: none is served
        Intent tapToStart = shadowOf(app).getNextStartedActivity();
        assertEquals(Epic_TapToStartActivity.class.getName(), tapToStart.getComponent().getClassName());
        // Sleeps in 100 ms steps while running the looper, so any 15 s timeout posted by either
        // splash screen gets to fire.
        long end = System.currentTimeMillis() + 15_500; // past both splashes' 15 s timeout
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A second start screen from a timeout would show up here as another started activity.
        assertNull("no second start screen", shadowOf(app).getNextStartedActivity());

        Epic_TapToStartActivity start = Robolectric.buildActivity(Epic_TapToStartActivity.class, tapToStart).setup().get();
        start.findViewById(R.id.btn_tap_to_start).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Epic_SettingActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(Epic_SettingActivity.class, home).setup();
        // Creating the home screen must start the catalog service.
        assertEquals("epic.passcode.lock.datamodel.GetDataService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
