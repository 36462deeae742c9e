package au.valrolix.trackinglib.util;

import java.io.Serializable;

/**
 * Circular mean of recent headings, so 350 and 10 average to 0 rather than 180.
 */
public class HeadingRunningAverage implements IRunningAverage, Serializable {
	private static final long serialVersionUID = 1L;

	public HeadingRunningAverage(int length)
	{
		mHeadingQueue = new HeadingQueue(length);
	}
	
	@Override
	public void addValue(double value) {
		mHeadingQueue.add(value);
	}

	@Override
	public double currentAverage() {
		double result = Double.NaN;
		// calculate the polar coordinates average, but return the heading
		// we'll use only the sin and cosine parts, so we don't have to worry about going from 359 to 1 (to 0 to 360)
		// if we only deal with sin and cos, we remain in -1 to 1
		
		int samples = mHeadingQueue.size();	    		
		// Returns NaN when no samples have been added.
		if (samples == 0)
			return result;
	
		double sumSin = 0.0;
		double sumCos = 0.0;
		for (int index = 0; index < samples; index++)
		{
			Heading heading = mHeadingQueue.at(index);
			sumSin += heading.mSin;
			sumCos += heading.mCos;
		}
		// Math.atan2(y,x)
		Heading resultH = new Heading(Math.atan2(sumSin, sumCos), true);
		result = resultH.getHeadingDegrees();
		
	    return result;		
	}
	
	/**
	 * Root mean square of each sample's acute difference from the circular mean, in degrees; NaN
	 * when empty.
	 */
	public double calcStandardDeviation()
	{
		double result = Double.NaN;
	    int samples = mHeadingQueue.size();	    		
	    if (samples == 0)
	    	return result;

	    Heading avg = new Heading(currentAverage());
    	double sumDif = 0.0;	    		
	    for (int i = 0; i < samples; i++)
	    {	    		
	    	double dif = avg.acuteDifference(mHeadingQueue.at(i));
	    	sumDif += dif * dif;		    		
	    }	    		
	    
	    result = Math.sqrt(sumDif/samples);
	    return result;
	}	
	
	private HeadingQueue mHeadingQueue;
}
