/*
 * Robolectric tests of tack detection that replay the bundled ThreeTacks.nmea track through a
 * MockLocationModel and a push-mode VesselModel into TrackStatsModel. They check each recorded
 * tack's courses, wind and score, and the order of modes that listeners hear. They also check the
 * text TackModeText shows for each mode, and how TackRecordArrayAdapter fills rows for valid and
 * invalid records. Config parameters are set through a static call before every test.
 */
package au.valrolix.applib.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.valrolix.applib.Mocks.MockLocationModel;
import au.valrolix.applib.R;
import au.valrolix.applib.models.ITrackStatsModel.ITrackStatsModel.TrackMode;
import au.valrolix.applib.models.ITrackStatsModel.ITrackStatsModel.TrackStatsModelListener;
import au.valrolix.applib.views.TackModeText;
import au.valrolix.applib.views.TackRecordArrayAdapter;
import au.valrolix.trackinglib.tacking.TackRecord;
import au.valrolix.trackinglib.util.Config;
import au.valrolix.trackinglib.util.Heading;
import au.valrolix.trackinglib.util.LengthLimitedQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TackDetectionTest {

    /** The app's default settings: medium sensitivity, 90 degree tacks. */
    @Before
    public void defaultSettings() {
        Config.SelectParameters(1, 90);
    }

    /** Replays the bundled demo track through a push-mode vessel model, as the app joins them. */
    private static TrackStatsModel replayDemoTrack(TrackStatsModel trackStats) throws Exception {
        MockLocationModel track = new MockLocationModel("src/main/assets/ThreeTacks.nmea");
        VesselModel vesselModel = new VesselModel(null, track);
        // The test reads results as soon as StartMockPush returns, which relies on push mode
        // rather than a timer driving the reports.
        vesselModel.useTimer(false);
        // The listener is registered before pushing starts, so it sees every fix in the track.
        vesselModel.registerVesselModelListener(trackStats);
        track.StartMockPush();
        return trackStats;
    }

    @Test
    public void demoTrackGivesThreeValidTacks() throws Exception {
        List<TackRecord> tacks = replayDemoTrack(new TrackStatsModel()).getTackRecords();

        assertEquals(3, tacks.size());
        for (TackRecord tack : tacks) {
            // The record's no-tack reason is used as the failure message, so an invalid tack
            // explains why it failed.
            assertTrue(tack.getNoTackReason(), tack.isValid());
            assertEquals(45, tack.getPortCourse().getHeadingDegrees(), 2);
            assertEquals(315, tack.getStarbdCourse().getHeadingDegrees(), 2);
            // acuteDifference measures the gap across north, so a wind of 359 counts as just as
            // close to 0 as a wind of 1.
            assertEquals(0, tack.getCalculatedWindDirection().acuteDifference(new Heading(0)), 2);
            // The tolerances are 2 degrees on each course and on the wind, and 5 points on the
            // score.
            assertEquals(100, tack.getScore(), 5);
        }
    }

    @Test
    public void listenersHearEachModeWhenItChanges() throws Exception {
        final List<TrackMode> heard = new ArrayList<TrackMode>();
        final List<Heading> winds = new ArrayList<Heading>();
        final TrackStatsModel trackStats = new TrackStatsModel();
        trackStats.registerTrackModelListener(new TrackStatsModelListener() {
            @Override
            public void onModeChanged(TrackMode newMode) {
                // Checks that getMode() has already changed when the callback runs, so a listener
                // can read it from inside onModeChanged.
                assertEquals(trackStats.getMode(), newMode);
                heard.add(newMode);
            }

            @Override
            public void onWindHeadingChanged(Heading windHeading) {
                winds.add(windHeading);
            }
        });
        replayDemoTrack(trackStats);

        // Both later tacks turn through the wind, from port and from starboard.
        assertEquals(Arrays.asList(TrackMode.UNKNOWN, TrackMode.CLOSE_PORT, TrackMode.TACKING,
                TrackMode.CLOSE_STB, TrackMode.TACKING, TrackMode.CLOSE_PORT), heard);
        // The wind listener only has to be called at least once; its values are not checked.
        assertFalse(winds.isEmpty());
    }

    @Test
    public void tackModeTextShowsTheCloseHauledSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        activity.setContentView(text);
        TackModeText modeText = new TackModeText(text);

        modeText.onModeChanged(TrackMode.CLOSE_STB);
        // Idling the main looper lets any posted text update run before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stbd", text.getText().toString());

        modeText.onModeChanged(TrackMode.CLOSE_PORT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Port", text.getText().toString());

        modeText.onModeChanged(TrackMode.TACKING);
        shadowOf(Looper.getMainLooper()).idle();
        // TACKING names no side, so the text is cleared.
        assertEquals("", text.getText().toString());
    }

    @Test
    public void adapterRowsShowWholeDegreesAndInvalidRecordsBlank() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TackRecord valid = replayDemoTrack(new TrackStatsModel()).getTackRecords().get(0);
        // This record is built from an empty history queue with capacity 60, and is asserted
        // invalid below.
        TackRecord invalid = new TackRecord(new LengthLimitedQueue<au.valrolix.trackinglib.util.VesselStatus>(60), 0);
        TackRecordArrayAdapter adapter = new TackRecordArrayAdapter(activity, R.layout.tack_result,
                Arrays.asList(valid, invalid));
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getView(0, null, parent);
        // The score cell is the score formatted by %.0f, so for example 98.6 shows as 99.
        assertEquals(String.format("%.0f", valid.getScore()), text(row, R.id.tackScoreValue));
        assertEquals("45", text(row, R.id.portValue));
        assertEquals("315", text(row, R.id.stbdValue));

        // Passing the row back in as convertView checks that a reused row has its port and
        // starboard cells blanked, not left at 45 and 315.
        row = adapter.getView(1, row, parent);
        assertFalse(invalid.isValid());
        assertEquals("", text(row, R.id.portValue));
        assertEquals("", text(row, R.id.stbdValue));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
