/*
 * Contract for a startable, stoppable position source that pushes fixes to one listener and can
 * report its latest fix.
 */
package au.valrolix.applib.models;

import au.valrolix.trackinglib.util.GpsPosition;
import au.valrolix.trackinglib.util.IStoppable;

public interface ILocationModel extends IStoppable {
    void registerLocationModelListener(LocationModelListener listener);

    GpsPosition getLocation();

    interface LocationModelListener {
        void onLocationChanged(GpsPosition location);
    }

    /**
     * Lets callers tell whether getLocation() is current enough to use.
     */
    boolean hasValidLocation();
}
