/*
 * Robolectric tests that feed GPS fixes to MainActivity through the shadow LocationManager and
 * check what reaches the views, the save files and the listeners. sendFix is the shared driver,
 * and MainActivityTest and SettingsTest also call it: it builds a GPS Location, simulates it, and
 * then advances the main looper. The GpsStatus shadow lets the app register its status listener.
 * The tests cover display preferences, saving tacks on pause and reading them back with a new
 * TackDetector, listeners going quiet after stop, and VesselModel's timer mode.
 */
package au.valrolix.tacktastic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import au.valrolix.applib.app.VesselModelFragment;
import au.valrolix.applib.models.LocationModel;
import au.valrolix.applib.models.VesselModel;
import au.valrolix.trackinglib.tacking.TackDetector;
import au.valrolix.trackinglib.util.GpsPosition;
import au.valrolix.trackinglib.util.IVesselModel;
import au.valrolix.trackinglib.util.UtilLoadGGAFile;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsStatusLocationManagerShadow.class)
public class LiveTrackingTest {

    /**
     * Each fix's time is this base plus an offset in milliseconds.
     */
    static final long START_MS = 1700000000000L;

    /** Sends one GPS fix through the LocationManager stand-in and moves the clock on a second. */
    static void sendFix(long timeMs, double lat, double lng, float speed, float bearing) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(timeMs);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setSpeed(speed);
        fix.setBearing(bearing);
        fix.setAccuracy(3);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        // Advancing the looper lets posted view updates and timed work run before the caller
        // asserts anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static IVesselModel vesselModel(MainActivity activity) {
        // The VesselModel lives in the fragment tagged model_fragment, so this returns the same
        // model the activity uses.
        return ((VesselModelFragment) activity.getFragmentManager().findFragmentByTag("model_fragment")).getVesselModel();
    }

    @Test
    public void liveFixesReachTheHeadingAndSpeedViews() {
        // The display offset of 10 and the m/s-to-knots factor are stored before setup, so the
        // activity already uses them when it first shows values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_key_dis_offset", "10").putString("pref_key_dis_units", "1.943844").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // Due north at 5 m/s, one fix a second (a degree of latitude is about 111 km).
        for (int i = 0; i < 20; i++) {
            sendFix(START_MS + i * 1000L, -33.8 + i * 5 / 111000.0, 151.25, 5f, 0f);
        }

        // A due-north heading of 0 plus the offset of 10 shows as " 10".
        assertEquals(" 10", ((TextView) activity.findViewById(R.id.mode_text)).getText().toString());
        // 5 m/s × 1.943844 = 9.72, shown to one decimal place as 9.7 followed by a space.
        assertEquals("9.7 ", ((TextView) activity.findViewById(R.id.valueText)).getText().toString());
        assertEquals("kn", ((TextView) activity.findViewById(R.id.valueUnits)).getText().toString());
        GraphView graph = (GraphView) ((ViewGroup) activity.findViewById(R.id.speedGraph)).getChildAt(0);
        // The graph's first series peaks at the converted speed, so it is plotted in the chosen
        // units.
        assertEquals(9.72, graph.getSeries().get(0).getHighestValueY(), 0.1);
        // All 20 fixes are kept in the model's history.
        assertEquals(20, vesselModel(activity).getHistoricalData().size());

        controller.pause().stop().destroy();
    }

    @Test
    public void pauseSavesTheTacksAndResumeReadsThemBack() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The demo track up to just after its second tack has been assessed, with the screen
        // made again (a rotation) after the first.
        for (GpsPosition p : new UtilLoadGGAFile().GetPositions("src/main/assets/ThreeTacks.nmea", "", "")) {
            // Takes the fix time less 43,200,000 ms, in whole seconds; for example, a fix at
            // 43,330,000 ms gives 130 and triggers the recreate.
            long trackSeconds = (p.getTimeMs() - 43200000L) / 1000;
            if (trackSeconds == 130) {
                // The activity is rebuilt partway through the track, so tack state has to survive
                // the rebuild for two tacks to be counted at the end.
                controller.recreate();
            }
            if (trackSeconds <= 215) {
                // Each fix uses the file's position with a fixed speed of 3 and bearing of 0, and
                // fixes after second 215 are not sent.
                sendFix(START_MS + p.getTimeMs(), p.getLatitude(), p.getLongitude(), 3f, 0f);
            }
        }

        controller.pause();
        File saveFolder = new File(Environment.getExternalStorageDirectory(), controller.get().getPackageName());
        // Both save files must exist once pause has returned.
        assertTrue(new File(saveFolder, "TacDetector.save").isFile());
        assertTrue(new File(saveFolder, "vm.ser").isFile());

        // A new TackDetector loads the saved file in OnResume, so the count of two comes from disk
        // rather than from the activity.
        TackDetector detector = new TackDetector();
        detector.OnResume();
        assertEquals(2, detector.getTackReports().size());
        assertTrue(detector.getTackReports().get(1).isValid());
        controller.stop().destroy();
    }

    @Test
    public void afterStopFixesNoLongerReachListeners() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final AtomicInteger reports = new AtomicInteger();
        // The listener is registered after setup, so only the fixes this test sends are counted.
        vesselModel(controller.get()).registerVesselModelListener(new IVesselModel.VesselModelListener() {
            @Override
            public void onVesselChanged(IVesselModel vesselStatus) {
                reports.incrementAndGet();
            }
        });
        sendFix(START_MS, -33.8, 151.25, 5f, 0f);
        assertEquals(1, reports.get());

        controller.pause().stop();
        sendFix(START_MS + 1000, -33.8, 151.25, 5f, 0f);
        // After stop, the second fix is not passed on, so the count stays at 1.
        assertEquals(1, reports.get());
        controller.destroy();
    }

    @Test
    public void timerModeReportsOnceThereIsAFix() throws Exception {
        // The model is backed by a real LocationModel, so fixes come from the shadow
        // LocationManager.
        VesselModel vesselModel = new VesselModel(null, new LocationModel(RuntimeEnvironment.getApplication()));
        vesselModel.useTimer(true);
        // Waiting for two reports, not one, shows that the timer keeps reporting after the fix
        // arrives.
        final CountDownLatch reported = new CountDownLatch(2);
        vesselModel.registerVesselModelListener(new IVesselModel.VesselModelListener() {
            @Override
            public void onVesselChanged(IVesselModel vesselStatus) {
                reported.countDown();
            }
        });
        vesselModel.start();
        // The wait here and the 3 s await below are real time, because the timer reports are
        // awaited on a latch rather than by idling the looper.
        Thread.sleep(200);

        sendFix(START_MS, -33.8, 151.25, 5f, 0f);
        boolean twice = reported.await(3, TimeUnit.SECONDS);
        // stop() runs before the assert, so the timer is ended even if the assert fails.
        vesselModel.stop();
        assertTrue(twice);
    }
}
