/*
 * Stand-in for the jcoord library, which no package registry serves: a WGS84 UTM grid reference
 * and its conversion back to latitude and longitude.
 */
package uk.me.jstott.jcoord;

import uk.me.jstott.jcoord.datum.Datum;

/**
 * A Universal Transverse Mercator grid reference: zone number, latitude band, easting and
 * northing in metres.
 */
public class UTMRef extends CoordinateSystem {

    /** Latitude bands from 80S, 8 degrees each (X spans 72N to 84N). */
    static final String LAT_ZONES = "CDEFGHJKLMNPQRSTUVWX";
    static final double SCALE = 0.9996;
    static final double FALSE_EASTING = 500000.0;
    static final double FALSE_NORTHING_SOUTH = 10000000.0;

    private final int lngZone;
    private final char latZone;
    private final double easting;
    private final double northing;

    /**
     * @throws NotDefinedOnUTMGridException for a zone number outside 1 to 60 or an unknown band
     */
    public UTMRef(int lngZone, char latZone, double easting, double northing) {
        super(Datum.WGS84);
        if (lngZone < 1 || lngZone > 60) {
            throw new NotDefinedOnUTMGridException("Longitude zone " + lngZone + " is outside the UTM grid");
        }
        if (LAT_ZONES.indexOf(latZone) < 0) {
            throw new NotDefinedOnUTMGridException("Latitude zone " + latZone + " is outside the UTM grid");
        }
        this.lngZone = lngZone;
        this.latZone = latZone;
        this.easting = easting;
        this.northing = northing;
    }

    public int getLngZone() {
        return lngZone;
    }

    public char getLatZone() {
        return latZone;
    }

    public double getEasting() {
        return easting;
    }

    public double getNorthing() {
        return northing;
    }

    @Override
    public LatLng toLatLng() {
        double a = getDatum().getSemiMajorAxis();
        double e2 = getDatum().getEccentricitySquared();
        double ep2 = e2 / (1 - e2);
        double x = easting - FALSE_EASTING;
        double y = latZone < 'N' ? northing - FALSE_NORTHING_SOUTH : northing;

        // Footpoint latitude: the latitude whose meridian arc equals y / k0.
        double mu = y / SCALE / (a * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));
        double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
        double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
                + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);

        double sin = Math.sin(phi1);
        double cos = Math.cos(phi1);
        double n1 = a / Math.sqrt(1 - e2 * sin * sin);
        double t1 = Math.pow(Math.tan(phi1), 2);
        double c1 = ep2 * cos * cos;
        double r1 = a * (1 - e2) / Math.pow(1 - e2 * sin * sin, 1.5);
        double d = x / (n1 * SCALE);

        double phi = phi1 - (n1 * Math.tan(phi1) / r1) * (d * d / 2
                - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * Math.pow(d, 4) / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
        double lambda = (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
                + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;

        return new LatLng(Math.toDegrees(phi), centralMeridian(lngZone) + Math.toDegrees(lambda));
    }

    /** Longitude in degrees of the zone's central meridian. */
    static double centralMeridian(int lngZone) {
        return (lngZone - 1) * 6 - 180 + 3;
    }

    /** Distance in metres along the meridian from the equator to latitude phi (radians). */
    static double meridianArc(double phi, double a, double e2) {
        return a * ((1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256) * phi
                - (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024) * Math.sin(2 * phi)
                + (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * Math.sin(4 * phi)
                - (35 * e2 * e2 * e2 / 3072) * Math.sin(6 * phi));
    }
}
