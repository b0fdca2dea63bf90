/*
 * Drives a speed test from the test side. pressStartAndWait clicks Start and pumps the Robolectric
 * main looper until the screen returns to its finished view. The run test uses it to print the
 * figures and render the window into a PNG. Other tests call pressStartAndWait as their way to run
 * a full test.
 */
package ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renbetor.speedtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.SpeedTestServer;

/**
 * Starts the app in Robolectric against the stand-in server, runs one speed test, prints the
 * results and saves a screenshot to target/speedtest.png. Run with: mvn test -Dtest=SpeedTestLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedTestLauncher {

    /** Presses Start, then idles the main looper until the finished view shows again (at most a minute). */
    public static void pressStartAndWait(SpeedTestActivity activity) throws InterruptedException {
        activity.findViewById(R.id.start_button).performClick();
        long deadline = System.currentTimeMillis() + 60_000;
        // Under Robolectric, work posted to the main looper runs when the looper is idled, so the
        // loop alternates a 50 ms sleep with idle(). It returns silently at the deadline, so
        // callers must check the results themselves.
        while (activity.finishedView.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() throws Exception {
        try (SpeedTestServer server = new SpeedTestServer();
             ActivityController<SpeedTestActivity> controller = Robolectric.buildActivity(SpeedTestActivity.class)) {
            SpeedTestActivity activity = controller.setup().get();
            pressStartAndWait(activity);
            System.out.println("Ping: " + activity.pingText.getText());
            System.out.println("Download: " + activity.downloadSpeedText.getText() + " Mbit/s");
            System.out.println("Upload: " + activity.uploadSpeedText.getText() + " Mbit/s");
            System.out.println(((TextView) activity.findViewById(R.id.download_result_text)).getText());
            System.out.println(((TextView) activity.findViewById(R.id.upload_result_text)).getText());

            View root = activity.getWindow().getDecorView();
            // GraphicsMode NATIVE makes drawing produce real pixels, and the decor view size comes
            // from Robolectric's default screen. The target directory must already exist for the
            // FileOutputStream.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/speedtest.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/speedtest.png");
        }
    }
}
