/*
 * A view-less fragment retained across configuration changes that owns the vessel model and the
 * track-stats model. On creation it builds the vessel model from a magnetic sensor model and a
 * location model. That location model is live GPS on a device, or recorded demo data when the
 * build fingerprint contains "generic". The track-stats model is subscribed to the vessel model.
 * The vessel model is started in onStart and stopped in onStop, and other fragments get both
 * models through the getters.
 */
package au.valrolix.applib.app;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import au.valrolix.applib.Mocks.MockLocationModel;
import au.valrolix.applib.models.LocationModel;
import au.valrolix.applib.models.MagneticSensorModel;
import au.valrolix.applib.models.TrackStatsModel;
import au.valrolix.applib.models.VesselModel;
import au.valrolix.trackinglib.util.IVesselModel;

import java.io.IOException;

public class VesselModelFragment extends Fragment {

    private IVesselModel mVesselModel;

    private TrackStatsModel mTrackStatsModel;

    private Context applicationContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes.
        setRetainInstance(true);

        // Application context, because this retained fragment and its models outlive the activity
        // that created them.
        applicationContext = getActivity().getApplicationContext();

        // Use recorded demo positions when running on an emulator
        if (!Build.FINGERPRINT.contains("generic")) {

            mVesselModel = new VesselModel(
                    new MagneticSensorModel(applicationContext),
                    new LocationModel(applicationContext));

        } else {
            // If the demo file cannot be opened, the live GPS is used instead.
            try {
                mVesselModel = new VesselModel(
                        new MagneticSensorModel(applicationContext),
                        new MockLocationModel(applicationContext));

                } catch (IOException e) {

                // Reports the failure to the user before building the live model.
                Toast.makeText(applicationContext,
                        String.format("Could not open demo file: %s", e.getMessage()),
                        Toast.LENGTH_LONG).show();

                mVesselModel = new VesselModel(
                        new MagneticSensorModel(applicationContext),
                        new LocationModel(applicationContext));
            }

        }

        mVesselModel.useTimer(false);

        // Created once per retained fragment, so tack history persists across rotation.
        mTrackStatsModel = new TrackStatsModel();

        // Every vessel update reaches the track-stats model, which drives tack detection
        // independent of any screen.
        mVesselModel.registerVesselModelListener(mTrackStatsModel);

    }



    @Override
    public void onStart() {
        super.onStart();

        // Sensors and location run only between onStart and onStop.
        mVesselModel.start();

    }

    @Override
    public void onStop() {
        super.onStop();

        mVesselModel.stop();
    }

    public IVesselModel getVesselModel() {
        return mVesselModel;
    }

    public TrackStatsModel getTrackStatsModel() {
        return mTrackStatsModel;
    }


    interface Callbacks {
        void onVesselModelChanged(IVesselModel vesselModel);

        void onTrackStatsModelChanged(TrackStatsModel trackStatsModel);
    }

}
