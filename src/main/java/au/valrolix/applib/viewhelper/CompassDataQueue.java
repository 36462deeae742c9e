package au.valrolix.applib.viewhelper;

import au.valrolix.trackinglib.util.Heading;
import au.valrolix.trackinglib.util.LengthLimitedQueue;

import java.util.ArrayList;
import java.util.List;

public class CompassDataQueue {
		
	private LengthLimitedQueue<CompassData> mData;
	
	private int mLength;
	private int mAllDataLength;
	private int mLowResDataLength;
	private double MIN_MAX_SPEED = 2d;
	private double mMaxSpeed = MIN_MAX_SPEED;
	
    /**
     * Keeps a length-limited queue of compass readings and tracks the highest
     * speed seen, used to normalise speeds.
     */
	public CompassDataQueue(int allDataLength, int lowResDataLength) {
		
		
        mAllDataLength = allDataLength;
		// The clean pass looks at the ten entries before mAllDataLength, so it needs at least ten.
		if (mAllDataLength < 10) {
			mAllDataLength = 10;
		}
		
        mLowResDataLength = lowResDataLength;
		mLength = mAllDataLength + lowResDataLength;
		mData = new LengthLimitedQueue<CompassData>(mLength);
	}
	
	public void add(CompassData value) {
		// When the queue is full, clean runs first and rebuilds the maximum speed from the queued
		// data; the incoming value's speed is then counted too.
		if (mData.size() >= mLength) {
			clean();
		}
		if (value.getSpeed() > mMaxSpeed) {
			mMaxSpeed = value.getSpeed();
		}
		
		mData.add(value);
		
		
	}
	
	public int size() {
		return mData.size();
	}
	
	public Heading headingAt(int index) {
		return mData.at(index).getHeading();
	}
	
	public double speedAt(int index) {
		return mData.at(index).getSpeed();
	}
	
	public double normalisedSpeedAt(int index) {
		// This is the speed relative to the highest speed seen, which is never below 2. For
		// example, a speed of 6 with a maximum of 8 gives 0.75.
		return mData.at(index).getSpeed()/mMaxSpeed;
	}
	
	// Recomputes the maximum speed over the queued data and removes selected entries.
	private void clean() {
		// The maximum starts at MIN_MAX_SPEED, so the divisor in normalisedSpeedAt stays at 2 or
		// above even when every queued speed is lower.
		double maxSpeed = MIN_MAX_SPEED;
		int indexToKeep = 0;
		List<CompassData> remove = new ArrayList<CompassData>(10);
		Heading ref = null;
		double maxDif = 0d;
		for (int ii=0; ii< mData.size(); ii++) {
			
			if (mData.at(ii).getSpeed() > maxSpeed) {
				maxSpeed = mData.at(ii).getSpeed();
			}
			
			// This takes the heading ten entries before mAllDataLength as the first reference. The
			// reference is then updated to each later heading in that window whose acute
			// difference from it is greater than maxDif.
			if (ii == mAllDataLength - 10) {
				ref = mData.at(ii).getHeading();
			}
			
			if (ii > mAllDataLength - 10 && ii < mAllDataLength) {
				if (mData.at(ii).getHeading().acuteDifference(ref) > maxDif) {
					maxDif = mData.at(ii).getHeading().acuteDifference(ref);
					ref = mData.at(ii).getHeading();
					indexToKeep = ii;
				}
			}
		}
		
		if (indexToKeep != 0) {
			for (int ii = mAllDataLength; ii < mAllDataLength - 10; ii--) {
				if (ii != indexToKeep) {
					remove.add(mData.at(ii));
				}
			}
		}
		
		mData.remove(remove);
		
		mMaxSpeed = maxSpeed;
	}
}
