/*
 * Shows the settings hub: an auto-advancing four-image slider, previews of the current lock theme
 * and passcode images read from default shared preferences, and three tiles that lead to the
 * theme, passcode-image and second settings screens. Each tile or slide tap first records a
 * destination code in next_view, then either shows a loaded interstitial ad or goes straight to
 * that screen. The ad listener set up in onCreate reads next_view when the ad closes, so the code
 * must be stored before show() is called. onResume redraws both previews so changes made on the
 * child screens appear on return.
 */
package epic.passcode.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import epic.passcode.lock.datamodel.GetDataService;
import epic.passcode.lock.datamodel.SliderItem;

import java.util.ArrayList;
import java.util.HashMap;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

public class Epic_SettingActivity extends AppCompatActivity implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    SliderLayout mDemoSlider;
    LinearLayout ll_lock_theme, ll_passcode, ll_setting;
    RelativeLayout layout;
    Dialog mDialog;
    Context mContext;
    /**
     * Destination chosen by the last tap: 1 is the theme screen, 2 the passcode image screen, 3
     * the slider target and 4 the second activity. Only the ad-close listener reads it.
     */
    int next_view;
    ImageView img_theme, img_passcode;
    private static String INSTALL_PREF = "PASS_PREF";
    private InterstitialAd mInterstitialAd;
    SharedPreferences sharedPrefs;
    Typeface type;
    private ArrayList<SliderItem> arrSliderItem = new ArrayList<SliderItem>();
    HashMap<Integer, String> url_maps = new HashMap<Integer, String>();
    HashMap<Integer, Integer> url_default = new HashMap<Integer, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epic_setting_activity1);

        // The ad object is built even when ads are switched off, because the click handlers call
        // isLoaded() on it either way; with no load requested it never reports loaded, so taps
        // navigate directly.
        mInterstitialAd = new InterstitialAd(this);
        if (epic_const.isActive_adMob) {
            try {
                mInterstitialAd
                        .setAdUnitId(epic_const.INTRESTITIAL_AD_PUB_ID);
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {

                        // Starts loading the next ad first, so a later tap can show a fresh one;
                        // the stored next_view then picks the same screen the tap would have
                        // opened without an ad.
                        requestNewInterstitial();
                        if (next_view == 1) {
                            Intent themeIntent = new Intent(
                                    Epic_SettingActivity.this,
                                    Epic_SetThemeActivity.class);
                            // Tab 0 is passed here and on the direct tile path, but
                            // SliderClickEvent opens the same screen without this extra.
                            themeIntent.putExtra("select_tab", 0);
                            themeIntent
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(themeIntent);
                        } else if (next_view == 2) {
                            Intent passcodeIntent = new Intent(
                                    Epic_SettingActivity.this,
                                    Epic_SingleImage_Activity.class);
                            passcodeIntent
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(passcodeIntent);
                        } else if (next_view == 3) {
                            SliderClickEvent();

                        } else if (next_view == 4) {
                            Intent intent = new Intent(
                                    Epic_SettingActivity.this,
                                    Epic_Second_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    }
                });
                requestNewInterstitial();

            } catch (Exception e) {
            }
        }

        mContext = this;
        // Starts GetDataService each time this screen is created.
        mContext.startService(new Intent(mContext, GetDataService.class));

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        type = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");

        // Four bundled slide images keyed 11 to 14; the loop below adds them in the HashMap's key
        // iteration order, which HashMap does not promise to follow the keys.
        url_default.put(11, R.drawable.slider1);
        url_default.put(12, R.drawable.slider2);
        url_default.put(13, R.drawable.slider3);
        url_default.put(14, R.drawable.slider4);
        ll_lock_theme = (LinearLayout) findViewById(R.id.ll_lock_theme);

        ll_passcode = (LinearLayout) findViewById(R.id.ll_passcode);

        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);

        for (Integer name : url_default.keySet()) {
            TextSliderView textSliderView = new TextSliderView(Epic_SettingActivity.this);
            // Each slide scales its image to fit and reports taps to onSliderClick; the attached
            // bundle carries no extras.
            textSliderView.image(url_default.get(name)).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);

            textSliderView.bundle(new Bundle());

            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Slides advance every 4000 ms.
        mDemoSlider.setDuration(4000);
        img_theme = (ImageView) findViewById(R.id.img_theme);
        img_passcode = (ImageView) findViewById(R.id.img_passcode);
        // The theme preview uses the stored Base64 DISP_IMAGE only when DISP_MASK is 1 (also its
        // value when unset) and the string is non-empty; every other case falls back to the
        // theme_back drawable.
        if (sharedPrefs.getInt("DISP_MASK", 1) == 1) {
            String str_path = sharedPrefs.getString("DISP_IMAGE", "");
            if (!str_path.equalsIgnoreCase("")) {
                Bitmap bit = decodeBase64(str_path);

                img_theme.setImageBitmap(bit);
            } else
                img_theme.setImageResource(R.drawable.theme_back);
        } else
            img_theme.setImageResource(R.drawable.theme_back
            );

        // Same rule for the passcode preview with PASSCODE_MASK and PASSCODE_IMAGE; when a stored
        // image is shown, theme_back becomes its background.
        if (sharedPrefs.getInt("PASSCODE_MASK", 1) == 1) {
            String str_path = sharedPrefs.getString("PASSCODE_IMAGE", "");
            if (!str_path.equalsIgnoreCase("")) {
                Bitmap bit = decodeBase64(str_path);
                img_passcode.setImageBitmap(bit);
                img_passcode.setBackgroundResource(R.drawable.theme_back);

            } else img_passcode.setImageResource(R.drawable.theme_back);
        } else img_passcode.setImageResource(R.drawable.theme_back);

        ll_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before show() because the ad-close listener reads it to pick the
                // destination.
                next_view = 4;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(Epic_SettingActivity.this, Epic_Second_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }


            }
        });

        ll_lock_theme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 1 makes the ad-close listener build the same theme-screen intent, tab 0
                // included, as the direct branch below.
                next_view = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent themeIntent = new Intent(Epic_SettingActivity.this,
                            Epic_SetThemeActivity.class);
                    themeIntent.putExtra("select_tab", 0);
                    themeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(themeIntent);

                }


            }
        });
        ll_passcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 2 routes to the passcode image screen once the ad closes.
                next_view = 2;
                if (mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();
                } else {
                    Intent passcodeIntent = new Intent(Epic_SettingActivity.this,
                            Epic_SingleImage_Activity.class);
                    passcodeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(passcodeIntent);

                }


            }
        });

    }

    /**
     * Required by ViewPagerEx.OnPageChangeListener; none of the three page callbacks does anything
     * here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Every slide leads to the same screen, so which slide was tapped is not used.
        next_view = 3;
        if (mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();
        } else {
            SliderClickEvent();
        }

    }

    /**
     * Shared by the direct slider path and by the ad-close listener for code 3; opens the theme
     * screen with CLEAR_TOP and no tab extra.
     */
    public void SliderClickEvent() {
        Intent intent = new Intent(Epic_SettingActivity.this,
                Epic_SetThemeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);


    }

    /**
     * Decodes a Base64 string into a bitmap.
     */
    public static Bitmap decodeBase64(String input) {
        // BitmapFactory returns null when the bytes are not a decodable image, so callers may end
        // up setting a null bitmap.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Repeats the onCreate preview logic; since onResume always follows onCreate, this draw
        // replaces the first one and also picks up images chosen on child screens.
        if (sharedPrefs.getInt("DISP_MASK", 1) == 1) {
            String str_path = sharedPrefs.getString("DISP_IMAGE", "");
            if (!str_path.equalsIgnoreCase("")) {
                Bitmap bit = decodeBase64(str_path);
                img_theme.setImageBitmap(bit);

            } else img_theme.setImageResource(R.drawable.theme_back);
        } else img_theme.setImageResource(R.drawable.theme_back);

        if (sharedPrefs.getInt("PASSCODE_MASK", 1) == 1) {
            String str_path = sharedPrefs.getString("PASSCODE_IMAGE", "");
            // Unlike onCreate, the passcode preview's background here is decoded from the
            // CHK_THEME Base64 string rather than taken from theme_back.
            String themeBase64 = sharedPrefs.getString("CHK_THEME", "");
            if (!str_path.equalsIgnoreCase("")) {
                Bitmap bit = decodeBase64(str_path);
                Bitmap themeBit = decodeBase64(themeBase64);
                Drawable dr = new BitmapDrawable(getResources(), themeBit);
                img_passcode.setImageBitmap(bit);
                img_passcode.setBackground(dr);

            } else img_passcode.setImageResource(R.drawable.theme_back);
        } else img_passcode.setImageResource(R.drawable.theme_back);
    }

    private void requestNewInterstitial() {
        // A new request is built each call; loading is asynchronous, so isLoaded() turns true only
        // once the ad arrives, and until then taps navigate directly.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }


}
