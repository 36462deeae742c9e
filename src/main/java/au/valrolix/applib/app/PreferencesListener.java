/*
 * Shows a toast with the new tack angle whenever that preference changes; changes to any other key
 * are ignored.
 */
package au.valrolix.applib.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class PreferencesListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private Context mContext;

    public PreferencesListener(Context context)
    {
        this.mContext = context;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if( "pref_key_tack_angle".equals(key)) {
            // For example, a stored "45" shows "Set new Tack angle: 45.0".
            double tackAngle = Double.parseDouble(sharedPreferences.getString(key, "90"));

            Toast.makeText(mContext, String.format("Set new Tack angle: %.1f", tackAngle), Toast.LENGTH_LONG).show();

        }

    }
}
