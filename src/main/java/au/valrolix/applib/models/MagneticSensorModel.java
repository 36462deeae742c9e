/*
 * Derives a compass heading from the magnetometer and accelerometer. Each event from either sensor
 * updates its stored reading, after which the rotation matrix and orientation are recomputed. The
 * azimuth, in whole degrees, is added to a heading running average and sent unaveraged to the
 * single listener. getHeading() returns the average instead. start() and stop() register and
 * unregister both sensors together.
 */
package au.valrolix.applib.models;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import au.valrolix.trackinglib.util.HeadingRunningAverage;
import au.valrolix.trackinglib.util.IRunningAverage;

public class MagneticSensorModel implements IMagneticSensorModel, SensorEventListener {

    MagneticSensorModelListener mListener;
    private IRunningAverage mShortTermCourse = new HeadingRunningAverage(10);
    /**
     * Latest reading of each sensor; both are needed for every rotation-matrix solve.
     */
    private float[] mAcceleration = new float[3];
    private float[] mMagField = new float[3];
    private float[] mOrientation = new float[3];
    private float[] mRotationM = new float[9];
    private SensorManager mSensorManager;

    public MagneticSensorModel(Context context) {

        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

    }

    @Override
    public void start() {
        // Both sensors report at the UI rate into the same onSensorChanged.
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_UI);

        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);

    }

    @Override
    public void stop() {
        // Unregisters this listener from every sensor in one call.
        mSensorManager.unregisterListener(this);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float course = 0;

        switch (event.sensor.getType()) {

            case Sensor.TYPE_MAGNETIC_FIELD:
                // Values are copied because the framework may reuse a SensorEvent after the
                // callback.
                System.arraycopy(event.values, 0, mMagField, 0, 3);
                break;

            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, mAcceleration, 0, 3);
                break;

            default:
                return;

        }

        // When no rotation matrix can be solved, no heading is produced and the average is left
        // unchanged.
        if (SensorManager.getRotationMatrix(mRotationM, null, mAcceleration, mMagField)) {

            SensorManager.getOrientation(mRotationM, mOrientation);

            // Azimuth in radians (−π to π) is converted to whole degrees; for example −1.5708 rad
            // becomes −90.
            course = Math.round(Math.toDegrees(mOrientation[0]));

            // A circular mean, so 179 and -179 average to south.
            mShortTermCourse.addValue(course);

            // The listener receives the raw course for this event, not the average.
            if (mListener != null) mListener.onHeadingChanged(course);

        }

    }

    @Override
    public double getHeading() {
        // Averaged value, smoothing the per-event jitter that listeners see.
        return mShortTermCourse.currentAverage();
    }

    @Override
    public void registerMagneticSensorModelListener(MagneticSensorModelListener listener) {
        mListener = listener;
    }

}
