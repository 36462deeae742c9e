/*
 * Compound view that inflates the heading_detail layout and shows a vessel's course over ground as
 * text. On each vessel update it takes the bearing from either the raw or the filtered position,
 * as chosen by setHeadingSource, adds the display offset and shows the result. A missing bearing
 * becomes -1, which shows as "No Data". onMeasure picks a size from the parent's limits and scales
 * the text to fit it.
 */
package au.valrolix.applib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.valrolix.applib.R;
import au.valrolix.trackinglib.util.Heading;
import au.valrolix.trackinglib.util.IVesselModel;

import java.util.Locale;

public class HeadingViewSimple extends LinearLayout implements IVesselModel.VesselModelListener {

    /**
     * Values for setHeadingSource; mCOGSource starts at 0, so the raw bearing is used until
     * another source is set.
     */
    public static final int COG_RAW = 0;
    public static final int COG_FILTERED = 1;

    private TextView mHeadingText;
    /**
     * Degrees added to each shown bearing; 0 until setHeadingDisplayOffset is called.
     */
    private double mHeadingDisplayOffset;
    private int mCOGSource;

    public HeadingViewSimple(Context context) {
        super(context);
        init(context);
    }

    public HeadingViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void onVesselChanged(IVesselModel positionReport) {
        Heading h = null;
        // Any source value other than the two constants leaves h null, so the view shows "No
        // Data".
        switch (mCOGSource) {
            case COG_RAW:
                // COG from the raw position
                if (positionReport.getVesselStatus().rawPosition.hasBearing()) {
                    h = new Heading(positionReport.getVesselStatus().rawPosition.getBearing());
                }
                break;
            case COG_FILTERED:
                // COG from the filtered position
                if (positionReport.getVesselStatus().filteredPosition.hasBearing()) {
                    h = new Heading(positionReport.getVesselStatus().filteredPosition.getBearing());
                }
                break;
        }
        if (h == null) {
            // -1 is the marker that setHeadingDegrees turns into "No Data".
            setHeadingDegrees(-1);
        } else {
            setHeadingDegrees(h.addDegrees(mHeadingDisplayOffset).getHeadingDegrees());
        }
    }

    public void setHeadingDisplayOffset(double pHeadingOffset) {
        mHeadingDisplayOffset = pHeadingOffset;
    }

    public void setHeadingSource(int pHeadingSource) {
        mCOGSource = pHeadingSource ;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The third argument attaches the inflated layout to this view, so findViewById below can
        // find hdngValue.
        inflater.inflate(R.layout.heading_detail, this, true);
        mHeadingText = (TextView) findViewById(R.id.hdngValue);
        mHeadingText.setGravity(Gravity.CENTER);
    }

    /**
     * "%3.0f" rounds to whole degrees and pads to three characters; for example, 45.6 shows as "
     * 46".
     */
    private void setHeadingDegrees(final double hdng) {
        // post queues the text change on the view's UI thread, so it runs there even when the
        // vessel update arrives on another thread.
        mHeadingText.post(new Runnable() {
            @Override
            public void run() {
                String newText = "No Data";

                if (hdng > -1) {
                    newText = String.format(Locale.US, "%3.0f", hdng);
                }
                mHeadingText.setText(newText);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first call measures the children before the size is chosen; the call further down
        // measures them again at the final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 100 px is used when the parent sets no limit, and as the cap when the parent gives only
        // an upper bound.
        int desiredWidth = 100;
        int desiredHeight = 100;
        int widthSize;
        int heightSize;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }
        mHeadingText.setHeight(height);
        // The text is a third of the width or 90% of the height, whichever is smaller, so three
        // digits fit; for example, 300 by 60 px gives min(100, 54) = 54 px.
        double textSize = Math.min(width / 3.0, height * 0.9);
        mHeadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
        // Remeasures the children with the chosen size as exact values, so the text view lays out
        // at its new height and text size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        //MUST CALL THIS
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
