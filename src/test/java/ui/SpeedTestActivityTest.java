/*
 * Robolectric tests of the screen's whole flow. The launcher intent must open SpeedTestActivity in
 * its idle state, and a full run against a SpeedTestServer must fill and save the figures. A
 * server built with 64 * 1024 must still let the run finish, and pressing Start offline must
 * change nothing but a toast.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renbetor.speedtest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {

    @Before
    public void shortenTest() {
        SpeedTestActivity.testDuration = 1500;
    }

    @Test
    public void launcherOpensTheStartScreen() {
        SpeedTestActivity activity = Robolectric.setupActivity(SpeedTestActivity.class);
        // Resolves the manifest's launcher intent for this package, which must name
        // SpeedTestActivity.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(SpeedTestActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.finishedView.getVisibility());
        assertEquals(View.GONE, activity.runningView.getVisibility());
        assertEquals("-", activity.pingText.getText().toString());
    }

    @Test
    public void fullTestShowsAndSavesTheFigures() throws Exception {
        try (SpeedTestServer server = new SpeedTestServer()) {
            SpeedTestActivity activity = Robolectric.setupActivity(SpeedTestActivity.class);
            SpeedTestLauncher.pressStartAndWait(activity);

            // Ping must read like "23.4 ms", and each speed text must parse as a positive number
            // with a decimal point. Double.parseDouble needs a dot, so this relies on a default
            // locale that formats with one.
            assertTrue(activity.pingText.getText().toString().matches("[0-9.]+ ms"));
            for (TextView speed : new TextView[]{activity.downloadSpeedText, activity.uploadSpeedText}) {
                assertTrue(speed.getText().toString().contains("."));
                assertTrue(Double.parseDouble(speed.getText().toString()) > 0);
            }
            assertEquals(View.VISIBLE, activity.finishedView.getVisibility());
            assertEquals(View.GONE, activity.runningView.getVisibility());

            SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
            // The stored float must equal the double field narrowed to float exactly (delta 0),
            // since SpeedTestResults.save casts the same way.
            assertEquals((float) activity.results.downloadSpeed, prefs.getFloat("downloadSpeed", 0), 0);
            assertEquals((float) activity.results.uploadSpeed, prefs.getFloat("uploadSpeed", 0), 0);
            assertTrue(prefs.getFloat("maxUploadSpeed", 0) >= prefs.getFloat("minUploadSpeed", -1));
            String figures = ((TextView) activity.findViewById(R.id.download_result_text)).getText().toString();
            assertTrue(figures, figures.contains(SpeedTestActivity.formatSpeed(activity.results.downloadSpeed)));
        }
    }

    @Test
    public void downloadEndsWhenAKeepAliveServerHasSentTheFile() throws Exception {
        // The 64 * 1024 argument selects the keep-alive server of the test name. After the run,
        // only minDownloadSpeed <= maxDownloadSpeed is checked.
        try (SpeedTestServer server = new SpeedTestServer(64 * 1024)) {
            SpeedTestActivity activity = Robolectric.setupActivity(SpeedTestActivity.class);
            SpeedTestLauncher.pressStartAndWait(activity);
            assertTrue(activity.results.minDownloadSpeed <= activity.results.maxDownloadSpeed);
        }
    }

    @Test
    public void startWhileOfflineRunsNothing() throws Exception {
        SpeedTestActivity activity = Robolectric.setupActivity(SpeedTestActivity.class);
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.start_button).performClick();
        // Sleeps, then idles the main looper so that any posted task result or toast has run
        // before the checks. The running view must still be hidden.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.runningView.getVisibility());
        assertEquals("-", activity.pingText.getText().toString());
    }
}
