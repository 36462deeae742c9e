/*
 * Robolectric tests for view helpers. One feeds HeadingViewSimple from a push-mode replay of the
 * demo track, first with its default source, then with the filtered course over ground and a
 * display offset. The others fix which colour-table index each colour map picks for the midpoint,
 * the low end, and values outside the range.
 */
package au.valrolix.applib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import au.valrolix.applib.Mocks.MockLocationModel;
import au.valrolix.applib.R;
import au.valrolix.applib.models.VesselModel;
import au.valrolix.applib.viewhelper.ColourMap;
import au.valrolix.applib.viewhelper.CoolWarmColourMap;
import au.valrolix.applib.viewhelper.ThreeColourColorMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    @Test
    public void headingViewShowsTheChosenCourseWithItsOffsetOrNoData() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeadingViewSimple view = new HeadingViewSimple(activity);
        activity.setContentView(view);
        TextView text = view.findViewById(R.id.hdngValue);
        MockLocationModel track = new MockLocationModel("src/main/assets/ThreeTacks.nmea");
        VesselModel vesselModel = new VesselModel(null, track);
        vesselModel.useTimer(false);
        vesselModel.registerVesselModelListener(view);

        // The raw GGA fixes carry no course.
        track.StartMockPush();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Data", text.getText().toString());

        // The last leg is on 045; the offset turns it past north.
        view.setHeadingSource(HeadingViewSimple.COG_FILTERED);
        // An offset of -50 on a 045 course gives -5, which is shown wrapped as 355.
        view.setHeadingDisplayOffset(-50);
        // Calling onVesselChanged directly redraws the view with the new source and offset without
        // needing another fix.
        view.onVesselChanged(vesselModel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("355", text.getText().toString());
    }

    @Test
    public void colourMapsScaleIntoTheirTableAndFallBackToTheLastEntry() {
        for (ColourMap map : new ColourMap[] {new ColourMap(), new CoolWarmColourMap(), new ThreeColourColorMap()}) {
            int size = map.getMapSize();
            // A value halfway through the range maps to index size/2.
            assertSame(map.getColour(size / 2), map.getColourScaled(50, 0, 100));
            assertSame(map.getColour(0), map.getColourScaled(10, 10, 20));
            assertSame(map.getColour(size - 1), map.getColourScaled(150, 0, 100));
            // Values below the range also take the last entry, not the first.
            assertSame(map.getColour(size - 1), map.getColourScaled(-5, 0, 100));
        }
    }

    @Test
    public void rainbowMapScalesFromItsMinimumAndShowsGreyOutOfRange() {
        RainbowColourMap map = new RainbowColourMap();
        // In the rainbow map the last entry is the out-of-range grey, so in-range values scale
        // over indices 0 to grey-1; for example, 15 within 10 to 20 gives (grey-1)/2.
        int grey = map.getMapSize() - 1;

        assertSame(map.getColour(0), map.getColourScaled(10, 10, 20));
        assertSame(map.getColour((grey - 1) / 2), map.getColourScaled(15, 10, 20));
        assertSame(map.getColour(grey - 1), map.getColourScaled(20, 10, 20));
        assertSame(map.getColour(grey), map.getColourScaled(25, 10, 20));
        // Values below the minimum get grey as well.
        assertSame(map.getColour(grey), map.getColourScaled(5, 10, 20));
    }
}
