package uk.me.jstott.jcoord;

import uk.me.jstott.jcoord.datum.Datum;

/**
 * <p>Interface for coordinate systems that allow conversions to and from signed
 * decimal latitude/longitude.</p>
 * 
 */
public abstract class CoordinateSystem {

	private Datum datum;

	/** Constructs a new coordinate system from the specified datum */
	public CoordinateSystem(Datum datum) {
		setDatum(datum);
	}

	/** Sets the geodetic datum for this coordinate */
	public void setDatum(Datum datum) {
		// No check is made here, so a null datum is stored as given.
		this.datum = datum;
	}

	/** Gets the geodetic datum for this coordinate */
	public Datum getDatum() {
		return datum;
	}
	
	/**
	 * Converts a coordinate to signed decimal latitude/longitude.
	 */
	public abstract LatLng toLatLng();
	
	
}
