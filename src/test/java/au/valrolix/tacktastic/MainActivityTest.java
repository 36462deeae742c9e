/*
 * Robolectric tests of how MainActivity starts. They cover the live screen before any data, demo
 * mode chosen by an emulator build fingerprint, and falling back to live GPS when the demo asset
 * cannot be opened. The demo test combines real sleeps with looper idling until the shown course
 * settles near 315. The fallback test uses an Application whose assets are only the framework's.
 */
package au.valrolix.tacktastic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import au.valrolix.applib.views.CompassChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsStatusLocationManagerShadow.class)
public class MainActivityTest {

    @Test
    public void startsInLiveModeWithNoDataYet() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.compass) instanceof CompassChart);
        TextView heading = activity.findViewById(R.id.mode_text);
        // Before any fix the heading reads "00" in grey, and speed reads "00.0" in m/s.
        assertEquals("00", heading.getText().toString());
        assertEquals(Color.GRAY, heading.getCurrentTextColor());
        assertEquals("00.0", ((TextView) activity.findViewById(R.id.valueText)).getText().toString());
        assertEquals("m/s", ((TextView) activity.findViewById(R.id.valueUnits)).getText().toString());
        // Setup creates the app's folder on external storage, which is where LiveTrackingTest
        // later finds the save files.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getPackageName()).isDirectory());

        controller.pause().stop().destroy();
    }

    @Test
    public void demoModeReplaysTheBundledTrack() throws Exception {
        // An emulator-style fingerprint makes MainActivity replay the demo track instead of
        // listening for GPS.
        ShadowBuild.setFingerprint("generic/sdk/generic:15");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView heading = controller.get().findViewById(R.id.mode_text);

        double course = Double.NaN;
        // Polls up to 100 times at 100 ms each, about 10 s in all, and stops once the course is
        // within 5 of 315; NaN fails that check, so the loop keeps going while "00" is shown.
        for (int i = 0; i < 100 && !(Math.abs(course - 315) < 5); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String text = heading.getText().toString().trim();
            // "00" is the no-data text, so it is stored as NaN and never passes the 315 check.
            course = text.equals("00") ? Double.NaN : Double.parseDouble(text);
        }
        controller.pause().stop().destroy();

        assertEquals(315, course, 5);
        // White text marks a heading taken from data, compared with grey before any fix.
        assertEquals(Color.WHITE, heading.getCurrentTextColor());
    }

    /** An app whose own assets are missing: only the framework's can be opened. */
    public static class NoAssetsApplication extends Application {
        @Override
        public AssetManager getAssets() {
            // Returning the system AssetManager means the app's own demo file cannot be found.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    @Config(application = NoAssetsApplication.class)
    public void withoutItsDemoTrackAnEmulatorUsesLiveGps() {
        ShadowBuild.setFingerprint("generic/sdk/generic:15");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The toast reports the failed open; the fixes below check that the app then runs on live
        // GPS.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not open demo file"));

        for (int i = 0; i < 6; i++) {
            LiveTrackingTest.sendFix(LiveTrackingTest.START_MS + i * 1000L, -33.8 + i * 5 / 111000.0, 151.25, 5f, 0f);
        }
        TextView heading = controller.get().findViewById(R.id.mode_text);
        // The text turning white after six fixes shows the live fixes got through.
        assertEquals(Color.WHITE, heading.getCurrentTextColor());
        controller.pause().stop().destroy();
    }
}
