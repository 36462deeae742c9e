package au.valrolix.trackinglib.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;

/**
 * Reads GGA lines from a file or stream into positions, optionally filtered by time of day.
 */
public class UtilLoadGGAFile
{
	public UtilLoadGGAFile()
	{

	}

	/**
	 * Gets the list of positions for the given file. If fromTime is empty, entire file is returned
	 *
	 * @param fileName
	 * @throws FileNotFoundException
	 */
	public ArrayList<GpsPosition> GetPositions(String fileName, String fromTime, String toTime) throws FileNotFoundException {
		FileInputStream is = new FileInputStream(fileName);
		return GetPositions(is, fromTime, toTime);
	}

// GPGGA,hhmmss.sss,ddmm.mmmmm,S,dddmm.mmmmm,E,...
// 
	/**
    	 * Gets the list of positions for the given stream. If fromTime is empty, entire stream is returned
	 *
	 * @param is
	 * @throws FileNotFoundException
	 */
	public ArrayList<GpsPosition> GetPositions(InputStream is, String fromTime, String toTime) throws FileNotFoundException {
		long fromTimeMs = 0L;
		long toTimeMs = Long.MAX_VALUE;
		ArrayList<GpsPosition> points = new ArrayList<GpsPosition>();
		Scanner sc = new Scanner(is);
		try {
			// Only fromTime being non-empty turns on the filter, and toTime is then parsed as well.
			if (fromTime.length() > 0) {
				fromTimeMs = ggaTimeToLong(fromTime);
				toTimeMs = ggaTimeToLong(toTime);
			}

			while (sc.hasNextLine()) {
				GpsPosition gps = toGPSPosition(sc.nextLine());
				if (gps != null)
				{
					// The window excludes its start and includes its end; times are milliseconds
					// since midnight.
					if (gps.getTimeMs() > fromTimeMs && gps.getTimeMs() <= toTimeMs) {			
						points.add(gps);
					}
				}
			}
		} finally {
			sc.close();

		}
		return points;
	}
	
// GPGGA,hhmmss.sss,ddmm.mmmmm,S,dddmm.mmmmm,E,...
// 
	private String toGga(GpsPosition gps)
	{
		return String.format("GPGGA,%s,%s,S,%s,E,1,00,0.0,-16.441139,M,0.0,M,,*xx%n",
			ggaMsToTime(gps.getTimeMs()), ggaDoubleToPos(gps.getLatitude()), ggaDoubleToPos(gps.getLongitude())); 	
	}

	private static final int GGA_MESSAGE_TIME_INDEX = 1;
	private static final int GGA_MESSAGE_LATITUDE_INDEX = 2;
	private static final int GGA_MESSAGE_LONGITUDE_INDEX = 4;
	
// GPGGA,hhmmss.sss,ddmm.mmmmm,S,dddmm.mmmmm,E,...
// 
	private GpsPosition toGPSPosition(String gpsLine)
	{
		// GPGGA message, comma delimited
		GpsPosition gps = null;
		
		String[] fields = gpsLine.split(",");
		// Lines whose first field does not contain GGA are skipped, and so are GGA lines with no
		// position, as a receiver sends before it has a fix.
		if (fields[0].contains("GGA") && !fields[GGA_MESSAGE_LATITUDE_INDEX].isEmpty())
		{
			gps = new GpsPosition();
			gps.setTime(ggaTimeToLong(fields[GGA_MESSAGE_TIME_INDEX]));
			// Latitude is always negated regardless of the hemisphere field, making every point
			// southern.
			gps.setLatitude(ggaPosToDouble(fields[GGA_MESSAGE_LATITUDE_INDEX]) * -1.0);
			gps.setLongitude(ggaPosToDouble(fields[GGA_MESSAGE_LONGITUDE_INDEX]));
			gps.setTime(ggaTimeToLong(fields[GGA_MESSAGE_TIME_INDEX]));
		}
		return gps;
	}

	/*
	** ggaPosToDouble
	** Convert from gga message position into a decimal (actually in decimal degrees format)
	** input: GPGGA positions are in ddmm.mmmm format
	** output: returns a double in decimal degrees
	*/
	private double ggaPosToDouble(String posText)
	{
		// Degrees are everything before the last two digits ahead of the point, e.g. "3330.5"
		// gives 33 + 30.5/60.
		String [] fields = posText.split("\\.");
		String degreesPart = fields[0].substring(0, fields[0].length() - 2);
		String minutesPart = posText.substring(degreesPart.length());
		double minutes = Double.parseDouble(minutesPart) / 60.0;

		return minutes + Double.parseDouble(degreesPart);	
	}
	
	private long ggaTimeToLong(String ggaTimeString)
	{
		String hours = ggaTimeString.substring(0,2);
		String minutes = ggaTimeString.substring(2,4);
		// Seconds keep their fraction, so "123045.5" gives 45,045,500 ms.
		String seconds = ggaTimeString.substring(4);
		double msecs = Double.parseDouble(seconds) * 1000.0;
		msecs += Double.parseDouble(minutes) * 1000.0 * 60.0;
		msecs += Double.parseDouble(hours) * 1000.0 * 3600.0;
		return (long)msecs;
	}


/*
* ggaDoubleToPos(double pos)
**pos is decimal degrees position, such as -33.55523 or 151.2345
**return value is ddmm.mmmm format or dddmm.mmmm format
*/


	private String ggaDoubleToPos(double pos)
	{
		pos = Math.abs(pos);
		double degrees = (Math.floor(pos));
		double minutes = (pos - degrees) * 60.0;
		// Minutes below 10 are not zero-padded, so 33.1 gives "336.0000".
		return String.format("%d%.4f", (int)degrees, minutes);
	}

	private String ggaMsToTime(long milliseconds)
	{
		Date utcDate = new Date(milliseconds);
		// Fields are not zero-padded, so 01:02:03 becomes "123".
		return String.format("%d%d%d", 
													   utcDate.getHours(),
													   utcDate.getMinutes(),
													   utcDate.getSeconds()
													   );
	}	
}
