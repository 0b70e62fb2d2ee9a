/*
 * Opens the home screen from its one button and closes itself.
 */
package epic.passcode.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The screen after the splash: its one button opens the home screen.
 */
public class Epic_TapToStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epic_tap_to_start);

        findViewById(R.id.btn_tap_to_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Epic_TapToStartActivity.this, Epic_SettingActivity.class));
                // Finishing removes this screen from the back stack, so Back from the home screen
                // does not return to it.
                finish();
            }
        });
    }
}
