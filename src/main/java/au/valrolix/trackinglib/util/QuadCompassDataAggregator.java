/*
 * Filters a CompassDataAggregator's per-bin heading counts through four heading ranges. The circle
 * is split into degreesDividend bins, and each segment setter turns its start and end headings
 * into bin indexes, half-open so the end bin is excluded. A count, or the minimum or maximum over
 * a segment, is reported only for indexes inside one of the four segments; other indexes give 0.
 * addValue passes each value straight to the wrapped aggregator.
 */
package au.valrolix.trackinglib.util;

import java.util.List;

public class QuadCompassDataAggregator {

    public QuadCompassDataAggregator(int degreesDividend)
    {
        mAggregator = new CompassDataAggregator(degreesDividend);
        // Example: 36 gives 10-degree bins; a dividend of 0 yields Infinity here rather than
        // throwing, since the division is in double.
        mSegmentSize = 360.0/degreesDividend;
    }

    /*
     **   helper function to convert from degrees into an index for the array
     */

    private int degreesToIndex (double headingDegrees)
    {
        // The tiny epsilon keeps a heading computed just below a bin edge, such as
        // 29.999999999999996 with 10-degree bins, in the upper bin (3, not 2). A heading of
        // exactly 360 maps to index degreesDividend, one past the last bin.
        return (int)Math.floor((headingDegrees/mSegmentSize) + 1.0e-11);
    }

    public int size() {
        return mAggregator.size();
    }
    public int getCount (int index)
    {
        int result = 0;
        // Each segment is the half-open range from start up to end; one whose end index is not
        // above its start, such as 350 to 10 degrees crossing north, matches no index. Unset
        // bounds are all 0, so a segment never set is empty.
        if ((index >= mSegment1StartIndex && index < mSegment1EndIndex) ||
                (index >= mSegment2StartIndex && index < mSegment2EndIndex) ||
                (index >= mSegment3StartIndex && index < mSegment3EndIndex) ||
                (index >= mSegment4StartIndex && index < mSegment4EndIndex))
        {
            result = mAggregator.getCount(index);
        }
        return result;
    }
    public void addValue(CompassData value)
    {
        int index = this.degreesToIndex(value.getHeading().getHeadingDegrees());
        mAggregator.addValue(value);
    }

    /*
     **   Set the start and end for segment1, end is "up until" the value, strictly less than
     */

    public void setSegment1(Heading startingDegrees, Heading endingDegrees) {

        // Example: with 10-degree bins, 45 to 135 gives indexes 4 and 13, covering bins 4 through
        // 12.
        mSegment1StartIndex = this.degreesToIndex(startingDegrees.getHeadingDegrees());
        mSegment1EndIndex = this.degreesToIndex(endingDegrees.getHeadingDegrees());
    }

    /*
     **   Set the start and end for segment2, end is "up until" the value, strictly less than
     */

    public void setSegment2(Heading startingDegrees, Heading endingDegrees) {

        mSegment2StartIndex = this.degreesToIndex(startingDegrees.getHeadingDegrees());
        mSegment2EndIndex = this.degreesToIndex(endingDegrees.getHeadingDegrees());
    }

    /*
     **   Set the start and end for segment3, end is "up until" the value, strictly less than
     */

    public void setSegment3(Heading startingDegrees, Heading endingDegrees) {

        mSegment3StartIndex = this.degreesToIndex(startingDegrees.getHeadingDegrees());
        mSegment3EndIndex = this.degreesToIndex(endingDegrees.getHeadingDegrees());
    }

    /*
     **   Set the start and end for segment4, end is "up until" the value, strictly less than
     */

    public void setSegment4(Heading startingDegrees, Heading endingDegrees) {

        mSegment4StartIndex = this.degreesToIndex(startingDegrees.getHeadingDegrees());
        mSegment4EndIndex = this.degreesToIndex(endingDegrees.getHeadingDegrees());
    }

    /*
     **   Get the maxCount for the current segment
     */

    public int getMaxCount(int index)
    {
        int result = 0;
        // When segments overlap, the first match in order 1 to 4 decides which range is scanned.
        if (index >= mSegment1StartIndex && index < mSegment1EndIndex)
        {
            List<Integer> counts = mAggregator.getCounts(mSegment1StartIndex, mSegment1EndIndex);
            result = maxValue(counts);
        }
        else if(index >= mSegment2StartIndex && index < mSegment2EndIndex)
        {
            List<Integer> counts = mAggregator.getCounts(mSegment2StartIndex, mSegment2EndIndex);
            result = maxValue(counts);
        }
        else if(index >= mSegment3StartIndex && index < mSegment3EndIndex)
        {
            List<Integer> counts = mAggregator.getCounts(mSegment3StartIndex, mSegment3EndIndex);
            result = maxValue(counts);
        }
        else if(index >= mSegment4StartIndex && index < mSegment4EndIndex)
        {
            List<Integer> counts = mAggregator.getCounts(mSegment4StartIndex, mSegment4EndIndex);
            result = maxValue(counts);
        }
        return result;
    }

    /**
     * Starts at 0, so an empty list gives 0.
     */
    private int maxValue(List<Integer> counts) {
        int result = 0;
        for (Integer count : counts) {
            if (count > result) {
                result = count;
            }
        }
        return result;
    }

    /*
     **   Get the minCount for the current segment
     */

    public int getMinCount(int index)
    {
        int result = 0;
        if (index >= mSegment1StartIndex && index < mSegment1EndIndex)
        {
            List<Integer> counts = mAggregator.getCounts(mSegment1StartIndex, mSegment1EndIndex);
            result = minValue(counts);
        }
        else if(index >= mSegment2StartIndex && index < mSegment2EndIndex)
        {
            List<Integer> counts = mAggregator.getCounts(mSegment2StartIndex, mSegment2EndIndex);
            result = minValue(counts);
        }
        else if(index >= mSegment3StartIndex && index < mSegment3EndIndex)
        {
            List<Integer> counts = mAggregator.getCounts(mSegment3StartIndex, mSegment3EndIndex);
            result = minValue(counts);
        }
        else if(index >= mSegment4StartIndex && index < mSegment4EndIndex)
        {
            List<Integer> counts = mAggregator.getCounts(mSegment4StartIndex, mSegment4EndIndex);
            result = minValue(counts);
        }
        return result;
    }

    private int minValue(List<Integer> counts)
    {
        // Starts at Integer.MAX_VALUE, so an empty count list returns MAX_VALUE, unlike maxValue;
        // an index outside every segment still gives 0 through getMinCount.
        int result = Integer.MAX_VALUE;
        for (Integer count : counts)
        {
            if (count < result) {
                result = count;
            }
        }
        return result;
    }

    private double mSegmentSize;       // in degrees
    private int mSegment1StartIndex;
    private int mSegment1EndIndex;
    private int mSegment2StartIndex;
    private int mSegment2EndIndex;
    private int mSegment3StartIndex;
    private int mSegment3EndIndex;
    private int mSegment4StartIndex;
    private int mSegment4EndIndex;
    private Heading mSegment1StartDegrees;
    private Heading mSegment2StartDegrees;
    private Heading mSegment3StartDegrees;
    private Heading mSegment4StartDegrees;
    private CompassDataAggregator mAggregator;
}
