/*
 * Counts headings into equal bins, either around the full circle or across the span from a start
 * to an end heading, and tracks the largest bin count. addValue picks a bin from the heading,
 * getCount and getStartDegrees read bins back, and reset clears the counts and the maximum.
 */
package au.valrolix.applib.views;

import au.valrolix.trackinglib.util.Heading;

import java.util.ArrayList;
import java.util.List;

public class CompassDataAggregator {

    private List<Integer> mHeadingCount;
    private int mMax;
    private int mSize;
    private double mSegmentSize;
    private int indexOffset = 0;
    private Heading mStartDegrees;

    public CompassDataAggregator(int segments) {
        mStartDegrees = new Heading(0.0);
        mSize = segments;
        mSegmentSize = (360.0 / mSize);

        mHeadingCount = new ArrayList<Integer>(mSize);

        for (int i = 0; i < size(); i++) {
            mHeadingCount.add(0);
        }
    }

    public CompassDataAggregator(int segments, Heading startDegrees, Heading endDegrees) {
        mStartDegrees = startDegrees;
        // The span is acuteDifference, replaced by its complement when acuteIsClocwise is false,
        // so a difference of 20 becomes 340.
        double sweptDegrees = startDegrees.acuteDifference(endDegrees);
        if (!mStartDegrees.acuteIsClocwise(endDegrees)) {
            sweptDegrees = 360 - sweptDegrees;
        }
        mSize = segments;
        mSegmentSize = (sweptDegrees / mSize);

        mHeadingCount = new ArrayList<Integer>(mSize);

        // Bins are numbered from the start heading: a 350-to-10 span in 4 bins is 5° each, giving
        // an offset of 70.
        indexOffset = (int) Math.floor(startDegrees.getHeadingDegrees() / mSegmentSize);

        for (int i = 0; i < size(); i++) {
            mHeadingCount.add(0);
        }
    }

    public int size() {
        return mSize;
    }

    public double getStartDegrees(int index) {
        return mStartDegrees.addDegrees(index * mSegmentSize) .getHeadingDegrees();

    }

    public int getCount(int index) {
        // Out-of-range indices read as 0 instead of throwing.
        return index >= 0 && index < mHeadingCount.size() ? mHeadingCount.get(index) : 0;
    }

    public int getMaxCount() {
        return mMax;
    }

    public double getSegmentAngle() {
        return mSegmentSize;
    }

    public void addValue(CompassData data) {
        // Continuing that example, heading 352 lands in bin 70 − 70 = 0. Heading 5 gives −69 and
        // retries as 365, bin 3. Heading 20 retries to bin 6, past the 4 bins, and is dropped.
        int index = (int) Math.floor(data.getHeading().getHeadingDegrees() / mSegmentSize);
        index -= indexOffset;
        // A span that crosses north goes on past 360: 5 degrees after north counts as 365.
        if (index < 0) index = (int) Math.floor((data.getHeading().getHeadingDegrees() + 360) / mSegmentSize) - indexOffset;
        if (index >= 0 && index < mHeadingCount.size()) {
            int oldCount = mHeadingCount.get(index);
            oldCount++;
            if (oldCount > mMax) {
                mMax = oldCount;
            }
            mHeadingCount.set(index, oldCount);
        }
    }

    /**
     * Counts the given bin directly, without reading the heading; out-of-range indices are
     * ignored.
     */
    public void addValue(CompassData data, int index) {
        if (index >= 0 && index < mHeadingCount.size()) {
            int oldCount = mHeadingCount.get(index);
            oldCount++;
            if (oldCount > mMax) {
                mMax = oldCount;
            }
            mHeadingCount.set(index, oldCount);
        }
    }

    /**
     * Clears the counts and the maximum but keeps the bin layout.
     */
    public void reset() {
        mMax = 0;
        for (int i = 0; i < size(); i++) {
            mHeadingCount.set(i, 0);
        }
    }
}
