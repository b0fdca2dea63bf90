/*
 * Holds the average, minimum and maximum download and upload speeds of one test, in bits per
 * second, as public fields that other code sets. update writes them into the finished view's two
 * result texts, converted to Mbit/s by SpeedTestActivity.formatSpeed, and save copies them to
 * shared preferences.
 */
package model;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.renbetor.speedtest.R;

import ui.SpeedTestActivity;

/**
 * Speeds of the last test in bits per second, filled by the download and upload tasks.
 */
public class SpeedTestResults {
    public double minDownloadSpeed;
    public double maxDownloadSpeed;
    public double downloadSpeed;
    public double minUploadSpeed;
    public double maxUploadSpeed;
    public double uploadSpeed;

    /** Shows average, min and max of both directions in the finished view. */
    public void update(SpeedTestActivity activity) {
        ((TextView) activity.finishedView.findViewById(R.id.download_result_text)).setText(
                activity.getString(R.string.download) + ": " + figures(downloadSpeed, minDownloadSpeed, maxDownloadSpeed));
        ((TextView) activity.finishedView.findViewById(R.id.upload_result_text)).setText(
                activity.getString(R.string.upload) + ": " + figures(uploadSpeed, minUploadSpeed, maxUploadSpeed));
    }

    private static String figures(double average, double min, double max) {
        // Builds text such as "12.0 (min 8.0, max 15.0)". The value 12582912 bits/s gives 12.0,
        // because formatSpeed divides by 1024 twice.
        return SpeedTestActivity.formatSpeed(average) + " (min " + SpeedTestActivity.formatSpeed(min)
                + ", max " + SpeedTestActivity.formatSpeed(max) + ")";
    }

    /** Keeps the figures in the preferences file named after app_name, as AdManager does. */
    public void save(Context context) {
        // The doubles are narrowed to float because SharedPreferences has no putDouble, so
        // precision beyond about seven digits is lost. commit writes synchronously before
        // returning.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putFloat("minDownloadSpeed", (float) minDownloadSpeed);
        editor.putFloat("maxDownloadSpeed", (float) maxDownloadSpeed);
        editor.putFloat("downloadSpeed", (float) downloadSpeed);
        editor.putFloat("minUploadSpeed", (float) minUploadSpeed);
        editor.putFloat("maxUploadSpeed", (float) maxUploadSpeed);
        editor.putFloat("uploadSpeed", (float) uploadSpeed);
        editor.commit();
    }
}
