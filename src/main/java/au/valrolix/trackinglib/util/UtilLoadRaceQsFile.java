package au.valrolix.trackinglib.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

public class UtilLoadRaceQsFile
{
	// this will load a RaceQs file into a collection of GpsPosition
	public ArrayList<GpsPosition> GetPositions(String fileName, String startTime, String endTime) throws FileNotFoundException
	{
		return GetPositions(new FileInputStream(fileName), startTime, endTime);
	}

	// startTime and endTime are currently ignored; all parsable positions are returned
	public ArrayList<GpsPosition> GetPositions(InputStream stream, String startTime, String endTime) throws FileNotFoundException
	{

		// Zero start and Long.MAX_VALUE end admit every record, except one whose time of day is
		// exactly midnight, since the start test is strict.
		long startTimeLong = 0;
		long endTimeLong = Long.MAX_VALUE;
		ArrayList<GpsPosition> list = new ArrayList<GpsPosition>();

		Scanner scanner = new Scanner(stream);
		GpsPosition p;

		try {
			while (scanner.hasNextLine()) {
				p = toGPSPosition(scanner.nextLine());
				if (p != null)
				{
					// check the record is in between the times.
					if (p.getTimeMs() > startTimeLong && p.getTimeMs() <= endTimeLong)
						list.add(p);
				}
			}
		} finally {
			// Closing the scanner also closes the stream passed in.
			scanner.close();
		}
		return list;
	}

	//format of file is generally YYYY-MM-DD HH:mm:ss.MMMMMMMM?,Latitude,Longitude
	private GpsPosition toGPSPosition(String line)
	{
		final int timeIndex = 0;
		final int latIndex = 1;
		final int lonIndex = 2;

		String[] parts = line.split(",");
		GpsPosition result = new GpsPosition();
		// Any line whose time cannot be parsed, such as a header or a short line, is skipped by
		// returning null.
		try
		{
			result.setTime(raceQsTimeToLong(parts[timeIndex]));
		}
		catch (Exception e)
		{
			return null;
		}

		// Latitude and longitude are not guarded, so a bad number or missing field here throws out
		// of the whole load.
		result.setLatitude(Double.parseDouble(parts[latIndex]));
		result.setLongitude(Double.parseDouble(parts[lonIndex]));
		return result;
	}

    // will parse the time part of the raceQsString into mseconds
    private long raceQsTimeToLong(String pos)
    {
        // Only the time of day is read, so the result counts milliseconds since midnight and the
        // date is dropped. Example: "2020-01-01 01:02:03.50" gives 3.5*1000 + 2*60000 + 1*3600000
        // = 3723500.
        String hours = pos.substring(11,13);
        String mins = pos.substring(14,16);
        String seconds = pos.substring(17,22);
        double mseconds = Double.parseDouble(seconds) * 1000;
        mseconds += Double.parseDouble(mins) * 1000 * 60;
        mseconds += Double.parseDouble(hours) * 1000 * 60 * 60;
        return (long)mseconds;
    }
}
