/*
 * Contract for a startable, stoppable compass source that reports a heading and pushes heading
 * changes to a listener.
 */
package au.valrolix.applib.models;

import au.valrolix.trackinglib.util.IStoppable;

public interface IMagneticSensorModel extends IStoppable {
    double getHeading();

    void registerMagneticSensorModelListener(MagneticSensorModelListener listener);

    interface MagneticSensorModelListener {
        void onHeadingChanged(float newHeading);
    }


}
