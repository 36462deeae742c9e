/*
 * Draws a square compass rose that plots a vessel's recent headings and speeds as a trail of dots,
 * with a shaded wind wedge and a N/E/S/W scale on top. The chart is a ViewGroup holding two child
 * views laid out over the same square: CompassView draws the ring, centre disc, wind wedge and
 * trail, and CompassTicks draws the scale. Both draw through one shared DarkStyle, which holds the
 * radii, paints, pivot and a pooled point buffer, and through mCompassRotation, so the scale and
 * trail turn together. Vessel and wind listener callbacks update the history queue, rotation, wind
 * path and heading text. Each vessel update restarts a self-reposting runnable that redraws both
 * children every 15 ms.
 */
package au.valrolix.applib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.valrolix.applib.models.ITrackStatsModel.ITrackStatsModel;
import au.valrolix.applib.models.TrackStatsModel;
import au.valrolix.applib.viewhelper.ColourMap;
import au.valrolix.applib.viewhelper.ThreeColourColorMap;
import au.valrolix.trackinglib.util.Config;
import au.valrolix.trackinglib.util.Heading;
import au.valrolix.trackinglib.util.IVesselModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompassChart extends ViewGroup implements IVesselModel.VesselModelListener, ITrackStatsModel.TrackStatsModelListener {
    public static final int SPEED_RAW= 0;
    public static final int SPEED_FILTERED = 1;

    private CompassView mCompass;
    private CompassTicks mCompassTicks;

    private DarkStyle mStyle;

    private TrackStatsModel mTrackStats;

    /**
     * History the trail is drawn from. It is replaced by the vessel's historical data on every
     * onVesselChanged, so the queue built in init is only drawn before the first update.
     */
    private au.valrolix.trackinglib.util.CompassDataQueue mUpdates;

    private ITrackStatsModel mTrackStatsModel;

    private int mDataSource = SPEED_FILTERED;

    private Heading mWindDirection = null;
    /**
     * Degrees added to every compass angle before it becomes a screen point. Both children read it
     * through DarkStyle, so the scale, wind wedge and trail turn as one.
     */
    private float mCompassRotation = 0;
    /**
     * When true, wind changes rotate the rose so the wind direction points straight up; when false
     * the rotation is reset to 0 so north stays up.
     */
    private boolean mWindIsUp = true;

    private TextView mHeadingText;
    /**
     * Set by DarkStyle.onSizeChanged once the radii exist. A wind change that arrives before then
     * stores the heading but leaves the rotation and wind path unchanged.
     */
    private boolean mInitilaisedSize = false;
    private ITrackStatsModel.TrackMode currentMode = ITrackStatsModel.TrackMode.UNKNOWN;

    /**
     * Refresh loop: it reposts itself before invalidating, so it keeps running every 15 ms until
     * removeCallbacks. Each pass redraws both children from the current queue and style.
     */
    private Runnable update = new Runnable() {
        @Override
        public void run() {
            postDelayed(this, 15);
            mCompass.invalidate();
            mCompassTicks.invalidate();
        }
    };
    /**
     * True while the heading text shows the grey no-data state, so the switch back to white
     * happens once per transition.
     */
    private boolean noDataColourSet = true;
    /**
     * Degrees added to every displayed heading. Trail dots pick up a change on the next frame, the
     * heading text on the next vessel update, and the wind wedge on the next wind change.
     */
    private double headingOffset = 0;


    public CompassChart(Context context) {
        super(context);
        init();
    }

    public CompassChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Children are positioned in onSizeChanged instead, so a layout pass leaves them where they
     * are.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //noop
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 10;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 10;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int widthWithoutPadding = width - getPaddingLeft() - getPaddingRight();
        int heigthWithoutPadding = height - getPaddingTop() - getPaddingBottom();

        int size;
        // Keeps the chart square using the smaller inner side. For example, 500x300 with 10 px
        // padding all round gives 480 against 280, so size is 280 and the measured size becomes
        // 300x300.
        if (widthWithoutPadding > heigthWithoutPadding) {
            size = heigthWithoutPadding;
        } else {
            size = widthWithoutPadding;
        }

        setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(), size + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Uses the smaller side inside the padding as the diameter, since onMeasure may not be
        // honoured by the parent.
        float diameter = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());

        RectF mCompassBounds = new RectF(0, 0, diameter, diameter);
        mCompassBounds.offsetTo(getPaddingLeft(), getPaddingTop());

        // The pivot must be set before layout, because layout fires the child's onSizeChanged,
        // which hands this same PointF to DarkStyle as the centre for every point and for the
        // centre gradient.
        mCompass.setPivot(mCompassBounds.width() / 2, mCompassBounds.height() / 2);
        mCompass.layout((int) mCompassBounds.left, (int) mCompassBounds.top, (int) mCompassBounds.right, (int) mCompassBounds.bottom);
        // Ticks get the same square, so the points DarkStyle computes against the compass pivot
        // line up in both children.
        mCompassTicks.layout((int) mCompassBounds.left, (int) mCompassBounds.top, (int) mCompassBounds.right, (int) mCompassBounds.bottom);
        onDataChanged();
    }

    @Override
    public void onModeChanged(ITrackStatsModel.TrackMode newMode) {
        currentMode = newMode;
    }

    @Override
    public void onWindHeadingChanged(Heading heading) {
        mWindDirection = offsetAdjustedHeading(heading);
        if (mInitilaisedSize) {
            if (mWindIsUp) {
                // Negating the wind angle puts the wind at the top: wind 30° gives rotation −30,
                // so the wind's point is computed at angle 0.
                mCompassRotation = (float) mWindDirection.getHeadingDegrees() * -1;
            } else {
                mCompassRotation = 0;
            }
            // Rebuilt here because the path bakes in the current rotation. The wedge spans the
            // configured tack angle, centred on the wind.
            mStyle.setWindPath((float) mWindDirection.getHeadingDegrees(), (float) Config.Instance().TackAngle);
        }
    }

    private Heading offsetAdjustedHeading(Heading orig) {
        return orig.addDegrees(headingOffset);
    }

    private Heading offsetAdjustedHeading(double orig) {
        return new Heading(orig).addDegrees(headingOffset);
    }

    @Override
    public void onVesselChanged(IVesselModel report) {
        // The new queue is read by CompassView on its next frame.
        mUpdates = report.getHistoricalData();
        // keep a single refresh loop running
        removeCallbacks(update);
        post(update);
        if (mHeadingText != null) {
            if (report.getVesselStatus().filteredPosition.hasBearing()) {
                // The value is computed on the calling thread and captured as final; only the text
                // update is posted to the text view's thread.
                final double value = offsetAdjustedHeading( report.getVesselStatus().filteredPosition.getBearing()).getHeadingDegrees();
                mHeadingText.post(new Runnable() {
                    @Override
                    public void run() {
                        // Rounds to a whole number padded to width 3 in US locale, so 7.6 becomes
                        // "  8".
                        mHeadingText.setText(String.format(Locale.US, "%3.0f", value));

                        if (noDataColourSet) {
                            mHeadingText.setTextColor(Color.WHITE);
                            noDataColourSet = false;
                        }
                    }
                });
            }
            else {
                setNoValue();
            }
        }
    }


    /**
     * The text view must not be null, since setNoValue posts to it at once. It stays in the grey
     * no-data state until a vessel report carries a bearing.
     */
    public void setHeadingTextView(TextView textView) {
        mHeadingText = textView;
        setNoValue();

    }

    /**
     * Posts the grey placeholder and marks the no-data state, so the next bearing turns the text
     * white again.
     */
    private void setNoValue() {
        mHeadingText.post(new Runnable() {
            @Override
            public void run() {
                mHeadingText.setTextColor(Color.GRAY);
                mHeadingText.setText("00");
                noDataColourSet = true;
            }
        });
    }

    public void setHeadingOffset(double value) {
        headingOffset = value;
    }


    /**
     * All drawing is done by the two children; the group itself paints nothing extra.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void init() {
        mUpdates = new au.valrolix.trackinglib.util.CompassDataQueue(120,120);
        mCompass = new CompassView(getContext());
        mCompassTicks = new CompassTicks(getContext());
        mStyle = new DarkStyle();
        // Requests a hardware layer outside edit mode on API 11 and later.
        mCompass.accelerate();

        addView(mCompassTicks);
        addView(mCompass);

        // Ticks are added first and then brought to the front, so they draw after the compass and
        // the scale sits on top of the trail.
        bringChildToFront(mCompassTicks);
    }


    private void onDataChanged() {
        invalidate();
    }

    private void setLayerToSW(View v) {
        // Layer types exist only from API 11, and edit-mode previews skip the change.
        if (!v.isInEditMode() && Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressLint("NewApi")
    private void setLayerToHW(View v) {
        if (!v.isInEditMode() && Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Draws the ring, centre disc, wind wedge and heading history. mPivot is shared with
     * DarkStyle, so setPivot moves every computed point.
     */
    private class CompassView extends View {
        private RectF mBounds;
        private PointF mPivot = new PointF();

        public CompassView(Context context) {
            super(context);
        }

        public void accelerate() {
            setLayerToHW(this);
        }

        public void decelerate() {
            setLayerToSW(this);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            //Base Ring
            canvas.drawCircle(mPivot.x, mPivot.y, mStyle.compassRadius, mStyle.compassRingPaint);
            //Center hole
            canvas.drawCircle(mPivot.x, mPivot.y, mStyle.compassSmallUnitsRadius, mStyle.compassCentrePaint);

            //Wind
            if (mStyle.getWindPath() != null) {
                canvas.drawPath(mStyle.getWindPath(), mStyle.compassWindPaint);
            }
            float dotRadius = 15;
            // Dots shrink with age. With 120 entries the step is about −0.117, so index 1 gets a
            // radius near 14.9 and index 119 near 1.1. An empty queue makes the step infinite, but
            // then neither loop draws.
            float dotStep = -14f / mUpdates.size();

            // Draws the oldest entry first and stops before index 0, so the newest point is
            // painted last, on top.
            for (int i = mUpdates.size() - 1; i > 0; i--) {
                // The angle is the offset heading and the distance is the speed fraction of the
                // centre disc radius, so a normalised speed of 1 lands on the disc edge.
                PointF s = mStyle.getPtFromCompassAngleRotated(offsetAdjustedHeading(mUpdates.headingAt(i)).getHeadingDegrees(), mStyle.compassSmallUnitsRadius * mUpdates.normalisedSpeedAt(i));
                canvas.drawCircle(s.x, s.y, i * dotStep + dotRadius, mStyle.vesselStatusDotPaint);
            }

            if (mUpdates.size() > 0) {
                PointF s = mStyle.getPtFromCompassAngleRotated(offsetAdjustedHeading(mUpdates.headingAt(0)).getHeadingDegrees(), mStyle.compassSmallUnitsRadius * mUpdates.normalisedSpeedAt(0));
                // The newest point is a yellow dot of radius 17, with a line from the centre like
                // a needle.
                canvas.drawCircle(s.x, s.y, 2.0f + dotRadius, mStyle.vesselStatusDotPaint_DotZero);
                canvas.drawLine(mPivot.x, mPivot.y, s.x, s.y, mStyle.vesselStatusLinePaint);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            mBounds = new RectF(0, 0, w, h);
            // 360 segments make each radial bar one degree wide.
            mStyle.onSizeChanged(mBounds, mPivot, 360);
        }

        /**
         * Rotates the whole child view about the pivot given to setPivot.
         */
        public void rotateBy(float pieRotation) {
            setRotation(pieRotation);
        }

        /**
         * Stores the centre both for drawing and as the view's own rotation pivot.
         */
        public void setPivot(float x, float y) {
            mPivot.x = x;
            mPivot.y = y;
            setPivotX(x);
            setPivotY(y);
        }
    }

    /**
     * Draws the scale. Long ticks run from 0.8 to 1.0 of the ring radius, with N/E/S/W labels
     * inside them, then short ticks every 5° run from 0.9 to 1.0. All angles include
     * mCompassRotation.
     */
    private class CompassTicks extends View {
        CompassTicks(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Each pooled point is used at once, before later calls can reuse it.
            PointF s = mStyle.getPtFromCompassAngleRotated(0, mStyle.compassFullUnitsRadius);
            PointF e = mStyle.getPtFromCompassAngleRotated(0, mStyle.compassRadius);
            canvas.drawLine(s.x, s.y, e.x, e.y, mStyle.compassUnitsPaint);
            s = mStyle.getTextPtFromCompassAngleRotated(0, mStyle.compassFullUnitsRadius * 0.9);
            canvas.drawText("N", s.x, s.y, mStyle.compassUnitsPaint);

            s = mStyle.getPtFromCompassAngleRotated(90, mStyle.compassFullUnitsRadius);
            e = mStyle.getPtFromCompassAngleRotated(90, mStyle.compassRadius);
            canvas.drawLine(s.x, s.y, e.x, e.y, mStyle.compassUnitsPaint);
            s = mStyle.getTextPtFromCompassAngleRotated(90, mStyle.compassFullUnitsRadius * 0.9);
            canvas.drawText("E", s.x, s.y, mStyle.compassUnitsPaint);

            s = mStyle.getPtFromCompassAngleRotated(180, mStyle.compassFullUnitsRadius);
            e = mStyle.getPtFromCompassAngleRotated(180, mStyle.compassRadius);
            canvas.drawLine(s.x, s.y, e.x, e.y, mStyle.compassUnitsPaint);
            s = mStyle.getTextPtFromCompassAngleRotated(180, mStyle.compassFullUnitsRadius * 0.9);
            canvas.drawText("S", s.x, s.y, mStyle.compassUnitsPaint);

            s = mStyle.getPtFromCompassAngleRotated(270, mStyle.compassFullUnitsRadius);
            e = mStyle.getPtFromCompassAngleRotated(270, mStyle.compassRadius);
            canvas.drawLine(s.x, s.y, e.x, e.y, mStyle.compassUnitsPaint);
            s = mStyle.getTextPtFromCompassAngleRotated(270, mStyle.compassFullUnitsRadius * 0.9);
            canvas.drawText("W", s.x, s.y, mStyle.compassUnitsPaint);

            for (int i = 0; i < 360; i += 5) {
                s = mStyle.getPtFromCompassAngleRotated(i, mStyle.compassSmallUnitsRadius);
                e = mStyle.getPtFromCompassAngleRotated(i, mStyle.compassRadius);
                canvas.drawLine(s.x, s.y, e.x, e.y, mStyle.compassUnitsPaint);
            }
        }
    }

    /**
     * Shared geometry and paints for both child views. The radii are 0 until onSizeChanged runs,
     * and pivot is the compass view's PointF, so positions follow its setPivot.
     */
    private class DarkStyle {
        public float compassInnerRadius;
        public float compassOuterRadius;
        public float compassRadius;
        public float compassSmallUnitsRadius;
        public float compassFullUnitsRadius;
        public RectF compassSize;
        public PointF pivot;
        float mSegmentSize = 0;
        private Path mWindPath = null;
        private int pathPoolSize = 1000;
        private int pathPoolIndex = 0;

        public Paint compassCentrePaint;
        public Paint compassRingPaint;
        public Paint compassWindPaint;

        public Paint compassUnitsPaint;
        public Paint compassLargeUnitsPaint;
        public Paint vesselStatusDotPaint;
        public Paint vesselStatusLinePaint;
        public Paint vesselStatusDotPaint_DotZero;
        private Rect textBounds;

        public ColourMap colourMap;

        /**
         * Round-robin pool of 1000 reusable points. A point returned by getPtFromCompassAngle is
         * overwritten after 1000 further calls, so callers must use it at once rather than keep
         * it.
         */
        private List<PointF> pointPool;
        private int pointPoolSize = 1000;
        private int pointPoolIndex = 0;

        DarkStyle() {
            compassCentrePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            compassCentrePaint.setARGB(0xFF, 0x1A, 0x1A, 0x1A);
            compassRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            compassRingPaint.setARGB(0xFF, 0x1A, 0x1A, 0x1A);

            compassWindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            compassWindPaint.setARGB(255, 211, 211, 211); // lightgrey

            compassUnitsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            compassUnitsPaint.setColor(Color.WHITE);
            compassLargeUnitsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            compassLargeUnitsPaint.setColor(Color.WHITE);

            compassUnitsPaint.setStrokeWidth(5);
            compassUnitsPaint.setTextSize(30);

            compassLargeUnitsPaint.setStrokeWidth(5);
            compassLargeUnitsPaint.setStrokeWidth(60);

            vesselStatusDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            vesselStatusDotPaint.setColor(Color.CYAN);

            vesselStatusLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            vesselStatusLinePaint.setColor(Color.YELLOW);
            vesselStatusLinePaint.setStrokeWidth(15);

            vesselStatusDotPaint_DotZero = new Paint(Paint.ANTI_ALIAS_FLAG);
            vesselStatusDotPaint_DotZero.setColor(Color.YELLOW);

            textBounds = new Rect();
            compassUnitsPaint.setTextAlign(Paint.Align.LEFT);
            // Measures a capital X once; its width and height centre the cardinal labels in
            // getTextPtFromCompassAngleRotated.
            compassUnitsPaint.getTextBounds("X", 0, 1, textBounds);


            colourMap = new ThreeColourColorMap();

            pointPool = new ArrayList<PointF>();
            for (int i = 0; i < pointPoolSize; i++) {
                pointPool.add(new PointF());
            }
        }

        public void onSizeChanged(RectF size, PointF p, int segmentCount) {
            // For example, a 400 px view gives ring radius 190, disc 171, label tick radius 152,
            // wind inner radius 76 and bar limit 228.
            compassRadius = size.width() / 2 * (0.95f); // Add some margin
            compassSmallUnitsRadius = compassRadius * 0.9f;
            compassFullUnitsRadius = compassRadius *  (0.8f);

            compassInnerRadius = compassRadius * 0.4f;
            compassOuterRadius = compassRadius * (1.2f);

            compassSize = size;
            pivot = p;

            mSegmentSize = 360.0f / segmentCount;

            // The gradient is centred on the pivot at the current radius, so it is rebuilt on
            // every size change.
            final RadialGradient gradient =
                    new RadialGradient(pivot.x, pivot.y, compassRadius, Color.argb(255, 0x1A, 0x1A, 0x1A),
                            Color.argb(255, 0x4A, 0x4A, 0x4A), Shader.TileMode.REPEAT);
            compassCentrePaint.setShader(gradient);

            mInitilaisedSize = true;
        }

        public Path getRadialBarGraph(int segment, float fraction) {
            // Bars grow outward from the ring by up to 0.2 of its radius: fraction 0.5 with radius
            // 190 reaches 209.
            float outerRadius = compassRadius + ((compassOuterRadius - compassRadius) * fraction);

            float innerRadiusArc = compassRadius;
            float segmentStart = (mSegmentSize * segment);

            return getSegment(outerRadius, innerRadiusArc, mCompassRotation + segmentStart, mSegmentSize, true);
        }

        private Path getSegment(float outerRadius, float innerRadius, float startCompassDegrees, float sweepCompassDegrees, Boolean cached) {
            Path path;
            if (cached) {
                path = new Path();
            } else {
                path = new Path();
            }

            if (pathPoolIndex == pathPoolSize) {
                pathPoolIndex = 0;
            }

            // Android arcs start at 3 o'clock while compass angles start at north, and both run
            // clockwise, so subtracting 90 converts between them.
            float startCanvasDegrees = startCompassDegrees - 90;

            PointF outerStart = getPtFromCompassAngle(startCompassDegrees, outerRadius);
            PointF innerEnd = getPtFromCompassAngle(startCompassDegrees + sweepCompassDegrees, innerRadius);

            // The outline is the outer arc clockwise, a line across to the inner end, the inner
            // arc back anticlockwise, then the close, giving an annular wedge.
            path.addArc(getRect(outerRadius), startCanvasDegrees, sweepCompassDegrees);
            path.lineTo(innerEnd.x, innerEnd.y);
            path.addArc(getRect(innerRadius), startCanvasDegrees + sweepCompassDegrees, -1.0f * sweepCompassDegrees);
            path.lineTo(outerStart.x, outerStart.y);

            path.close();
            path.setFillType(Path.FillType.EVEN_ODD);
            return path;
        }

        private PointF getPtFromCompassAngleRotated(double compassDegrees, double radius) {
            return getPtFromCompassAngle(mCompassRotation + compassDegrees, radius);
        }

        private PointF getTextPtFromCompassAngleRotated(double compassDegrees, double radius) {
            PointF pt = getPtFromCompassAngle(mCompassRotation + compassDegrees, radius);
            // Centres the label horizontally, since text is left aligned. It also moves the label
            // down by the glyph height times cos(angle): a full height at north so it sits inside
            // the ring, up a full height at south, and not at all at east or west.
            double rad = Math.toRadians((mCompassRotation + compassDegrees));
            pt.offset(-0.5F * textBounds.width(), textBounds.height() * (float) Math.cos(rad));
            return pt;
        }

        private PointF getPtFromCompassAngle(double compassDegrees, double radius) {
            // Compass angles run clockwise from north and maths angles anticlockwise from east,
            // hence 90 − angle. y is negated because screen y grows downward. For example, 90°
            // gives (pivot.x + r, pivot.y) and 0° gives (pivot.x, pivot.y − r).
            double rads = Math.toRadians(90 - compassDegrees);

            if (pointPoolIndex == pointPoolSize) {
                pointPoolIndex = 0;
            }

            PointF pt = pointPool.get(pointPoolIndex);
            pointPoolIndex++;

            pt.set((float) (Math.cos(rads) * radius) + pivot.x, (float) (Math.sin(rads) * radius * -1) + pivot.y);
            return pt;
        }

        public Path getWindPath() {
            return mWindPath;
        }

        public void setWindPath(float direction, float tackAngle) {
            float halfTackAngle = tackAngle / 2.0f;
            // The wedge runs from the inner radius to the disc edge. With wind up, rotation plus
            // direction is 0, so a tack angle of 90 spans −45° to +45° at the top.
            mWindPath = getSegment(compassSmallUnitsRadius, compassInnerRadius, mCompassRotation + (direction - halfTackAngle), tackAngle, false);
        }

        private RectF getRect(float radius) {
            // Square box centred on the view's middle, which matches the pivot because the view is
            // laid out square.
            return new RectF(compassSize.centerX() - radius, compassSize.centerY() - radius, compassSize.centerX() + radius, compassSize.centerY() + radius);
        }
    }
}
