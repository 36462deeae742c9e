/*
 * Replays recorded GPS fixes from an NMEA file as if they were live positions, so the rest of the
 * app can run without a real receiver. The asset constructor shifts every fix's timestamp so the
 * first one equals the moment of construction, turning the recording into a timeline that starts
 * now. After start(), a Timer calls notifyListeners() once a second. That passes getLocation() to
 * the single registered listener. getLocation() walks forward through the list as wall-clock time
 * overtakes each fix's timestamp. StartMockPush() instead pushes every fix at once, synchronously.
 */
package au.valrolix.applib.Mocks;

import android.content.Context;
import android.content.res.AssetManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import au.valrolix.applib.models.ILocationModel;
import au.valrolix.trackinglib.util.GpsPosition;
import au.valrolix.trackinglib.util.UtilLoadGGAFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MockLocationModel implements ILocationModel, LocationListener {

    /**
     * Replaced by the loader's result in either constructor; mCount indexes into it and must stay
     * below its size.
     */
    ArrayList<GpsPosition> mLocations = new ArrayList<GpsPosition>();

    ILocationModel.LocationModelListener mListener;
    /**
     * Index of the fix getLocation() returns; it only moves forward, by at most one per call.
     */
    private int mCount = 0;
    private Timer mTimer;
    private long nextToSend = 0;
    private long startTimeMs = 0;

    public MockLocationModel(Context context) throws IOException {

        UtilLoadGGAFile loader = new UtilLoadGGAFile();

        InputStream s = context.getAssets().open("ThreeTacks.nmea", AssetManager.ACCESS_STREAMING);

        mLocations = loader.GetPositions(s, "", "");

        startTimeMs = System.currentTimeMillis();

        // Throws if the file yielded no positions, since index 0 is read unconditionally.
        long t = mLocations.get(0).getTimeMs();

        DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss z");

        for (GpsPosition loc : mLocations) {

            // Rebases times: a recording starting 10:00:00 with a fix at 10:00:05 and construction
            // at wall time N gives timestamps N and N+5000.
            loc.setTime(loc.getTimeMs() - t + startTimeMs);

            Date date = new Date(loc.getTimeMs());

            Log.d("Mock", String.format("Set time: %s ", formatter.format(date)));

        }

        try {
            s.close();
        } catch (Exception ex) {

        }

    }

    public MockLocationModel(String fileName) throws IOException {

        UtilLoadGGAFile loader = new UtilLoadGGAFile();

        InputStream s = new FileInputStream(new File(fileName));

        // Timestamps are kept exactly as recorded here, with no rebasing to the current time.
        mLocations = loader.GetPositions(s, "", "");

        try {
            s.close();
        } catch (Exception ex) {

        }

    }

    public void StartMockPush() {
        // Delivers every fix back to back on the caller's thread, ignoring timestamps and mCount.
        for (GpsPosition p : mLocations) {
            if (mListener != null)
                mListener.onLocationChanged(p);

        }

    }


    @Override
    public boolean hasValidLocation() {
        return true;// Mock data is always valid
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public GpsPosition getLocation() {
        GpsPosition p = mLocations.get(mCount);

        long now = System.currentTimeMillis();


        // Advances only once the current fix's time has passed and the list isn't exhausted, so
        // after the last fix the same position is returned forever.
        if (p.getTimeMs() < now && mCount < mLocations.size() - 1) {
            mCount++;
        }

        Date date = new Date(p.getTimeMs());

        DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss z");

        Log.d("Mock", String.format("Elapsed time: %s %d", formatter.format(date), mCount));

        // Returns the element after any increment, which may be the next fix rather than p.
        return mLocations.get(mCount);
    }

    @Override
    public void registerLocationModelListener(ILocationModel.LocationModelListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        mTimer = new Timer();
        // Fires immediately, then every second on the Timer's own background thread, so the
        // listener is called off the UI thread.
        mTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        notifyListeners();
                    }
                }, 0, 1000 // update every 1000ms
        );
    }

    @Override
    public void stop() {
        // Guards against stop() before start(); a cancelled Timer cannot be rescheduled, and
        // start() creates a new one.
        if (mTimer != null) mTimer.cancel();

    }

    private void notifyListeners() {
        if (mListener != null) mListener.onLocationChanged(getLocation());
    }

}
