/*
 * Holds a course mark's name, id, position and passing side. It also has a passed flag that starts
 * false, and the only change any method makes to it is setting it true.
 */
package au.valrolix.trackinglib.util.marktracking;

import java.io.Serializable;

import uk.me.jstott.jcoord.LatLng;

public class Mark implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_name;
	private String m_id;
	private LatLng m_position;
	private boolean m_passToPort;
	private boolean m_passed;

	public Mark(String name, String id, LatLng pos, boolean port)
	{
		m_name = name;
		m_id = id;
		m_position = pos;
		m_passToPort = port;
		m_passed = false;
	}

	public String getName()
	{
		return m_name;
	}

	public String getId()
	{
		return m_id;
	}


	public LatLng getPosition()
	{
		return m_position;
	}

	public boolean getPassToPort()
	{
		return m_passToPort;
	}

	public boolean getPassed()
	{
		return m_passed;
	}

	/**
	 * No method clears the flag, so a mark stays passed once this is called.
	 */
	public void setPassed()
	{
		m_passed = true;
	}
}
