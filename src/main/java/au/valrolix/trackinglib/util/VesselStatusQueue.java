package au.valrolix.trackinglib.util;

public class VesselStatusQueue extends LengthLimitedQueue<VesselStatus> {

	private static final long serialVersionUID = 1L;

	private static final long maxTimeGapAllowed = 25000;

	public VesselStatusQueue(int maxLength) {
		super(maxLength);
	}

	//Add new VesselStatus clearing any data that is out of date (if no
	// updates from gps for e.g.)
	@Override
	public boolean add(VesselStatus report)
	{
		// Old reports are cleared before the new one is added, so the new report always survives a
		// reset.
		if (RessetCondition(peek(), report))
		{
			// treat this as a new session and clear the old data.
			clear();
		}
		return super.add(report);
	}

	public double getTailAverage() {
		// With a single report this returns 0 rather than that report's bearing.
		if (size() > 1)
			return at(size() - 1).filteredPosition.getBearing();
		else
			return 0;
		
	}

	/**
	 * Averages the filtered bearings of numToAverage reports starting at index from.
	 * @return the averaged heading, or null if there are not enough reports
	 */
	public Heading getAVGHeading(int numToAverage, int from)
	{
		Heading h;
		// Indexes from through from+numToAverage-1 must all exist, otherwise null is returned
		// instead of a partial average.
		if (this.size() < numToAverage + from) {
			h = null; 
		}
		else {
			HeadingRunningAverage r = new HeadingRunningAverage(numToAverage);
			for (int i = from; i < numToAverage + from; i++)
				r.addValue(at(i).filteredPosition.getBearing());
			h = new Heading(r.currentAverage());
		}
		return h;
	}

	private boolean RessetCondition(VesselStatus last,
			VesselStatus current)
	{
		// A gap of more than 25000 ms between the head of the queue and the new report, or an
		// empty queue, starts a new session.
		return last == null || current.timeMs - last.timeMs > maxTimeGapAllowed;
	}
}
