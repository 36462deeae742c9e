/*
 * Turns two headings into an arc in degrees. The start and end angles are stored as given, and the
 * sweep is derived from the gap between them.
 */
package au.valrolix.trackinglib.util.marktracking;

import au.valrolix.trackinglib.util.Heading;

public class Arc {
	public float startAngle;
	public float endAngle;
	public float sweepAngle;
	
	public Arc(double start, double end) {
		Heading h_start = new Heading(start);
		Heading h_end = new Heading(end);
		
		startAngle = (float) h_start.getHeadingDegrees();
		endAngle = (float) h_end.getHeadingDegrees();
		// If the acute difference is 30, the sweep is 30 when acuteIsClocwise holds, and otherwise
		// 330.
		if(h_start.acuteIsClocwise(h_end))
			sweepAngle = (float)h_start.acuteDifference(h_end);
		else
			sweepAngle = 360-(float)h_start.acuteDifference(h_end);
	}
}
