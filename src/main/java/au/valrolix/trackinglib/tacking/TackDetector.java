/*
 * Detects tacks in a stream of vessel position reports and derives a track mode and wind direction
 * from them. addPositionReport queues each moving report and, once enough history exists, compares
 * the newest bearing with an older one to spot the start of a turn. After a fixed number of
 * further reports, a course change matching the configured tack angle produces a TackRecord built
 * from the whole queue. The queue is then cleared, so the next turn needs a full history again.
 * OnPause and OnResume write and read the record list and queue in a file in the shared save
 * folder.
 */
package au.valrolix.trackinglib.tacking;

import au.valrolix.applib.models.ITrackStatsModel.ITrackStatsModel;
import au.valrolix.trackinglib.util.Config;
import au.valrolix.trackinglib.util.Heading;
import au.valrolix.trackinglib.util.HeadingRunningAverage;
import au.valrolix.trackinglib.util.IPauseResumer;
import au.valrolix.trackinglib.util.PauseResumePropagator;
import au.valrolix.trackinglib.util.VesselStatus;
import au.valrolix.trackinglib.util.VesselStatusQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class TackDetector implements IPauseResumer {
    private static final String TACK_DETECTOR_SAVE_FILENAME = "TacDetector.save";
    /**
     * A speed limit in the units of filteredPosition.getSpeed(); see addPositionReport.
     */
    private static final double thresholdSpeed = 0.1;

    private VesselStatusQueue mPositions                      = null;
    private List<TackRecord>  mTacks                          = new ArrayList<TackRecord>();
    /**
     * Set when a turn is detected and cleared after the lead-out reports; it selects which branch
     * addPositionReport runs.
     */
    private boolean           mTurnStarted                    = false;
    private int               mRecordsSinceTransition         = 0;
    private VesselStatus      mMidTackPosition;
    private Heading           mBeforeTackHeading;
    private ITrackStatsModel.TrackMode       mMode                           = ITrackStatsModel.TrackMode.UNKNOWN;
    private TackRecord        mLastGoodTackRecord;
    private TackRecord        mLastFailedTackRecord;
    private Heading           mWindDirection;

    public TackDetector() {

        // Sized to the sum of the four window lengths read from Config at construction, e.g. 20 +
        // 10 + 10 + 20 = 60. Later Config changes alter the thresholds used below but not this
        // size.
        mPositions = new VesselStatusQueue(
                Config.Instance().leadInWindowSize +
                        Config.Instance().leadInTackDuration +
                        Config.Instance().leadOutTackDuration +
                        Config.Instance().leadOutWindowSize
        );
    }

    @Override
    public void OnPause() {

        ObjectOutputStream oos = null;
        FileOutputStream fos = null;

        File saveFile = new File(PauseResumePropagator.Instance().GetSaveFolder(), TACK_DETECTOR_SAVE_FILENAME);

        try {
            fos = new FileOutputStream(saveFile);
            oos = new ObjectOutputStream(fos);
            // Only the list and the queue are saved. Turn state, mode, the last good and failed
            // records and the wind direction stay in memory only. The list is written first, and
            // OnResume must read in this same order.
            oos.writeObject(mTacks);
            oos.writeObject(mPositions);
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            try {
                // Closing the object stream also closes the file stream, so fos is closed directly
                // only when the object stream was never created. Every failure is swallowed.
                if (oos != null) oos.close();
                else if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnResume() {

        ObjectInputStream ois = null;
        FileInputStream fis = null;

        File saveFile = new File(PauseResumePropagator.Instance().GetSaveFolder(), TACK_DETECTOR_SAVE_FILENAME);

        try {
            fis = new FileInputStream(saveFile);
            ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Only classes passing isSaveStateClass are resolved; anything else raises
                    // InvalidClassException, which the catches below swallow.
                    if (!isSaveStateClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in save file");
                    }
                    return super.resolveClass(desc);
                }
            };
            mTacks = (List<TackRecord>) ois.readObject();
            // If this second read fails, the list has already been replaced while the old queue is
            // kept. A list obtained from getTackReports before this call keeps pointing at the old
            // list.
            mPositions = (VesselStatusQueue) ois.readObject();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        } catch (Exception e) {
        } finally {
            try {
                if (ois != null) ois.close();
                else if (fis != null) fis.close();
            } catch (IOException e) {
            }
        }
    }

    private static boolean isSaveStateClass(String name) {
        String element = name;
        // Array names carry one '[' per dimension, e.g. "[[I" becomes "I", and "[Ljava.util.Date;"
        // becomes "java.util.Date" once the L and ; wrapper is removed.
        while (element.startsWith("[")) {
            element = element.substring(1);
        }
        // A single character left here is a primitive type code from an array name, so primitive
        // arrays are allowed.
        if (element.length() == 1) {
            return true;
        }
        if (element.startsWith("L") && element.endsWith(";")) {
            element = element.substring(1, element.length() - 1);
        }
        if (element.startsWith("java.lang.")) {
            // Only classes directly in java.lang pass, e.g. java.lang.Double but not
            // java.lang.reflect.Proxy.
            return element.indexOf('.', "java.lang.".length()) < 0;
        }
        return element.startsWith("au.valrolix.") || element.startsWith("java.util.");
    }

    public void addPositionReport(VesselStatus positionReport) {
        // skip reports that have a GPS fix but a speed below the threshold
        if (positionReport.hasGpsFix && (positionReport.filteredPosition.getSpeed() < thresholdSpeed)) {
            return;
        }

        mPositions.add(positionReport);

        // At least leadInWindowSize + leadInTackDuration + 1 reports are needed, e.g. 31 with 20
        // and 10, so the comparison index below is at least 1.
        if (mPositions.size() < (
                Config.Instance().leadInWindowSize +
                        Config.Instance().leadInTackDuration + 1)) {
            return;
        }

        if (!mTurnStarted) {
            // The newest bearing is compared with the report leadInWindowSize + leadInTackDuration
            // positions earlier, e.g. index 1 when the queue holds 31.
            if (turnDetected(
                    positionReport,
                    mPositions.at(mPositions.size() -
                            Config.Instance().leadInWindowSize -
                            Config.Instance().leadInTackDuration))) {
                mTurnStarted = true;
                mRecordsSinceTransition = 0;
                //record the average heading before the turn
                mBeforeTackHeading = getAverageHeading(
                        mPositions.size() -
                                Config.Instance().leadInWindowSize -
                                Config.Instance().leadInTackDuration,
                        mPositions.size() -
                                Config.Instance().leadInWindowSize);
                // Its timeMs later stamps the TackRecord.
                mMidTackPosition = positionReport;
                mTurnStarted = true;
                mMode = changeMode(new Heading(positionReport.filteredPosition.getBearing()), getMode());
            }
        } else // flagged for end of tack? Look for tack transition, store and reset
        {
            // The tack is judged on the report that takes this count past leadOutTackDuration +
            // leadOutWindowSize, e.g. the 31st report after detection with 10 and 20.
            mRecordsSinceTransition++;
            //Have enough lead-out points been detected to assess the tack?
            if (mRecordsSinceTransition > (Config.Instance().leadOutTackDuration +
                    Config.Instance().leadOutWindowSize)) {
                //Is turn in acceptable range to indicate a valid tack?
                if (inTackZone(positionReport)) {
                    //calculate tack metrics and add to results
                    calculateTackMetrics();
                }
                //reset tack detection state and clear arrays
                mTurnStarted = false;
                // The mode is recalculated whether or not the tack counted. Clearing the queue
                // restarts the lead-in from empty.
                mMode = changeMode(new Heading(positionReport.filteredPosition.getBearing()), getMode());
                mPositions.clear();
            }
        }
    }

    public ITrackStatsModel.TrackMode getMode() {
        return mMode;
    }

    public List<TackRecord> getTackReports() {
        // Returns the internal list itself, including invalid records.
        return mTacks;
    }

    public TackRecord getLastFailedTackReport() {
        return mLastFailedTackRecord;
    }

    public void setNewWindDirection(Heading direction) {
        mWindDirection = direction;
    }

    public Heading getCalculatedWindDirection() {
        return mWindDirection;
    }

    private boolean inTackZone(VesselStatus positionReport) {
        boolean retVal = false;
        // Compares the final bearing with the pre-turn average. The bounds are exclusive, so with
        // 90 and 12 only changes strictly between 78 and 102 count.
        double changeInCourse = Heading.acuteDifference(
                positionReport.filteredPosition.getBearing(),
                mBeforeTackHeading.getHeadingDegrees());

        if (changeInCourse < (Config.Instance().TackAngle + Config.Instance().tackAngleSensitivity) &&
                changeInCourse > (Config.Instance().TackAngle - Config.Instance().tackAngleSensitivity)) {
            retVal = true;
        }

        return retVal;
    }

    private boolean turnDetected(VesselStatus currentPosition, VesselStatus priorPosition) {
        boolean retVal = false;

        Heading course1 = new Heading(currentPosition.filteredPosition.getBearing());
        Heading course2 = new Heading(priorPosition.filteredPosition.getBearing());
        double changeInCourse = course2.acuteDifference(course1);

        // A change of exactly triggerAngle already counts as a turn.
        if (changeInCourse >= Config.Instance().triggerAngle) {
            retVal = true;
        }

        return retVal;
    }

    private ITrackStatsModel.TrackMode changeMode(
            Heading heading,
            ITrackStatsModel.TrackMode currentMode) {
        // Within this class changeMode runs only at turn start and turn end, each time given the
        // current mode, so the mode changes only at those two moments.
        ITrackStatsModel.TrackMode newMode = ITrackStatsModel.TrackMode.UNKNOWN;

        // Until a valid tack exists there are no reference courses, so the mode stays UNKNOWN.
        if (mLastGoodTackRecord == null) {
            newMode = ITrackStatsModel.TrackMode.UNKNOWN;
        } else if (Math.abs(heading.
                acuteDifference(mLastGoodTackRecord.getStarbdCourse())) <
                Config.Instance().tackAngleSensitivity) {
            // The heading lies within tackAngleSensitivity of the last valid starboard course,
            // e.g. 45 against 40 with sensitivity 12. The starboard test wins if both courses are
            // that close.
            newMode = ITrackStatsModel.TrackMode.CLOSE_STB;
        } else if (Math.abs(heading.
                acuteDifference(mLastGoodTackRecord.getPortCourse())) <
                Config.Instance().tackAngleSensitivity) {
            newMode = ITrackStatsModel.TrackMode.CLOSE_PORT;
        } else if (currentMode == ITrackStatsModel.TrackMode.CLOSE_STB) {
            // check if turning; turning clockwise from the starboard course is towards the wind
            if (heading.acuteDifference(
                    mLastGoodTackRecord.getStarbdCourse()) >
                    Config.Instance().triggerAngle) {
                // Past triggerAngle from the starboard course, acuteIsClocwise decides between
                // TACKING and OFF_WIND. Between sensitivity and triggerAngle, the mode stays
                // CLOSE_STB.
                if (mLastGoodTackRecord.getStarbdCourse().acuteIsClocwise(heading))
                    newMode = ITrackStatsModel.TrackMode.TACKING;
                else newMode = ITrackStatsModel.TrackMode.OFF_WIND;
            } else newMode = ITrackStatsModel.TrackMode.CLOSE_STB;
        } else if (currentMode == ITrackStatsModel.TrackMode.CLOSE_PORT) {
            // check if turning; turning clockwise from the port course is away from the wind
            if (heading.acuteDifference(
                    mLastGoodTackRecord.getPortCourse()) >
                    Config.Instance().triggerAngle) {
                // The direction test is reversed relative to the starboard case: clockwise here
                // gives OFF_WIND.
                if (mLastGoodTackRecord.getPortCourse().acuteIsClocwise(heading))
                    newMode = ITrackStatsModel.TrackMode.OFF_WIND;
                else newMode = ITrackStatsModel.TrackMode.TACKING;
            } else newMode = ITrackStatsModel.TrackMode.CLOSE_PORT;
        } else newMode = ITrackStatsModel.TrackMode.OFF_WIND;

        // Any mode other than the two close modes ends as OFF_WIND when the heading is near
        // neither course.
        return newMode;
    }

    private void calculateTackMetrics() {
        // The record is built from the whole queue, lead-in through lead-out, with the time of the
        // turn-detection report.
        TackRecord tack = new TackRecord(
                mPositions,
                mMidTackPosition.timeMs
        );

        // Both valid and invalid records go into mTacks. Only a valid one replaces the reference
        // courses used by changeMode and updates the wind direction.
        if (tack.isValid()) {
            mTacks.add(tack);
            mLastGoodTackRecord = tack;
            setNewWindDirection(tack.getCalculatedWindDirection());
        } else {
            mTacks.add(tack);
            mLastFailedTackRecord = tack;
        }
    }

    private Heading getAverageHeading(int startIndex, int endIndex) {
        // Averages the bearings of positions from startIndex up to but excluding endIndex, with
        // the average sized to that count.
        HeadingRunningAverage rAverage = new HeadingRunningAverage(endIndex - startIndex);

        for (int i = startIndex; i < endIndex; i++) {
            rAverage.addValue(mPositions.at(i).filteredPosition.getBearing());
        }

        return new Heading(rAverage.currentAverage());
    }

}
