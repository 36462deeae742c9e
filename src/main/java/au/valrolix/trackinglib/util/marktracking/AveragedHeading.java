/*
 * Takes a one-time snapshot of a heading running average: its mean, its standard deviation, and
 * the mean shifted forward and back by that deviation. Each value is stored as a Heading and
 * returned in degrees.
 */
package au.valrolix.trackinglib.util.marktracking;

import au.valrolix.trackinglib.util.Heading;
import au.valrolix.trackinglib.util.HeadingRunningAverage;

public class AveragedHeading {

	private Heading meanDegrees;
	private Heading oneOneStandardDeviationDegrees;
	private Heading endOneStandardDeviationDegrees;
	private Heading startOneStandardDeviationDegrees;
	
	
	/**
	 * All four values are computed once here, so values added to mHeadings later do not change
	 * them.
	 */
	public AveragedHeading (HeadingRunningAverage mHeadings)
	{	
		meanDegrees = new Heading(mHeadings.currentAverage());

		oneOneStandardDeviationDegrees = new Heading(mHeadings.calcStandardDeviation());

		endOneStandardDeviationDegrees = 
				meanDegrees.addDegrees(oneOneStandardDeviationDegrees.getHeadingDegrees());

		// The start bound moves the mean by the negated deviation. With a mean of 10 and a
		// deviation of 15, addDegrees is called with -15.
		startOneStandardDeviationDegrees = 
				meanDegrees.addDegrees(oneOneStandardDeviationDegrees.getHeadingDegrees() * -1);

		
		
	}
	
	public double  getStartOneStandardDeviationDegrees() {
		return startOneStandardDeviationDegrees.getHeadingDegrees();
	}
	
	public double getEndOneStandardDeviationDegrees() {
		return endOneStandardDeviationDegrees.getHeadingDegrees();
	}
	
	public double getMeanDegrees() {
		return meanDegrees.getHeadingDegrees();
	}

	public double getOneOneStandardDeviationDegrees() {
		return oneOneStandardDeviationDegrees.getHeadingDegrees();
	}

	
}
