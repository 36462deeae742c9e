package au.valrolix.trackinglib.util;

import java.io.Serializable;

public class VesselStatus implements Serializable {

	public enum PositionType{
		raw,
		filtered
	}

	private final static long serialVersionUID = 1L;
	// this is the time that we received this position report.
	public long timeMs;
	public boolean hasGpsFix;
	public int index;
	/**
	 * Both positions start non-null, so readers need not check before use.
	 */
	public GpsPosition filteredPosition = new GpsPosition();
	public GpsPosition rawPosition = new GpsPosition();


}
