/*
 * Sets up the app's main screen. It keeps the display on and prepares a save folder named after
 * the package on external storage, handing its path to the shared pause/resume propagator. It then
 * applies preference defaults and registers the preferences listener before showing the main
 * layout. Pause and resume are forwarded to the propagator, and the settings menu item opens the
 * preferences activity.
 */
package au.valrolix.tacktastic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import au.valrolix.applib.app.PreferencesListener;
import au.valrolix.trackinglib.util.PauseResumePropagator;

import java.io.File;

public class MainActivity extends Activity {

    private PreferencesListener mPreferencesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        File saveFolder = new File(Environment.getExternalStorageDirectory(), getPackageName());

        if (!saveFolder.exists()) {
            // On failure only a toast is shown; the path is still passed on below.
            if (!saveFolder.mkdirs()) {
                Toast.makeText(this,
                        String.format("Could not create save folder: %s", saveFolder.getAbsolutePath()),
                        Toast.LENGTH_LONG
                ).show();
            }
        }

        // TackDetector reads this folder back from the propagator to build its save file path.
        PauseResumePropagator.Instance().SetSaveFolder(saveFolder.getAbsolutePath());

        // With readAgain false, the XML defaults are applied only the first time, so later user
        // changes are not overwritten.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
        mPreferencesListener = new PreferencesListener(this);

        // The shared preferences hold the listener only weakly, so the activity keeps it.
        SP.registerOnSharedPreferenceChangeListener(mPreferencesListener);

        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onPause() {
        PauseResumePropagator.Instance().Pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        PauseResumePropagator.Instance().Resume();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retVal;
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent myIntent = new Intent();
            myIntent.setClass(this, SetPreferenceActivity.class);
            // Request code 0 is not checked anywhere in this activity.
            startActivityForResult(myIntent, 0);
            retVal = true;
        }
        else
        {
            // Other items fall through to the framework's default handling.
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }
}
