/*
 * Starts the lock screen activity on screen-off and boot broadcasts, but only while CHK_ENABLE in
 * default preferences is 1; screen-on only updates the flag.
 */
package epic.passcode.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class lockScreenReeiver extends BroadcastReceiver {
	/**
	 * Static, so other classes can read whether the screen was last reported on or off.
	 */
	public static boolean wasScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The default 0 keeps the lock inactive until the setting is saved as 1.
		if(sharedPrefs.getInt("CHK_ENABLE", 0)==1){
			
		
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			wasScreenOn = false;
			Intent lockIntent = new Intent(context,
					Epic_MainActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// A receiver's context has no activity task, so NEW_TASK is required to start an
			// activity from it.
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockIntent);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			wasScreenOn = true;
			Intent lockIntent = new Intent(context,
					Epic_MainActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 
			

		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Intent lockIntent = new Intent(context,
					Epic_MainActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(lockIntent);
		}

	}
	}
}
