/*
 * Robolectric tests that finished speed tests become rows in speedtest.db and that
 * UploadTask.getNetworkType names the active connection. The row test runs two tests against a
 * SpeedTestServer, records what the screen showed each time, and compares that column by column
 * with the rows in insertion order. A run without a server must leave no database file.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.speedtest.UploadTask;
import stubs.SpeedTestServer;
import ui.SpeedTestActivity;
import ui.SpeedTestLauncher;

@RunWith(RobolectricTestRunner.class)
public class ResultUploaderTest {

    @Before
    public void shortenTest() {
        // testDuration is static, so each test sets it to 1.5 s before launching, which keeps each
        // download and upload phase short.
        SpeedTestActivity.testDuration = 1500;
    }

    @Test
    public void eachFinishedTestIsStoredAsARow() throws Exception {
        SpeedTestActivity activity = Robolectric.setupActivity(SpeedTestActivity.class);
        List<List<String>> shown = new ArrayList<>();
        try (SpeedTestServer server = new SpeedTestServer()) {
            for (int run = 0; run < 2; run++) {
                SpeedTestLauncher.pressStartAndWait(activity);
                // Expected values are taken from the screen right after each run: network type,
                // today's date as dd/MM/yyyy, both speed texts, and the ping text without its "
                // ms" suffix. Rows must therefore hold the displayed text, not raw numbers.
                shown.add(Arrays.asList(UploadTask.getNetworkType(activity),
                        new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                        activity.downloadSpeedText.getText().toString(),
                        activity.uploadSpeedText.getText().toString(),
                        activity.pingText.getText().toString().replace(" ms", "")));
            }
        }
        // The first run must report "2G" under the default network setup.
        assertEquals("2G", shown.get(0).get(0));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath(ResultUploader.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // ORDER BY _id returns rows in insertion order, so the first row must match the first run.
        try (Cursor rows = db.rawQuery("SELECT network_type, date, download, upload, ping FROM results ORDER BY _id", null)) {
            assertEquals(2, rows.getCount());
            for (List<String> expected : shown) {
                rows.moveToNext();
                for (int column = 0; column < 5; column++) {
                    assertEquals(expected.get(column), rows.getString(column));
                }
            }
        }
        db.close();
    }

    @Test
    public void testWithoutDownloadStoresNothing() throws Exception {
        SpeedTestActivity activity = Robolectric.setupActivity(SpeedTestActivity.class);
        SpeedTestLauncher.pressStartAndWait(activity);

        // Without a SpeedTestServer the download shows "-", and nothing may be saved, not even an
        // empty database file. ResultUploader creates that file only on its first save.
        assertEquals("-", activity.downloadSpeedText.getText().toString());
        assertFalse(activity.getDatabasePath(ResultUploader.DATABASE_NAME).exists());
    }

    @Test
    public void networkTypeNamesTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // Each row gives network type, subtype and expected name. Wi-Fi ignores the subtype, LTE
        // is 4G, UMTS is 3G and EDGE is 2G. A subtype outside these, such as NR, gives "?", as
        // does having no active network.
        Object[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, "WIFI"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "4G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, "3G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "2G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "?"},
        };
        for (Object[] c : cases) {
            shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, (int) c[0], (int) c[1], true,
                            NetworkInfo.State.CONNECTED));
            assertEquals(c[2], UploadTask.getNetworkType(context));
        }
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("?", UploadTask.getNetworkType(context));
    }
}
