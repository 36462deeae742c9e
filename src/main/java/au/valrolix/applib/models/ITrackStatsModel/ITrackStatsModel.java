/*
 * Contract for a model that classifies the current track mode and estimates wind heading, reports
 * changes of either to registered listeners, and supports pause and resume.
 */
package au.valrolix.applib.models.ITrackStatsModel;

import au.valrolix.trackinglib.util.Heading;
import au.valrolix.trackinglib.util.IPauseResumer;

public interface ITrackStatsModel extends IPauseResumer
{
	public enum TrackMode { UNKNOWN, CLOSE_STB, CLOSE_PORT, OFF_WIND, TACKING };
	
	void registerTrackModelListener(TrackStatsModelListener listener);
	
	public interface TrackStatsModelListener
	{
		public void onModeChanged(TrackMode newMode);
		public void onWindHeadingChanged(Heading windHeading);
	}
	
	public TrackMode getMode();
		
	public Heading getWindHeading();
}
