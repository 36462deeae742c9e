/*
 * Counts compass readings into equal angular segments covering either the full circle or a sweep
 * from a start heading to an end heading. addValue turns a reading's heading into a segment index
 * through indexFromDegrees and increments that count. mMax keeps the largest count seen until
 * reset. Headings whose index falls outside the segments are dropped.
 */
package au.valrolix.applib.viewhelper;

import au.valrolix.trackinglib.util.Heading;

import java.util.ArrayList;
import java.util.List;

public class CompassDataAggregator {

	private Heading mStartDegrees;
	private int mSize;
	private double mSegmentSize;
	private List<Integer> mHeadingCount;
	private int mMax;
    private int indexOffset = 0;
	
	public CompassDataAggregator(int segments) {
		
		mStartDegrees = new Heading(0d);
		
		mSize = segments;
		// Eight segments give 45 degrees each, so a heading of 100 lands at index (int)(100/45) =
		// 2.
		mSegmentSize = 360d / mSize;
		
		mHeadingCount = new ArrayList<Integer>(mSize);
		for (int ii=0; ii < this.size(); ii++) {
			mHeadingCount.add(0);
		}
	}	

	public CompassDataAggregator(int segments, Heading startDegrees, Heading endDegrees) {
		
		mStartDegrees = startDegrees;
		double sweptDegrees = startDegrees.acuteDifference(endDegrees);
		// When acuteIsClocwise is false, the sweep takes the long way round, so the acute
		// difference is replaced by its complement to 360.
		if (!mStartDegrees.acuteIsClocwise(endDegrees)) {
			sweptDegrees = 360d - sweptDegrees;
		}
		
		mSize = segments;
		mSegmentSize = sweptDegrees/mSize;
		
		mHeadingCount = new ArrayList<Integer>(mSize);
        // indexOffset shifts indices so the start heading's segment becomes 0; with 10-degree
        // segments and a start of 300, it is 30.
        indexOffset = (int)Math.floor(startDegrees.getHeadingDegrees() / mSegmentSize);
		for (int ii=0; ii < this.size(); ii++) {
			mHeadingCount.add(0);
		}
		
	}
	
	public int size() {
		return mSize;
	}
	
	public int getCount(int index) {
		int count = 0;
		if (index >= 0 && index < mHeadingCount.size()) {
			count = mHeadingCount.get(index);
		}
		return count;
		
	}
	
	public List<Integer> getCounts(Heading startDegrees, Heading endDegrees) {
		int startIndex = indexFromDegrees(startDegrees.getHeadingDegrees());
		int endIndex = indexFromDegrees(endDegrees.getHeadingDegrees());
		
		return getCounts(startIndex, endIndex);
		
	}
	
	public List<Integer> getCounts(int startIndex, int endIndex) {
		
		
		// Returns a view backed by mHeadingCount with an exclusive end index, so later addValue or
		// reset calls show through it.
		return mHeadingCount.subList(startIndex, endIndex);
	}
	
	public int getMaxCount() {
		return mMax;
	}
	
	public double getSegmentAngle() {
		return mSegmentSize;
	}
	
	public void addValue(CompassData data) {
		int index = indexFromDegrees(data.getHeading().getHeadingDegrees());
		
		if (index >= 0 && index < mHeadingCount.size()) {
			int oldCount = mHeadingCount.get(index);
			oldCount += 1;
			
			if (oldCount > mMax) {
				mMax = oldCount;
			}
			mHeadingCount.set(index, oldCount);
		}
	}
	
	private int indexFromDegrees(double degrees) {
		int index = (int)(degrees/mSegmentSize);
		// A sweep that crosses north goes on past 360: 5 degrees after north counts as 365.
		if (index < indexOffset) index = (int)((degrees + 360)/mSegmentSize);
        // Continuing the start-300 example, 5 degrees gives index 0, which is below 30, so it is
        // recomputed as (int)(365/10) = 36, and 36 - 30 = 6.
        return index - indexOffset;
	}
	
	public void addValue(CompassData data, int index) {
		
		if (index >= 0 && index < mHeadingCount.size()) {
			int oldCount = mHeadingCount.get(index);
			oldCount += 1;
			
			if (oldCount > mMax) {
				mMax = oldCount;
			}
			mHeadingCount.set(index, oldCount);
		}
	}
	
	/**
	 * Zeroes every count and mMax while keeping the segment layout and size.
	 */
	public void reset() {
		mMax = 0;
		for (int ii = 0; ii < this.size(); ii++) {
			mHeadingCount.set(ii, 0);
		}
	}
	
}
