/*
 * Splash screen that picks the first route. On the first launch, detected by a private preferences
 * flag that checkNewInstall sets while reading it, it opens the help screen, posts the package
 * name to a download counter in the background and finishes. On later launches it requests an
 * interstitial and, when online, starts a 15-second timeout; ad close, ad load failure or the
 * timeout then opens the tap-to-start screen. The interstitialCanceled flag, set by the timeout,
 * keeps a late ad from showing. Offline it just waits 3 seconds.
 */
package epic.passcode.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Epic_Splash_Activity extends Activity {
    /**
     * Set on the timer thread when the timeout fires; onAdLoaded checks it so an ad arriving after
     * the timeout is not shown.
     */
    private boolean interstitialCanceled;
    /**
     * Created only when online; the ad callbacks cancel it so the timeout does not open the start
     * screen again.
     */
    private Timer waitTimer;
    private Context mContext;
    private static String INSTALL_PREF = "install_pref";
    public static final String HOST_URL = "http://adservice.example/ad_service/";
    /**
     * Holds the counter server's response body, which is only logged.
     */
    String result = "";
    InterstitialAd mInterstitialAd;

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);
        mContext = Epic_Splash_Activity.this;

        // create ad object
        mInterstitialAd = new InterstitialAd(this);

        // check new install
        if (!checkNewInstall()) {
            // checkNewInstall returns false only while the flag was still unset, so this branch
            // runs on the first launch.
            Intent intent = new Intent(Epic_Splash_Activity.this, Epic_HelpScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            // update download counter
            new UpdateDownloadCounter().execute();

            // The help screen goes on to the start screen itself, so no timer is started here.
            finish();
            return;
        } else {
            // Any exception during ad setup is caught and ignored, leaving the timeout or delay
            // below to move the app on.
            if (epic_const.isActive_adMob) {
                try {
                    // call ads on splash screen
                    mInterstitialAd.setAdUnitId(epic_const.INTRESTITIAL_AD_PUB_ID);
                    mInterstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            // After the ad is dismissed the start screen opens and the splash
                            // finishes, so Back does not return to it.
                            Intent intent = new Intent(mContext, Epic_TapToStartActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (!interstitialCanceled) {
                                // The timeout is cancelled before show() so it cannot replace the
                                // ad with the start screen while the ad is visible.
                                waitTimer.cancel();
                                mInterstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // On a load failure the app continues at once and the timeout is
                            // cancelled, so it does not open the start screen a second time.
                            super.onAdFailedToLoad(errorCode);
                            if (waitTimer != null) {
                                waitTimer.cancel();
                            }

                            Intent intent = new Intent(mContext, Epic_TapToStartActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    requestNewInterstitial();
                } catch (Exception e) {
                }
            }
        }

        // Runs whether or not ads are on; with ads off and a network present, the 15-second
        // timeout is the only way forward.
        if (isOnline()) {
            /**wait up to 15 seconds for the ad, then continue to the start screen*/
            waitTimer = new Timer();
            waitTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the Timer's own background thread, so the flag is set
                    // there and the navigation is posted to the UI thread.
                    interstitialCanceled = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, Epic_TapToStartActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }, 15000);
        } else {
            // The Handler binds to the main looper because onCreate runs on it, so this runnable
            // also runs on the UI thread after 3000 ms.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(mContext, Epic_TapToStartActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 3000);
        }
    }

    /**
     * Runs updateDownloadCounter off the UI thread, since Android disallows network calls on the
     * main thread; the pre and post hooks add nothing.
     */
    private class UpdateDownloadCounter extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            updateDownloadCounter();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
        }

    }

    private void updateDownloadCounter() {
        // Posts one form-encoded packagename field to the counter script; any failure, including
        // no network, is caught and ignored.
        String adurl = HOST_URL + "updatedownloadcount.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);

        } catch (ClientProtocolException e) {

        } catch (Exception e) {

        }
    }

    private boolean checkNewInstall() {

        // Uses a preferences file named after the package, separate from the default preferences
        // the other screens read.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), MODE_PRIVATE);
        // When the flag is absent or false it is written as true with commit(), so the first call
        // returns false and later calls return true.
        boolean install_pref = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if (!install_pref) {
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).commit();
        }
        return install_pref;

    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, hence the null check; a
        // connection still being set up counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public boolean isTablet(Context context) {
        // Large and xlarge screens both count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        // Masks screenLayout with SCREENLAYOUT_SIZE_MASK to get the size bucket and compares it
        // with both constants; small and normal screens return false.
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

}
