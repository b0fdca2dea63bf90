/*
 * Runs the system ping binary once against the host on a background thread, keeps its output, and
 * shows the round-trip time with " ms" appended in the given view on the UI thread.
 */
package app.speedtest;

import android.os.AsyncTask;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingTask extends AsyncTask<Void, Void, Void> {
    private String pingResult = "";
    private TextView pingView;
    private String host;

    public PingTask(TextView view, String host) {
        this.pingView = view;
        this.host = host;
    }

    @Override
    protected Void doInBackground(Void... params) {
        pingResult = "";
        final Runtime runtime = Runtime.getRuntime();
        try {
            Process p = runtime.exec("/system/bin/ping -c 1 " + host);
            BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
            int i;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            // Reads the whole output up to end of stream, so this waits until the ping process
            // stops writing.
            while ((i = buf.read(buffer)) > 0)
                output.append(buffer, 0, i);
            buf.close();
            pingResult = output.toString();

            // Extract the round trip time from "time=... ms"
            if (pingResult.contains("time")
                    && pingResult.indexOf("time=") >= 0
                    && pingResult.indexOf(" ms") > pingResult.indexOf("time=")) {
                // For output containing "time=12.3 ms" the result becomes "12.3". If no such pair
                // is found, the full output stays and is shown with " ms" after it. A failed exec
                // leaves an empty string.
                pingResult = pingResult.substring(pingResult.indexOf("time=") + 5, pingResult.indexOf(" ms"));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        pingView.setText(pingResult + " ms");
        super.onPostExecute(aVoid);
    }
}
