/*
 * Builds a record of one tack from a queue of vessel fixes by fitting straight lines to the legs
 * before and after a mid-tack time and comparing them. The constructor copies the fixes and
 * converts each to UTM coordinates. It then finds the lead-in window, then the lead-out window,
 * and only after both succeed scores the tack, which also sets the two leg headings. The record is
 * marked valid only if the turn between those headings falls within the configured tack angle plus
 * or minus its sensitivity; otherwise mNoTackReason says why. Getters then expose the courses,
 * speeds, score and a halfway heading taken as the wind direction.
 */
package au.valrolix.trackinglib.tacking;

import au.valrolix.trackinglib.util.Config;
import au.valrolix.trackinglib.util.Heading;
import au.valrolix.trackinglib.util.LengthLimitedQueue;
import au.valrolix.trackinglib.util.VesselStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.me.jstott.jcoord.LatLng;
import uk.me.jstott.jcoord.UTMRef;

/**
 * A Single tack event - a set of metrics around finding a tack in a set of points
 */
public class TackRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Factor that turns millisecond time differences into seconds, so every speed here is
     * distance() units per second.
     */
    private double timeMsToSeconds = 0.001f;

    /**
     * A collection of position records around a tacking maneuver shown by heading change over ground
     */
    private List<VesselStatus> mPositions;

    /**
     * Positions in Northing Easting, used while the record is built; not saved
     */
    private transient List<UTMRef> mUTMPositions;

    /**
     * Time of the tack event
     */
    private long mTackTime;

    /**
     * Rationale for why this tack record is not valid.
     */
    private String mNoTackReason;

    /**
     * Score calculated as percentage of VMG through the tack over VMG before the tack
     */
    private double mScore;

    /**
     * Variance LineStats records before the tack maneuver
     */
    private LineStats mLeadInLineStat;

    /**
     * Variance LineStats records after the tack maneuver
     */
    private LineStats mLeadOutLineStat;

    /**
     * Leg bearings set by calculateScore; both stay null when no lead-in or lead-out was found.
     */
    private Heading mLeadInHeading;
    private Heading mLeadOutHeading;

    /**
     * True only when both legs were found and the turn angle lies within the configured range.
     */
    private boolean mValid;

    /**
     * Transient, like mUTMPositions, so a deserialized record has neither; only the constructor
     * and the methods it calls use them.
     */
    private transient DetectorParameters mDetectorParameters;

    /**
     * Set by calculateScore from how the lead-in heading turns onto the lead-out heading.
     */
    private boolean mTackWasClockwise;

    public TackRecord(LengthLimitedQueue<VesselStatus> positions, long midTackTime) {
        // cache the detector settings
        mDetectorParameters = Config.Instance();

        mValid = false;

        mPositions = new ArrayList<VesselStatus>(positions.size());
        mUTMPositions = new ArrayList<UTMRef>(positions.size());

        mTackTime = midTackTime;

        // import the positions from the queue in reverse order
        for (int i = positions.size() - 1; i >= 0; i--) {
            // mPositions receives the queue's entries from its last index down to its first, and
            // mUTMPositions receives the matching UTM conversion at the same index, so one index
            // addresses the same fix in both lists.
            VesselStatus p = positions.at(i);

            mPositions.add(p);

            LatLng ll = new LatLng(p.rawPosition.getLatitude(),
                    p.rawPosition.getLongitude());

            mUTMPositions.add(ll.toUTMRef());
        }

        // find the lead-in
        if (!findLeadIn(mPositions, midTackTime)) {
            mNoTackReason = "No lead in";
        } else {
            // if we have a leadin find the lead out
            if (!findLeadOut(mPositions, midTackTime)) {
                mNoTackReason = "No lead out";
            } else {
                // now that we have our lead in and lead out work out how many degrees we turned
                mScore = calculateScore();

                // The order matters here: calculateScore must run first because it sets the
                // headings that tackAngle reads. For example, with TackAngle 90 and sensitivity
                // 15, a turn between 75 and 105 degrees is accepted.
                if (tackAngle() > mDetectorParameters.TackAngle + mDetectorParameters.tackAngleSensitivity) {
                    mNoTackReason = String
                            .format("Course change from (%.0f) to (%.0f) not tacking angle",
                                    mLeadInHeading.getHeadingDegrees(),
                                    mLeadOutHeading.getHeadingDegrees());
                } else if (tackAngle() < mDetectorParameters.TackAngle - mDetectorParameters.tackAngleSensitivity) {
                    mNoTackReason = String
                            .format("Course change from (%.0f) to (%.0f) not tacking angle",
                                    mLeadInHeading.getHeadingDegrees(),
                                    mLeadOutHeading.getHeadingDegrees());
                } else {
                    // tack now has all the data we need
                    mValid = true;
                }
            }
        }
    }

    public String getNoTackReason() {
        return mNoTackReason;
    }

    public double getBeforeCourse() {
        return mLeadInHeading != null ? mLeadInHeading.getHeadingDegrees() : 0;
    }

    /**
     * Straight-line distance between the lead-in window's end fixes divided by their elapsed
     * seconds. It needs mLeadInLineStat, which is set only when findLeadIn succeeds.
     */
    public double getBeforeSpeed() {
        LatLng inStart = new LatLng(
                mLeadInLineStat.from.filteredPosition.getLatitude(),
                mLeadInLineStat.from.filteredPosition.getLongitude());
        LatLng inEnd = new LatLng(
                mLeadInLineStat.to.filteredPosition.getLatitude(),
                mLeadInLineStat.to.filteredPosition.getLongitude());

        return inStart.distance(inEnd)
                / ((mLeadInLineStat.to.filteredPosition.getTimeMs() - mLeadInLineStat.from.filteredPosition.getTimeMs()) * timeMsToSeconds);
    }

    /**
     * "%.000f" has zero precision, so svar prints with no decimals; for example, 12.6 prints as
     * "13 std dev".
     */
    public String getBeforeLineStat() {
        return mLeadInLineStat != null ? String.format("%.000f std dev",
                mLeadInLineStat.svar) : "No Line Stat";
    }

    public double getAfterCourse() {
        return mLeadOutHeading != null ? mLeadOutHeading.getHeadingDegrees()
                : 0;
    }

    /**
     * Same calculation as getBeforeSpeed, using the lead-out window; it needs a successful
     * findLeadOut.
     */
    public double getAfterSpeed() {
        LatLng outStart = new LatLng(
                mLeadOutLineStat.from.filteredPosition.getLatitude(),
                mLeadOutLineStat.from.filteredPosition.getLongitude());
        LatLng outEnd = new LatLng(
                mLeadOutLineStat.to.filteredPosition.getLatitude(),
                mLeadOutLineStat.to.filteredPosition.getLongitude());

        return outStart.distance(outEnd)
                / ((mLeadOutLineStat.to.filteredPosition.getTimeMs() - mLeadOutLineStat.from.filteredPosition.getTimeMs()) * timeMsToSeconds);

    }

    public String getAfterLineStat() {
        return mLeadOutLineStat != null ? String.format("%.000f std dev",
                mLeadOutLineStat.svar) : "No Line Stat";
    }

    /**
     * After a clockwise turn the lead-out heading is returned as the port course; otherwise the
     * lead-in heading is. Invalid records give null.
     */
    public Heading getPortCourse() {
        if (!mValid) {
            return null;
        } else {
            return mTackWasClockwise ? mLeadOutHeading : mLeadInHeading;
        }
    }

    public Heading getStarbdCourse() {
        if (!mValid) {
            return null;
        } else {
            return mTackWasClockwise ? mLeadInHeading : mLeadOutHeading;
        }
    }

    /**
     * Gives the heading acutely halfway between the two legs, or null for an invalid record.
     */
    public Heading getCalculatedWindDirection() {
        if (!mValid) {
            return null;
        } else {
            if (mTackWasClockwise) {
                return mLeadOutHeading.acuteHalfway(mLeadInHeading);
            } else {
                return mLeadOutHeading.acuteHalfway(mLeadInHeading);
            }
        }
    }

    public double getScore() {
        return mScore;
    }

    public long getTime() {
        return mTackTime;
    }

    public boolean isValid() {
        return mValid;
    }

    /**
     * Uses a window of leadInWindowSize fixes starting at index 0 and fails if its end index
     * passes the first fix after the mid-tack time. For example, with a window of 5 and a
     * first-after index of 8, the fit covers indices 0 to 4, with from at index 0 and to at index
     * 5.
     */
    private boolean findLeadIn(List<VesselStatus> positions, long midTackTime) {
        // find where to start our search window
        int leadInMidTack = findFirstAfter(midTackTime, positions);

        int leadInStartIndex = 0;
        int leadInEndIndex = leadInStartIndex
                + mDetectorParameters.leadInWindowSize;

        if (leadInEndIndex > leadInMidTack) {
            return false;
        }

        LineStats maxLineStat = calcLineStats(mUTMPositions.subList(
                leadInStartIndex, leadInEndIndex),
                mPositions.get(leadInStartIndex), mPositions.get(leadInEndIndex));

        while (leadInStartIndex > 0) {
            maxLineStat.biggest(calcLineStats(mUTMPositions.subList(
                    leadInStartIndex, leadInEndIndex),
                    mPositions.get(leadInStartIndex),
                    mPositions.get(leadInEndIndex)));

            leadInStartIndex--;
            leadInEndIndex--;
        }

        mLeadInLineStat = maxLineStat;

        return true;
    }

    /**
     * Starts with a window of leadOutWindowSize fixes ending at the last index and slides it back
     * one index at a time until its start reaches the first fix after mid-tack. For example, with
     * 20 fixes, a window of 5 and a stop of 8, the window starts at 14 to 19 and ends at 8 to 13.
     * It fails if the first window already starts before the stop index.
     */
    private boolean findLeadOut(List<VesselStatus> positions, long midTackTime) {
        // find where to start our search window
        int leadOutEndIndex = mPositions.size() - 1;
        int leadOutStartIndex = leadOutEndIndex
                - mDetectorParameters.leadOutWindowSize;
        int leadOutStopIndex = findFirstAfter(midTackTime, positions);

        if (leadOutStartIndex < leadOutStopIndex) {
            return false;
        }

        LineStats maxLineStat = calcLineStats(mUTMPositions.subList(
                leadOutStartIndex, leadOutEndIndex),
                mPositions.get(leadOutStartIndex), mPositions.get(leadOutEndIndex));

        while (leadOutStartIndex > leadOutStopIndex) {
            leadOutEndIndex--;
            leadOutStartIndex--;

            maxLineStat.biggest(calcLineStats(mUTMPositions
                    .subList(leadOutStartIndex, leadOutEndIndex),
                    mPositions.get(leadOutStartIndex),
                    mPositions.get(leadOutEndIndex)));
        }

        mLeadOutLineStat = maxLineStat;

        return true;
    }

    private double tackAngle() {
        return mLeadInHeading.acuteDifference(mLeadOutHeading);
    }

    /**
     * Least-squares fit of northing against easting: the slope is the sum of cross-deviations over
     * the sum of squared easting deviations, and the intercept passes the line through the means.
     * svar is the residual sum of squares over n-2, so a window needs at least three points; with
     * two or fewer the divisor is zero or negative.
     */
    private LineStats calcLineStats(List<UTMRef> utmPositions,
            VesselStatus from, VesselStatus to) {
        // calculate linear regression

        double sumx = 0, sumy = 0, sumx2 = 0;
        int n = 0;

        for (UTMRef pos : utmPositions) {
            sumx += pos.getEasting();
            sumx2 += pos.getEasting() * pos.getEasting();
            sumy += pos.getNorthing();
            n++;
        }

        double xbar = sumx / n;
        double ybar = sumy / n;

        double xxbar = 0, yybar = 0, xybar = 0;
        for (UTMRef pos : utmPositions) {
            xxbar += (pos.getEasting() - xbar) * (pos.getEasting() - xbar);
            yybar += (pos.getNorthing() - ybar) * (pos.getNorthing() - ybar);
            xybar += (pos.getEasting() - xbar) * (pos.getNorthing() - ybar);
        }

        double m = xybar / xxbar;
        double b = ybar - m * xbar;

        // analyze results
        int df = n - 2;
        double rss = 0.0; // residual sum of squares
        double ssr = 0.0; // regression sum of squares
        for (UTMRef pos : utmPositions) {
            double fit = m * pos.getEasting() + b;
            rss += (fit - pos.getNorthing()) * (fit - pos.getNorthing());
            ssr += (fit - ybar) * (fit - ybar);
        }
        double svar = rss / df;
        double svar1 = svar / xxbar;
        // Estimated variance of the intercept, svar/n plus the squared mean easting times the
        // slope variance.
        double svar0 = svar / n + xbar * xbar * svar1;

        LineStats result = new LineStats();
        result.svar = svar;
        result.ssvar = svar0;
        result.m = m;
        result.b = b;
        result.from = from;
        result.to = to;
        return result;
    }

    /**
     * Scores the tack as the percentage of the lead-in's velocity made good that was kept across
     * the whole manoeuvre. It also sets the leg headings and the turn direction, which the
     * constructor and the getters depend on.
     */
    private double calculateScore() {
        LatLng inStart = new LatLng(
                mLeadInLineStat.from.filteredPosition.getLatitude(),
                mLeadInLineStat.from.filteredPosition.getLongitude());
        LatLng inEnd = new LatLng(
                mLeadInLineStat.to.filteredPosition.getLatitude(),
                mLeadInLineStat.to.filteredPosition.getLongitude());

        LatLng outStart = new LatLng(
                mLeadOutLineStat.from.filteredPosition.getLatitude(),
                mLeadOutLineStat.from.filteredPosition.getLongitude());
        LatLng outEnd = new LatLng(
                mLeadOutLineStat.to.filteredPosition.getLatitude(),
                mLeadOutLineStat.to.filteredPosition.getLongitude());

        double speedBeforeTack = inStart.distance(inEnd)
                / ((mLeadInLineStat.to.filteredPosition.getTimeMs() - mLeadInLineStat.from.filteredPosition.getTimeMs()) * timeMsToSeconds);
        double afterSpeed = outStart.distance(outEnd)
                / ((mLeadOutLineStat.to.filteredPosition.getTimeMs() - mLeadOutLineStat.from.filteredPosition.getTimeMs()) * timeMsToSeconds);

        // which direction did we tack?

        mLeadInHeading = getBearingTo(inStart, inEnd);
        mLeadOutHeading = getBearingTo(outStart, outEnd);

        mTackWasClockwise = mLeadInHeading.acuteIsClocwise(mLeadOutHeading);

        // abstract the tack

        Heading heading;

        // The reference heading is the lead-in heading rotated by half of TackAngle in the
        // direction of the turn. For example, a lead-in of 45 degrees, a TackAngle of 90 and a
        // clockwise turn give 90 degrees.
        if (mTackWasClockwise) {
            heading = new Heading(Heading.add(mLeadInHeading.getHeadingDegrees(),
                    mDetectorParameters.TackAngle / 2.0));
        } else {
            heading = new Heading(Heading.add(mLeadInHeading.getHeadingDegrees(),
                    mDetectorParameters.TackAngle / -2.0));
        }

        double halfTackAngleRad = Math.toRadians(mDetectorParameters.TackAngle / 2.0);
        // VMG assumes the lead-in leg sailed half of TackAngle off the reference heading; with
        // TackAngle 90 and a speed of 5, that gives about 3.54.
        double vmgSpeedBeforeTack = Math.cos(halfTackAngleRad) * speedBeforeTack;

        // Average speed from the lead-in start straight to the lead-out end, over the full elapsed
        // time.
        double speedThroughTack = inStart.distance(outEnd)
                / ((mLeadOutLineStat.to.filteredPosition.getTimeMs() - mLeadInLineStat.from.filteredPosition.getTimeMs()) * timeMsToSeconds);

        double angleToHeadToWind = heading.acuteDifference(getBearingTo(
                inStart, outEnd));

        double vmgSpeedThroughTack = speedThroughTack
                * Math.cos(Math.toRadians(angleToHeadToWind));

        // 100 means the tack kept the lead-in VMG. For example, a VMG of 3.0 through the tack
        // against 3.54 before it scores about 85.
        return vmgSpeedThroughTack / vmgSpeedBeforeTack * 100;
    }

    /**
     * Returns the index of the first fix whose timeMs is strictly greater than time, or -1 if none
     * is. For example, with times 100, 200 and 300 and time 200, the result is 2.
     */
    private int findFirstAfter(long time, List<VesselStatus> positions) {
        int index = 0;
        for (VesselStatus pos : positions) {
            if (pos.timeMs > time) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Initial great-circle bearing from one point to another. atan2 yields -pi to pi, and Java's %
     * keeps the dividend's sign, so a westward bearing such as due west reaches Heading as -90.
     */
    static public Heading getBearingTo(LatLng from, LatLng to) {
        double lon1 = Math.toRadians(from.getLongitude());
        double lat1 = Math.toRadians(from.getLatitude());
        double lon2 = Math.toRadians(to.getLongitude());
        double lat2 = Math.toRadians(to.getLatitude());

        double bearing = (Math.atan2(
                Math.sin(lon2 - lon1) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                        * Math.cos(lat2) * Math.cos(lon2 - lon1)))
                % (2 * Math.PI);

        return new Heading(Math.toDegrees(bearing));
    }

    /**
     * Result of one line fit: northing = m * easting + b, with svar as the residual variance,
     * ssvar as the intercept variance, and from and to as the fixes at the window's start and end
     * indices.
     */
    private class LineStats implements Serializable {
        public double m;

        public double b;

        public double svar;

        public double ssvar;

        public VesselStatus from;

        public VesselStatus to;

		/**
		 * Returns whichever fit has the larger svar; on a tie, rhs is returned.
		 */
		public LineStats biggest(LineStats rhs) {
			return svar > rhs.svar ? this : rhs;
		}
    }
}
