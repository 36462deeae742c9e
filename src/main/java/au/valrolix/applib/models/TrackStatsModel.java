/*
 * Turns vessel updates into tacking statistics. Each update with a filtered position is fed to a
 * TackDetector. Listeners, through a composite, are notified of the track mode and wind heading
 * when the tack count or the mode changes. The constructor registers the detector with the shared
 * PauseResumePropagator, and OnPause and OnResume forward directly to it.
 */
package au.valrolix.applib.models;

import au.valrolix.applib.models.ITrackStatsModel.ITrackStatsModel;
import au.valrolix.trackinglib.tacking.TackDetector;
import au.valrolix.trackinglib.tacking.TackRecord;
import au.valrolix.trackinglib.util.Heading;
import au.valrolix.trackinglib.util.IVesselModel;
import au.valrolix.trackinglib.util.PauseResumePropagator;

import java.util.List;

public class TrackStatsModel implements IVesselModel.VesselModelListener, ITrackStatsModel {

    private CompositeTrackStatsModelListener mTackStatModelListener = new CompositeTrackStatsModelListener();
    /**
     * Number of tacks seen at the last update; a difference from the detector's count means a new
     * tack.
     */
    private int mLastTackCount = 0;
    /**
     * Mode last sent to listeners, used to detect changes between updates.
     */
    private TrackMode mTrackMode = TrackMode.UNKNOWN;
    private TackDetector mTackDetector = new TackDetector();

    public TrackStatsModel() {
        PauseResumePropagator.Instance().Register(mTackDetector);
    }

    @Override
    public void onVesselChanged(IVesselModel positionReport) {

        // Updates without a filtered position are skipped entirely and never reach the detector.
        if (positionReport.getVesselStatus().filteredPosition != null) {

            mTackDetector.addPositionReport(positionReport.getVesselStatus());

            int tackCount = mTackDetector.getTackReports().size();

            // A new tack notifies listeners even when the mode is unchanged, so the wind estimate
            // is re-sent.
            if (tackCount != mLastTackCount) {

                mLastTackCount = tackCount;

                mTrackMode = mTackDetector.getMode();

                onModeChanged();

            }

            // If the block above ran, it already copied the detector's mode, so this fires only
            // for a mode change without a new tack.
            if (mTrackMode != mTackDetector.getMode()) {

                mTrackMode = mTackDetector.getMode();

                onModeChanged();

            }

        }

    }

    @Override
    public void registerTrackModelListener(TrackStatsModelListener listener) {

        mTackStatModelListener.registerListener(listener);

        // Sends the current mode and wind to every registered listener, not only the new one, so a
        // new view starts populated.
        onModeChanged();

    }

    public void unregisterTrackModelListener(TrackStatsModelListener listener) {

        mTackStatModelListener.unregisterListener(listener);

    }

    public List<TackRecord> getTackRecords() {

        return mTackDetector.getTackReports();

    }

    @Override
    public TrackMode getMode() {

        // Queries the detector directly rather than returning the last mode sent.
        return mTackDetector.getMode();
    }

    @Override
    public Heading getWindHeading() {

        return mTackDetector.getCalculatedWindDirection();

    }

    private void onModeChanged() {

        if (mTackStatModelListener != null) {

            mTackStatModelListener.onModeChanged(mTrackMode);

            Heading h = getWindHeading();

            // The wind estimate may be null; then only the mode is sent.
            if (h != null) {
                mTackStatModelListener.onWindHeadingChanged(h);
            }

        }

    }

    private void onWindChanged(Heading newWind) {

        if (mTackStatModelListener != null) {

            if (newWind != null) mTackStatModelListener.onWindHeadingChanged(newWind);
        }
    }

    @Override
    public void OnPause() {

        // Forwards pause to the detector.
        mTackDetector.OnPause();
    }

    @Override
    public void OnResume() {

        // Forwards resume to the detector.
        mTackDetector.OnResume();
    }

}
