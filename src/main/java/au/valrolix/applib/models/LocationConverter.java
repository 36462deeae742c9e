/*
 * Converts between Android's Location and the tracking library's GpsPosition. Accuracy, altitude,
 * bearing and speed are copied only when the source reports them. Latitude, longitude and time are
 * always copied.
 */
package au.valrolix.applib.models;

import android.location.Location;

import au.valrolix.trackinglib.util.GpsPosition;
import au.valrolix.trackinglib.util.Heading;

public class LocationConverter {

    /**
     * The provider name is passed to the Location constructor; numeric double fields are narrowed
     * to float where Location stores floats.
     */
    public static Location ToLocation(GpsPosition tacLocation) {

        Location result = new Location(tacLocation.getProvider());

        if (tacLocation.hasAccuracy()) result.setAccuracy((float) tacLocation.getAccuracy());

        if (tacLocation.hasAltitude()) {
            result.setAltitude(tacLocation.getAltitude());
        }
        if (tacLocation.hasBearing()) {
            result.setBearing((float) tacLocation.getBearing());
        }

        result.setLatitude(tacLocation.getLatitude());
        result.setLongitude(tacLocation.getLongitude());

        if (tacLocation.hasSpeed()) {
            result.setSpeed((float) tacLocation.getSpeed());
        }

        // Both types carry time in milliseconds, so the value is passed through unchanged.
        result.setTime(tacLocation.getTimeMs());

        return result;

    }

    /**
     * A null location yields a default GpsPosition rather than throwing.
     */
    public static GpsPosition ToGpsPosition(Location location) {

        GpsPosition result = new GpsPosition();

        if (location != null) {

            // The provider is only overwritten when present, so the GpsPosition default remains
            // otherwise.
            if (location.getProvider() != null) {
                result.setProvider(location.getProvider());
            }

            if (location.hasAccuracy()) {
                result.setAccuracy(location.getAccuracy());
            }

            if (location.hasAltitude()) {
                result.setAltitude(location.getAltitude());
            }

            if (location.hasBearing()) {

                // Unlike ToLocation, the bearing is passed through Heading, and the stored value
                // is that object's degrees.
                Heading h = new Heading(location.getBearing());

                result.setBearing((float) h.getHeadingDegrees());
            }

            result.setLatitude(location.getLatitude());
            result.setLongitude(location.getLongitude());

            if (location.hasSpeed()) {
                result.setSpeed(location.getSpeed());
            }

            result.setTime(location.getTime());

        }

        return result;
    }
}
