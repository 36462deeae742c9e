package au.valrolix.tacktastic;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The GPS device as the app's target (API 22) sees it: it accepts and removes GpsStatus listeners,
 * which Robolectric's own shadow refuses above API 30.
 */
@Implements(LocationManager.class)
public class GpsStatusLocationManagerShadow extends ShadowLocationManager {

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // Reports the listener as added; no status is ever sent to it.
        return true;
    }

    /**
     * Nothing was kept, so there is nothing to remove.
     */
    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}
