/*
 * Wraps a CompassDataAggregator built with the same segment count and reports its per-index counts
 * only inside four caller-chosen index ranges. Headings become indexes through degreesToIndex,
 * which uses a width of 360 degrees divided by the segment count. addValue passes every value to
 * the inner aggregator whatever the ranges are; the ranges only filter what getCount, getMaxCount
 * and getMinCount report. Until a setSegment method is called, that segment's start and end are
 * both 0, which is an empty range.
 */
package au.valrolix.applib.viewhelper;

import au.valrolix.trackinglib.util.Heading;

import java.util.List;

public class QuadCompassDataAggregator {
    private CompassDataAggregator mAggregator;

    private int mSegment1StartIndex;
    private int mSegment1EndIndex;
    private Heading mSegment1StartDegrees;
    private int mSegment2StartIndex;
    private int mSegment2EndIndex;
    private Heading mSegment2StartDegrees;

    private int mSegment3StartIndex;
    private int mSegment3EndIndex;
    private Heading mSegment3StartDegrees;
    private int mSegment4StartIndex;
    private int mSegment4EndIndex;
    private Heading mSegment4StartDegrees;

    /**
     * Width of one index in degrees. For example, 36 segments give 10.0, so headings from 0 to
     * just under 10 map to index 0.
     */
    private double mSegmentSize;

    public QuadCompassDataAggregator(int segments) {
        mAggregator = new CompassDataAggregator(segments);

        mSegmentSize = (360.0 / segments);
    }

    /**
     * Divides by the width and floors the result. For example, 45 degrees with a width of 10.0
     * gives 4.5 and index 4. The 1e-11 nudge lets a heading exactly on a boundary, whose quotient
     * comes out a hair under a whole number, floor to the upper index. A heading of 360 gives an
     * index equal to the segment count.
     */
    private int degreesToIndex(double headingDegrees) {
        return (int) Math.floor(headingDegrees / mSegmentSize + 1e-11);
    }

    public int size() {
        return mAggregator.size();
    }

    /**
     * Returns the inner count only when index lies in at least one half-open range [start, end).
     * Any other index, including every index before the ranges are set, reports 0.
     */
    public int getCount(int index) {
        if ((index >= mSegment1StartIndex && index < mSegment1EndIndex)
                || (index >= mSegment2StartIndex && index < mSegment2EndIndex)
                || (index >= mSegment3StartIndex && index < mSegment3EndIndex)
                || (index >= mSegment4StartIndex && index < mSegment4EndIndex)) {
            return mAggregator.getCount(index);
        }
        return 0;
    }

    public void addValue(CompassData data) {
        int cur = degreesToIndex(data.getHeading().getHeadingDegrees());
        // TODO make this work when segment crosses the 360/0 boundary

        mAggregator.addValue(data);
    }

    /**
     * Both ends go through degreesToIndex, and the end is exclusive. With 36 segments, 0 to 90
     * degrees covers indexes 0 to 8 and leaves out 9. If from maps to an index not below to, as
     * 350 to 10 does (35 and 1), no index falls in the range.
     */
    public void setSegment1(Heading from, Heading to) {
        mSegment1StartIndex = degreesToIndex(from.getHeadingDegrees());
        mSegment1EndIndex = degreesToIndex(to.getHeadingDegrees());
    }

    public void setSegment2(Heading from, Heading to) {
        mSegment2StartIndex = degreesToIndex(from.getHeadingDegrees());
        mSegment2EndIndex = degreesToIndex(to.getHeadingDegrees());
    }

    public void setSegment3(Heading from, Heading to) {
        mSegment3StartIndex = degreesToIndex(from.getHeadingDegrees());
        mSegment3EndIndex = degreesToIndex(to.getHeadingDegrees());
    }

    public void setSegment4(Heading from, Heading to) {
        mSegment4StartIndex = degreesToIndex(from.getHeadingDegrees());
        mSegment4EndIndex = degreesToIndex(to.getHeadingDegrees());
    }

    /**
     * Segments are tested in order 1 to 4, and the first one containing index decides, so where
     * ranges overlap the lower-numbered segment wins. The result is the largest count over that
     * whole segment, not just at index; outside every segment it is 0.
     */
    public int getMaxCount(int index) {
        if ((index >= mSegment1StartIndex && index < mSegment1EndIndex)) {
            return maxValue(mAggregator.getCounts(mSegment1StartIndex, mSegment1EndIndex));
        } else if ((index >= mSegment2StartIndex && index < mSegment2EndIndex)) {
            return maxValue(mAggregator.getCounts(mSegment2StartIndex, mSegment2EndIndex));
        } else if ((index >= mSegment3StartIndex && index < mSegment3EndIndex)) {
            return maxValue(mAggregator.getCounts(mSegment3StartIndex, mSegment3EndIndex));
        } else if ((index >= mSegment4StartIndex && index < mSegment4EndIndex)) {
            return maxValue(mAggregator.getCounts(mSegment4StartIndex, mSegment4EndIndex));
        }

        return 0;
    }

    /**
     * Uses the same lookup order as getMaxCount but returns the smallest count over the chosen
     * segment.
     */
    public int getMinCount(int index) {
        if ((index >= mSegment1StartIndex && index < mSegment1EndIndex)) {
            return minValue(mAggregator.getCounts(mSegment1StartIndex, mSegment1EndIndex));
        } else if ((index >= mSegment2StartIndex && index < mSegment2EndIndex)) {
            return minValue(mAggregator.getCounts(mSegment2StartIndex, mSegment2EndIndex));
        } else if ((index >= mSegment3StartIndex && index < mSegment3EndIndex)) {
            return minValue(mAggregator.getCounts(mSegment3StartIndex, mSegment3EndIndex));
        } else if ((index >= mSegment4StartIndex && index < mSegment4EndIndex)) {
            return minValue(mAggregator.getCounts(mSegment4StartIndex, mSegment4EndIndex));
        }

        return 0;
    }

    /**
     * Because it starts from 0, an empty list yields 0, and so does a list whose values are all
     * below 0.
     */
    private int maxValue(List<Integer> l) {
        int max = 0;
        for (Integer i : l) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    /**
     * Because it starts from Integer.MAX_VALUE, an empty list yields Integer.MAX_VALUE rather than
     * 0.
     */
    private int minValue(List<Integer> l) {
        int min = Integer.MAX_VALUE;
        for (Integer i : l) {
            if (i < min) {
                min = i;
            }
        }
        return min;
    }
}
