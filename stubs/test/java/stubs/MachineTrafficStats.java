/* Stand-in for the device's byte counters: a TrafficStats shadow whose totals are this machine's. */
package stubs;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Sums the received and sent bytes of every interface in /proc/net/dev, loopback included. */
@Implements(TrafficStats.class)
public class MachineTrafficStats extends ShadowTrafficStats {

    @Implementation
    protected static long getTotalRxBytes() {
        return total(0);
    }

    @Implementation
    protected static long getTotalTxBytes() {
        return total(8);
    }

    /** Column 0 of an interface's counters is received bytes, column 8 sent bytes. */
    private static long total(int column) {
        try {
            List<String> lines = Files.readAllLines(Paths.get("/proc/net/dev"));
            long sum = 0;
            for (String line : lines.subList(2, lines.size())) {
                String[] counters = line.substring(line.indexOf(':') + 1).trim().split("\\s+");
                sum += Long.parseLong(counters[column]);
            }
            return sum;
        } catch (IOException e) {
            return TrafficStats.UNSUPPORTED;
        }
    }
}
