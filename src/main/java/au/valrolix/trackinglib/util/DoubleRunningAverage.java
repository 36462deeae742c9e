package au.valrolix.trackinglib.util;

/**
 * Running mean over a fixed-length window. The total is updated in O(1) by dropping the oldest
 * value and adding the newest.
 */
public class DoubleRunningAverage implements IRunningAverage {
    LengthLimitedQueue<Double> m_Values;
    int m_Length;
    double m_Total;
    Boolean m_firstTime = true;

    public DoubleRunningAverage(int pLength)
    {
    	m_Values = new LengthLimitedQueue<Double>(pLength);
    	m_Length = pLength;
    }

	@Override
	public void addValue(double pValue) {
		// The first value fills the whole window, so the average starts at that value instead of
		// being dragged toward zero.
		if(m_firstTime)  // stuff the buffer with the first values
		{
			for(int i = 0; i < m_Length; i++)
			{
				m_Values.add(pValue);
				m_firstTime = false;
				m_Total = m_Values.size() * pValue;
			}
		}
		else
		{
			// Must run before add(): add evicts the oldest value, at the end, once the queue is full.
			m_Total -= m_Values.at(m_Values.size() - 1);
			m_Total += pValue;
			m_Values.add(pValue);
		}				
	}

	@Override
	public double currentAverage() {
		return m_Total / m_Values.size();
	}
}
