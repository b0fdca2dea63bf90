/*
 * Measures upload throughput by opening a raw socket on port 80, sending an HTTP POST header that
 * announces 10,000,000 bytes, then writing 20 KiB blocks until sampleUploadSpeed reports that
 * SpeedTestActivity.testDuration has passed. sampleUploadSpeed keeps two pairs of time and
 * sent-byte marks, one per 500 ms window and one from the test start. From them it updates min,
 * max and average upload speed in activity.results and publishes progress. When the loop ends the
 * results are saved. onPostExecute then switches the activity to its finished view and, if all
 * three shown values pass a format check, stores a SpeedTestRecord through ResultUploader.
 */
package app.speedtest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.renbetor.speedtest.helper.GradeProgressView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import data.ResultUploader;
import model.SpeedTestRecord;
import ui.SpeedTestActivity;

public class UploadTask extends AsyncTask<String, Double, String> {
    private SpeedTestActivity activity;
    /**
     * Used only to look up the active network type for the stored record.
     */
    private Context context;
    private TextView uploadView;
    private TextView uploadSecondaryView;
    private GradeProgressView progressView;

    /**
     * sampleStartTime and sampleStartTxBytes mark the current sample window and move on every
     * sample. testStartTime and testStartTxBytes stay at the test start.
     */
    private long sampleStartTime;
    private long sampleStartTxBytes;

    private long testStartTime;
    private long testStartTxBytes;

    public UploadTask(SpeedTestActivity activity, Context context, TextView uploadView, TextView uploadSecondaryView, GradeProgressView progressView) {
        this.activity = activity;
        this.context = context;
        this.uploadView = uploadView;
        this.uploadSecondaryView = uploadSecondaryView;
        this.progressView = progressView;
    }

    /**
     * Maps the active network to "WIFI", "2G", "3G", "4G" or "?". No active network, and mobile
     * subtypes not listed here, give "?".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info == null) {
            return "?";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    return "?";
            }
        } else {
            return "?";
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // Only the host of the URL is used; the POST always goes to path /.
            URI uri = new URI(params[0]);
            String host = uri.getHost();

            Socket socket = new Socket();

            socket.setSoTimeout(5 * 1000);
            socket.setReuseAddress(true);
            socket.setKeepAlive(true);

            socket.connect(new InetSocketAddress(host, 80));
            if (socket.isClosed())
                return null;

            // Announced body size; the write loop below is ended by time, not by this count.
            int contentLength = 10000000;

            String requestHeader =
                    "POST / HTTP/1.1\r\n" +
                            "Host: " + host + "\r\n" +
                            "Accept: */*\r\n" +
                            "Content-Length: " + contentLength + "\r\n" +
                            "\r\n";

            OutputStream outputStream = socket.getOutputStream();
            if (outputStream == null)
                return null;

            outputStream.write(requestHeader.getBytes());
            outputStream.flush();

            // Java zero-fills new arrays, so each write sends 20,480 zero bytes.
            byte[] buff = new byte[20 * 1024];

            // Keep sending data until the test duration has passed
            sampleUploadSpeed(true);
            // An exception from a write skips saving.
            try {
                // The start call above sets both mark pairs and resets the results before the
                // first block. Each later call checks the time after a block has been flushed, so
                // at least one block is always written.
                do {
                    outputStream.write(buff);
                    outputStream.flush();
                } while (!sampleUploadSpeed(false));
            } finally {
                // The socket is closed whether the loop ends normally or by a failed write.
                socket.close();
            }
            // If no window completed, min is still MAX_VALUE, so it becomes 0 before saving.
            if (activity.results.minUploadSpeed == Double.MAX_VALUE)
                activity.results.minUploadSpeed = 0d;
            activity.results.save(activity.getAppContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    protected String getCurrentDate() {
        // Formats today as two-digit day, two-digit month and four-digit year separated by
        // slashes, in the default time zone.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(calendar.getTime());
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread whether doInBackground saved results or caught a failure.
        progressView.setProgressWidthAnimation(0);
        activity.results.update(activity);
        uploadView.setText("0.0");

        activity.runningView.setVisibility(View.GONE);
        activity.finishedView.setVisibility(View.VISIBLE);

        // A record is stored only when both speed texts contain a dot and the ping text contains
        // "ms". The ping is stored without its " ms" suffix, and the upload value comes from the
        // secondary view.
        if (activity.downloadSpeedText.getText().toString().contains(".") && activity.uploadSpeedText.getText().toString().contains(".") && activity.pingText.getText().toString().contains("ms")) {
            ResultUploader resultUploader = new ResultUploader(activity.getAppContext());
            resultUploader.save(new SpeedTestRecord(getNetworkType(context), getCurrentDate(), activity.downloadSpeedText.getText().toString().trim(), uploadSecondaryView.getText().toString().trim(), activity.pingText.getText().toString().trim().replace(" ms", "")));
        }
    }

    @Override
    protected void onProgressUpdate(Double... values) {
        // Same gauge scaling as the download: the current speed divided by 1024 twice and
        // truncated. Both texts show the running average.
        progressView.setProgressWidthAnimation((int)(values[0] / 1024 / 1024));
        uploadView.setText(SpeedTestActivity.formatSpeed(activity.results.uploadSpeed).replace(",", "."));
        uploadSecondaryView.setText(SpeedTestActivity.formatSpeed(activity.results.uploadSpeed).replace(",", "."));
    }

    // Returns true once the test duration has passed
    boolean sampleUploadSpeed(boolean bStart) {
        double currentSpeed;
        long txBytes;
        double timeDiff;
        long bytesDiff;
        long now = System.currentTimeMillis();

        if (bStart) {
            sampleStartTime = now;
            testStartTime = System.currentTimeMillis();

            // TrafficStats totals cover the whole device, so any other outgoing traffic during the
            // test is counted too.
            sampleStartTxBytes = TrafficStats.getTotalTxBytes();
            testStartTxBytes = TrafficStats.getTotalTxBytes();
            activity.results.minUploadSpeed = Double.MAX_VALUE;
            activity.results.maxUploadSpeed = 0.0;
            activity.results.uploadSpeed = 0.0;
            return false;
        }

        // Only windows longer than 500 ms are sampled; shorter calls just return false, so the
        // caller keeps writing.
        if ((now - sampleStartTime) > 500) {
            txBytes = TrafficStats.getTotalTxBytes();
            timeDiff = now - sampleStartTime;
            bytesDiff = txBytes - sampleStartTxBytes;
            // Example: 1,000,000 bytes sent in 800 ms gives 1,250,000 bytes/s, and times 8 that is
            // 10,000,000 bits/s.
            currentSpeed = (bytesDiff == 0) ? 0f : bytesDiff / (timeDiff / 1000) * 8;


            if (currentSpeed < activity.results.minUploadSpeed) {
                activity.results.minUploadSpeed = currentSpeed;
            }
            if (currentSpeed > activity.results.maxUploadSpeed) {
                activity.results.maxUploadSpeed = currentSpeed;
            }

            // The average uses the fixed test-start marks, so it covers every byte counted since
            // the start call.
            timeDiff = now - testStartTime;
            bytesDiff = txBytes - testStartTxBytes;
            activity.results.uploadSpeed = (bytesDiff == 0)
                    ? 0f
                    : bytesDiff / (timeDiff / 1000) * 8;


            // Min, max and average are already updated for the final window here; only its publish
            // is skipped.
            if ((now - testStartTime) > SpeedTestActivity.testDuration) {
                return true;
            }

            publishProgress(currentSpeed, activity.results.uploadSpeed);

            // The next window starts from freshly read marks rather than from now and txBytes.
            sampleStartTime = System.currentTimeMillis();
            sampleStartTxBytes = TrafficStats.getTotalTxBytes();
        }
        return false;
    }

}
