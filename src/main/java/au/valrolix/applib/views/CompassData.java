/*
 * Holds one heading and speed sample. The three-argument constructor adds a display offset to the
 * heading before storing it, and CompassDataAggregator bins samples by that heading.
 */
package au.valrolix.applib.views;

import au.valrolix.trackinglib.util.Heading;

public class CompassData {
    double mSpeed;
    Heading mHeading;

    public CompassData(Heading heading, double speed) {
        mHeading = heading;
        mSpeed = speed;
    }

    public CompassData(double heading, double speed) {
        mHeading = new Heading(heading);
        mSpeed = speed;
    }

    public CompassData(double heading, double speed, double headingDisplayOffset) {
        mHeading = new Heading(heading).addDegrees(headingDisplayOffset);
        mSpeed = speed;
    }

    public double getSpeed() {
        return mSpeed;
    }

    public Heading getHeading() {
        return mHeading;
    }
}
