/*
 * Lists the themes from the local theme table in a two-column grid with one tab per entry of the
 * theme_tabs array, and either downloads or applies the tapped theme. showTab reloads the themes
 * field from DBHelper and installs a fresh adapter over it. The tap listener maps a cell back into
 * that same list by adapter position, so the list and the adapter are always replaced together. A
 * download runs on a worker thread, stores the response bytes and a download flag in the theme's
 * row, then redraws the current tab on the UI thread. Applying marks the row selected and writes
 * the image as Base64 into the preferences that the lock screen reads.
 */
package epic.passcode.lock;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import epic.passcode.lock.FragmentAdapter.AllListAdapter;
import epic.passcode.lock.database.DBHelper;
import epic.passcode.lock.database.DBInfo;
import epic.passcode.lock.datamodel.Theme_Detail_Item;

import java.util.ArrayList;

/**
 * The theme screen: tab "All" and one tab per category, each a grid of themes. Tapping a theme
 * that is not downloaded yet downloads it; tapping a downloaded one applies it.
 */
public class Epic_SetThemeActivity extends AppCompatActivity {

    SharedPreferences sharedPrefs;
    DBHelper dbHelper;
    TabLayout tabs;
    RecyclerView recycler_theme;
    /**
     * The list behind the current adapter; tap positions index into it, so it is reassigned only
     * in showTab, right before the matching adapter is set.
     */
    ArrayList<Theme_Detail_Item> themes = new ArrayList<Theme_Detail_Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epic_set_theme_activity);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // AllListAdapter sizes the thumbnails from this width.
        sharedPrefs.edit().putInt("screenWidth", getResources().getDisplayMetrics().widthPixels).commit();
        dbHelper = new DBHelper(this);

        recycler_theme = (RecyclerView) findViewById(R.id.recycler_theme);
        recycler_theme.setLayoutManager(new GridLayoutManager(this, 2));
        // The tap listener is attached to each cell as it joins the window rather than inside the
        // adapter, so the position is looked up at tap time and a recycled cell still maps to the
        // theme it now shows.
        recycler_theme.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getChildAdapterPosition gives the cell's position in the current
                        // adapter, which equals its index in themes because showTab sets both from
                        // the same list.
                        onThemeClick(themes.get(recycler_theme.getChildAdapterPosition(view)));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        tabs = (TabLayout) findViewById(R.id.tabs);
        for (String title : getResources().getStringArray(R.array.theme_tabs)) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // Falls back to tab 0 ("All") when the extra is absent; HomeTest expects the home screen
        // to send 0.
        int select_tab = getIntent().getIntExtra("select_tab", 0);
        tabs.getTabAt(select_tab).select();
        // Called directly because the listener is added only afterwards, so selecting the starting
        // tab fires no callback.
        showTab(select_tab);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Tab 0 shows every theme, tab n the themes of category n.
     */
    void showTab(int tab) {
        // The tab position doubles as the category id: for example the third tab (position 2)
        // shows the themes of category 2.
        themes = tab == 0 ? dbHelper.getAllTheme() : dbHelper.getThemeDetail(tab);
        // Every cell is of view type ITEM (0).
        recycler_theme.setAdapter(new AllListAdapter(this, themes, new int[themes.size()]));
    }

    void onThemeClick(final Theme_Detail_Item item) {
        // A result of 0 is taken as "not downloaded yet"; any other value goes to the apply
        // branch.
        if (dbHelper.checkDownload(item.getTheme_id()) == 0) {
            // Android forbids network calls on the main thread, so the download runs on its own
            // thread and also writes the row from there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpResponse response = new DefaultHttpClient().execute(new HttpGet(item.getTheme_url()));
                        // Any status other than 200 is thrown, so the catch only logs it and the
                        // row keeps its download flag at 0.
                        if (response.getStatusLine().getStatusCode() != 200) {
                            throw new Exception(response.getStatusLine().toString());
                        }
                        ContentValues contentValues = new ContentValues();
                        // The whole response body becomes the theme's background bytes, which the
                        // apply branch later Base64-encodes.
                        contentValues.put(DBInfo.Theme_Detail.THEME_BACK, EntityUtils.toByteArray(response.getEntity()));
                        contentValues.put(DBInfo.Theme_Detail.DOWNLOAD_FLAG, 1);
                        dbHelper.updateRecord(DBInfo.Theme_Detail.TABLE_THEME_DETAIL, contentValues,
                                DBInfo.Theme_Detail.THEME_ID, String.valueOf(item.getTheme_id()));
                    } catch (Exception e) {
                        Log.i("Epic_SetThemeActivity", "theme not downloaded: " + e);
                    }
                    // Views may only be touched on the UI thread; the redraw happens whether or
                    // not the download worked, and a successful one shows up as the row's new
                    // flag.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the tab that is selected when the download ends, which may
                            // differ from the one that was tapped.
                            showTab(tabs.getSelectedTabPosition());
                        }
                    });
                }
            }).start();
        } else {
            // Runs before the tapped row gets SELECT_FLAG 1, so nothing this call changes can
            // overwrite that mark.
            dbHelper.updateRecordTheme(DBInfo.Theme_Detail.TABLE_THEME_DETAIL, null, null, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put(DBInfo.Theme_Detail.SELECT_FLAG, 1);
            dbHelper.updateRecord(DBInfo.Theme_Detail.TABLE_THEME_DETAIL, contentValues,
                    DBInfo.Theme_Detail.THEME_ID, String.valueOf(item.getTheme_id()));
            // The bytes come from the list loaded by the last showTab, that is, as the row stood
            // after its download.
            String image = Base64.encodeToString(item.getTheme_back(), Base64.DEFAULT);
            // CHK_THEME is the background that Epic_MainActivity and Epic_SingleImage_Activity
            // read; commit writes synchronously, so a lock screen opened right afterwards already
            // sees it.
            sharedPrefs.edit().putString("CHK_THEME", image).putString("DISP_IMAGE", image).commit();
            Toast.makeText(this, R.string.theme_applied, Toast.LENGTH_SHORT).show();
        }
    }
}
