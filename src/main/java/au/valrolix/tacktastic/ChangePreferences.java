/*
 * Loads the preference screen from XML and guards the tack-angle entry. Any numeric text is
 * stored, though values outside the usual range first raise a warning dialog. Non-numeric text is
 * refused with an error dialog.
 */
package au.valrolix.tacktastic;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

    public class ChangePreferences extends PreferenceFragment {

    private EditTextPreference tackAngle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        tackAngle = (EditTextPreference) getPreferenceScreen().findPreference("pref_key_tack_angle");

        tackAngle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning true lets the preference store newValue; returning false discards the
                // edit.
                boolean retVal = false;

                try {
                    // The cast relies on the text preference delivering newValue as a String.
                    // parseDouble throws NumberFormatException for text such as "abc", which is
                    // handled below.
                    double tackAngleTemp = Double.parseDouble((String) newValue);

                    // Both bounds are exclusive, so "90" passes quietly while "75" or "100" still
                    // warn. For example, "70" shows the warning and is then saved.
                    if ((tackAngleTemp > 75) && (tackAngleTemp < 100)) {
                        retVal = true;
                    }
                    else
                    {
                        // Show alert dialog - ok angle but strange
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setTitle("Warning");
                        builder.setMessage("Tack Angle is normally around 90 degrees");
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();

                        // The dialog is only advisory; the unusual value is still accepted.
                        retVal = true;
                    }
                }
                catch (NumberFormatException e) {
                    // Show alert dialog - invalid angle
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setTitle("Invalid Input");
                    builder.setMessage("Tack Angle must be a number");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();

                    // Rejecting keeps the previously stored angle unchanged.
                    retVal = false;
                }

                return retVal;
            }
        });

    }
}
