/*
 * Splits a compass circle into four 90-degree quadrants, each backed by a CompassDataAggregator,
 * so points can be counted per segment. The constructor rotates the quadrants so that the first
 * begins at the given zero heading, reduced below 90 degrees. It also records each quadrant's
 * starting heading and the global segment index where that quadrant starts. addValue maps a
 * point's heading to a global segment index, finds the quadrant whose index range holds it, and
 * passes the index relative to that quadrant's start. getCount and getMaxCount resolve a global
 * index the same way for reading. Quadrant 4 runs past 360 degrees and wraps round to quadrant 1's
 * start.
 */
package au.valrolix.applib.views;

import au.valrolix.trackinglib.util.Heading;

public class QuadCompassDataAggregator {
	
	private int mNumSegments; // the number of segements for the whole compass
	/**
	 * Degrees per segment: 90 divided by the number of segments per quadrant.
	 */
	private double mSegmentSize;
	private Heading mSegment1StartDegrees;
	private Heading mSegment2StartDegrees;
	private Heading mSegment3StartDegrees;
	private Heading mSegment4StartDegrees;
	private int mSegment1StartIndex;
	private int mSegment2StartIndex;
	private int mSegment3StartIndex;
	private int mSegment4StartIndex;
	private CompassDataAggregator mSegment1;
	private CompassDataAggregator mSegment2;
	private CompassDataAggregator mSegment3;
	private CompassDataAggregator mSegment4;

	
	
	public QuadCompassDataAggregator(int pNumSegments, double pCompassZeroDegrees ) {

		// Integer division drops any remainder; for example, asking for 30 gives 7 per quadrant,
		// 28 in total, and segments of about 12.86 degrees.
		int segmentsPerQuad = pNumSegments / 4; // TODO this could ROUND UP
		mNumSegments = segmentsPerQuad * 4; // may be fewer then asked
		mSegmentSize = 90.0 / segmentsPerQuad;

		Heading quadZeroDegrees = new Heading(pCompassZeroDegrees);
		// Steps down by 90 until the zero heading lies below 90, so quadrant 1 starts in the first
		// quarter; for example, 200 becomes 110 and then 20.
		while (quadZeroDegrees.getHeadingDegrees() >= 90.0) {
			quadZeroDegrees = quadZeroDegrees.addDegrees(-90.0);
		}
		
		mSegment1StartDegrees = quadZeroDegrees;
		mSegment2StartDegrees = mSegment1StartDegrees.addDegrees(90.0);
		mSegment3StartDegrees = mSegment1StartDegrees.addDegrees(180.0);
		mSegment4StartDegrees = mSegment1StartDegrees.addDegrees(270.0);
		
		// With the zero heading at 20 and 36 segments of 10 degrees, the start indices are 2, 11,
		// 20 and 29, rising from quadrant 1 to quadrant 4.
		mSegment1StartIndex = degreesToIndex(mSegment1StartDegrees.getHeadingDegrees());
		mSegment2StartIndex = degreesToIndex(mSegment2StartDegrees.getHeadingDegrees());
		mSegment3StartIndex = degreesToIndex(mSegment3StartDegrees.getHeadingDegrees());
		mSegment4StartIndex = degreesToIndex(mSegment4StartDegrees.getHeadingDegrees());
		
		mSegment1 = new CompassDataAggregator(segmentsPerQuad, mSegment1StartDegrees, mSegment2StartDegrees);
		mSegment2 = new CompassDataAggregator(segmentsPerQuad, mSegment2StartDegrees, mSegment3StartDegrees);
		mSegment3 = new CompassDataAggregator(segmentsPerQuad, mSegment3StartDegrees, mSegment4StartDegrees);
		// Quadrant 4 ends at quadrant 1's start, so it covers the indices from its own start to
		// the last segment and then those below quadrant 1's start.
		mSegment4 = new CompassDataAggregator(segmentsPerQuad, mSegment4StartDegrees, mSegment1StartDegrees); // wrap around to quad 1 start for end (could be MOD segments )
	}
	
	/**
	 * Maps a heading to a global segment index counted from 0 degrees; for example, 25 degrees
	 * with 10-degree segments gives floor(2.5) = 2.
	 */
	private int degreesToIndex(double pDegrees) {
		// add a very small value incase working on edge of segment and calculation 'drops below' the actual segment value (eg 70.0 height 1.0 gives index 69)
		return (int) Math.floor(pDegrees/mSegmentSize + 0.00000000001);
	}

	public int size() {
		return mNumSegments;
	}
	
	/**
	 * Takes a global segment index and returns the count held by the quadrant owning it, at that
	 * quadrant's relative index.
	 */
	public int getCount(int i) {
        int count;
        int index;
        if (i >= mSegment1StartIndex && i < mSegment2StartIndex ) {
            index = i - mSegment1StartIndex;
            count = mSegment1.getCount(index);
        } else if (i >= mSegment2StartIndex && i < mSegment3StartIndex) {
            index = i - mSegment2StartIndex;
            count = mSegment2.getCount(index);
        } else if (i >= mSegment3StartIndex && i < mSegment4StartIndex) {
            index = i - mSegment3StartIndex;
            count = mSegment3.getCount(index);
        } else if (i < mSegment1StartIndex) {
            // Indices below quadrant 1's start belong to the wrapped end of quadrant 4; adding
            // mNumSegments continues counting past its last segment, for example 0 - 29 + 36 = 7
            // when quadrant 4 starts at 29 of 36.
            index = i - mSegment4StartIndex + mNumSegments;
            count = mSegment4.getCount(index);
        } else {
            index = i - mSegment4StartIndex;
            count = mSegment4.getCount(index);
        }

        return count;
	}

    public void addValue(CompassData pCompassData) {

        int index;
        Heading heading;

        heading = pCompassData.getHeading();
        // The index is measured from 0 degrees, not from the compass zero heading, so the ranges
        // below decide which quadrant receives the point.
        index = degreesToIndex(heading.getHeadingDegrees());

        if (index >= mSegment1StartIndex && index < mSegment2StartIndex) {
            index = index - mSegment1StartIndex;
            mSegment1.addValue(pCompassData, index);
        } else if (index >= mSegment2StartIndex && index < mSegment3StartIndex) {
            index = index - mSegment2StartIndex;
            mSegment2.addValue(pCompassData, index);
        } else if (index >= mSegment3StartIndex && index < mSegment4StartIndex) {
            index = index - mSegment3StartIndex;
            mSegment3.addValue(pCompassData, index);
        } else if (index < mSegment1StartIndex) {
            // Uses the same wrap as getCount: a heading below quadrant 1's start has its offset
            // counted from quadrant 4's start round through the full circle.
            index = mNumSegments + index - mSegment4StartIndex;
            mSegment4.addValue(pCompassData, index);
        } else {
            index = index - mSegment4StartIndex;
            mSegment4.addValue(pCompassData, index);
        }
    }
	
	/**
	 * Returns the highest count in the quadrant that owns global index i; any index outside the
	 * first three ranges, including the wrapped ones, goes to quadrant 4.
	 */
	public int getMaxCount(int i) {
        if (i >= mSegment1StartIndex && i < mSegment2StartIndex) {
            return mSegment1.getMaxCount();
        } else if (i >= mSegment2StartIndex && i < mSegment3StartIndex) {
            return mSegment2.getMaxCount();
        } else if (i >= mSegment3StartIndex && i < mSegment4StartIndex) {
            return mSegment3.getMaxCount();
        } else {
            return mSegment4.getMaxCount();
        }
    }
}
