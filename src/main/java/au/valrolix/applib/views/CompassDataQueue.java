package au.valrolix.applib.views;

import au.valrolix.trackinglib.util.Heading;
import au.valrolix.trackinglib.util.LengthLimitedQueue;

import java.util.ArrayList;
import java.util.List;

public class CompassDataQueue {

	private double              MIN_MAX_SPEED = 2.0; // The minimum, for scaling purposes, maximum speed. Used if all speeds encountered are lower than this
	private double              mMaxSpeed; // the maximum speed in the queue
	private int                 mAllDataLength; // the number of latest data points to keep "as is" in the queue
	private int                 mLowResDataLength; // the number of points but this one to keep the destilled heading
	private int                 mLength; // total length
    private LengthLimitedQueue<CompassData> mData;


	// TODO add override to set the ZERO heading value
	public CompassDataQueue(int allDataLength, int lowResDataLength) {
		// Starts at the floor so normalisedSpeedAt never divides by less than MIN_MAX_SPEED, and
		// slow data stays below 1.0.
		mMaxSpeed = MIN_MAX_SPEED;
		mAllDataLength = allDataLength;
		if (mAllDataLength < 10) { mAllDataLength = 10; }
		mLowResDataLength = lowResDataLength;
		mLength = mAllDataLength + lowResDataLength;

        mData = new LengthLimitedQueue<CompassData>(mLength);
	}
	
	public void add(CompassData value) {
		// When full, clean() recomputes mMaxSpeed over the stored points before the incoming
		// value's speed is checked.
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
	
	/**
	 * Result is in [0, 1], as every point is counted in mMaxSpeed.
	 */
	public double normalisedSpeedAt(int index) {
		return mData.at(index).getSpeed() / mMaxSpeed;
	}

	private void clean() {
		// Recomputed from scratch so a fast point that has left the queue stops inflating the
		// scale.
		double maxSpeed = MIN_MAX_SPEED;
        int indexToKeep = 0;
        List<CompassData> remove = new ArrayList<CompassData>(10);
        Heading ref = null;
        double maxDif = 0;
        for (int i=0; i < mData.size(); i++) {
            if (mData.at(i).getSpeed() > maxSpeed) { maxSpeed = mData.at(i).getSpeed(); }
            // The window checked is the 10 points before index mAllDataLength, e.g. indices 40..49
            // for mAllDataLength 50, with the first as reference.
            if (i == mAllDataLength - 10) {
                ref = mData.at(i).getHeading();
            }
            if (i > mAllDataLength - 10 && i < mAllDataLength) {
                if (mData.at(i).getHeading().acuteDifference(ref) > maxDif) {
                    maxDif = mData.at(i).getHeading().acuteDifference(ref);
                    ref = mData.at(i).getHeading();
                    indexToKeep = i;
                }
            }
        }
        // indexToKeep stays 0 when no point in the window differs from the reference, and then
        // nothing is queued for removal.
        if (indexToKeep != 0) {
            for (int i=mAllDataLength; i < mAllDataLength - 10; i--) {
                if (i != indexToKeep) { remove.add(mData.at(i)); }
            }
        }
        mData.remove(remove);
        mMaxSpeed = maxSpeed;
	}
}
