package au.valrolix.trackinglib.util.marktracking;

import au.valrolix.trackinglib.util.VesselStatus;

import java.io.Serializable;
import java.util.List;

import uk.me.jstott.jcoord.LatLng;

public class Course implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private List<Mark> m_marks;
	private String m_name;
	private long m_startTime;
	private int m_courseIsValidScore;
	private int nextMarkIndex;
	private int targetIndex;

	public Course(List<Mark> marks, String name, long startTime)
	{
		m_marks = marks;
		m_name = name;
		m_startTime = startTime;
		// -1 means no mark has been passed yet
		nextMarkIndex = -1;
		targetIndex = 0;
	}

	public void addPositionReport(VesselStatus positionReport)
	{

	}

	public List<Mark> getMarks()
	{
		return m_marks;
	}

	public Mark getNextTarget()
	{
		// Returns null once the target index runs past the last mark, for example when the list is
		// empty.
		return targetIndex < m_marks.size()? m_marks.get(targetIndex) : null;
	}

	public Mark getLastPasedMark()
	{
		// The last passed mark is the one before the next; guards both ends, so before the start
		// and past the list give null.
		return nextMarkIndex >= 1 && nextMarkIndex - 1 < m_marks.size() ? m_marks.get(nextMarkIndex - 1) : null;
	}

	public void Start(VesselStatus p) {
		// if we are starting then we have now passed the start mark
		// so the index will be 1.
		nextMarkIndex = 1;
	}

	public void newPosition(LatLng pos)
	{
		checkNextTarget(pos);
		// hasPassed currently always returns false, so this branch never increments the index.
		if(hasPassed(pos)) {	// check if we have 'passed' the mark
			nextMarkIndex++;
		}
	}

	//gets  the name
	public String getName()
	{
		return m_name;
	}

	public long getStartTime()
	{
		return m_startTime;
	}
	
	// check if we have 'passed' the active mark
	private boolean hasPassed(LatLng pos)
	{
		// TODO
		// If the boat is between the neighbouring finish line - then increment mark index and return true.
		// Else return false.
		return false;
	}

	// if we are in the data radius of a mark then target is the next mark, targetIndex++
	private void checkNextTarget(LatLng pos)
	{
		// TODO
		// if boat is within data radius of mark, and that mark is not the active target mark
		// then set target index to the mark.
	}

}
