/*
 * Shows a scrolling line chart of vessel speed inside a layout inflated from
 * R.layout.speed_detail. As a vessel-model listener, it reads speed from either the raw or the
 * filtered position and multiplies it by a conversion factor. Each sample is posted to the graph's
 * queue, where updateChart moves the y-axis band in whole steps if needed and then appends the
 * point. The x-axis holds a window of 240 samples, prefilled with placeholders at startup.
 */
package au.valrolix.applib.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import au.valrolix.applib.R;
import au.valrolix.trackinglib.util.GpsPosition;
import au.valrolix.trackinglib.util.IVesselModel;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

public class SpeedView extends LinearLayout implements IVesselModel.VesselModelListener{

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP, so a click fires only for an up that follows a
     * down seen by this view.
     */
    private boolean mDownTouch;
    private GraphView mSpeedGraph;
    private int mNumberToPlot = 240;
    /**
     * Next x coordinate for a sample. init sets it to 240 because the placeholders occupy x 0 to
     * 239, and it only increases after that.
     */
    private int mDataCount = 0;
    LineGraphSeries<DataPoint> mSpeedSeries;
    /**
     * Height of the visible y band; setRange keeps mMaxYValue equal to mMinYValue plus this value.
     */
    private double mRange = 3;
    private double mMinYValue = 0;
    private double mMaxYValue = 3;
    /**
     * Distance the band moves per shift, stored as an absolute value. The shift loops stop only
     * once the band covers the speed, so they depend on this being above zero.
     */
    private double mStep;
    private double mConversionFactor = 1;
    /**
     * true selects rawPosition; false, the default, selects filteredPosition.
     */
    private boolean mSpeedSource;

    public SpeedView(Context context) {
        super(context);
        mSpeedGraph = new GraphView(context);
        init(context);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpeedGraph =new GraphView(context);
        init(context);
    }

    @Override
    public void onSizeChanged(int w, int h, int prevw, int oldh) {
        super.onSizeChanged(w, h, prevw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        boolean result = false;

        int action = event.getAction();

        // Only down and up are handled; every other action returns false.
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                invalidate();
                mDownTouch = true;
                result = true;
                break;

            case MotionEvent.ACTION_UP:
                if (mDownTouch) {
                    mDownTouch = false;
                    performClick();
                    result = true;
                }
                break;
        }
        return result;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public void setRange(double range, double minY, double step) {
        mRange = range;
        mMinYValue = minY;
        mStep = Math.abs(step);
        mMaxYValue = mMinYValue + mRange;
        mSpeedGraph.getViewport().setYAxisBoundsManual(true);
        mSpeedGraph.getViewport().setMaxY(mMaxYValue);
        mSpeedGraph.getViewport().setMinY(mMinYValue);
    }

    /**
     * Lowers the band in mStep increments until its minimum is at or below value, keeping the same
     * height. Starting from 0..3 with step 0.2, the no-speed marker -1 takes about five steps,
     * leaving a band of about -1..2.
     */
    private void setRangeDown(double value) {
        // Moving the range down
        while (mMinYValue > value) {
            mMinYValue -= mStep;
        }
        setRange(mRange, mMinYValue, mStep);
    }

    /**
     * Raises the band the same way. Starting from 0..3 with step 0.2, a speed of 5 lifts the
     * maximum about ten steps to 5, and setRange then places the minimum at about 2.
     */
    private void setRangeUp(double value) {
        // Moving the range up
        while (mMaxYValue < value) {
            mMaxYValue += mStep;
        }
        setRange(mRange, mMaxYValue - mRange, mStep);
    }

    /**
     * Requires mSpeedGraph to exist already, since setRange and the viewport calls use it; both
     * constructors create it before calling this method.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaches the inflated layout to this view; the graph is then added to that layout's
        // speedGraph child.
        inflater.inflate(R.layout.speed_detail, this, true);
        LinearLayout headingChartLayout = (LinearLayout) findViewById(R.id.speedGraph);
        setRange(3,0, 0.2);
        mDataCount = mNumberToPlot;

        mSpeedGraph.getViewport().setXAxisBoundsManual(true);
        mSpeedGraph.getViewport().setMaxX(mNumberToPlot);
        mSpeedGraph.getViewport().setMinX(0);

        mSpeedGraph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
        mSpeedGraph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
        mSpeedGraph.getGridLabelRenderer().setNumVerticalLabels(2);
        mSpeedSeries = new LineGraphSeries<DataPoint>();
        // Fills the whole x window from the start with 240 placeholder points at y 1.
        DataPoint[] dataToShow = new DataPoint[mNumberToPlot];
        for (int i = 0; i < mNumberToPlot; i++) {
            dataToShow[i] = new DataPoint(i,1);
        }
        mSpeedSeries.resetData(dataToShow);
        mSpeedSeries.setColor(Color.WHITE);
        mSpeedGraph.addSeries(mSpeedSeries);
        headingChartLayout.addView(mSpeedGraph);
        // In the layout editor, a sample speed of 5 is posted so the preview shows a line. That
        // sample also lifts the band, as described for setRangeUp.
        if (isInEditMode()) {
            setNewSpeed(5);
        }
    }

    @Override
    public void onVesselChanged(IVesselModel positionReport) {
        GpsPosition p;
        if (mSpeedSource) {
            p = positionReport.getVesselStatus().rawPosition;
        } else {
            p = positionReport.getVesselStatus().filteredPosition;
        }

        // -1 marks "no speed", covering both a missing position and a position without speed. It
        // is plotted like any other sample.
        if ((p == null) || !p.hasSpeed()) {
            setNewSpeed(-1);// No speed
        } else {
            setNewSpeed(p.getSpeed()*mConversionFactor);
        }
    }

    /**
     * There are two speed sources: the filtered position and the raw GPS position.
     *
     * @param useGPS    true to use the raw GPS position, false to use the filtered position.
     */
    public void useRawGPS(boolean useGPS) {
        mSpeedSource = useGPS;
    }

    /**
     * Sets a conversion factor that is applied to the speed before display. It is the
     * responsibility of the caller to change the labels.
     * @param factor    Factor multiplied by the raw speed. Defaults to 1.
     */
    public void setConversion(double factor) {
        mConversionFactor = factor;
    }

    private void setNewSpeed(final double speed) {
        // View.post queues updateChart on the UI thread, so the series and viewport are changed
        // there whatever thread delivered the vessel change.
        mSpeedGraph.post(new Runnable() {
            @Override
            public void run() {
                updateChart(speed);
            }
        });
    }

    private void updateChart(double speed) {
        // The band is adjusted before the point is appended, so the new point falls inside the y
        // bounds. A speed equal to either bound leaves the band unchanged.
        if (speed > mMaxYValue) {
            setRangeUp(speed);
        } else if (speed < mMinYValue) {
            setRangeDown(speed);
        }
        // appendData with scrollToEnd true and a limit of 240 keeps the window on the newest
        // samples. mDataCount++ gives each point the next x value.
        mSpeedSeries.appendData(new DataPoint(mDataCount++,speed),true,mNumberToPlot);
    }
}
