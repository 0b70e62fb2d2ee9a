/*
 * Settings screen for the passcode lock: it keeps two integer flags in the default shared
 * preferences, CHK_ENABLE for the lock and CHK_ENABLE_PWD for the password, draws their checkbox
 * images and starts or stops Epic_MyService to match the lock flag. The password and
 * change-passcode rows are greyed and made unclickable unless the flags allow them, and a dialog
 * stores a confirmed password under SET_PASSWORD. Taps that open the theme or set-passcode screens
 * first show a loaded interstitial ad and finish the navigation once it closes, using next_view to
 * remember the target. The options menu handles back, share, rate, contact and privacy policy.
 */
package epic.passcode.lock;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Epic_Second_Activity extends AppCompatActivity {

    /**
     * Default preferences shared by every listener here; the flags are read fresh on each click
     * rather than cached, so the stored value is always the one acted on.
     */
    SharedPreferences sharedPrefs;
    LinearLayout lin_enable_lock,lin_enable_password;
    ImageView swt_enable_lock,swt_enable_pass;
    LinearLayout ll_set_lock_theme,ll_change_passcode,ll_set_passcode;
    Toolbar toolbar;

    Dialog mDialog;

    RelativeLayout layout;
    Context mContext;
    /**
     * Target of the pending navigation once an interstitial closes: 1 opens the theme screen, 2
     * opens the single-image screen, and 0, the start value, makes closing do nothing.
     */
    int next_view = 0;

    InterstitialAd mInterstitialAd;

    /**
     * Stored in a separate preferences file named after the package, not in sharedPrefs.
     */
    private static String INSTALL_PREF = "PASS_PREF";     //shared Preference key

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epic_second_activity);

        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // mContext is only this activity, kept for use inside anonymous listeners and
        // checkNewInstall.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mContext = this;

        layout = (RelativeLayout) findViewById(R.id.adView);
        // Created even when ads are off; it then never gets a unit id or a load call, so
        // isLoaded() stays false and the row clicks below start their screens directly.
        mInterstitialAd = new InterstitialAd(this);


        if (epic_const.isActive_adMob){
            // Any exception during ad setup is swallowed, so the rest of onCreate still binds the
            // views and listeners.
            try{
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(epic_const.BANNER_AD_PUB_ID);
                layout.addView(adView);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                mInterstitialAd.setAdUnitId(epic_const.INTRESTITIAL_AD_PUB_ID);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Loads the next interstitial before navigating, so a later tap can show
                        // an ad again.
                        requestNewInterstitial();

                        if (next_view == 1)
                        {
                            Intent i = new Intent(Epic_Second_Activity.this,Epic_SetThemeActivity.class);
                            i.putExtra("select_tab",0);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        else if (next_view == 2)
                        {
                            Intent i = new Intent(Epic_Second_Activity.this, Epic_SingleImage_Activity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    }
                });
                // First load; until it finishes isLoaded() is false and clicks skip the ad.
                requestNewInterstitial();
            }catch (Exception e){}
        }


        lin_enable_lock = (LinearLayout) findViewById(R.id.lin_enable_lock);
        lin_enable_password = (LinearLayout) findViewById(R.id.lin_enable_password);
        swt_enable_lock = (ImageView) findViewById(R.id.swt_enable_lock);
        swt_enable_pass = (ImageView) findViewById(R.id.swt_enable_pass);
        ll_set_lock_theme = (LinearLayout) findViewById(R.id.ll_set_lock_theme);
        ll_change_passcode = (LinearLayout)findViewById(R.id.ll_change_passcode);
        ll_set_passcode = (LinearLayout)findViewById(R.id.ll_set_passcode);

        // Brings the service in line with the stored lock flag every time the screen is created.
        if (sharedPrefs.getInt("CHK_ENABLE", 0) == 1)
        {
            startService(new Intent(this, Epic_MyService.class));
        }
        else
        {
            stopService(new Intent(this, Epic_MyService.class));
        }


        ll_set_lock_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before show() so onAdClosed knows where to go; when no ad is loaded the same
                // screen is started here instead, with tab 0 selected.
                next_view = 1;

                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else {
                    Intent i = new Intent(Epic_Second_Activity.this,Epic_SetThemeActivity.class);
                    i.putExtra("select_tab",0);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });

        ll_set_passcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the theme row, with next_view 2 for the set-passcode screen.
                next_view = 2;

                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else {
                    Intent i = new Intent(Epic_Second_Activity.this, Epic_SingleImage_Activity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });


        lin_enable_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = sharedPrefs.edit();

                // Toggles the lock. While the lock is off, the password and change-passcode rows
                // are greyed to 0.4 alpha and made unclickable, so the password flag can only be
                // changed while the lock is on.
                if(sharedPrefs.getInt("CHK_ENABLE",0) == 0) {

                    // Turning on restores the password row, but the change-passcode row is
                    // re-enabled only if the password flag is also 1; the password checkbox image
                    // is left as stored in both branches.
                    startService(new Intent(Epic_Second_Activity.this,Epic_MyService.class));
                    editor.putInt("CHK_ENABLE",1);
                    swt_enable_lock.setImageResource(R.drawable.check);

                    lin_enable_password.setAlpha(1.0f);
                    lin_enable_password.setClickable(true);
                    swt_enable_pass.setClickable(true);
                    if (sharedPrefs.getInt("CHK_ENABLE_PWD",0) == 1) {
                        ll_change_passcode.setClickable(true);
                        ll_change_passcode.setAlpha(1.0f);
                    }
                }
                else
                {
                    // Turning off greys and disables the password row and the change-passcode row
                    // but does not clear CHK_ENABLE_PWD, so the password choice comes back when
                    // the lock is re-enabled.
                    stopService(new Intent(Epic_Second_Activity.this,Epic_MyService.class));
                    editor.putInt("CHK_ENABLE",0);
                    swt_enable_lock.setImageResource(R.drawable.uncheck);

                    swt_enable_pass.setClickable(false);

                    lin_enable_password.setAlpha(0.4f);

                    lin_enable_password.setClickable(false);
                    ll_change_passcode.setClickable(false);
                    ll_change_passcode.setAlpha(0.4f);

                }
                // commit() writes synchronously, so the next click reads the new value.
                editor.commit();
            }
        });

        swt_enable_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = sharedPrefs.edit();
                // Same toggle as the lock row.
                if(sharedPrefs.getInt("CHK_ENABLE",0) == 0) {

                    startService(new Intent(Epic_Second_Activity.this,Epic_MyService.class));
                    editor.putInt("CHK_ENABLE",1);
                    swt_enable_lock.setImageResource(R.drawable.check);

                    lin_enable_password.setAlpha(1.0f);
                    lin_enable_password.setClickable(true);
                    swt_enable_pass.setClickable(true);
                    if (sharedPrefs.getInt("CHK_ENABLE_PWD",0) == 1) {
                        ll_change_passcode.setClickable(true);
                        ll_change_passcode.setAlpha(1.0f);
                    }

                }
                else
                {
                    stopService(new Intent(Epic_Second_Activity.this,Epic_MyService.class));
                    editor.putInt("CHK_ENABLE",0);
                    swt_enable_lock.setImageResource(R.drawable.uncheck);

                    swt_enable_pass.setClickable(false);

                    lin_enable_password.setAlpha(0.4f);

                    lin_enable_password.setClickable(false);
                    ll_change_passcode.setClickable(false);
                    ll_change_passcode.setAlpha(0.4f);

                }
                editor.commit();
            }
        });

        lin_enable_password.setOnClickListener(new View.OnClickListener() {     //enable password listener
            @Override
            public void onClick(View v) {

                // Toggles CHK_ENABLE_PWD only while the lock is on; for example with CHK_ENABLE 1
                // and CHK_ENABLE_PWD 0 a tap stores 1, shows the check image and enables the
                // change-passcode row.
                if(sharedPrefs.getInt("CHK_ENABLE",0) == 1) {
                    lin_enable_password.setAlpha(1.0f);

                    SharedPreferences.Editor editor = sharedPrefs.edit();

                    if(sharedPrefs.getInt("CHK_ENABLE_PWD",0) == 1) {
                        editor.putInt("CHK_ENABLE_PWD",0);
                        swt_enable_pass.setImageResource(R.drawable.uncheck);
                        ll_change_passcode.setClickable(false);
                        ll_change_passcode.setAlpha(0.4f);
                    }
                    else
                    {
                        editor.putInt("CHK_ENABLE_PWD",1);
                        swt_enable_pass.setImageResource(R.drawable.check);
                        ll_change_passcode.setClickable(true);
                        ll_change_passcode.setAlpha(1.0f);
                    }

                    editor.commit();

                }else {
                    // If a click arrives while the lock is off, the greyed, unclickable state is
                    // applied again and no flag changes.
                    lin_enable_password.setAlpha(0.4f);
                    ll_change_passcode.setClickable(false);
                    ll_change_passcode.setAlpha(0.4f);

                    lin_enable_password.setClickable(false);
                    swt_enable_pass.setClickable(false);
                }


                // checkNewInstall returns false only on its first call, when the marker is not yet
                // stored, so the password dialog opens automatically on the first tap of this row
                // and never after.
                if (!checkNewInstall())
                    CustomDialog();
            }
        });


        // Same logic as the password row, so tapping the checkbox image and tapping the row behave
        // alike.
        swt_enable_pass.setOnClickListener(new View.OnClickListener() {     //enable password listener
            @Override
            public void onClick(View v) {

                if(sharedPrefs.getInt("CHK_ENABLE",0) == 1) {
                    lin_enable_password.setAlpha(1.0f);

                    SharedPreferences.Editor editor = sharedPrefs.edit();

                    if(sharedPrefs.getInt("CHK_ENABLE_PWD",0) == 1) {
                        editor.putInt("CHK_ENABLE_PWD",0);
                        swt_enable_pass.setImageResource(R.drawable.uncheck);
                        ll_change_passcode.setClickable(false);
                        ll_change_passcode.setAlpha(0.4f);
                    }
                    else
                    {
                        editor.putInt("CHK_ENABLE_PWD",1);
                        swt_enable_pass.setImageResource(R.drawable.check);
                        ll_change_passcode.setClickable(true);
                        ll_change_passcode.setAlpha(1.0f);
                    }

                    editor.commit();

                }else {
                    lin_enable_password.setAlpha(0.4f);
                    ll_change_passcode.setClickable(false);
                    ll_change_passcode.setAlpha(0.4f);

                    lin_enable_password.setClickable(false);
                    swt_enable_pass.setClickable(false);
                }

                // Shares the first-call marker with the row listener, so whichever of the two is
                // tapped first is the one that opens the dialog.
                if (!checkNewInstall())
                    CustomDialog();
            }
        });

        ll_change_passcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog on every tap; the row is only clickable when both flags are 1.
                CustomDialog();
            }
        });

        // Shows the stored switches; after the listeners, since setting one makes a view clickable.
        swt_enable_lock.setImageResource(sharedPrefs.getInt("CHK_ENABLE", 0) == 1 ? R.drawable.check : R.drawable.uncheck);
        // The password image shows its stored flag even while the lock is off; only the row's
        // alpha and clickability reflect the lock.
        swt_enable_pass.setImageResource(sharedPrefs.getInt("CHK_ENABLE_PWD", 0) == 1 ? R.drawable.check : R.drawable.uncheck);
        // With the lock off the password row starts greyed at 0.4 and unclickable, matching what
        // the lock toggle sets.
        if (sharedPrefs.getInt("CHK_ENABLE", 0) == 0) {
            lin_enable_password.setAlpha(0.4f);
            lin_enable_password.setClickable(false);
            swt_enable_pass.setClickable(false);
        }
        // The change-passcode row is usable only when both flags are 1; for example CHK_ENABLE 1
        // with CHK_ENABLE_PWD 0 leaves it greyed.
        if (sharedPrefs.getInt("CHK_ENABLE", 0) == 0 || sharedPrefs.getInt("CHK_ENABLE_PWD", 0) == 0) {
            ll_change_passcode.setClickable(false);
            ll_change_passcode.setAlpha(0.4f);
        }
    }

    /**
     * Reads a boolean marker that defaults to false, writes true if it was missing, and returns
     * the value read before the write: false on the first call, true on every later call.
     */
    private boolean checkNewInstall() {
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE);
        boolean isNewInstall = preferences.getBoolean(INSTALL_PREF,false);  // getting boolean

        // If is fist setup then setting a value in shared preference
        if(!isNewInstall)
        preferences.edit().putBoolean(INSTALL_PREF,true).commit();
        return isNewInstall;
    }

    /**
     * Builds a new full-screen dialog on each call and stores it in mDialog, so the button
     * listeners dismiss the dialog they belong to.
     */
    public void CustomDialog() {
        final Typeface font;

        mDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background lets the layout's own background show instead of the theme's
        // black one.
        mDialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        // Pans the window when the keyboard opens so the focused field stays visible.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mDialog.setContentView(R.layout.password_dialog);
        // The font is loaded from assets again on each call and applied to the title, both fields
        // and their input layouts.
        font = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        TextView dial_text =(TextView)mDialog.findViewById(R.id.dial_text);
        dial_text.setTypeface(font);

        final PasswordView pwd_set = (PasswordView)mDialog.findViewById(R.id.pwd_password);
        final TextInputLayout til_set = (TextInputLayout)mDialog.findViewById(R.id.password_til);

        final PasswordView pwd_reset = (PasswordView)mDialog.findViewById(R.id.pwd_re_password);
        final TextInputLayout til_reset = (TextInputLayout)mDialog.findViewById(R.id.password_strike_til);

        //setting the typeface to the password views
        pwd_set.setTypeface(font);
        til_set.setTypeface(font);
        pwd_reset.setTypeface(font);
        til_reset.setTypeface(font);

        // setRawInputType changes only the keyboard class, giving a phone keypad, without
        // resetting the fields' other text settings.
        pwd_set.setRawInputType(InputType.TYPE_CLASS_PHONE);
        pwd_reset.setRawInputType(InputType.TYPE_CLASS_PHONE);

        Button btn_set_password = (Button)mDialog.findViewById(R.id.btn_set_password);
        Button btn_cancel = (Button)mDialog.findViewById(R.id.btn_cancel);

        btn_set_password.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order, and each failure shows a toast and leaves the dialog open:
                // empty password first, then empty confirmation, then a case-sensitive mismatch.
                if (pwd_set.getText().toString().equalsIgnoreCase(""))
                {
                    Toast.makeText(Epic_Second_Activity.this, "Please Enter Password",
                            Toast.LENGTH_SHORT).show();
                }
                else if (pwd_reset.getText().toString().equalsIgnoreCase(""))
                {
                    Toast.makeText(Epic_Second_Activity.this, "Please Enter Confirm Password",
                            Toast.LENGTH_SHORT).show();
                }
                else if (!pwd_set.getText().toString().equals(pwd_reset.getText().toString()))
                {
                    Toast.makeText(Epic_Second_Activity.this, "Password does not match.",
                            Toast.LENGTH_SHORT).show();
                }
                else if (pwd_set.getText().toString().equalsIgnoreCase(pwd_reset.getText().toString()))
                {
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // Saves the entered text under SET_PASSWORD in the default preferences; the
                    // dialog closes only after this commit succeeds.
                    editor.putString("SET_PASSWORD",pwd_set.getText().toString());
                    editor.commit();

                    Toast.makeText(Epic_Second_Activity.this, "Password Set Successfully",
                            Toast.LENGTH_SHORT).show();

                    mDialog.dismiss();

                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Closes without saving anything; an existing SET_PASSWORD stays unchanged.
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:

                // The toolbar's up arrow, enabled in onCreate, finishes this activity.
                finish();
                return true;

            case R.id.share_app:

                // Sharing is offered only with an active connection; otherwise a toast is shown
                // and the item still counts as handled.
                if (isOnline())
                {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // The shared text ends with the package name appended straight after the
                    // colon.
                    i.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a great Passcode application. Check it out:"+mContext.getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(i, "Share with Friends"));
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..",
                            Toast.LENGTH_SHORT).show();
                }

                return true;

            case R.id.rate_us:

                if (isOnline())
                {
                    // Opens the store page for this package; NEW_TASK lets the viewer open in its
                    // own task.
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..",
                            Toast.LENGTH_SHORT).show();
                }

                return true;

            case R.id.contact_us :

                Intent email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to mail apps.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");

                // If no activity can take the intent, the exception is caught and nothing happens.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                }

                return true;

            case R.id.Privacy_Policy:
                // CLEAR_TOP reuses an existing policy screen in the back stack instead of stacking
                // another.
                Intent intent = new Intent(this, Epic_Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

            default:
                // Unhandled items go to the framework default.
                return super.onOptionsItemSelected(item);
        }

    }


    public boolean isOnline()
    {
        // getActiveNetworkInfo returns null when there is no active network, which the null check
        // turns into false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Counts a connection that is still being set up as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    //adMob
    private void requestNewInterstitial(){
        // Builds a request with a test-device entry and starts loading; the result is checked
        // later only through isLoaded() in the row listeners.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }
}
