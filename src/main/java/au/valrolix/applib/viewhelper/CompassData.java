/*
 * Holds one compass reading, a Heading and a speed, set only by the constructors; the
 * three-argument form builds the Heading from degrees and stores the result of Heading.addDegrees
 * with headingDisplayOffset.
 */
package au.valrolix.applib.viewhelper;

import au.valrolix.trackinglib.util.Heading;

public class CompassData {

	Heading mHeading;
	double mSpeed;
	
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
