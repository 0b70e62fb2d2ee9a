/*
 * Robolectric tests of the settings screen, Epic_Second_Activity. Each test builds the screen,
 * taps rows, switches or toolbar items, then checks what followed: int flags in the default
 * SharedPreferences, service starts and stops recorded by the shadow application, the switch
 * drawables, row clickability, dialog toasts and the intents the menu started. The password switch
 * only takes effect while the lock flag is on, so tests that need it turn the lock on first.
 */
package epic.passcode.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Robolectric sets up a new application for each test, so values stored here do not carry over
     * from one test to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * setup() runs create through resume, and idling the main looper then runs anything the screen
     * posted, so assertions see the settled screen.
     */
    private Epic_Second_Activity open() {
        Epic_Second_Activity activity = Robolectric.buildActivity(Epic_Second_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Gives the resource id the ImageView's drawable was inflated from, so a test can tell
     * R.drawable.check from R.drawable.uncheck.
     */
    private static int imageOf(Epic_Second_Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void lockSwitchRunsTheServiceAndPasswordSwitchActsOnlyWhileLockIsOn() {
        Epic_Second_Activity activity = open();
        // With nothing stored, CHK_ENABLE reads as 0, and opening the screen is expected to stop
        // the lock service.
        assertEquals(Epic_MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The lock is still off, so this tap must leave CHK_ENABLE_PWD at 0, though it opens a
        // dialog.
        activity.findViewById(R.id.lin_enable_password).performClick();
        assertEquals(0, prefs.getInt("CHK_ENABLE_PWD", 0));
        ShadowDialog.getLatestDialog().dismiss(); // the first tap's set-password dialog

        // After the lock row is tapped, the flag becomes 1, the service starts and the check image
        // shows.
        activity.findViewById(R.id.lin_enable_lock).performClick();
        assertEquals(1, prefs.getInt("CHK_ENABLE", 0));
        assertEquals(Epic_MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.check, imageOf(activity, R.id.swt_enable_lock));

        // The lock is now on, so the same password control stores 1 and unlocks the
        // change-passcode row.
        activity.findViewById(R.id.swt_enable_pass).performClick();
        assertEquals(1, prefs.getInt("CHK_ENABLE_PWD", 0));
        assertTrue(activity.findViewById(R.id.ll_change_passcode).isClickable());

        // Tapping the switch image itself also toggles the lock. getNextStoppedService takes
        // entries off a queue, so this reads the stop after the one checked at the start.
        activity.findViewById(R.id.swt_enable_lock).performClick();
        assertEquals(0, prefs.getInt("CHK_ENABLE", 0));
        assertEquals(Epic_MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(activity.findViewById(R.id.lin_enable_password).isClickable());
    }

    @Test
    public void screenOpensWithTheStoredSwitches() {
        // commit() writes synchronously, so the values are stored before the activity reads them
        // in open().
        prefs.edit().putInt("CHK_ENABLE", 1).putInt("CHK_ENABLE_PWD", 1).commit();
        Epic_Second_Activity on = open();
        assertEquals(R.drawable.check, imageOf(on, R.id.swt_enable_lock));
        assertEquals(R.drawable.check, imageOf(on, R.id.swt_enable_pass));
        assertTrue(on.findViewById(R.id.ll_change_passcode).isClickable());
        assertEquals(Epic_MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Only the lock flag changes. CHK_ENABLE_PWD stays 1, yet both password rows must turn
        // unclickable, and the password row is dimmed to alpha 0.4.
        prefs.edit().putInt("CHK_ENABLE", 0).commit();
        Epic_Second_Activity off = open();
        assertEquals(R.drawable.uncheck, imageOf(off, R.id.swt_enable_lock));
        assertFalse(off.findViewById(R.id.lin_enable_password).isClickable());
        assertEquals(0.4f, off.findViewById(R.id.lin_enable_password).getAlpha(), 0.001f);
        assertFalse(off.findViewById(R.id.ll_change_passcode).isClickable());
    }

    @Test
    public void passwordDialogChecksThenSaves() {
        Epic_Second_Activity activity = open();
        // View.performClick calls the click listener even though this row is unclickable with the
        // lock off, so the dialog can be tested without turning the lock on.
        activity.findViewById(R.id.ll_change_passcode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView password = dialog.findViewById(R.id.pwd_password);
        TextView confirm = dialog.findViewById(R.id.pwd_re_password);

        // Each tap checks the fields in order and shows one toast: empty password, empty
        // confirmation, then a mismatch. Only the matching pair saves.
        dialog.findViewById(R.id.btn_set_password).performClick();
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        password.setText("1234");
        dialog.findViewById(R.id.btn_set_password).performClick();
        assertEquals("Please Enter Confirm Password", ShadowToast.getTextOfLatestToast());
        confirm.setText("4321");
        dialog.findViewById(R.id.btn_set_password).performClick();
        assertEquals("Password does not match.", ShadowToast.getTextOfLatestToast());
        // A mismatch must store nothing at all.
        assertFalse(prefs.contains("SET_PASSWORD"));

        confirm.setText("1234");
        dialog.findViewById(R.id.btn_set_password).performClick();
        assertEquals("Password Set Successfully", ShadowToast.getTextOfLatestToast());
        // The password is stored as the plain entered string, and the dialog closes itself.
        assertEquals("1234", prefs.getString("SET_PASSWORD", ""));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuItemsStartTheirScreens() {
        Epic_Second_Activity activity = open();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.anim_toolbar);

        // performIdentifierAction returns true when the item was handled. Share goes through a
        // chooser, so the send intent is read from the started intent's EXTRA_INTENT.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.share_app, 0));
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("epic.passcode.lock"));

        // The store link ends with this app's own package name.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.rate_us, 0));
        assertEquals("http://play.google.com/store/apps/details?id=epic.passcode.lock",
                shadowOf(app).getNextStartedActivity().getDataString());

        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.contact_us, 0));
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());

        // The policy screen is built from the very intent that started it, then up-navigation must
        // finish it.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.Privacy_Policy, 0));
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(Epic_Privacy_Policy_activity.class.getName(), policy.getComponent().getClassName());
        Epic_Privacy_Policy_activity policyScreen = Robolectric.buildActivity(Epic_Privacy_Policy_activity.class, policy).setup().get();
        assertTrue(policyScreen.onSupportNavigateUp());
        assertTrue(policyScreen.isFinishing());

        // The toolbar's home item finishes the settings screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
