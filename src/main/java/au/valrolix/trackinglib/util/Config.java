package au.valrolix.trackinglib.util;

import au.valrolix.trackinglib.tacking.DetectorParameters;

public class Config {
    private static final Config m_Instance = new Config();

    private DetectorParameters m_SelectedParameters = null;

    private Config() {
        m_SelectedParameters = new DetectorParameters();
    }

    public static DetectorParameters Instance() {
        return m_Instance.m_SelectedParameters;
    }

    public static void SelectParameters(int pIndex, double pTackAngle) {
        // Index 0 is low, 1 is medium and 2 is high; any other index falls back to medium.
        switch (pIndex) {
            case 0:
                m_Instance.m_SelectedParameters = Config.CreateLowSensitivityParameters(pTackAngle);
                break;

            case 1:
                m_Instance.m_SelectedParameters = Config.CreateMediumSensitivityParameters(pTackAngle);
                break;

            case 2:
                m_Instance.m_SelectedParameters = Config.CreateHighSensitivityParameters(pTackAngle);
                break;

            default:
                m_Instance.m_SelectedParameters = Config.CreateMediumSensitivityParameters(pTackAngle);
                break;
        }
    }

    /**
     * Higher sensitivity shrinks the lead-in and lead-out windows (40/30, then 20/20, then 15/15).
     * Only the high preset halves the tack durations, to 5. Line test variance falls (1.0, 0.8,
     * 0.3) and so does tack angle sensitivity (30, 20, 15). The trigger angle stays 45 in every
     * preset, and the tack angle is passed through unchanged.
     */
    private static DetectorParameters CreateLowSensitivityParameters(double pTackAngle) {
        DetectorParameters parameters = new DetectorParameters();
        parameters.leadInWindowSize = 40;
        parameters.leadOutWindowSize = 30;
        parameters.leadInTackDuration = 10;
        parameters.leadOutTackDuration = 10;
        parameters.lineTestVariance = 1.0;
        parameters.tackAngleSensitivity = 30.0;
        parameters.triggerAngle = 45.0;
        parameters.TackAngle = pTackAngle;
        return parameters;
    }

    private static DetectorParameters CreateMediumSensitivityParameters(double pTackAngle) {
        DetectorParameters parameters = new DetectorParameters();
        parameters.leadInWindowSize = 20;
        parameters.leadOutWindowSize = 20;
        parameters.leadInTackDuration = 10;
        parameters.leadOutTackDuration = 10;
        parameters.lineTestVariance = 0.8;
        parameters.tackAngleSensitivity = 20.0;
        parameters.triggerAngle = 45.0;
        parameters.TackAngle = pTackAngle;
        return parameters;
    }

    private static DetectorParameters CreateHighSensitivityParameters(double pTackAngle) {
        DetectorParameters parameters = new DetectorParameters();
        parameters.leadInWindowSize = 15;
        parameters.leadOutWindowSize = 15;
        parameters.leadInTackDuration = 5;
        parameters.leadOutTackDuration = 5;
        parameters.lineTestVariance = 0.3;
        parameters.tackAngleSensitivity = 15.0;
        parameters.triggerAngle = 45.0;
        parameters.TackAngle = pTackAngle;
        return parameters;
    }
}
