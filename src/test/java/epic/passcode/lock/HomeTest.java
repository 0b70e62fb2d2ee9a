/*
 * Checks that each entry on the home screen and on the settings screen starts the expected
 * activity. Every click is followed by reading the next started intent, in the same order as the
 * clicks.
 */
package epic.passcode.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next intent from the application's queue of started activities, so each call
     * consumes exactly one start.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreens() {
        Epic_SettingActivity home = Robolectric.buildActivity(Epic_SettingActivity.class).setup().get();
        home.findViewById(R.id.ll_lock_theme).performClick();
        Intent theme = shadowOf(app).getNextStartedActivity();
        assertEquals(Epic_SetThemeActivity.class.getName(), theme.getComponent().getClassName());
        // Reading with a default of -1 proves that the extra is actually sent and is 0.
        assertEquals(0, theme.getIntExtra("select_tab", -1));
        home.findViewById(R.id.ll_passcode).performClick();
        assertEquals(Epic_SingleImage_Activity.class.getName(), next());
        home.findViewById(R.id.ll_setting).performClick();
        assertEquals(Epic_Second_Activity.class.getName(), next());
        // Calls the slide handler directly, with no slide object; it must still open the theme
        // screen.
        home.onSliderClick(null); // a slide's tap
        assertEquals(Epic_SetThemeActivity.class.getName(), next());

        Epic_Second_Activity settings = Robolectric.buildActivity(Epic_Second_Activity.class).setup().get();
        settings.findViewById(R.id.ll_set_lock_theme).performClick();
        assertEquals(Epic_SetThemeActivity.class.getName(), next());
        settings.findViewById(R.id.ll_set_passcode).performClick();
        assertEquals(Epic_SingleImage_Activity.class.getName(), next());
    }
}
