/*
 * Fills an empty theme table with the server's catalog on a worker thread, then stops the service.
 * The whole JSON answer is parsed into rows before any insert, so a malformed answer adds nothing.
 * If the table already holds data, nothing is fetched at all.
 */
package epic.passcode.lock.datamodel;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import epic.passcode.lock.Epic_Splash_Activity;
import epic.passcode.lock.database.DBHelper;
import epic.passcode.lock.database.DBInfo;

/**
 * Started by the home screen. While the theme table is empty it fills it with the catalog from
 * the server (gettheme.php), on a worker thread; then it stops. A failed fetch leaves the table
 * as it was.
 */
public class GetDataService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBHelper dbHelper = new DBHelper(GetDataService.this);
                // A result of 0 is taken as an empty table; any other value skips straight to
                // stopSelf.
                if (dbHelper.checkData() == 0) {
                    try {
                        // Every theme is read before the first insert, so a bad answer adds none.
                        JSONArray themes = new JSONArray(getThemes());
                        ArrayList<ContentValues> rows = new ArrayList<>();
                        // getInt and getString throw when a key is missing or has the wrong type,
                        // so one bad entry drops the whole catalog.
                        for (int i = 0; i < themes.length(); i++) {
                            JSONObject theme = themes.getJSONObject(i);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(DBInfo.Theme_Detail.THEME_ID, theme.getInt(DBInfo.Theme_Detail.THEME_ID));
                            contentValues.put(DBInfo.Theme_Detail.THEME_LAYOUT, theme.getString(DBInfo.Theme_Detail.THEME_LAYOUT));
                            contentValues.put(DBInfo.Theme_Detail.DISPLAY_IMAGE, theme.getString(DBInfo.Theme_Detail.DISPLAY_IMAGE));
                            contentValues.put(DBInfo.Theme_Detail.THEME_URL, theme.getString(DBInfo.Theme_Detail.THEME_URL));
                            contentValues.put(DBInfo.Theme_Detail.CATEGORY_ID, theme.getInt(DBInfo.Theme_Detail.CATEGORY_ID));
                            // New rows start neither selected nor downloaded;
                            // Epic_SetThemeActivity sets both flags later.
                            contentValues.put(DBInfo.Theme_Detail.SELECT_FLAG, 0);
                            contentValues.put(DBInfo.Theme_Detail.DOWNLOAD_FLAG, 0);
                            rows.add(contentValues);
                        }
                        for (ContentValues row : rows) {
                            dbHelper.insertRecord(DBInfo.Theme_Detail.TABLE_THEME_DETAIL, row);
                        }
                    } catch (Exception e) {
                        Log.i("GetDataService", "catalog not loaded: " + e);
                    }
                }
                // Reached on every path, including a failed fetch, so the service does not keep
                // running after the thread ends.
                stopSelf();
            }
        }).start();
        // Not sticky: a killed service is not restarted, and the next start from the home screen
        // tries again.
        return START_NOT_STICKY;
    }

    /**
     * Blocking call, as Epic_Splash_Activity.updateDownloadCounter calls the server.
     */
    private String getThemes() throws Exception {
        HttpClient httpclient = new DefaultHttpClient();
        // The request carries no body. The status is not checked, so an error page reaches the
        // JSONArray parse and fails there, inserting nothing.
        HttpPost httppost = new HttpPost(Epic_Splash_Activity.HOST_URL + "gettheme.php");
        HttpResponse response = httpclient.execute(httppost);
        return EntityUtils.toString(response.getEntity());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
