/*
 * Holds one position fix: latitude, longitude, time in milliseconds, provider, and optional
 * accuracy, altitude, bearing and speed. Each optional value's setter also raises a matching flag,
 * so callers can use the has methods to tell a value set to zero from one never set. Latitude,
 * longitude, time and provider carry no such flag.
 */
package au.valrolix.trackinglib.util;

import java.io.Serializable;

public class GpsPosition implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private double mAccuracy;
	private double mAltitude;
	private double mBearing;
	private double mLatitude;
	private double mLongitude;
	private double mSpeed;
	private long mTime;
	private String mProvider;
	private boolean mHasAccuracy = false;
	public double getAccuracy() {
		return mAccuracy;
	}
	public void setAccuracy(double accuracy) {
		mAccuracy = accuracy;
		mHasAccuracy = true;
	}
	public boolean hasAccuracy() {
		return mHasAccuracy;
	}
	public double getAltitude() {
		return mAltitude;
	}
	public void setAltitude(double altitude) {
		mAltitude = altitude;
		mHasAltitude = true;
	}
	public boolean hasAltitude() {
		return mHasAltitude;
	}
	public double getBearing() {
		return mBearing;
	}
	public void setBearing(double bearing) {
		mBearing = bearing;
		mHasBearing = true;
	}
	public boolean hasBearing() {
		return mHasBearing;
	}
	public double getLatitude() {
		return mLatitude;
	}
	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}
	public double getLongitude() {
		return mLongitude;
	}
	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}
	public double getSpeed() {
		return mSpeed;
	}
	public void setSpeed(double speed) {
		mSpeed = speed;
		mHasSpeed = true;
	}
	public boolean hasSpeed() {
		return mHasSpeed;
	}
	/**
	 * Divides by 1000.0 so fractional seconds survive; 1500 ms gives 1.5.
	 */
	public double getTimeSeconds() {
		return mTime/1000.0;
	}
	public long getTimeMs() {
		return mTime;
	}
	public void setTime(long timeMs) {
		mTime = timeMs;
	}
	public String getProvider() {
		return mProvider;
	}
	public void setProvider(String provider) {
		mProvider = provider;
	}
	
	/**
	 * These flags start false and become true only when the matching setter runs; no method in the
	 * class clears them.
	 */
	private boolean mHasAltitude = false;
	private boolean mHasBearing = false;
	private boolean mHasSpeed = false;
}
