package au.valrolix.trackinglib.util;

import java.util.ArrayList;
import java.util.List;

public class CompassDataQueue {
    /**
     * Floor for the maximum speed, so normalisation never divides by zero or by a tiny value.
     */
    private double MIN_MAX_SPEED = 2.0;
    private double mMaxSpeed = MIN_MAX_SPEED;
    private int mAllDataLength;
    private int mLowResDataLength;
    private int mLength;
    private LengthLimitedQueue<CompassData> mData;

    public CompassDataQueue(int pAllDataLength, int pLowResDataLength) {
        mAllDataLength = pAllDataLength;
        // Kept at 10 or more, so the ten-sample window that clean reads starts at a non-negative
        // index.
        if(mAllDataLength < 10) mAllDataLength = 10;
        mLowResDataLength = pLowResDataLength;
        mLength = mAllDataLength + pLowResDataLength;
        mData = new LengthLimitedQueue<CompassData>(mLength);
    }

    public void add(CompassData pValue) {
        // When full, the maximum speed is recomputed by clean() first; the new sample's speed is
        // compared either way.
        if(mData.size() >= mLength) {
            clean();
        }
        if(pValue.getSpeed() > mMaxSpeed)  {
            mMaxSpeed = pValue.getSpeed();
        }
        mData.add(pValue);
    }

    public int size() {
        return mData.size();    
    }

    public Heading headingAt(int pIndex) {
        return mData.at(pIndex).getHeading();
    }

    public double speedAt(int pIndex) {
        return mData.at(pIndex).getSpeed();
    }
    
    public double normalisedSpeedAt(int pIndex) {
        // With the floor of 2.0 and no faster sample, a speed of 1.0 reads as 0.5.
        return mData.at(pIndex).getSpeed() / mMaxSpeed;
    }

    private void clean() {
        double maxSpeed = MIN_MAX_SPEED;
        int indexToKeep = 0;
        List<CompassData> remove = new ArrayList<CompassData>(10);
        Heading ref = null;
        double maxDif = 0;
        for (int i = 0; i < mData.size(); i++) {
            if(mData.at(i).getSpeed() > maxSpeed) {
                maxSpeed = mData.at(i).getSpeed();
            }
            // The reference starts at the sample ten below mAllDataLength. Within that window,
            // indexToKeep follows each sample whose heading differs from the current reference by
            // more than any earlier difference, and the reference moves to that sample.
            if(i == mAllDataLength - 10) {
                ref = mData.at(i).getHeading();
            }
            if(i > mAllDataLength - 10 && i < mAllDataLength) {
                if(mData.at(i).getHeading().acuteDifference(ref) > maxDif) {
                    maxDif = mData.at(i).getHeading().acuteDifference(ref);
                    ref = mData.at(i).getHeading();
                    indexToKeep = i;
                }
            }
        }
        if(indexToKeep != 0) {
            for(int i = mAllDataLength; i < mAllDataLength - 10; i-- ) {
                if(i != indexToKeep) {
                    remove.add(mData.at(i));
                }
            }
        }
        mData.remove(remove);
        mMaxSpeed = maxSpeed;
    }
}
