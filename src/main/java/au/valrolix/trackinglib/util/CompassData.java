/*
 * Holds one compass sample: a heading and a speed.
 */
package au.valrolix.trackinglib.util;

public class CompassData {
    Heading mHeading;
    double mSpeed;

    public CompassData(Heading pHeading, double pSpeed) {
        mHeading = pHeading;
        mSpeed = pSpeed;
    }

    public CompassData(double pHeading, double pSpeed) {
        mHeading = new Heading(pHeading);
        mSpeed = pSpeed;
    }

    /**
     * The stored heading is the given heading shifted by the display offset, so readers only ever
     * see the shifted value.
     */
    public CompassData(double pHeading, double pSpeed, double pHeadingDisplayOffset) {
        mHeading = new Heading(pHeading).addDegrees(pHeadingDisplayOffset);
        mSpeed = pSpeed;
    }

	public double getSpeed() {
		return mSpeed;
	}

	public Heading getHeading() {
		return mHeading;
	}
}
