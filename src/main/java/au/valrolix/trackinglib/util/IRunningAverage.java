/*
 * Contract for feeding values one at a time and reading back their current average.
 */
package au.valrolix.trackinglib.util;

public interface IRunningAverage {
	void addValue(double value);
	double currentAverage();
}
