/*
 * Shows the stored passcode image over the theme background and replaces it with a picture that
 * the user picks. onCreate reads PASSCODE_IMAGE and CHK_THEME, falling back to the stock
 * theme_back drawable when no theme is stored. The button sends an ACTION_GET_CONTENT request, and
 * its answer comes back through onActivityResult. There the picture is read, shrunk to fit the
 * screen and stored as Base64 PNG, and the screen closes; a cancelled or failed pick leaves both
 * the stored image and the screen as they were.
 */
package epic.passcode.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The passcode image screen: shows the current passcode image over the theme and lets the user
 * choose a picture, which is kept Base64 under PASSCODE_IMAGE.
 */
public class Epic_SingleImage_Activity extends Activity {

    /**
     * Request code that ties the result in onActivityResult to this pick request.
     */
    private static final int PICK_IMAGE = 1;
    SharedPreferences sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epic_single_image_activity);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView img_single_passcode = (ImageView) findViewById(R.id.img_single_passcode);
        String passcodeImage = sharedPrefs.getString("PASSCODE_IMAGE", "");
        String themeImage = sharedPrefs.getString("CHK_THEME", "");
        if (!passcodeImage.equalsIgnoreCase("")) {
            img_single_passcode.setImageBitmap(Epic_SettingActivity.decodeBase64(passcodeImage));
        }
        if (!themeImage.equalsIgnoreCase("")) {
            img_single_passcode.setBackground(new BitmapDrawable(getResources(), Epic_SettingActivity.decodeBase64(themeImage)));
        } else {
            img_single_passcode.setBackgroundResource(R.drawable.theme_back);
        }

        findViewById(R.id.btn_choose_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a result for another request or a missing URI returns with nothing stored,
        // which is what cancellingStoresNothing expects.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap picture = BitmapFactory.decodeStream(in);
            in.close();

            // Scaled down, never up, to fit the screen.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // For a 360 x 200 picture on a 320 px wide screen this gives min(320/360, height/200)
            // = 0.889, since the height ratio is larger; the outer min with 1 keeps small pictures
            // from being enlarged.
            float scale = Math.min(1f, Math.min((float) metrics.widthPixels / picture.getWidth(),
                    (float) metrics.heightPixels / picture.getHeight()));
            // With a scale of 0.889: 360 becomes 320 and 200 becomes 177.8, which rounds to 178;
            // Math.max(1, ...) keeps a very thin picture from getting a zero side, which
            // createScaledBitmap rejects.
            Bitmap scaled = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                    Math.max(1, Math.round(picture.getHeight() * scale)), true);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect here.
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            sharedPrefs.edit().putString("PASSCODE_IMAGE", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)).commit();
            // Runs only after the commit, so the home screen shown next reads the new image.
            finish();
        } catch (Exception e) {
            // Reached when the URI cannot be opened or the stream fails to decode; nothing is
            // stored and the screen stays open.
            Log.i("Epic_SingleImage", "picture not read: " + e);
        }
    }
}
