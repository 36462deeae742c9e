/*
 * Stand-in for the jcoord library, which no package registry serves: the WGS84 ellipsoid that
 * LatLng and UTMRef convert with.
 */
package uk.me.jstott.jcoord.datum;

/**
 * A geodetic datum given by its reference ellipsoid.
 */
public class Datum {

    /** The World Geodetic System 1984, the datum of GPS positions. */
    public static final Datum WGS84 = new Datum(6378137.0, 1 / 298.257223563);

    private final double semiMajorAxis;
    private final double eccentricitySquared;

    private Datum(double semiMajorAxis, double flattening) {
        this.semiMajorAxis = semiMajorAxis;
        this.eccentricitySquared = flattening * (2 - flattening);
    }

    /** Equatorial radius in metres. */
    public double getSemiMajorAxis() {
        return semiMajorAxis;
    }

    public double getEccentricitySquared() {
        return eccentricitySquared;
    }
}
