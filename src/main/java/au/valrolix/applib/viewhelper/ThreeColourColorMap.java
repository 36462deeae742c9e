package au.valrolix.applib.viewhelper;

import java.util.ArrayList;

/**
 * Density colour map with 3 possible colours, used to generate traditional three
 * colour heatmap style visualisations.
 */
public class ThreeColourColorMap extends ColourMap {
    /**
     * There are three steps in darkening order: index 0 is the lightest and index 2 the darkest.
     */
    public ThreeColourColorMap() {
        densityColourMap = new ArrayList<>();
        densityColourMap.add(getPaint(255, 243, 100, 100));
        densityColourMap.add(getPaint(255, 193, 60, 60));
        densityColourMap.add(getPaint(255, 143, 20, 20));
    }
}
