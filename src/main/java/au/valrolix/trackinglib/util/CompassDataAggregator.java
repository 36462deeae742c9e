package au.valrolix.trackinglib.util;

import java.util.ArrayList;
import java.util.List;

public class CompassDataAggregator {
    private int mMax;
    private int indexOffset = 0;
    private Heading mStartDegrees;
    private int mSize;
    private double mSegmentSize;
    private List<Integer> mHeadingCount;

    public CompassDataAggregator(int pSegments) {
        mStartDegrees = new Heading(0.0);
        mSize = pSegments;
        // On the full circle, 16 segments gives 22.5 degrees each, and indexOffset stays 0.
        mSegmentSize = 360 / (double) mSize;
        mHeadingCount = new ArrayList<>(mSize);
        for (int i = 0; i < size(); i++) {
            mHeadingCount.add(0);
        }
    }
    
    public CompassDataAggregator(int pSegments, Heading pStartDegrees, Heading pEndDegrees) {
        mStartDegrees = pStartDegrees;
        // The arc is the acute difference, or its complement to 360 when the end is not clockwise
        // of the start.
        double sweptDegrees = pStartDegrees.acuteDifference(pEndDegrees);
        if(!mStartDegrees.acuteIsClocwise(pEndDegrees)) {
        	sweptDegrees = 360 - sweptDegrees;
        }
        mSize = pSegments;
        mSegmentSize = sweptDegrees / mSize;  //e.g. 180.0f / 16
        mHeadingCount = new ArrayList<>(mSize);
        indexOffset = (int) Math.floor(pStartDegrees.getHeadingDegrees() / mSegmentSize); // e.g, 337.5, /60, = 5.625, truncated to 5 
        for (int i = 0; i < size(); i++) {
            mHeadingCount.add(0);
        }
    }

    public int size() {
        return mSize;
    }
    
    /**
     * Indexes outside the segments read as 0 instead of throwing.
     */
    public int getCount(int pIndex) {
        if (pIndex >= 0 && pIndex < mHeadingCount.size()) {
        	return mHeadingCount.get(pIndex);
        }
        return 0;
    }
    
    public List<Integer> getCounts(Heading pStartDegrees, Heading pEndDegrees) {
        int startIndex = indexFromDegrees(pStartDegrees.getHeadingDegrees());  
        int endIndex = indexFromDegrees(pEndDegrees.getHeadingDegrees());

    	return getCounts(startIndex, endIndex);

    }

    /**
     * Returns a view from start inclusive to end exclusive, so later counts show through it;
     * indexes out of range throw.
     */
    public List<Integer> getCounts(int pStartIndex, int pEndIndex) {
        return mHeadingCount.subList(pStartIndex, pEndIndex);
    }

    public int getMaxCount() {
        return mMax;
    }

    public double getSegmentAngle() {
        return mSegmentSize;
    }

    /**
     * Headings that map outside the segments, such as ones beyond a swept arc, are dropped without
     * counting.
     */
    public void addValue(CompassData pData) {
    	int index = indexFromDegrees(pData.getHeading().getHeadingDegrees());
    	if(index >= 0 && index < mHeadingCount.size()) {
    		int oldCount = mHeadingCount.get(index);
            oldCount++;
            if (oldCount > mMax) {
                mMax = oldCount;
            }
            mHeadingCount.set(index, oldCount);
    	}
    }
    
    private int indexFromDegrees(double pDegrees) {
    	// With 60-degree segments and indexOffset 5, 340 degrees gives 5 - 5 = 0. 10 degrees gives
    	// -5, so the retry uses 370 / 60 = 6, minus 5, which is index 1.
    	int index = (int) (pDegrees / mSegmentSize);
        index = index - indexOffset;
        // A sweep that crosses north goes on past 360: 5 degrees after north counts as 365.
        if (index < 0) index = (int) ((pDegrees + 360) / mSegmentSize) - indexOffset;
        return index;
    }

    /**
     * Counts into the given segment directly; the sample's heading is not consulted.
     */
    public void addValue(CompassData pData, int pIndex) {
    	if(pIndex >= 0 && pIndex < mHeadingCount.size()) {
    		int oldCount = mHeadingCount.get(pIndex);
            oldCount++;
            if (oldCount > mMax) {
                mMax = oldCount;
            }
            mHeadingCount.set(pIndex, oldCount);
    	}
    }

    public void reset() {
        mMax = 0;
        for (int i = 0; i < size(); i++) {
            mHeadingCount.set(i, 0);
        }
    }

}
