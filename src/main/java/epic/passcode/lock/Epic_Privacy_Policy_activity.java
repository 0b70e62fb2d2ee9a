package epic.passcode.lock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's privacy policy, as plain text; up and back close it.
 */
public class Epic_Privacy_Policy_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epic_privacy_policy_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
