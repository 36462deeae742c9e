/*
 * Process-wide fan-out point: clients register, and Pause and Resume call every registered client
 * in registration order. It also carries a save folder path that must be set before it is read.
 */
package au.valrolix.trackinglib.util;

import java.util.ArrayList;

public class PauseResumePropagator {
	private static PauseResumePropagator mInstance = null;
	
	public static PauseResumePropagator Instance() {
		if (mInstance == null)
			mInstance = new PauseResumePropagator();
		return mInstance;
	}
	
	public PauseResumePropagator() {
		mClients = new ArrayList<IPauseResumer>();
	}
	
	
	public void Register(IPauseResumer client) {
		// A client registered twice is called twice; there is no removal.
		mClients.add(client);
	}
	
	public void Pause() {
		for (IPauseResumer client : mClients) {
			client.OnPause();
		}
		hasPaused = true;
	}
	
	public void Resume() {
		// Resume does nothing until Pause has run once; the flag is never cleared afterwards.
		if (hasPaused) {
			for (IPauseResumer client : mClients) {
				client.OnResume();
			}
		}
	}
	
	public void SetSaveFolder(String path) {
		mSaveFolder = path;
	}
	
	public String GetSaveFolder() {
		if (mSaveFolder == null)
			throw new UnsupportedOperationException("Must call PauseResumePropagator.SetSaveFolder() before GetSaveFolder()");
		return mSaveFolder;
	}
	
	
	
	private ArrayList<IPauseResumer> mClients;
	private String mSaveFolder = null;
	private boolean hasPaused = false;
}
