/*
 * Drives a GPS Kalman filter with synthetic fixes on a straight track due east at 5 m/s and checks
 * what it reports. The filter must report itself initialised only from the fourth fix on, and then
 * give the track's speed and course. Prediction must carry the estimate forward at that velocity.
 * A filter saved and reloaded through Java serialization, with or without fixes already taken,
 * must keep its estimate and keep accepting fixes. A fix it cannot handle must not stop a later
 * update on another thread.
 */
package au.valrolix.trackinglib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class GPSKalmanFilterTest {

    /**
     * Metres in one degree of longitude at latitude 33.8, taken as 111320 m per degree at the
     * equator scaled by the cosine of the latitude, which is about 92,500 m.
     */
    private static final double METRES_PER_DEGREE_EAST = 111320 * Math.cos(Math.toRadians(33.8));

    /** A fix on a straight track due east at 5 m/s, one a second. */
    private static GpsPosition fix(int second) {
        GpsPosition fix = new GpsPosition();
        fix.setLatitude(-33.8);
        // Each second moves the fix 5 m east, which is about 5.4e-5 degrees of longitude.
        fix.setLongitude(151.25 + second * 5 / METRES_PER_DEGREE_EAST);
        // Times are in milliseconds and one second apart, starting from an arbitrary base.
        fix.setTime(1000000L + second * 1000L);
        fix.setSpeed(5);
        fix.setBearing(90);
        fix.setAccuracy(3);
        return fix;
    }

    private static GPSKalmanFilter filterAfter(int fixes) {
        GPSKalmanFilter filter = new GPSKalmanFilter(0.1, 1.0);
        for (int second = 0; second < fixes; second++) {
            filter.updatePosition(fix(second));
        }
        return filter;
    }

    @Test
    public void straightTrackGivesItsSpeedAndCourseOnceInitialised() {
        // Three fixes are not enough to initialise the filter; the fourth fix is.
        assertFalse(filterAfter(3).getIsInitialised());
        GPSKalmanFilter filter = filterAfter(4);

        assertTrue(filter.getIsInitialised());
        assertEquals(5, filter.getSpeed(), 0.05);
        assertEquals(90, filter.getCogDegrees(), 1);
    }

    @Test
    public void predictionRunsOnAtTheEstimatedVelocity() {
        GPSKalmanFilter filter = filterAfter(10);

        // The target time is second 19, nine seconds past the last fix, so the estimate should
        // have run 45 m further east, within 2 m.
        GpsPosition ahead = filter.predictPosition(fix(19).getTimeSeconds());

        assertEquals(fix(19).getLongitude(), ahead.getLongitude(), 2 / METRES_PER_DEGREE_EAST);
        // The track runs due east, so the predicted latitude must not drift.
        assertEquals(-33.8, ahead.getLatitude(), 1e-5);
    }

    @Test
    public void aSavedFilterLoadsWithTheSameEstimate() throws Exception {
        GPSKalmanFilter filter = filterAfter(10);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(filter);
        }
        GPSKalmanFilter loaded;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            loaded = (GPSKalmanFilter) in.readObject();
        }

        assertEquals(filter.getEstimate().getLatitude(), loaded.getEstimate().getLatitude(), 1e-9);
        assertEquals(filter.getEstimate().getLongitude(), loaded.getEstimate().getLongitude(), 1e-9);
        assertEquals(filter.getSpeed(), loaded.getSpeed(), 1e-9);
        // The reloaded filter must also take a further fix and land within 2 m of it, so its state
        // has to be usable after loading, not only readable.
        assertEquals(fix(10).getLongitude(), loaded.updatePosition(fix(10)).getLongitude(), 2 / METRES_PER_DEGREE_EAST);
    }

    @Test
    public void aFilterWithNoFixYetSavesAndLoads() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new GPSKalmanFilter(0.1, 1.0));
        }
        GPSKalmanFilter loaded;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            loaded = (GPSKalmanFilter) in.readObject();
        }

        // The first fix given to a reloaded filter that had no fix yet is expected back unchanged,
        // to within 1e-9 degrees.
        assertEquals(fix(0).getLongitude(), loaded.updatePosition(fix(0)).getLongitude(), 1e-9);
    }

    @Test
    public void aFixOffTheGridFailsAloneAndOtherThreadsGoOn() throws Exception {
        final GPSKalmanFilter filter = filterAfter(4);
        GpsPosition polar = fix(4);
        // 85 lies north of 84N, outside the UTM grid that LatLng.toUTMRef projects into.
        polar.setLatitude(85);
        // The catch is empty, so the test passes whether or not this update throws.
        try {
            filter.updatePosition(polar);
        } catch (RuntimeException expected) {
        }

        // The 5-second limit turns a filter left blocked by the failed update into a test failure
        // rather than a hang.
        GpsPosition estimate = CompletableFuture.supplyAsync(() -> filter.updatePosition(fix(4)))
                .get(5, TimeUnit.SECONDS);
        assertEquals(fix(4).getLongitude(), estimate.getLongitude(), 2 / METRES_PER_DEGREE_EAST);
    }
}
