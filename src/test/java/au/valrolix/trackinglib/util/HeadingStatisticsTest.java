/*
 * Checks heading arithmetic and the averages built on it, with cases chosen to straddle north,
 * where a naive mean would fail. A running average over a window of three must give the circular
 * mean and deviation of the values it holds. An averaged band must run one deviation either side
 * of that mean. An arc must sweep clockwise. A vessel status queue must average the filtered
 * courses it holds and start again after a long gap in time.
 */
package au.valrolix.trackinglib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.valrolix.trackinglib.util.marktracking.Arc;
import au.valrolix.trackinglib.util.marktracking.AveragedHeading;

import org.junit.Test;

public class HeadingStatisticsTest {

    private static void assertHeading(double expected, double actual) {
        // Compares by acute difference, so values such as 359.9999 and 0 count as equal.
        assertEquals(0, Heading.acuteDifference(expected, actual), 1e-6);
    }

    @Test
    public void headingsWrapPastNorth() {
        assertEquals(270, new Heading(-90).getHeadingDegrees(), 1e-9);
        assertEquals(10, new Heading(350).addDegrees(20).getHeadingDegrees(), 1e-9);
        assertEquals(330, Heading.add(10, -40), 1e-9);
        assertEquals(20, Heading.acuteDifference(350, 10), 1e-9);
        // Going from 350 to 10 is the short way round, and it is clockwise.
        assertTrue(new Heading(350).acuteIsClocwise(new Heading(10)));
        assertFalse(new Heading(10).acuteIsClocwise(new Heading(350)));
        // Halfway between 350 and 10 is 0, not 180.
        assertHeading(0, new Heading(350).acuteHalfway(new Heading(10)).getHeadingDegrees());
    }

    @Test
    public void runningAverageIsTheCircularMeanAndDeviationOfTheLastValues() {
        HeadingRunningAverage average = new HeadingRunningAverage(3);
        // With no values the average is NaN.
        assertTrue(Double.isNaN(average.currentAverage()));
        for (double heading : new double[] {180, 350, 10, 0}) {
            average.addValue(heading);
        }

        // 180 has dropped out; 350 and 10 are 10 degrees either side of 0.
        assertHeading(0, average.currentAverage());
        // Measured from the mean of 0, the values 350, 10 and 0 lie at -10, 10 and 0; their
        // squares sum to 200, and 200 / 3 has a square root of about 8.165.
        assertEquals(Math.sqrt(200 / 3.0), average.calcStandardDeviation(), 1e-6);
        AveragedHeading band = new AveragedHeading(average);
        // The band starts at 0 minus 8.165, wrapped to about 351.835, and ends at 8.165.
        assertHeading(360 - Math.sqrt(200 / 3.0), band.getStartOneStandardDeviationDegrees());
        assertHeading(Math.sqrt(200 / 3.0), band.getEndOneStandardDeviationDegrees());
    }

    @Test
    public void arcSweepsClockwiseFromStartToEnd() {
        assertEquals(20, new Arc(350, 10).sweepAngle, 1e-4);
        // Reversing the ends sweeps the long way, 340 degrees.
        assertEquals(340, new Arc(10, 350).sweepAngle, 1e-4);
    }

    @Test
    public void vesselStatusQueueAveragesFilteredCoursesAndRestartsAfterAGap() {
        VesselStatusQueue queue = new VesselStatusQueue(10);
        double[] courses = {350, 10, 0};
        for (int i = 0; i < courses.length; i++) {
            VesselStatus status = new VesselStatus();
            status.timeMs = i * 1000L;
            status.filteredPosition.setBearing(courses[i]);
            queue.add(status);
        }

        assertHeading(0, queue.getAVGHeading(3, 0).getHeadingDegrees());
        // The expected 5 is the mean of the two newest courses, 10 and 0. Asking for three courses
        // from one back, with only three stored, gives null.
        assertHeading(5, queue.getAVGHeading(2, 0).getHeadingDegrees());
        assertNull(queue.getAVGHeading(3, 1));

        VesselStatus late = new VesselStatus();
        // This status arrives 25001 ms after the last one, and afterwards the queue holds only it.
        late.timeMs = 2000 + 25001;
        queue.add(late);
        assertEquals(1, queue.size());
    }
}
