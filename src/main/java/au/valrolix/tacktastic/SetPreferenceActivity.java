package au.valrolix.tacktastic;

import android.app.Activity;
import android.os.Bundle;

/**
 * Settings screen: shows ChangePreferences in place of the activity's content.
 */
public class SetPreferenceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replace rather than add: after recreation the restored fragment is swapped out instead
        // of a second one stacking on it.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new ChangePreferences())
                .commit();
    }
}
