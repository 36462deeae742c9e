/*
 * Shows the compass, the speed displays and the heading text, driven by a vessel model held in a
 * retained, view-less VesselModelFragment. onCreateView finds that fragment by tag, or creates it,
 * so the models survive activity recreation. onResume reads user preferences into the views and
 * subscribes them to the vessel and track-stats models. onPause removes exactly those
 * subscriptions, so listeners are attached only while the fragment is visible.
 */
package au.valrolix.applib.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.valrolix.applib.R;
import au.valrolix.applib.views.CompassChart;
import au.valrolix.applib.views.SpeedView;
import au.valrolix.applib.views.SpeedViewSimple;
import au.valrolix.trackinglib.util.Config;

public class CompassFragment extends Fragment {

    /**
     * Tag shared with the retained model fragment; the lookup below depends on it matching.
     */
    private static final String TAG_TASK_FRAGMENT = "model_fragment";
    SpeedView speedView;
    SpeedViewSimple speedViewSimple;
    TextView heading;
    View mRootView;
    private VesselModelFragment mVesselModelFragment;

    public CompassFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentManager fm = getFragmentManager();

        // Reuses an existing retained fragment after rotation instead of creating a second model.
        mVesselModelFragment = (VesselModelFragment) fm.findFragmentByTag(TAG_TASK_FRAGMENT);

        if (mVesselModelFragment == null) {

            mVesselModelFragment = new VesselModelFragment();

            fm.beginTransaction().add(mVesselModelFragment, TAG_TASK_FRAGMENT).commit();

        }

        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.compass_combo, container,
                false);

        return mRootView;

    }

    @Override
    public void onResume() {

        super.onResume();

        // Views are fetched on every resume; onPause relies on speedView and speedViewSimple still
        // holding the instances registered here.
        speedView = (SpeedView) mRootView.findViewById(R.id.speed_plot);
        speedViewSimple = (SpeedViewSimple) mRootView.findViewById(R.id.value_plot);
        heading = (TextView) mRootView.findViewById(R.id.mode_text);

        CompassChart compass;

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(mRootView.getContext());

        // Tack sensitivity is stored as "0", "1" or "2"; unset means medium.
        Config.SelectParameters(
                Integer.parseInt(sharedPrefs.getString("pref_key_tack_sens", "1")),
                Double.parseDouble(sharedPrefs.getString("pref_key_tack_angle", "90.0")));

        float speedConversion;
        String speedUnits = "";

        try {
            // The stored value serves as both the conversion factor and the key for the unit
            // label; "1.0" parses to 1.0f and selects the label at the index where
            // DisplayUnitsValues holds "1.0".
            String conversionString = sharedPrefs.getString("pref_key_dis_units", "1.0");
            speedConversion = Float.parseFloat(conversionString);

            String[] values = getResources().getStringArray(R.array.DisplayUnitsValues);

            String[] units = getResources().getStringArray(R.array.DisplayUnitsText);

            for (int i = 0; i < values.length; i++) {

                // Exact string match, so a stored "1" would not match an entry "1.0", and the
                // label would stay empty.
                if (values[i].equals(conversionString)) {
                    speedUnits = units[i];
                }

            }

        } catch (NumberFormatException e) {
            // On a parse failure the factor falls back to 1.0 and the units label remains "".
            speedConversion = 1.0f;
        }

        speedView.setConversion(speedConversion);

        speedViewSimple.setConversion(speedConversion);
        speedViewSimple.setUnits(speedUnits);

        Boolean speedSourceGPS;
        try {
            // parseBoolean yields true only for "true" in any letter case; any other stored text
            // selects the other speed source.
            speedSourceGPS = Boolean.parseBoolean(
                    sharedPrefs.getString("pref_key_speed_source", "true"));
        } catch (NumberFormatException e) {
            speedSourceGPS = true;
        }

        speedView.useRawGPS(speedSourceGPS);
        speedViewSimple.useRawGPS(speedSourceGPS);

        double headingOffset = 0;
        try {
            // Offset in the same units as the compass heading; unset or unparsable means no
            // offset.
            headingOffset = Double.parseDouble(
                    sharedPrefs.getString("pref_key_dis_offset", "0.0"));
        } catch (NumberFormatException e) {
            headingOffset = 0.0;
        }

        compass = (CompassChart) mRootView.findViewById(R.id.compass);

        compass.setHeadingTextView(heading);
        compass.setHeadingOffset(headingOffset);

        // Compass, speed plot and value plot each get vessel updates, and the compass also gets
        // mode and wind changes from the track-stats model.
        mVesselModelFragment.getVesselModel().registerVesselModelListener(compass);
        mVesselModelFragment.getVesselModel().registerVesselModelListener(speedView);
        mVesselModelFragment.getVesselModel().registerVesselModelListener(speedViewSimple);
        mVesselModelFragment.getTrackStatsModel().registerTrackModelListener(compass);

    }

    @Override
    public void onPause() {

        super.onPause();

        CompassChart compass;

        // Looked up again because the compass reference from onResume is a local variable.
        compass = (CompassChart) mRootView.findViewById(R.id.compass);

        // Mirrors the four registrations in onResume; leaving any of them out would keep updating
        // a paused view.
        mVesselModelFragment.getVesselModel().unregisterVesselModelListener(compass);
        mVesselModelFragment.getVesselModel().unregisterVesselModelListener(speedView);
        mVesselModelFragment.getVesselModel().unregisterVesselModelListener(speedViewSimple);
        mVesselModelFragment.getTrackStatsModel().unregisterTrackModelListener(compass);

    }
}
