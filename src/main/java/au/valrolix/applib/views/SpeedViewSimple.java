/*
 * Shows a vessel's speed as text inside an inflated single-value layout, updated from vessel-model
 * callbacks. onVesselChanged picks the raw or filtered position according to useRawGPS. It then
 * shows either that speed times the conversion factor or a grey placeholder when no speed is
 * present. Every text and colour change is posted to the view's UI thread, so callbacks may arrive
 * from other threads.
 */
package au.valrolix.applib.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.valrolix.applib.R;
import au.valrolix.trackinglib.util.IVesselModel;

import java.util.Locale;

public class SpeedViewSimple extends LinearLayout implements IVesselModel.VesselModelListener {
    /**
     * True after the grey placeholder has been shown. The next real speed turns the text white
     * again and clears the flag, so the colour is set only on that change.
     */
    private boolean noDataColourSet  = false;
    private double mConversionFactor = 1.0;
    private String mUnits            = "";

    private TextView mSpeedText;
    private TextView mSpeedTextUnits;

    private boolean mUseRaw;

    public SpeedViewSimple(Context context) {
        super(context);
        init(context);
    }

    public SpeedViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);

        // Unlike the one-argument constructor, this one starts with the no-data placeholder rather
        // than whatever text the layout holds.
        setNewSpeed();
    }

    @Override
    public void onVesselChanged(final IVesselModel positionReport) {

        if (mUseRaw && positionReport.getVesselStatus().rawPosition.hasSpeed()) {
            setNewSpeed(positionReport.getVesselStatus().rawPosition.getSpeed());
        } else if (!mUseRaw && positionReport.getVesselStatus().filteredPosition.hasSpeed()) {
            setNewSpeed(positionReport.getVesselStatus().filteredPosition.getSpeed());
        } else {
            setNewSpeed();
        }
    }

    public void useRawGPS(boolean useRaw) {
        mUseRaw = useRaw;
    }

    public void setConversion(double factor) {
        mConversionFactor = factor;
    }

    public void setUnits(String units) {
        mUnits = units;
        // The runnable reads mUnits when it runs, so two quick calls both display the later value.
        mSpeedTextUnits.post(new Runnable() {
            public void run() {
                mSpeedTextUnits.setText(mUnits);
            }
        });
    }

    private void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.value_simple, this, true);

        mSpeedText      = (TextView)findViewById(R.id.valueText);
        mSpeedTextUnits = (TextView)findViewById(R.id.valueUnits);

        mSpeedText.setGravity(Gravity.CENTER);
    }

    private void setNewSpeed(final double aSpeed) {
        mSpeedText.post(new Runnable() {
            public void run() {
                // The factor is read when the runnable runs, not when the speed arrived. For
                // example, 3.26 with factor 2.0 prints "6.5 ", with a US decimal point and a
                // trailing space.
                mSpeedText.setText(String.format(Locale.US, "%.1f ", aSpeed * mConversionFactor));

                if (noDataColourSet) {
                    mSpeedText.setTextColor(Color.WHITE);
                    noDataColourSet = false;
                }
            }
        });
    }

    private void setNewSpeed() {
        mSpeedText.post(new Runnable() {
            public void run() {

                mSpeedText.setTextColor(Color.GRAY);
                mSpeedText.setText("00.0");
                noDataColourSet = true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
