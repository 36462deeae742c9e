/*
 * Checks three kinds of compass histogram and a heading history by feeding each a fixed set of
 * headings and asserting the count each bin ends with. The quad aggregator counts only headings
 * inside two segments that meet at north. A sweep that crosses north is run through three separate
 * aggregator classes with the same inputs, and each must give the same counts. The history test
 * checks that the newest entry comes first, that speeds are scaled against the fastest kept, and
 * that the history stops growing at a fixed size.
 */
package au.valrolix.trackinglib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CompassAggregationTest {

    @Test
    public void quadSegmentsCountOnlyTheirOwnHeadingsEitherSideOfNorth() {
        // With 36 bins each bin is 10 degrees wide: 345 lands in bin 34, 355 and 356 in bin 35, 5
        // in bin 0 and 90 in bin 9.
        QuadCompassDataAggregator quad = new QuadCompassDataAggregator(36);
        quad.setSegment1(new Heading(340), new Heading(360));
        quad.setSegment2(new Heading(0), new Heading(20));
        // 90 lies outside both segments, so bin 9 is expected to stay at 0 while the other four
        // headings are counted.
        for (double heading : new double[] {345, 355, 356, 5, 90}) {
            quad.addValue(new CompassData(heading, 1));
        }

        assertEquals(1, quad.getCount(34));
        assertEquals(2, quad.getCount(35));
        assertEquals(1, quad.getCount(0));
        assertEquals(0, quad.getCount(9));
        // Each expected max and min here equals the largest or smallest count among the bin and
        // its two neighbours, wrapping from 35 to 0. For example, bins 33, 34 and 35 hold 0, 1 and
        // 2, which gives a max of 2 for bin 34.
        assertEquals(2, quad.getMaxCount(34));
        assertEquals(1, quad.getMinCount(35));
        assertEquals(1, quad.getMaxCount(1));
        assertEquals(0, quad.getMinCount(1));
        assertEquals(0, quad.getMaxCount(9));
    }

    @Test
    public void aSweepAcrossNorthCountsTheHeadingsJustPastIt() {
        CompassDataAggregator library = new CompassDataAggregator(4, new Heading(337.5), new Heading(22.5));
        au.valrolix.applib.views.CompassDataAggregator views = new au.valrolix.applib.views.CompassDataAggregator(
                4, new Heading(337.5), new Heading(22.5));
        au.valrolix.applib.viewhelper.CompassDataAggregator viewhelper = new au.valrolix.applib.viewhelper.CompassDataAggregator(
                4, new Heading(337.5), new Heading(22.5));
        // The expected counts match four 11.25-degree bins across the 45-degree sweep: 340 goes to
        // bin 0, 5 to bin 2 and 20 to bin 3. Nothing falls in bin 1, which spans 348.75 to 360,
        // and 90 lies outside the sweep.
        for (double heading : new double[] {340, 5, 20, 90}) {
            library.addValue(new CompassData(heading, 1));
            views.addValue(new au.valrolix.applib.views.CompassData(heading, 1));
            viewhelper.addValue(new au.valrolix.applib.viewhelper.CompassData(heading, 1));
        }

        for (int index = 0; index < 4; index++) {
            int expected = index == 1 ? 0 : 1;
            assertEquals(expected, library.getCount(index));
            assertEquals(expected, views.getCount(index));
            assertEquals(expected, viewhelper.getCount(index));
        }
    }

    @Test
    public void historyKeepsTheNewestFirstWithSpeedsAgainstTheFastest() {
        CompassDataQueue history = new CompassDataQueue(10, 5);
        history.add(new CompassData(10, 1));
        // A lone speed of 1 is expected to normalise to 0.5, not 1.
        assertEquals(0.5, history.normalisedSpeedAt(0), 1e-9);

        history.add(new CompassData(20, 4));
        history.add(new CompassData(30, 1));
        assertEquals(30, history.headingAt(0).getHeadingDegrees(), 1e-9);
        assertEquals(4, history.speedAt(1), 1e-9);
        // Speed 1 scaled against the fastest kept speed, 4, gives 0.25.
        assertEquals(0.25, history.normalisedSpeedAt(0), 1e-9);

        for (int i = 0; i < 20; i++) {
            history.add(new CompassData(100 + i, 1));
        }
        // After 23 additions only 15 remain: the newest, 119, sits at index 0 and the oldest kept,
        // 105, sits at index 14.
        assertEquals(15, history.size());
        assertEquals(119, history.headingAt(0).getHeadingDegrees(), 1e-9);
        assertEquals(105, history.headingAt(14).getHeadingDegrees(), 1e-9);
    }
}
