package epic.passcode.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shown on the first run: how to use the app, with a button that goes on to the start screen.
 */
public class Epic_HelpScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epic_help_screen);

        findViewById(R.id.btn_help_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Epic_HelpScreenActivity.this, Epic_TapToStartActivity.class));
                finish();
            }
        });
    }
}
