package epic.passcode.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * The lock screen, opened by lockScreenReeiver. It shows the chosen theme; with the password on
 * only the stored passcode closes it, otherwise the Unlock button does.
 */
public class Epic_MainActivity extends Activity {

    SharedPreferences sharedPrefs;
    boolean passwordOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epic_main_activity);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // After a reboot the receiver's boot path opens this screen; the service then makes
        // screen-off lock again.
        if (sharedPrefs.getInt("CHK_ENABLE", 0) == 1) {
            startService(new Intent(this, Epic_MyService.class));
        }

        View root = findViewById(R.id.lock_root);
        String theme = sharedPrefs.getString("CHK_THEME", "");
        if (!theme.equalsIgnoreCase("")) {
            root.setBackground(new BitmapDrawable(getResources(), Epic_SettingActivity.decodeBase64(theme)));
        } else {
            root.setBackgroundResource(R.drawable.theme_back);
        }

        ImageView img_lock_passcode = (ImageView) findViewById(R.id.img_lock_passcode);
        final PasswordView pwd_unlock = (PasswordView) findViewById(R.id.pwd_unlock);
        Button btn_unlock = (Button) findViewById(R.id.btn_unlock);

        passwordOn = sharedPrefs.getInt("CHK_ENABLE_PWD", 0) == 1;
        String passcodeImage = sharedPrefs.getString("PASSCODE_IMAGE", "");
        if (passwordOn && !passcodeImage.equalsIgnoreCase("")) {
            img_lock_passcode.setImageBitmap(Epic_SettingActivity.decodeBase64(passcodeImage));
        } else {
            img_lock_passcode.setVisibility(View.GONE);
        }
        if (!passwordOn) {
            pwd_unlock.setVisibility(View.GONE);
        }

        btn_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!passwordOn || pwd_unlock.getText().toString().equals(sharedPrefs.getString("SET_PASSWORD", ""))) {
                    finish();
                } else {
                    Toast.makeText(Epic_MainActivity.this, R.string.wrong_passcode, Toast.LENGTH_SHORT).show();
                    pwd_unlock.setText("");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With the password on, only the passcode closes the lock screen.
        if (!passwordOn) {
            super.onBackPressed();
        }
    }
}
