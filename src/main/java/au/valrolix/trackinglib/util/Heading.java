/*
 * Stores a compass direction as radians with cached sine and cosine, and offers degree helpers for
 * the smaller angle between two directions, wrap-around addition and the midpoint on the shorter
 * arc. The sine and cosine are public so averaging code can sum them instead of raw degrees.
 */
package au.valrolix.trackinglib.util;

import java.io.Serializable;

public class Heading implements Serializable {
	private static final long serialVersionUID = 1L;

	public Heading(double degrees)
	{
		mRadians = Math.toRadians(to0to360(degrees));
		mSin = Math.sin(mRadians);
		mCos = Math.cos(mRadians);
	}
	/**
	 * With isRadians false the degrees are not wrapped first, unlike the one-argument constructor,
	 * though getHeadingDegrees still normalizes on output; a null isRadians throws on unboxing.
	 */
	public Heading(double heading, Boolean isRadians)
	{
		if (isRadians)
		{
			mRadians = heading;
			mSin = Math.sin(mRadians);
			mCos = Math.cos(mRadians);
		}
		else
		{
			mRadians = Math.toRadians(heading);
			mSin = Math.sin(mRadians);
			mCos = Math.cos(mRadians);			
		}
	}
	public static double acuteDifference(double one, double other) {
		//            angle = π - | (|a - b| % 2π ) - π |,

		double oneRadians = Math.toRadians(one);
		double otherRadians = Math.toRadians(other);
		
		// Example: a=350, b=10 gives a gap of 340 degrees, unchanged by the mod, minus 180 is 160,
		// abs 160, 180 minus that is 20, so results stay within 0 to 180.
		double result = Math.PI - Math.abs((Math.abs(oneRadians - otherRadians) % (Math.PI *2.0)) - Math.PI);
		return Math. toDegrees(result);
	}

	/**
	 * add course to shortAverageCourse keeping in the range 0 to 360
	 */
	public static double add(double shortAverageCourse, double course) {
		double result = (shortAverageCourse + course) % 360.0;
		if (result < 0.0)
			result += 360.0;
		return result;
	}

	public double getHeadingDegrees()
	{
		return to0to360(Math.toDegrees(mRadians));
	}
	
	public double acuteDifference(Heading other)
	{
		return acuteDifference(getHeadingDegrees(), other.getHeadingDegrees());
	}
	
	public Heading acuteHalfway(Heading other)
	{
		double halfAngle = acuteDifference(other) /2.0;
		Heading candidateCW = addDegrees(halfAngle); // clockwise
		Heading candidateACW = addDegrees(-1.0 * halfAngle); // acw
		// Of the two rotations by half the gap, the one landing closer to other is the midpoint on
		// the short arc; ties go anticlockwise.
		if (candidateCW.acuteDifference(other) < candidateACW.acuteDifference(other))
		{
			return candidateCW;
		}
		else
		{
			return candidateACW;
		}
	}
	
	public boolean acuteIsClocwise(Heading other)
	{
		boolean result;
		double halfAngle = acuteDifference(other) /2.0;
		Heading candidateCW = addDegrees(halfAngle); // clockwise
		Heading candidateACW = addDegrees(-1.0 * halfAngle); // acw
		if (candidateCW.acuteDifference(other) < candidateACW.acuteDifference(other))
		{
			result = true;
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	public Heading addDegrees(double degrees)
	{
		double newDegrees = this.getHeadingDegrees() + degrees;
		return new Heading(newDegrees);
	}
	
	private double to0to360(double degrees)
	{
		while (degrees < 0.0)
			degrees += 360.0;
		while (degrees > 360.0)
			degrees -= 360.0;
		return degrees;
	}
	
	public double mRadians;
	public double mSin;
	public double mCos;
}
