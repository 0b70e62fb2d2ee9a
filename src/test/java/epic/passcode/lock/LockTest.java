/*
 * Covers the lock cycle. Epic_MyService registers for screen events and opens the lock screen on
 * screen off only while CHK_ENABLE is 1, and it stops receiving once destroyed. A boot broadcast
 * opens the lock screen, which in turn starts the service. With the password on, only the stored
 * passcode unlocks; with it off, a tap is enough.
 */
package epic.passcode.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Sends the broadcast, runs the main looper so that receivers handle it, and returns the
     * activity it started, or null if none was started.
     */
    private Intent screenEvent(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void serviceLocksOnScreenOffOnlyWhileLockIsOnUntilDestroyed() {
        ServiceController<Epic_MyService> service = Robolectric.buildService(Epic_MyService.class).create();
        // Exactly one receiver for screen-on events, namely the one the service registered.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size());

        // With CHK_ENABLE not yet set, screen off opens nothing.
        assertNull(screenEvent(Intent.ACTION_SCREEN_OFF));
        prefs.edit().putInt("CHK_ENABLE", 1).commit();
        Intent lock = screenEvent(Intent.ACTION_SCREEN_OFF);
        assertEquals(Epic_MainActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen is started from a receiver, outside any activity, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        service.destroy();
        // Destroying the service unregisters its receiver, so screen off no longer locks even
        // though CHK_ENABLE is still 1.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
        assertNull(screenEvent(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void bootOpensLockScreenWhichStartsTheService() {
        prefs.edit().putInt("CHK_ENABLE", 1).commit();
        // The boot broadcast goes to the receiver's boot path, which opens the lock screen.
        Intent lock = screenEvent(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(Epic_MainActivity.class.getName(), lock.getComponent().getClassName());
        Robolectric.buildActivity(Epic_MainActivity.class, lock).setup();
        // The lock screen starts the service because CHK_ENABLE is 1.
        assertEquals(Epic_MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void onlyTheRightPasscodeUnlocks() {
        prefs.edit().putInt("CHK_ENABLE_PWD", 1).putString("SET_PASSWORD", "2468").commit();
        Epic_MainActivity lock = Robolectric.buildActivity(Epic_MainActivity.class).setup().get();
        TextView passcode = lock.findViewById(R.id.pwd_unlock);

        passcode.setText("1357");
        lock.findViewById(R.id.btn_unlock).performClick();
        assertFalse(lock.isFinishing());
        // The toast text must match the wrong_passcode string.
        assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
        assertEquals("", passcode.getText().toString());
        // With the password on, Back must not close the lock screen.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        passcode.setText("2468");
        lock.findViewById(R.id.btn_unlock).performClick();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void withPasswordOffATapUnlocks() {
        // No password preference is stored here, so CHK_ENABLE_PWD reads as 0.
        Epic_MainActivity lock = Robolectric.buildActivity(Epic_MainActivity.class).setup().get();
        assertEquals(View.GONE, lock.findViewById(R.id.pwd_unlock).getVisibility());
        lock.findViewById(R.id.btn_unlock).performClick();
        assertTrue(lock.isFinishing());
    }
}
