/*
 * Combines location fixes and an optional magnetic sensor into vessel status snapshots. Each fix
 * is stored and fed into a GPS Kalman filter. update() then builds a VesselStatus with a filtered
 * position predicted for that fix's time, records its bearing and speed in a heading aggregator
 * and a history queue, and notifies listeners. Updates run either on each fix (push mode) or once
 * a second on a timer, and the mode must be chosen before start(). The filter and the mode flag
 * are saved on pause and read back on resume.
 */
package au.valrolix.applib.models;

import au.valrolix.trackinglib.util.CompassData;
import au.valrolix.trackinglib.util.CompassDataQueue;
import au.valrolix.trackinglib.util.GPSKalmanFilter;
import au.valrolix.trackinglib.util.GpsPosition;
import au.valrolix.trackinglib.util.IVesselModel;
import au.valrolix.trackinglib.util.PauseResumePropagator;
import au.valrolix.trackinglib.util.QuadCompassDataAggregator;
import au.valrolix.trackinglib.util.VesselStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class VesselModel implements IVesselModel, IMagneticSensorModel.MagneticSensorModelListener, ILocationModel.LocationModelListener
{
	private static final String VESSEL_MODEL_SAVE_FILENAME = "vm.ser";

	private CompositeVesselModelListener mListener;
	private IMagneticSensorModel mMagneticSensorModel;
	private ILocationModel mLocationModel;
	private Timer mTimer;
	private GPSKalmanFilter mLocationKalmanFilter;
	/**
	 * Most recent raw fix. It is null until the first location arrives, and
	 * getLatestPositionReport dereferences it.
	 */
	private GpsPosition mLastUpdate;
	/**
	 * True means update on each fix and false means the timer drives updates. It is boxed so it
	 * can be written and read as an object in OnPause and OnResume.
	 */
	private Boolean mPush;
	private double headingOffset;
	private QuadCompassDataAggregator mDataAggregator;
	private CompassDataQueue compassDataQueue;

	/**
	 * The location model is dereferenced without a check, so it must not be null, but the magnetic
	 * sensor model may be. Registering with the propagator is what makes OnPause and OnResume get
	 * called.
	 */
	public VesselModel(IMagneticSensorModel magSensorModel, ILocationModel locationModel)
	{
		mListener = new CompositeVesselModelListener();
		
		mLocationKalmanFilter = new GPSKalmanFilter(0.1, 1.0);
		
		headingOffset = 0;
		
		mPush = false;
		
		mMagneticSensorModel = magSensorModel;
		mLocationModel = locationModel;
		if (mMagneticSensorModel != null)
			mMagneticSensorModel.registerMagneticSensorModelListener(this);
		
		mLocationModel.registerLocationModelListener(this);
		
		mDataAggregator = new QuadCompassDataAggregator(360);
		compassDataQueue = new CompassDataQueue(60,100);

		PauseResumePropagator.Instance().Register(this);
	}

	@Override
	public void registerVesselModelListener(VesselModelListener listener)
	{
		mListener.registerListener(listener);
	}
	

	@Override
	public void unregisterVesselModelListener(VesselModelListener listener)
	{
		mListener.unregisterListener(listener);		
	}

	@Override
	public void onHeadingChanged(float course)
	{
	}

	@Override
	public void onLocationChanged(GpsPosition location)
	{
		mLastUpdate = location;
		
		// The filter is fed on every fix in both modes, so timer-driven reports still predict from
		// all fixes received.
		mLocationKalmanFilter.updatePosition(mLastUpdate);
		
		if( mPush )
		update();
	}

	/**
	 * When timer is true, VesselModel updates on a timer (push == false);
	 * otherwise (push == true) it updates on each location change.
	 * @param timer type flag	
	 */
	@Override
	public void useTimer(boolean timer)
	{
		mPush = !(timer);
	}

	@Override
	public VesselStatus getVesselStatus()
	{
		return getLatestPositionReport();
	}

	@Override
	public QuadCompassDataAggregator getSummedHeadings()
	{
		return mDataAggregator;
	}

	@Override
	public CompassDataQueue getHistoricalData()
	{
		return compassDataQueue;
	}
	
	public void startPush()
	{
		mPush = true;
	}

	@Override
	public void start()
	{
		if (mMagneticSensorModel != null)
			mMagneticSensorModel.start();
		mLocationModel.start();
		// Whether a timer exists is decided only here, so calling useTimer(true) after start
		// creates no timer until the next start.
		if (!mPush)
		{
			mTimer = new Timer("Vessel Model Update");		
			// The first update runs at once, then every 1000 ms on the Timer's own thread rather
			// than on the thread delivering fixes.
			mTimer.schedule(new TimerTask() 
			{			
				@Override
				public void run() { VesselModel.this.update(); }		
			} , 0, 1000);
		}
	}

	@Override
	public void stop()
	{
		if (mMagneticSensorModel != null)
			mMagneticSensorModel.stop();
		mLocationModel.stop();
		// A cancelled Timer cannot be scheduled again, which is why start builds a fresh one each
		// time.
		if (mTimer != null)
			mTimer.cancel();
	}
	
	@Override
	public void OnPause()
	{
		ObjectOutputStream objectOut = null;
		FileOutputStream fileOut = null;
		File filename = new File(PauseResumePropagator.Instance().GetSaveFolder(), VESSEL_MODEL_SAVE_FILENAME);
		try
		{
			fileOut = new FileOutputStream(filename);
			objectOut = new ObjectOutputStream(fileOut);

			// The write order must match the read order in OnResume. Any failure is swallowed, so
			// a save can fail without notice.
			objectOut.writeObject(mLocationKalmanFilter);
			objectOut.writeObject(mPush);

		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (objectOut != null)
			{
				try
				{
					// Closing the object stream also closes the file stream beneath it.
					objectOut.close();
				}
				catch (IOException ex)
				{
				}
			}
			// The stream header may have failed, leaving only the file stream open.
			else if (fileOut != null)
			{
				try
				{
					fileOut.close();
				}
				catch (IOException ex)
				{
				}
			}
		}
		
	}

	@Override
	public void OnResume()
	{
		ObjectInputStream objectIn = null;
		FileInputStream fileIn = null;
		File filename = new File(PauseResumePropagator.Instance().GetSaveFolder(), VESSEL_MODEL_SAVE_FILENAME);
		try
		{
			fileIn = new FileInputStream(filename);
			objectIn = new ObjectInputStream(fileIn);

			// Reads happen in the order OnPause wrote. If the file is missing or unreadable, the
			// exception is swallowed and the current filter and mode stay. If the filter reads but
			// the flag does not, only the filter is replaced.
			mLocationKalmanFilter = (GPSKalmanFilter)objectIn.readObject();
			mPush = (Boolean)objectIn.readObject();
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (objectIn != null)
			{
				try
				{
					objectIn.close();
				}
				catch (IOException ex)
				{
				}
			}
			// An empty or cut-short file fails at the stream header, leaving only the file open.
			else if (fileIn != null)
			{
				try
				{
					fileIn.close();
				}
				catch (IOException ex)
				{
				}
			}
		}
	
	}
	
	/**
	 * Requires mLastUpdate to be non-null. hasGpsFix comes from the location model, not from the
	 * stored fix.
	 */
	private VesselStatus getLatestPositionReport()
	{
		VesselStatus latestReport = new VesselStatus();
		latestReport.rawPosition = mLastUpdate;
		latestReport.timeMs = latestReport.rawPosition.getTimeMs();
		
		if( mPush )
		{
				latestReport.timeMs = latestReport.rawPosition.getTimeMs();		
		}

		
		latestReport.hasGpsFix = mLocationModel.hasValidLocation();
		if (mLocationKalmanFilter.getIsInitialised())
			latestReport.filteredPosition = mLocationKalmanFilter.predictPosition(latestReport.timeMs / 1000.0);

		return latestReport;
	}

	private void update()
	{
		// Nothing to report before the first fix (a timer tick may come first).
		if (mLastUpdate == null)
			return;

		VesselStatus pos = getLatestPositionReport();
		
		// Missing bearing or speed is recorded as 0.0. Until the filter has settled,
		// filteredPosition is an empty position, so both are missing.
		CompassData c = new CompassData((pos.filteredPosition.hasBearing()) ? pos.filteredPosition.getBearing() : 0.0,(pos.filteredPosition.hasSpeed() ? pos.filteredPosition.getSpeed() : 0.0), 0.0);
		
		// The same sample goes to both the aggregator and the history queue before listeners are
		// told.
		mDataAggregator.addValue(c);
		compassDataQueue.add(c);
		
		if (mListener != null)
		mListener.onVesselChanged(this);
	}
}
