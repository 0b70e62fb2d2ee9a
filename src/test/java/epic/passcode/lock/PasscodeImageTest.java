/*
 * Checks the passcode picture flow. A picked picture is stored scaled to the screen width, and the
 * home screen shows it at that stored size. A cancelled pick stores nothing and keeps the screen
 * open.
 */
package epic.passcode.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PasscodeImageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Clicks the choose button and checks that it asks for any image through ACTION_GET_CONTENT,
     * then returns that request so a result can be sent back for it.
     */
    private Intent choosePicture(Epic_SingleImage_Activity activity) {
        activity.findViewById(R.id.btn_choose_image).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return pick;
    }

    @Test
    public void pickedPictureIsStoredScaledAndHomeShowsIt() {
        Epic_SingleImage_Activity activity = Robolectric.buildActivity(Epic_SingleImage_Activity.class).setup().get();
        Intent pick = choosePicture(activity);
        // a 360 x 200 picture, wider than the 320 px screen
        Uri picture = Uri.fromFile(new File("src/main/res/drawable/slider1.png"));
        // Delivers the picked file's URI as if the picker had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        assertTrue(activity.isFinishing());
        Bitmap stored = Epic_SettingActivity.decodeBase64(prefs.getString("PASSCODE_IMAGE", ""));
        // 360 px scaled by 320/360 gives 320, and 200 px by the same factor gives 177.8, which
        // rounds to 178.
        assertEquals(320, stored.getWidth());
        assertEquals(178, stored.getHeight());

        Epic_SettingActivity home = Robolectric.buildActivity(Epic_SettingActivity.class).setup().get();
        // The home screen must decode the same stored image and show it at its stored size.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) home.findViewById(R.id.img_passcode)).getDrawable();
        assertEquals(320, shown.getBitmap().getWidth());
        assertEquals(178, shown.getBitmap().getHeight());
    }

    @Test
    public void cancellingStoresNothing() {
        Epic_SingleImage_Activity activity = Robolectric.buildActivity(Epic_SingleImage_Activity.class).setup().get();
        shadowOf(activity).receiveResult(choosePicture(activity), Activity.RESULT_CANCELED, null);
        // Both checks together prove that the early return in onActivityResult ran.
        assertFalse(prefs.contains("PASSCODE_IMAGE"));
        assertFalse(activity.isFinishing());
    }
}
