/*
 * Wraps a LengthLimitedQueue of Heading objects built from degree values, so each sine and cosine
 * is computed once on entry; size and index access pass straight through.
 */
package au.valrolix.trackinglib.util;

import java.io.Serializable;

public class HeadingQueue implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public HeadingQueue(int maxLength)
	{
		mHeading = new LengthLimitedQueue<Heading>(maxLength);
	}
	
	public void add(double degrees)
	{
		mHeading.add(new Heading(degrees));
	}
	public int size()
	{
		return mHeading.size();
	}
	public Heading at(int index)
	{
		return mHeading.at(index);
	}
	private LengthLimitedQueue<Heading> mHeading;
}
