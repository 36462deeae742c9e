/*
 * Fans out each vessel update to every registered listener, in registration order, with duplicate
 * registrations ignored.
 */
package au.valrolix.applib.models;

import au.valrolix.trackinglib.util.IVesselModel;

import java.util.ArrayList;
import java.util.List;

public class CompositeVesselModelListener implements IVesselModel.VesselModelListener {

    private List<IVesselModel.VesselModelListener> registeredListeners = new ArrayList<IVesselModel.VesselModelListener>();

    public void registerListener(IVesselModel.VesselModelListener aListener) {

        // Uses equals() to reject a listener already present.
        if (!registeredListeners.contains(aListener))
            registeredListeners.add(aListener);

    }

    @Override
    public void onVesselChanged(IVesselModel positionReport) {

        for (IVesselModel.VesselModelListener l : registeredListeners)
            l.onVesselChanged(positionReport);

    }

    public void unregisterListener(IVesselModel.VesselModelListener aListener) {
        // No effect if the listener isn't registered.
        registeredListeners.remove(aListener);
    }

}
