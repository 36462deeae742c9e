/*
 * Contract for a pausable vessel model that exposes its status, history and heading aggregates,
 * can be started and stopped, and notifies registered listeners, passing itself, when it changes;
 * NMEAWriter implements the listener.
 */
package au.valrolix.trackinglib.util;

public interface IVesselModel extends IPauseResumer {
	public static interface VesselModelListener
	{
			void onVesselChanged(IVesselModel vesselStatus);
	}	

	VesselStatus getVesselStatus();
	CompassDataQueue getHistoricalData();
	QuadCompassDataAggregator getSummedHeadings();

	void useTimer(boolean useTimer);
	void registerVesselModelListener(VesselModelListener vesselModelListener);
	void unregisterVesselModelListener(VesselModelListener vesselModelListener);
	void start();
	void stop();
}
