/*
 * Fills list rows from tack records. Each row is either a recycled view or a newly inflated
 * tack_result row, and gets the score and the port and starboard course headings written as whole
 * numbers.
 */
package au.valrolix.applib.views;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.valrolix.applib.R;
import au.valrolix.trackinglib.tacking.TackRecord;

import java.util.List;

public class TackRecordArrayAdapter extends ArrayAdapter<TackRecord> {
    private Context context;
    /**
     * This is the same list handed to the superclass, so the rows read the records the adapter was
     * built with.
     */
    private List<TackRecord> tackRecord;

    public TackRecordArrayAdapter(Context context, int layoutResourceId, List<TackRecord> records) {
        super(context, layoutResourceId, records);

        this.context    = context;
        this.tackRecord = records;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        Log.d("getView", Integer.toString(position));
        View v = contentView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.tack_result, parent, false);
        }

        // Invalid records still get a score, but their course cells are left blank.
        TackRecord data = tackRecord.get(position);

    TextView score = (TextView) v.findViewById(R.id.tackScoreValue);
    // "%.0f" rounds half up, so a score of 87.5 shows "88". No Locale is given, so the device
    // default decides the number format.
    score.setText(String.format("%.0f", data.getScore()));

    TextView port = (TextView) v.findViewById(R.id.portValue);
    port.setText(data.isValid() ? String.format("%.0f", data.getPortCourse().getHeadingDegrees()) : "");

    TextView stbd = (TextView) v.findViewById(R.id.stbdValue);
    stbd.setText(data.isValid() ? String.format("%.0f", data.getStarbdCourse().getHeadingDegrees()) : "");

        return v;
    }

}
