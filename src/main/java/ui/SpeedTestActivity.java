/*
 * onCreate binds the views, wires Start, and sets AdManager's installer package and more-apps list
 * before the ad slots and interstitials load. Start checks connectivity, shows an interstitial,
 * swaps the finished view for the running view, then queues the ping, download and upload tasks,
 * which receive this activity's text views and gauge. Public fields expose those views and the
 * results to the tasks and tests. testDuration is static, so tests shorten it for every later run.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renbetor.speedtest.AdManager;
import com.renbetor.speedtest.MoreAppItem;
import com.renbetor.speedtest.R;
import com.renbetor.speedtest.helper.GradeProgressView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.speedtest.DownloadTask;
import app.speedtest.PingTask;
import app.speedtest.UploadTask;
import model.SpeedTestResults;

/**
 * The launcher screen. Start runs ping, download and upload one after the other against the
 * test_url server; the tasks fill the result texts and the gauge.
 */
public class SpeedTestActivity extends Activity {
    /** Length of the download and of the upload measurement, in milliseconds. */
    public static long testDuration = 3000;

    public SpeedTestResults results = new SpeedTestResults();
    public View runningView;
    public View finishedView;
    public TextView pingText;
    public TextView downloadSpeedText;
    public TextView uploadSpeedText;
    private TextView liveSpeedText;
    private GradeProgressView gauge;

    /** Bits per second as Mbit/s with one decimal. */
    public static String formatSpeed(double bitsPerSecond) {
        // Divides by 1024 twice, so 1 Mbit/s here is 1048576 bits per second and 5242880 gives
        // "5.0". The default locale may use a comma as the decimal mark.
        return String.format(Locale.getDefault(), "%.1f", bitsPerSecond / 1024 / 1024);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        runningView = findViewById(R.id.running_view);
        finishedView = findViewById(R.id.finished_view);
        pingText = findViewById(R.id.ping_text);
        downloadSpeedText = findViewById(R.id.download_text);
        uploadSpeedText = findViewById(R.id.upload_text);
        liveSpeedText = findViewById(R.id.live_speed_text);
        gauge = findViewById(R.id.gauge);
        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTest();
            }
        });

        // This can be null when no store installed the app. AdManagerTest sets it to the Play
        // Store or to null to choose between ad networks and more-apps cards.
        AdManager.installerPackage = getPackageManager().getInstallerPackageName(getPackageName());
        AdManager.moreAppsPrimary = readMoreApps(AdManager.readAssetFile(this, "more_apps.json"));
        AdManager.loadFbNativeAd(this, findViewById(R.id.large_ad_container));
        AdManager.loadFbNativeBannerAd(this, findViewById(R.id.small_ad_container));
        AdManager.initAdMobInterstitial(this);
        AdManager.loadFbInterstitial(this);
    }

    @Override
    protected void onDestroy() {
        AdManager.destroyFbInterstitial();
        super.onDestroy();
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    private void startTest() {
        // When offline, only a toast appears: the views, the interstitial and the tasks stay
        // untouched, as startWhileOfflineRunsNothing checks.
        if (!AdManager.isOnline(this)) {
            Toast.makeText(this, R.string.offline, Toast.LENGTH_SHORT).show();
            return;
        }
        AdManager.showFbInterstitial();
        // pressStartAndWait treats finishedView becoming visible again as the end of a run.
        finishedView.setVisibility(View.GONE);
        runningView.setVisibility(View.VISIBLE);

        // AsyncTask runs these one after the other on its serial executor.
        String url = getString(R.string.test_url);
        // Ping gets only the host of test_url, while download and upload get the whole URL as
        // their execute argument.
        new PingTask(pingText, Uri.parse(url).getHost()).execute();
        new DownloadTask(this, liveSpeedText, downloadSpeedText, gauge).execute(url);
        new UploadTask(this, this, liveSpeedText, uploadSpeedText, gauge).execute(url);
    }

    /** Parses the more-apps list shipped as an asset; a malformed entry ends the list there. */
    private static List<MoreAppItem> readMoreApps(String json) {
        // The list is never null: a failure before the first entry gives an empty list. A missing
        // name, packageId, logo or banner key also counts as malformed, since getString throws for
        // it.
        List<MoreAppItem> apps = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                apps.add(new MoreAppItem(app.getString("name"), app.getString("packageId"),
                        app.getString("logo"), app.getString("banner")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }
}
