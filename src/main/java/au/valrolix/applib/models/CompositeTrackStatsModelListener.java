/*
 * Fans out track-stats callbacks to any number of registered listeners. Each call is forwarded in
 * registration order.
 */
package au.valrolix.applib.models;

import au.valrolix.applib.models.ITrackStatsModel.ITrackStatsModel;
import au.valrolix.trackinglib.util.Heading;

import java.util.ArrayList;
import java.util.List;

public class CompositeTrackStatsModelListener implements ITrackStatsModel.TrackStatsModelListener {

    private List<ITrackStatsModel.TrackStatsModelListener> registeredListeners = new ArrayList<ITrackStatsModel.TrackStatsModelListener>();

    public void registerListener(ITrackStatsModel.TrackStatsModelListener aListener){

        // Duplicates are rejected by equals(), so a listener registered twice is still called only
        // once per event.
        if(! registeredListeners.contains(aListener))
            registeredListeners.add(aListener);

    }

    @Override
    public void onModeChanged(ITrackStatsModel.TrackMode newMode) {

        for( ITrackStatsModel.TrackStatsModelListener l : registeredListeners)
            l.onModeChanged(newMode);

    }

    @Override
    public void onWindHeadingChanged(Heading newHeading) {
        for( ITrackStatsModel.TrackStatsModelListener l : registeredListeners)
            l.onWindHeadingChanged(newHeading);

    }

    public void unregisterListener(ITrackStatsModel.TrackStatsModelListener aListener) {
        // Removing a listener that was never registered leaves the list unchanged.
        registeredListeners.remove(aListener);

    }





}
