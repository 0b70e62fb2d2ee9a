package epic.passcode.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shown on the first run: how to use the app, with a button that closes it.
 */
public class Epic_HelpScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epic_help_screen);

        findViewById(R.id.btn_help_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
