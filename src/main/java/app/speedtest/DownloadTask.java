/*
 * Measures download throughput on a background thread by sending a plain HTTP GET over a raw
 * socket on port 80 and draining the response, using device-wide received-byte counters from
 * TrafficStats. Every window longer than 500 ms updates the shared min, max and running average in
 * activity.results, then publishes the current and average speed to the UI thread, which moves the
 * gauge and both text views. Reading stops at end of stream or once SpeedTestActivity.testDuration
 * has passed since the task started. onPostExecute then resets the gauge and hands the results to
 * results.update.
 */
package app.speedtest;

import android.net.TrafficStats;
import android.os.AsyncTask;
import android.widget.TextView;

import com.renbetor.speedtest.helper.GradeProgressView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import ui.SpeedTestActivity;

public class DownloadTask extends AsyncTask<String, Double, String> {
    private SpeedTestActivity activity;
    private TextView speedText;
    private TextView speedTextSecondary;
    private GradeProgressView progressView;
    private double currentSpeed;

    public DownloadTask(SpeedTestActivity activity, TextView speedText, TextView speedTextSecondary, GradeProgressView progressView) {
        this.activity = activity;
        this.speedText = speedText;
        this.speedTextSecondary = speedTextSecondary;
        this.progressView = progressView;
    }

    @Override
    protected String doInBackground(String... url) {
        // Min starts at MAX_VALUE so the first sample always replaces it; it is set to 0 at the
        // end if no sample was taken.
        activity.results.minDownloadSpeed = Double.MAX_VALUE;
        activity.results.maxDownloadSpeed = 0.0d;

        activity.results.downloadSpeed = 0.0d;

        int i = 0;

        try {
            URI uri = new URI(url[0]);
            String host = uri.getHost();
            String path = uri.getPath();

            long startTime = System.currentTimeMillis();

            boolean done = false;
            long sampleStartRxBytes;
            long readStartRxBytes;
            long bytesDiff;
            double timeDiff;
            double bytesPerSecond;

            // The body runs once in practice: done is set after the first full read, and every
            // exception path returns.
            while (i < 10 && !done) {
                Socket socket = new Socket();
                socket.setSoTimeout(5 * 1000);
                socket.setReuseAddress(true);
                socket.setKeepAlive(true);

                socket.connect(new InetSocketAddress(host, 80));
                if (socket.isClosed()) {
                    return null;
                }

                // Connection: close makes a keep-alive server end the stream after the file, so the
                // read loop below ends at -1 instead of waiting for the timeout.
                String requestHeader =
                        "GET " + path + " HTTP/1.1\r\n" +
                                "Host: " + host + "\r\n" +
                                "Connection: close\r\n" +
                                "\r\n";

                long sampleStartTime, readStartTime;
                InputStream instream = null;
                OutputStream outStream = null;

                try {
                    outStream = socket.getOutputStream();
                    if (outStream == null) {
                        return null;
                    }

                    outStream.write(requestHeader.getBytes());
                    outStream.flush();

                    byte[] buff = new byte[1024];

                    instream = socket.getInputStream();

                    sampleStartTime = System.currentTimeMillis();
                    readStartTime = System.currentTimeMillis();

                    // TrafficStats counts bytes received by the whole device, so any other traffic
                    // during the test is counted too.
                    sampleStartRxBytes = TrafficStats.getTotalRxBytes();
                    readStartRxBytes = TrafficStats.getTotalRxBytes();

                    while ((instream.read(buff)) != -1) {
                        long now = System.currentTimeMillis();
                        long sampleMillis = now - sampleStartTime;
                        // Sample the speed at most every 500 ms
                        if (sampleMillis > 500) {
                            long bytesNow = TrafficStats.getTotalRxBytes();
                            bytesDiff = bytesNow - sampleStartRxBytes;
                            timeDiff = sampleMillis;
                            // Example: 750,000 bytes over 600 ms gives 1,250,000 bytes/s, and
                            // times 8 that is 10,000,000 bits/s.
                            bytesPerSecond = (bytesDiff == 0) ? 0f : bytesDiff / (timeDiff / 1000);
                            currentSpeed = 8 * bytesPerSecond;

                            long totalDiff = bytesNow - readStartRxBytes;
                            if (totalDiff == 0) {
                                activity.results.downloadSpeed = 0d;
                            } else {
                                // Average since the first read, using the fixed start marks
                                // readStartRxBytes and readStartTime.
                                activity.results.downloadSpeed =
                                        8 * (totalDiff / ((double) (now - readStartTime) / 1000));
                            }

                            // This check comes before the min/max update and the publish, so the
                            // window that crosses the duration only feeds the average.
                            if (now - startTime > SpeedTestActivity.testDuration) {
                                break;
                            }

                            if (currentSpeed < activity.results.minDownloadSpeed) {
                                activity.results.minDownloadSpeed = currentSpeed;
                            }
                            if (currentSpeed > activity.results.maxDownloadSpeed) {
                                activity.results.maxDownloadSpeed = currentSpeed;
                            }
                            publishProgress(currentSpeed, activity.results.downloadSpeed);

                            // The next window starts from freshly read marks rather than from now
                            // and bytesNow.
                            sampleStartTime = System.currentTimeMillis();
                            sampleStartRxBytes = TrafficStats.getTotalRxBytes();
                        }
                    }

                    instream.close();
                    outStream.close();
                    socket.close();

                    done = true;
                    i++;

                } catch (Exception ex) {
                    // Any failure while sending or reading closes the socket and ends the task
                    // with the results as they stood.
                    socket.close();
                    return null;
                }
            }

            if (activity.results.minDownloadSpeed == Double.MAX_VALUE)
                activity.results.minDownloadSpeed = 0d;

        } catch (Exception ex) {
        }

        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground, also when it returned early.
        progressView.setProgressWidthAnimation(0);
        speedText.setText("0.0");
        activity.results.update(activity);
    }

    @Override
    protected void onProgressUpdate(Double... values) {
        // The gauge shows the current speed divided by 1024 twice and truncated, so 10,000,000
        // bits/s shows as 9. Both texts show the running average, with commas from locale
        // formatting turned into dots.
        progressView.setProgressWidthAnimation((int)(values[0] / 1024 / 1024));
        speedText.setText(SpeedTestActivity.formatSpeed(activity.results.downloadSpeed).replace(",", "."));
        speedTextSecondary.setText(SpeedTestActivity.formatSpeed(activity.results.downloadSpeed).replace(",", "."));
    }

}
