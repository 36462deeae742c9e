/*
 * Mirrors the track-stats mode as a short label in a supplied TextView. Only the two close-hauled
 * modes produce text, "Stbd" or "Port", and every other mode clears it. Updates are posted to the
 * view, so callbacks may come from any thread; wind-heading changes are ignored.
 */
package au.valrolix.applib.views;

import android.widget.TextView;

import au.valrolix.applib.models.ITrackStatsModel.ITrackStatsModel;
import au.valrolix.trackinglib.util.Heading;

public class TackModeText implements ITrackStatsModel.TrackStatsModelListener {

    private TextView mTextView;

    public TackModeText(TextView aText) {

        mTextView = aText;
    }

    @Override
    public void onModeChanged(final ITrackStatsModel.TrackMode newMode) {

        // newMode is final so the posted runnable can still read it after the callback returns.
        mTextView.post(new Runnable() {
            public void run() {
                switch(newMode) {
                    case UNKNOWN:
                        mTextView.setText("");
                        break;
                    case CLOSE_STB:
                        mTextView.setText("Stbd");
                        break;
                    case CLOSE_PORT:
                        mTextView.setText("Port");
                        break;
                    case OFF_WIND:
                        mTextView.setText("");
                        break;
                    case TACKING:
                        mTextView.setText("");
                    break;
                }
            }
        });
    }

    @Override
    public void onWindHeadingChanged(Heading newWindHeading) {

    }
}
