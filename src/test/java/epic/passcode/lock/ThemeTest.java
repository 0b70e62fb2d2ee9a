/*
 * Tests of the theme catalog against the ad_service stub. GetDataService fills the theme table
 * over HTTP. DBHelper's list queries are checked directly. Epic_SetThemeActivity's tabs filter
 * that table, and two taps on a cell first download a theme, then apply it. Work on real threads
 * is awaited with Wait.until, which also runs the main looper. The server is started once for the
 * class. The table is expected to start empty in every test.
 */
package epic.passcode.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import adservice.AdServiceStub;
import epic.passcode.lock.database.DBHelper;
import epic.passcode.lock.database.DBInfo;
import epic.passcode.lock.datamodel.GetDataService;
import epic.passcode.lock.datamodel.Theme_Detail_Item;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(app);

    /**
     * This is static, so it runs once per class. AdServiceStub.start() returns at once if a server
     * is already running.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AdServiceStub.start();
    }

    /**
     * The service's work ends when it calls stopSelf(), so the test polls for that, for up to 10
     * s.
     */
    private void runCatalogService() throws Exception {
        ServiceController<GetDataService> service = Robolectric.buildService(GetDataService.class).create().startCommand(0, 1);
        Wait.until("the catalog service", () -> shadowOf(service.get()).isStoppedBySelf());
    }

    private Epic_SetThemeActivity openTab(int tab) {
        // The select_tab extra chooses the tab the screen opens on.
        Intent intent = new Intent(app, Epic_SetThemeActivity.class).putExtra("select_tab", tab);
        Epic_SetThemeActivity activity = Robolectric.buildActivity(Epic_SetThemeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void serviceFillsTheEmptyTableFromTheServerAndLeavesAFilledOneAlone() throws Exception {
        runCatalogService();
        // 14 is the number of rows the stub's catalog serves.
        assertEquals(14, db.checkData());
        for (Theme_Detail_Item theme : db.getThemeDetail(7)) {
            // Fresh rows keep their download URL and are marked as not downloaded.
            assertTrue(theme.getTheme_url().startsWith(Epic_Splash_Activity.HOST_URL));
            assertEquals(0, theme.getDownload_flag());
        }
        // A second run must find the table filled and add no duplicates.
        runCatalogService();
        assertEquals(14, db.checkData());
    }

    @Test
    public void listsRepeatTheRowAtTheirFixedPosition() {
        // The rows carry only an id and category 1, enough for the list queries.
        for (int id = 1; id <= 23; id++) {
            ContentValues row = new ContentValues();
            row.put(DBInfo.Theme_Detail.THEME_ID, id);
            row.put(DBInfo.Theme_Detail.CATEGORY_ID, 1);
            db.insertRecord(DBInfo.Theme_Detail.TABLE_THEME_DETAIL, row);
        }
        ArrayList<Theme_Detail_Item> category = db.getThemeDetail(1);
        // 23 inserted rows list as 24. The category list repeats its tenth row at index 10, and
        // later rows shift by one. getAllTheme repeats the last row, id 23, at index 23.
        assertEquals(24, category.size());
        assertEquals(10, category.get(9).getTheme_id());
        assertEquals(10, category.get(10).getTheme_id());
        ArrayList<Theme_Detail_Item> all = db.getAllTheme();
        assertEquals(24, all.size());
        assertEquals(23, all.get(22).getTheme_id());
        assertEquals(23, all.get(23).getTheme_id());
        // An id with no row gives 0 rather than failing.
        assertEquals(0, db.checkDownload(99));
    }

    @Test
    public void tabShowsItsCategory() throws Exception {
        runCatalogService();
        Epic_SetThemeActivity activity = openTab(3);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_theme);
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        // Category 3 holds two themes, ids 5 and 6. Selecting tab 0 then lists all 14.
        assertEquals(2, grid.getAdapter().getItemCount());
        // themes is the list the grid's adapter shows, read directly through package access.
        assertEquals(5, activity.themes.get(0).getTheme_id()); // category 3 in stubs/themes.csv
        assertEquals(6, activity.themes.get(1).getTheme_id());
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        assertEquals(14, grid.getAdapter().getItemCount());
    }

    @Test
    public void tapDownloadsThenTheNextTapApplies() throws Exception {
        runCatalogService();
        Epic_SetThemeActivity activity = openTab(2);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_theme);
        int themeId = activity.themes.get(0).getTheme_id();

        // The first tap on a theme that is not downloaded starts a background download. The wait
        // needs both the database flag and the image bytes in the list item.
        grid.getChildAt(0).performClick();
        Wait.until("the download", () -> db.checkDownload(themeId) == 1 && activity.themes.get(0).getTheme_back() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // A downloaded theme hides its select marker.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.imgView_select).getVisibility());

        // The second tap applies the theme. The image's Base64 is stored under two keys, and
        // exactly one theme ends with select_flag 1.
        grid.getChildAt(0).performClick();
        assertEquals("Theme Applied", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String image = Base64.encodeToString(activity.themes.get(0).getTheme_back(), Base64.DEFAULT);
        assertEquals(image, prefs.getString("CHK_THEME", ""));
        assertEquals(image, prefs.getString("DISP_IMAGE", ""));
        for (Theme_Detail_Item theme : db.getAllTheme()) {
            assertEquals(theme.getTheme_id() == themeId ? 1 : 0, theme.getSelect_flag());
        }
        RecyclerView.ViewHolder cell = grid.getChildViewHolder(grid.getChildAt(0));
        // Binding the same holder to position 1 acts like recycling. The marker must show again
        // rather than keep the hidden state of the theme bound before.
        grid.getAdapter().bindViewHolder(cell, 1); // scrolled on: the cell now shows a theme not downloaded
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.imgView_select).getVisibility());

        Epic_SettingActivity home = Robolectric.buildActivity(Epic_SettingActivity.class).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) home.findViewById(R.id.img_theme)).getDrawable();
        // 432 is the width of the full theme image the stub serves. A thumbnail is 108, so this
        // proves the applied image, not its thumbnail, is shown.
        assertEquals(432, shown.getBitmap().getWidth());
    }
}
