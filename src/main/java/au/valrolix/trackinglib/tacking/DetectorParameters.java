package au.valrolix.trackinglib.tacking;

/**
 * Tuning values for tack detection; window sizes count position reports, angles are in degrees.
 */
public class DetectorParameters {
    /**
     * Size of the lead in detector window - number of reports preceding the turn detection report
     */
    public int leadInWindowSize = 20;
    /**
     * Size of the lead out detector window - number of reports following the end of a turn detection
     * @see #leadOutTackDuration
     */
    public int leadOutWindowSize = 20;
    /**
     * minimum number of reports to determine that a valid turn has occurred.
     * Does not include the turn reference report
     */
    public int leadInTackDuration = 10;
    /**
     * Minimum number of reports to determine that a valid tack has completed and stabilised
     * Does not include the first detected tack report (where course angle now lies within the tack course range)
     */
    public int leadOutTackDuration =10;
    /**
     * Threshold for pairwise angle variance to trigger line segment test.
     * An ideal clock presents a pairwise angle variance of (360/numPositions)^2
     */
    public double lineTestVariance = 0.1;
    /**
     * +/- angle from the Nominal tack course to be in a region of tacking
     */
    public double tackAngleSensitivity = 12.0;
    /**
     * Minimum change in course to trigger a null tack detection
     */
    public double triggerAngle = 45.0;
    /**
     * Nominal course change angle for a tack
     */
    public double TackAngle = 90.0;
}
