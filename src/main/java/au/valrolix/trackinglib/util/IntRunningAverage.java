/*
 * Ignores every value passed to addValue and always reports 0.0 as the average.
 */
package au.valrolix.trackinglib.util;

public class IntRunningAverage implements IRunningAverage {
	@Override
	public void addValue(double value) {
	}

	@Override
	public double currentAverage() {
		return 0.0;
	}
}
