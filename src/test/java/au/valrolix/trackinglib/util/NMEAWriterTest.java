/*
 * Checks that NMEAWriter produces valid $GPRMC sentences. Every sentence's checksum is recomputed,
 * and fields are compared after converting ddmm.mmmm values to degrees. One writer on the raw
 * position and one on the filtered position both listen to a vessel model fed from a recorded
 * track. They must write one sentence per update and end close together. addFix must replace the
 * file with a single sentence, and time and date fields must be UTC whatever the JVM's default
 * zone.
 */
package au.valrolix.trackinglib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.valrolix.applib.Mocks.MockLocationModel;
import au.valrolix.applib.models.VesselModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;

public class NMEAWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Checks the sentence's checksum (XOR of the characters between $ and *) and returns its fields. */
    private static String[] checkedFields(String sentence) {
        int star = sentence.indexOf('*');
        int sum = 0;
        // substring(1, star) skips the leading $, so the XOR covers just the body of the sentence.
        for (char c : sentence.substring(1, star).toCharArray()) {
            sum ^= c;
        }
        // The checksum is compared as two uppercase hex digits.
        assertEquals(sentence, String.format("%02X", sum), sentence.substring(star + 1));
        assertTrue(sentence, sentence.startsWith("$GPRMC,"));
        return sentence.split(",");
    }

    /** ddmm.mmmm as written in a sentence, in degrees. */
    private static double degrees(String field) {
        double value = Double.parseDouble(field);
        // The integer hundreds are whole degrees and the rest is minutes: 3350.0 gives 33 + 50/60,
        // about 33.8333.
        return Math.floor(value / 100) + (value % 100) / 60;
    }

    @Test
    public void writesAnRmcSentencePerVesselUpdateFromTheRawOrFilteredPosition() throws Exception {
        File raw = folder.newFile("raw.nmea");
        File filtered = folder.newFile("filtered.nmea");
        MockLocationModel track = new MockLocationModel("src/main/assets/ThreeTacks.nmea");
        VesselModel vesselModel = new VesselModel(null, track);
        vesselModel.useTimer(false);
        NMEAWriter rawWriter = new NMEAWriter(raw.getPath());
        NMEAWriter filteredWriter = new NMEAWriter(filtered.getPath());
        // Only this writer is switched to the filtered position; the raw writer keeps its default.
        filteredWriter.setPositionType(VesselStatus.PositionType.filtered);
        vesselModel.registerVesselModelListener(rawWriter);
        vesselModel.registerVesselModelListener(filteredWriter);

        // The files are read straight after this call, so the test relies on every sentence having
        // been written by the time the push returns.
        track.StartMockPush();

        List<String> rawLines = Files.readAllLines(raw.toPath());
        List<String> filteredLines = Files.readAllLines(filtered.toPath());
        assertEquals(339, rawLines.size());
        assertEquals(339, filteredLines.size());
        String[] first = checkedFields(rawLines.get(0));
        // Fields 3 to 7 are latitude, hemisphere, longitude, hemisphere and speed: 33 degrees 50
        // minutes south, 151 degrees 15 minutes east, and a speed of 0.
        assertEquals("3350.000000,S,15115.000000,E,00.0", String.join(",", List.of(first).subList(3, 8)));
        String[] lastRaw = checkedFields(rawLines.get(338));
        String[] lastFiltered = checkedFields(filteredLines.get(338));
        // The last raw and filtered positions must agree within 1e-4 degrees, about 11 m of
        // latitude.
        assertEquals(degrees(lastRaw[3]), degrees(lastFiltered[3]), 1e-4);
        assertEquals(degrees(lastRaw[5]), degrees(lastFiltered[5]), 1e-4);
        assertEquals(3.0, Double.parseDouble(lastFiltered[7]), 0.2);
    }

    @Test
    public void addFixStartsTheFileAfreshWithOneSentence() throws Exception {
        File out = folder.newFile("fix.nmea");
        // The earlier line must be gone afterwards, so the file has to be overwritten rather than
        // appended to.
        Files.write(out.toPath(), List.of("an earlier run"));

        // Latitude -33.5 is written as 3330.000000,S and 151.25 as 15115.000000,E. Speed 5.2 is
        // written as 05.2 and course 45 as 045.0, after the A status field.
        new NMEAWriter(out.getPath()).addFix(0, -33.5, 151.25, 5.2, 45);

        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(1, lines.size());
        String[] fields = checkedFields(lines.get(0));
        assertEquals("A,3330.000000,S,15115.000000,E,05.2,045.0", String.join(",", List.of(fields).subList(2, 9)));
    }

    @Test
    public void timeAndDateAreUtcWhateverTheLocalZone() throws Exception {
        File out = folder.newFile("utc.nmea");
        TimeZone local = TimeZone.getDefault();
        // New York's zone is set as the default so that any use of the local zone would show up in
        // the fields below.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            new NMEAWriter(out.getPath()).addFix(0, -33.5, 151.25, 5.2, 45);
        } finally {
            // Restoring the zone in finally keeps the change from leaking into other tests, even
            // if addFix throws.
            TimeZone.setDefault(local);
        }

        String[] fields = checkedFields(Files.readAllLines(out.toPath()).get(0));
        // These are the UTC time and ddmmyy date of instant 0. New York's wall clock is five hours
        // behind, on the previous day, so using the local zone would change both fields.
        assertEquals("000000.00", fields[1]);
        assertEquals("010170", fields[9]);
    }
}
