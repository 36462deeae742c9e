/*
 * Robolectric tests that drive the settings screen and check that the values reach MainActivity
 * and Config. enterTackAngle opens the tack angle dialog, types a value and presses OK. It returns
 * the latest AlertDialog, so a test can tell an error, a warning and the plain dialog apart by
 * title. Other tests change preferences directly and check what MainActivity applies on resume,
 * and the toast it shows when the tack angle changes.
 */
package au.valrolix.tacktastic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import au.valrolix.trackinglib.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = GpsStatusLocationManagerShadow.class)
public class SettingsTest {

    /** Types the value into the tack angle dialog and presses OK; returns the dialog shown last. */
    private static AlertDialog enterTackAngle(PreferenceFragment settings, String value) {
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        // Clicking row 0 of the preference list opens the dialog read below, so the tack angle
        // must be the first preference.
        list.performItemClick(null, 0, 0);
        EditTextPreference tackAngle = (EditTextPreference) settings.findPreference("pref_key_tack_angle");
        tackAngle.getEditText().setText(value);
        ((AlertDialog) tackAngle.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any error or warning dialog raised by OK appear before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void settingsAreCheckedStoredAndApplied() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.action_settings);
        // Settings is started for a result; its intent is reused to build SetPreferenceActivity
        // directly.
        Intent intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(SetPreferenceActivity.class.getName(), intent.getComponent().getClassName());
        // Main is paused and stopped as it would be behind the settings screen, so restarting it
        // later makes it re-read the settings.
        main.pause().stop();

        ActivityController<SetPreferenceActivity> settingsScreen =
                Robolectric.buildActivity(SetPreferenceActivity.class, intent).setup();
        PreferenceFragment settings = (PreferenceFragment) settingsScreen.get().getFragmentManager()
                .findFragmentById(android.R.id.content);
        EditTextPreference tackAngle = (EditTextPreference) settings.findPreference("pref_key_tack_angle");

        // "abc" is rejected with Invalid Input, and the stored angle stays at 90.
        assertEquals("Invalid Input", shadowOf(enterTackAngle(settings, "abc")).getTitle());
        assertEquals("90", tackAngle.getText());
        // 90 raises no error, so the latest dialog is still the tack angle dialog itself.
        assertEquals("Tack angle", shadowOf(enterTackAngle(settings, "90")).getTitle());
        // 120 raises a Warning but is still stored, as the next assert shows.
        assertEquals("Warning", shadowOf(enterTackAngle(settings, "120")).getTitle());
        assertEquals("120", tackAngle.getText());

        ((ListPreference) settings.findPreference("pref_key_dis_units")).setValue("1.943844");
        ((ListPreference) settings.findPreference("pref_key_tack_sens")).setValue("2");
        ((EditTextPreference) settings.findPreference("pref_key_dis_offset")).setText("20");
        settingsScreen.pause().stop().destroy();

        // Restarting and resuming makes the activity apply the preferences changed above.
        main.restart().resume();
        for (int i = 0; i < 6; i++) {
            LiveTrackingTest.sendFix(LiveTrackingTest.START_MS + i * 1000L, -33.8 + i * 5 / 111000.0, 151.25, 5f, 0f);
        }
        assertEquals("kn", ((TextView) main.get().findViewById(R.id.valueUnits)).getText().toString());
        assertEquals("9.7 ", ((TextView) main.get().findViewById(R.id.valueText)).getText().toString());
        // An offset of 20 on a due-north track shows as " 20".
        assertEquals(" 20", ((TextView) main.get().findViewById(R.id.mode_text)).getText().toString());
        assertEquals(120, Config.Instance().TackAngle, 0);
        // Sensitivity setting "2" becomes a tack angle sensitivity of 15 in Config.
        assertEquals(15, Config.Instance().tackAngleSensitivity, 0);
        main.pause().stop().destroy();
    }

    @Test
    public void anUnsetSensitivityResumesAsMedium() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("pref_key_tack_sens").commit();

        // Pausing and resuming makes the activity re-read preferences after the key has been
        // removed.
        main.pause().resume();

        // With no stored value, resume uses medium sensitivity, which is 20.
        assertEquals(20, Config.Instance().tackAngleSensitivity, 0);
        main.pause().stop().destroy();
    }

    @Test
    public void tackAngleToastShowsTheNewAngleForAsLongAsTheActivityLives() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_key_tack_angle", "95").commit();
        // The change listener reacts as soon as the edit is committed and shows the new angle as a
        // float.
        assertEquals("Set new Tack angle: 95.0", ShadowToast.getTextOfLatestToast());

        // SharedPreferences holds change listeners in a weak map, so these collections check that
        // the activity keeps its listener reachable and still hears the second change.
        for (int i = 0; i < 3; i++) {
            System.gc();
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_key_tack_angle", "80").commit();
        assertEquals("Set new Tack angle: 80.0", ShadowToast.getTextOfLatestToast());
        main.pause().stop().destroy();
    }
}
