/*
 * Supplies live GPS fixes from the platform LocationManager. start() subscribes to GPS updates and
 * status events, and stop() unsubscribes. Each fix is converted to a GpsPosition, stored, and
 * pushed to the single listener. A fix counts as valid only while it is under three seconds old,
 * measured on the monotonic elapsedRealtime clock. Resetting the stored time to 0 on start, stop
 * or GPS shutdown marks the location stale.
 */
package au.valrolix.applib.models;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import au.valrolix.trackinglib.util.GpsPosition;

public class LocationModel implements ILocationModel, LocationListener, GpsStatus.Listener {

    LocationManager mLocationManager;
    LocationModelListener mListener;
    private GpsPosition mLastLocation;
    /**
     * elapsedRealtime of the last fix; 0 means none since start, stop or GPS shutdown.
     */
    private long mLastLocationMs = 0;
    private boolean isGPSFix = false;

    public LocationModel(Context context) {

        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    }

    @Override
    public void registerLocationModelListener(LocationModelListener listener) {

        // Replaces any earlier listener; only one is kept.
        mListener = listener;

    }

    @Override
    public GpsPosition getLocation() {

        // Returns null before the first fix, and returns the last fix even when hasValidLocation()
        // is false.
        return mLastLocation;

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Do nothing
    }

    @Override
    public void onProviderEnabled(String provider) {
        // DO nothing
    }

    @Override
    public void onLocationChanged(Location location) {
        // Recorded just before the validity check, so a fix received now counts as fresh.
        mLastLocationMs = SystemClock.elapsedRealtime();
        mLastLocation = LocationConverter.ToGpsPosition(location);

        if (hasValidLocation()) notifyListeners(getLocation());

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    private void notifyListeners(GpsPosition location) {

        if (mListener != null) mListener.onLocationChanged(location);

    }

    @Override
    public void start() {
        mLastLocationMs = 0;
        // Zero minimum time and distance request every fix the GPS provider produces.
        mLocationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0, 0, this);

        mLocationManager.addGpsStatusListener(this);

    }

    @Override
    public void stop() {
        mLocationManager.removeUpdates(this);
        mLocationManager.removeGpsStatusListener(this);
        mLastLocationMs = 0;
    }

    @Override
    public boolean hasValidLocation() {
        // Example: a fix at 10000 ms is valid for a call at 12500 ms (2500 < 3000) but not at
        // 13000 ms.
        return (SystemClock.elapsedRealtime() - mLastLocationMs) < 3000;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                break;

            case GpsStatus.GPS_EVENT_STOPPED:
                // Makes hasValidLocation() false at once when the GPS engine stops, rather than
                // after three seconds.
                mLastLocationMs = 0;
                isGPSFix = false;
                break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                isGPSFix = true;
                break;

            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                if (mLastLocation != null) {
                    isGPSFix = true;
                }

                break;
        }
    }

}
