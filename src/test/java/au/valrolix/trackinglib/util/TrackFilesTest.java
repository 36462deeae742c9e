/*
 * Checks the two track-file loaders on in-memory ASCII streams. The GGA loader must skip lines
 * with no position and lines of other sentence types. It must place every latitude south and
 * convert hhmmss.ss to milliseconds since midnight. When given start and end times, it must keep
 * only fixes after the start up to and including the end. The RaceQs loader must skip the CSV
 * header and read time, latitude and longitude from each record.
 */
package au.valrolix.trackinglib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class TrackFilesTest {

    /**
     * Three GGA fixes surround an RMC line, which the GGA loader does not count; the last fix
     * carries N as its hemisphere letter.
     */
    private static final String GGA_TRACK =
            "$GPGGA,120000.00,3350.00000,S,15115.00000,E,1,08,0.9,5.0,M,0.0,M,,*42\n"
            + "$GPRMC,120001.00,A,3349.99886,S,15114.99862,E,05.8,315.0,010126,000.0,W,*00\n"
            + "$GPGGA,120001.50,3349.99886,S,15114.99862,E,1,08,0.9,5.0,M,0.0,M,,*40\n"
            + "$GPGGA,120002.00,3349.99771,N,15114.99724,E,1,08,0.9,5.0,M,0.0,M,,*49\n";

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII));
    }

    @Test
    public void ggaLoadsEveryFixAsSouthernOrOnlyThoseInTheTimeWindow() throws Exception {
        // A receiver without a fix yet sends GGA lines with no position.
        List<GpsPosition> all = new UtilLoadGGAFile().GetPositions(
                stream("$GPGGA,115959.00,,,,,0,00,99.99,,,,,,*66\n" + GGA_TRACK), "", "");
        assertEquals(3, all.size());
        assertEquals(-(33 + 50 / 60.0), all.get(0).getLatitude(), 1e-9);
        assertEquals(151.25, all.get(0).getLongitude(), 1e-9);
        // 120001.50 is 12 h, 0 min and 1.5 s, which makes 43,201,500 ms since midnight.
        assertEquals(43201500, all.get(1).getTimeMs());
        // The N on this line is not honoured: the latitude still comes out negative.
        assertEquals(-(33 + 49.99771 / 60), all.get(2).getLatitude(), 1e-9);

        // The window leaves out its start and keeps its end.
        List<GpsPosition> window = new UtilLoadGGAFile().GetPositions(stream(GGA_TRACK), "120000", "120002");
        assertEquals(2, window.size());
        assertEquals(43201500, window.get(0).getTimeMs());
        assertEquals(43202000, window.get(1).getTimeMs());
    }

    @Test
    public void raceQsLoadsEachRecordAfterTheHeader() throws Exception {
        List<GpsPosition> all = new UtilLoadRaceQsFile().GetPositions(stream(
                "Time,Latitude,Longitude\n"
                + "2020-01-01 01:02:03.50,-33.8,151.25\n"
                + "2020-01-01 01:02:04.50,-33.81,151.26\n"), "", "");

        assertEquals(2, all.size());
        // Only the time of day counts: 01:02:03.50 is 3723.5 s, or 3,723,500 ms, and the date part
        // plays no part.
        assertEquals(3723500, all.get(0).getTimeMs());
        assertEquals(-33.81, all.get(1).getLatitude(), 1e-9);
        assertEquals(151.26, all.get(1).getLongitude(), 1e-9);
    }
}
