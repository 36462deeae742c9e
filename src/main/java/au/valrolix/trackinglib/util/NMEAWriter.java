/*
 * Writes NMEA sentences, one per line, to the file named at construction. Fixes arrive either
 * through addFix or as a vessel-model listener, where the position type picks the raw or filtered
 * position; both paths build a $GPRMC sentence from UTC time and date, degrees-and-minutes
 * coordinates, speed and heading, then append the XOR checksum. The first write of each instance
 * truncates the file and later writes append, opening and closing it for every line.
 */
package au.valrolix.trackinglib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

public class NMEAWriter implements IVesselModel.VesselModelListener  {

	String outputStreamName;
	
	public NMEAWriter(String nmeaFileName)
	{
		outputStreamName = nmeaFileName;
	}
	
	/**
	 * Example: for "$AB*" the dollar is dropped and only A (0x41) and B (0x42) are XORed before
	 * the star, giving 3, padded to "03"; hex letters are uppercased.
	 */
	private static String getSum(String in)
	{
		// The XOR of all chars between $ and *
		int checksum = 0;
		if (in.startsWith("$"))
		{
			in = in.substring(1,in.length());
		}
		int end = in.indexOf('*');
		if (end == -1)
			end = in.length();
		for (int i = 0; i < end; i++)        
		{
			checksum = checksum ^ in.charAt(i);
		}
		String hex = Integer.toHexString(checksum);
		if(hex.length() == 1)
			hex = "0" + hex;

		return hex.toUpperCase();
	}

	public void setPositionType(VesselStatus.PositionType mType) {
		this.mType = mType;
	}

	public void addFix(long utcTimeMs, double latitude, double longitude, double speedKnots, double headingDegrees)
	{
		// Fixed values
		String msgType = "$GPRMC";
		String time = toRMCTime(utcTimeMs);
		String status = "A";
		String lat = toLatLong(latitude);
		String latitude_N_S = latitude < 0 ? "S" : "N";
		String longi = toLatLong(longitude);
		String longitude_E_W = longitude < 0 ? "W" : "E";
		// A literal 0 is written before the formatted number, so 5.4 becomes "05.4" and 12.0
		// becomes "012.0"; the field width varies with the value.
		String speed = String.format("0%.1f", speedKnots);
		String heading = String.format("0%.1f", headingDegrees);
		String rmcDate = toRMCDate(utcTimeMs);
		String unknown = "000.0,W"; 
		String line = String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,*", 
				msgType, time, status, lat, latitude_N_S, longi, longitude_E_W, speed, heading, rmcDate, unknown);
		// The line already ends in '*', so the checksum digits land right after the star.
		writeLine(line.concat(getSum(line)));
	}

	@Override
	public void onVesselChanged(IVesselModel vesselModel) {

		// A null mType throws here; a value other than raw or filtered writes nothing.
		switch (this.mType)
		{
		case raw:
				writeLine(toGPRMC(vesselModel.getVesselStatus().rawPosition));
				break;
		case filtered:
				writeLine(toGPRMC(vesselModel.getVesselStatus().filteredPosition));
				break;
		default:
			break;
		}
	}
	
	private String toGLL(GpsPosition position)
	{
		String msgType = "$GPGLL";
		String lat = toLatLong(position.getLatitude());
		String latitude_N_S = position.getLatitude() < 0 ? "S" : "N";
		String longi = toLatLong(position.getLongitude());
		String longitude_E_W = position.getLongitude() < 0 ? "W" : "E";
		String time = toRMCTime(position.getTimeMs());
		String status = "A";
		String line = String.format("%s,%s,%s,%s,%s,%s,%s,*", 
				msgType, lat, latitude_N_S,  longi, longitude_E_W, time, status);
		return line.concat(getSum(line));
	}
	private String toGPRMC(GpsPosition position)
	{
		String msgType = "$GPRMC";
		String time = toRMCTime(position.getTimeMs());
		String status = "A";
		String lat = toLatLong(position.getLatitude());
		String latitude_N_S = position.getLatitude() < 0 ? "S" : "N";
		String longi = toLatLong(position.getLongitude());
		String longitude_E_W = position.getLongitude() < 0 ? "W" : "E";
		String speed = String.format("0%.1f", position.getSpeed());
		String heading = String.format("0%.1f", position.getBearing());
		String rmcDate = toRMCDate(position.getTimeMs());
		String unknown = "000.0,W"; 
		String line = String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,*", 
				msgType, time, status, lat, latitude_N_S, longi, longitude_E_W, speed, heading, rmcDate, unknown);
		return line.concat(getSum(line));
	}
	
	/**
	 * Example: -33.0875 gives degrees 33 and minutes "5.250000"; the point at index 1 shows a
	 * single minute digit, so it is reformatted with a leading zero, giving "3305.250000". The
	 * sign is dropped; callers add the hemisphere letter.
	 */
	private String toLatLong(double latitude)
	{
		double degrees = Math.floor(Math.abs(latitude));
		String dec = String.format("%.6f",(Math.abs(latitude) - degrees) * 60.0);	
		if (dec.charAt(1) == '.')
		{
			dec = String.format("0%.6f",(Math.abs(latitude) - degrees) * 60.0);					
		}
		return String.format("%.0f%s", degrees, dec);
	}
	private String toRMCTime(long milliSeconds)
	{
		Calendar now = utc(milliSeconds);
		return String.format("%02d%02d%02d.00", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
	}
	
	private String toRMCDate(long milliSeconds)
	{
		// ddmmyy
		Calendar now = utc(milliSeconds);
		// Calendar months start at 0, hence the +1; only the last two digits of the year are kept.
		return String.format("%02d%02d%02d", now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100);		
	}
	private static Calendar utc(long milliSeconds)
	{
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(milliSeconds);
		return calendar;
	}
	private void writeLine(String nmeaString)
	{
		FileOutputStream fop = null;
		String nmeaLine = nmeaString.concat(System.getProperty("line.separator"));
		try {
			File file = new File(outputStreamName);
			// Only the first write per instance opens without append, replacing any existing file
			// contents; clearFile is package-visible, so code in this package can set it again.
			if (clearFile)
			{
				clearFile = false; 
				fop = new FileOutputStream(file);				
			}
			else
			{
				fop = new FileOutputStream(file, true);	
			}
			
			// if file doesn't exists, then create it
			if (!file.exists()) {
				file.createNewFile();
			}

			// get the content in bytes
			byte[] contentInBytes = nmeaLine.getBytes();

			fop.write(contentInBytes);
			fop.flush();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fop != null) {
					fop.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}			
	}	
	
	boolean clearFile = true;
	private VesselStatus.PositionType mType = VesselStatus.PositionType.raw;
}
