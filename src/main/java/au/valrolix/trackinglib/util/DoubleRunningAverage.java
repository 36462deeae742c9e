package au.valrolix.trackinglib.util;

/**
 * Running mean over a fixed-length window. The total is updated in O(1) by dropping the oldest
 * value and adding the newest.
 */
public class DoubleRunningAverage implements IRunningAverage {
    LengthLimitedQueue<Double> m_Values;
    double m_Total;
    Boolean m_firstTime = true;

    public DoubleRunningAverage(int pLength)
    {
    	m_Values = new LengthLimitedQueue<Double>(pLength);
    }

	@Override
	public void addValue(double pValue) {
		// The first value fills the whole window, so the average starts at that value instead of
		// being dragged toward zero.
		if(m_firstTime)  // stuff the buffer with the first values
		{
			for(int i = 0; i < m_Values.size(); i++)
			{
				m_Values.add(pValue);
				m_firstTime = false;
				m_Total = m_Values.size() * pValue;
			}
		}
		else
		{
			// Must run before add(): add evicts the value at index 0 once the queue is full.
			m_Total -= m_Values.at(0);
			m_Total += pValue;
			m_Values.add(pValue);
		}				
	}

	@Override
	public double currentAverage() {
		return m_Total / m_Values.size();
	}
}
