/*
 * Custom LinearLayout that inflates the heading_detail layout into itself and keeps its hdngValue
 * TextView for package-level callers, along with the heading value passed to setHeading.
 */
package au.valrolix.applib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.valrolix.applib.R;

/**
 * Holds a heading text that HeadingTextUpdater fills in, and the heading last shown.
 */
public class HeadingView extends LinearLayout {

    private TextView mHeadingText;
    /**
     * Holds -1 until setHeading is first called.
     */
    private double mHeading = -1;

    public HeadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated children are added to this layout itself, so
        // findViewById on the next line can find hdngValue.
        inflater.inflate(R.layout.heading_detail, this, true);
        mHeadingText = (TextView) findViewById(R.id.hdngValue);
    }

    TextView getHeadingText() {
        return mHeadingText;
    }

    void setHeading(double hdng) {
        mHeading = hdng;
    }
}
