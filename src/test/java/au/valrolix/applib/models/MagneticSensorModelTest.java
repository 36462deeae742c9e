/*
 * Robolectric test that drives MagneticSensorModel with made-up accelerometer and magnetometer
 * events through the shadow SensorManager. It checks that the registered listener gets each
 * heading exactly as sent. It also checks that getHeading averages the readings, including across
 * the ±180 wrap near south.
 */
package au.valrolix.applib.models;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MagneticSensorModelTest {

    @Test
    public void listenerGetsEachHeadingAndGetHeadingTheMeanOfTheLastTen() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(magnetic);
        shadowOf(sensors).addSensor(accelerometer);

        MagneticSensorModel model = new MagneticSensorModel(context);
        final List<Float> heard = new ArrayList<Float>();
        model.registerMagneticSensorModelListener(heard::add);
        model.start();

        // Lying flat; no heading until both sensors have reported.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.81f}).build());
        // These headings come from the field's x and y parts, because the one accelerometer event
        // above puts gravity along +z.
        for (int heading : new int[] {30, 40, 50}) {
            sendHeading(sensors, magnetic, heading);
        }

        assertEquals(Arrays.asList(30f, 40f, 50f), heard);
        // The mean of 30, 40 and 50 is 40.
        assertEquals(40, model.getHeading(), 1e-9);

        // Near south the readings swap sign; their mean is still south.
        for (int i = 0; i < 10; i++) {
            sendHeading(sensors, magnetic, i % 2 == 0 ? 179 : -179);
        }
        // Indices 3 and 4 are the first two south readings, after the three earlier ones, and they
        // reach the listener unaveraged.
        assertEquals(Arrays.asList(179f, -179f), heard.subList(3, 5));
        // A plain arithmetic mean of alternating 179 and -179 would be 0, so 180 within 1e-6 shows
        // the mean is taken around the circle.
        assertEquals(180, model.getHeading(), 1e-6);
        model.stop();
    }

    /**
     * Builds a field with horizontal strength 20 turned to the given heading and z of -40; for
     * example, 90 degrees gives x = -20 and y = 0.
     */
    private static void sendHeading(SensorManager sensors, Sensor magnetic, int heading) {
        double radians = Math.toRadians(heading);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic,
                new float[] {(float) (-20 * Math.sin(radians)), (float) (20 * Math.cos(radians)), -40}).build());
    }
}
