/*
 * Stand-in for the jcoord library, which no package registry serves: a WGS84 latitude and
 * longitude, its UTM grid reference and the distance to another position.
 */
package uk.me.jstott.jcoord;

import java.io.Serializable;

import uk.me.jstott.jcoord.datum.Datum;

/**
 * A position in signed decimal degrees on the WGS84 datum.
 */
public class LatLng implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Mean radius of the Earth in metres, for great-circle distances. */
    private static final double EARTH_RADIUS = 6371008.8;

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Great-circle (haversine) distance to the other position, in metres.
     */
    public double distance(LatLng other) {
        double dLat = Math.toRadians(other.latitude - latitude);
        double dLng = Math.toRadians(other.longitude - longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(other.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        // Returns metres. jcoord's distance returns kilometres.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /**
     * Transverse Mercator projection into the UTM zone that holds this position.
     *
     * @throws NotDefinedOnUTMGridException south of 80S or north of 84N
     */
    public UTMRef toUTMRef() {
        if (latitude < -80 || latitude > 84) {
            throw new NotDefinedOnUTMGridException("Latitude " + latitude + " is outside the UTM grid");
        }
        // Plain 6-degree zones only. jcoord also widens zone 32 over southwest Norway and uses
        // special zones around Svalbard.
        int lngZone = Math.min(60, (int) Math.floor((longitude + 180) / 6) + 1);
        char latZone = UTMRef.LAT_ZONES.charAt(Math.min(19, (int) Math.floor((latitude + 80) / 8)));

        Datum datum = Datum.WGS84;
        double a = datum.getSemiMajorAxis();
        double e2 = datum.getEccentricitySquared();
        double ep2 = e2 / (1 - e2);
        double phi = Math.toRadians(latitude);
        double sin = Math.sin(phi);
        double cos = Math.cos(phi);
        double n = a / Math.sqrt(1 - e2 * sin * sin);
        double t = Math.pow(Math.tan(phi), 2);
        double c = ep2 * cos * cos;
        double aa = cos * Math.toRadians(longitude - UTMRef.centralMeridian(lngZone));

        double easting = UTMRef.SCALE * n * (aa + (1 - t + c) * Math.pow(aa, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(aa, 5) / 120)
                + UTMRef.FALSE_EASTING;
        double northing = UTMRef.SCALE * (UTMRef.meridianArc(phi, a, e2) + n * Math.tan(phi)
                * (aa * aa / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(aa, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(aa, 6) / 720));
        if (latitude < 0) {
            northing += UTMRef.FALSE_NORTHING_SOUTH;
        }
        return new UTMRef(lngZone, latZone, easting, northing);
    }
}
