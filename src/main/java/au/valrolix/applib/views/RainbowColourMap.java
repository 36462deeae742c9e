/*
 * Builds a fixed table of 238 opaque Paint objects that runs from black through purple, blue,
 * cyan, green and yellow to red, with one light grey entry after the red block. Callers can fetch
 * an entry by its raw index. They can also pass a value with a minimum and maximum, which is
 * scaled linearly onto indices 0 to 236. A scaled index that the list rejects falls back to the
 * grey entry. The constructor fills the table once and then computes mapSize and mapErrorIndex
 * from its final length, so every entry must be added before those two assignments run.
 */
package au.valrolix.applib.views;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns its own Paint objects. getColour and getColourScaled return the stored
 * instances themselves, so a caller that changes a returned Paint (colour, stroke, alpha) changes
 * it for every later lookup of that index.
 */
public class RainbowColourMap {

    /**
     * Ordered lookup table in which list position is the colour index. Only the constructor adds
     * to it, and nothing in this class removes entries afterwards.
     */
    private List<Paint> densityColourMap = new ArrayList<Paint>();
    /**
     * Held as a double so that mapSize/range is a floating-point division; with int operands,
     * 236/100 would truncate to 2.
     */
    private double mapSize;
    /**
     * Index of the grey fallback entry, returned whenever the scaled index is rejected by the
     * list.
     */
    private int mapErrorIndex;

    /**
     * Each add call appends one entry, so an entry's index equals its position in this sequence,
     * starting at 0. Inserting or removing a line shifts every later colour and also changes the
     * derived mapSize and mapErrorIndex.
     */
    public RainbowColourMap() {
        // Index 0 is black, where value == minValue lands. Red and blue then rise together into
        // purple.
        densityColourMap.add(getPaint(255,0,0,0));
        densityColourMap.add(getPaint(255,4,0,3));
        densityColourMap.add(getPaint(255,9,0,7));
        densityColourMap.add(getPaint(255,13,0,10));
        densityColourMap.add(getPaint(255,18,0,14));
        densityColourMap.add(getPaint(255,22,0,19));
        densityColourMap.add(getPaint(255,27,0,23));
        densityColourMap.add(getPaint(255,31,0,28));
        densityColourMap.add(getPaint(255,36,0,32));
        densityColourMap.add(getPaint(255,40,0,38));
        densityColourMap.add(getPaint(255,45,0,43));
        densityColourMap.add(getPaint(255,50,0,48));
        densityColourMap.add(getPaint(255,58,0,59));
        densityColourMap.add(getPaint(255,64,0,68));
        densityColourMap.add(getPaint(255,68,0,72));
        densityColourMap.add(getPaint(255,69,0,77));
        densityColourMap.add(getPaint(255,72,0,81));
        densityColourMap.add(getPaint(255,74,0,86));
        densityColourMap.add(getPaint(255,77,0,91));
        densityColourMap.add(getPaint(255,79,0,95));
        densityColourMap.add(getPaint(255,80,0,100));
        densityColourMap.add(getPaint(255,82,0,104));
        densityColourMap.add(getPaint(255,83,0,109));
        densityColourMap.add(getPaint(255,84,0,118));
        densityColourMap.add(getPaint(255,86,0,122));
        densityColourMap.add(getPaint(255,88,0,132));
        densityColourMap.add(getPaint(255,86,0,136));
        densityColourMap.add(getPaint(255,87,0,141));
        densityColourMap.add(getPaint(255,87,0,145));
        densityColourMap.add(getPaint(255,87,0,150));
        densityColourMap.add(getPaint(255,85,0,154));
        densityColourMap.add(getPaint(255,84,0,159));
        densityColourMap.add(getPaint(255,84,0,163));
        densityColourMap.add(getPaint(255,84,0,168));
        densityColourMap.add(getPaint(255,79,0,177));
        densityColourMap.add(getPaint(255,78,0,182));
        densityColourMap.add(getPaint(255,77,0,186));
        densityColourMap.add(getPaint(255,76,0,191));
        densityColourMap.add(getPaint(255,70,0,200));
        densityColourMap.add(getPaint(255,68,0,204));
        densityColourMap.add(getPaint(255,66,0,209));
        densityColourMap.add(getPaint(255,60,0,214));
        densityColourMap.add(getPaint(255,58,0,218));
        densityColourMap.add(getPaint(255,55,0,223));
        densityColourMap.add(getPaint(255,46,0,232));
        densityColourMap.add(getPaint(255,43,0,236));
        densityColourMap.add(getPaint(255,40,0,241));
        densityColourMap.add(getPaint(255,36,0,245));
        densityColourMap.add(getPaint(255,33,0,250));
        densityColourMap.add(getPaint(255,25,0,255));
        densityColourMap.add(getPaint(255,16,0,255));
        densityColourMap.add(getPaint(255,12,0,255));
        densityColourMap.add(getPaint(255,4,0,255));
        // Index 53 is pure blue. Green then climbs while blue stays at 255.
        densityColourMap.add(getPaint(255,0,0,255));
        densityColourMap.add(getPaint(255,0,4,255));
        densityColourMap.add(getPaint(255,0,16,255));
        densityColourMap.add(getPaint(255,0,21,255));
        densityColourMap.add(getPaint(255,0,25,255));
        densityColourMap.add(getPaint(255,0,29,255));
        densityColourMap.add(getPaint(255,0,38,255));
        densityColourMap.add(getPaint(255,0,42,255));
        densityColourMap.add(getPaint(255,0,46,255));
        densityColourMap.add(getPaint(255,0,51,255));
        densityColourMap.add(getPaint(255,0,63,255));
        densityColourMap.add(getPaint(255,0,67,255));
        densityColourMap.add(getPaint(255,0,72,255));
        densityColourMap.add(getPaint(255,0,84,255));
        densityColourMap.add(getPaint(255,0,89,255));
        densityColourMap.add(getPaint(255,0,93,255));
        densityColourMap.add(getPaint(255,0,97,255));
        densityColourMap.add(getPaint(255,0,106,255));
        densityColourMap.add(getPaint(255,0,110,255));
        densityColourMap.add(getPaint(255,0,114,255));
        densityColourMap.add(getPaint(255,0,119,255));
        densityColourMap.add(getPaint(255,0,127,255));
        densityColourMap.add(getPaint(255,0,135,255));
        densityColourMap.add(getPaint(255,0,140,255));
        densityColourMap.add(getPaint(255,0,152,255));
        densityColourMap.add(getPaint(255,0,157,255));
        densityColourMap.add(getPaint(255,0,161,255));
        densityColourMap.add(getPaint(255,0,165,255));
        densityColourMap.add(getPaint(255,0,174,255));
        densityColourMap.add(getPaint(255,0,178,255));
        densityColourMap.add(getPaint(255,0,182,255));
        densityColourMap.add(getPaint(255,0,187,255));
        densityColourMap.add(getPaint(255,0,195,255));
        densityColourMap.add(getPaint(255,0,199,255));
        densityColourMap.add(getPaint(255,0,216,255));
        densityColourMap.add(getPaint(255,0,220,255));
        densityColourMap.add(getPaint(255,0,225,255));
        densityColourMap.add(getPaint(255,0,229,255));
        densityColourMap.add(getPaint(255,0,233,255));
        densityColourMap.add(getPaint(255,0,242,255));
        densityColourMap.add(getPaint(255,0,246,255));
        densityColourMap.add(getPaint(255,0,250,255));
        // Index 95 is cyan. Blue now falls toward zero.
        densityColourMap.add(getPaint(255,0,255,255));
        densityColourMap.add(getPaint(255,0,255,246));
        densityColourMap.add(getPaint(255,0,255,242));
        densityColourMap.add(getPaint(255,0,255,238));
        densityColourMap.add(getPaint(255,0,255,225));
        densityColourMap.add(getPaint(255,0,255,216));
        densityColourMap.add(getPaint(255,0,255,212));
        densityColourMap.add(getPaint(255,0,255,203));
        densityColourMap.add(getPaint(255,0,255,199));
        densityColourMap.add(getPaint(255,0,255,195));
        densityColourMap.add(getPaint(255,0,255,191));
        densityColourMap.add(getPaint(255,0,255,187));
        densityColourMap.add(getPaint(255,0,255,178));
        densityColourMap.add(getPaint(255,0,255,174));
        densityColourMap.add(getPaint(255,0,255,170));
        densityColourMap.add(getPaint(255,0,255,157));
        densityColourMap.add(getPaint(255,0,255,152));
        densityColourMap.add(getPaint(255,0,255,144));
        densityColourMap.add(getPaint(255,0,255,135));
        densityColourMap.add(getPaint(255,0,255,131));
        densityColourMap.add(getPaint(255,0,255,127));
        densityColourMap.add(getPaint(255,0,255,123));
        densityColourMap.add(getPaint(255,0,255,114));
        densityColourMap.add(getPaint(255,0,255,110));
        densityColourMap.add(getPaint(255,0,255,106));
        densityColourMap.add(getPaint(255,0,255,102));
        densityColourMap.add(getPaint(255,0,255,89));
        densityColourMap.add(getPaint(255,0,255,84));
        densityColourMap.add(getPaint(255,0,255,80));
        densityColourMap.add(getPaint(255,0,255,76));
        densityColourMap.add(getPaint(255,0,255,63));
        densityColourMap.add(getPaint(255,0,255,59));
        densityColourMap.add(getPaint(255,0,255,55));
        densityColourMap.add(getPaint(255,0,255,46));
        densityColourMap.add(getPaint(255,0,255,42));
        densityColourMap.add(getPaint(255,0,255,38));
        densityColourMap.add(getPaint(255,0,255,25));
        densityColourMap.add(getPaint(255,0,255,21));
        densityColourMap.add(getPaint(255,0,255,16));
        densityColourMap.add(getPaint(255,0,255,12));
        densityColourMap.add(getPaint(255,0,255,8));
        // Index 136 is pure green. Red now climbs.
        densityColourMap.add(getPaint(255,0,255,0));
        densityColourMap.add(getPaint(255,8,255,0));
        densityColourMap.add(getPaint(255,12,255,0));
        densityColourMap.add(getPaint(255,21,255,0));
        densityColourMap.add(getPaint(255,25,255,0));
        densityColourMap.add(getPaint(255,29,255,0));
        densityColourMap.add(getPaint(255,42,255,0));
        densityColourMap.add(getPaint(255,46,255,0));
        densityColourMap.add(getPaint(255,51,255,0));
        densityColourMap.add(getPaint(255,55,255,0));
        densityColourMap.add(getPaint(255,63,255,0));
        densityColourMap.add(getPaint(255,67,255,0));
        densityColourMap.add(getPaint(255,72,255,0));
        densityColourMap.add(getPaint(255,76,255,0));
        densityColourMap.add(getPaint(255,89,255,0));
        densityColourMap.add(getPaint(255,93,255,0));
        densityColourMap.add(getPaint(255,97,255,0));
        densityColourMap.add(getPaint(255,110,255,0));
        densityColourMap.add(getPaint(255,114,255,0));
        densityColourMap.add(getPaint(255,119,255,0));
        densityColourMap.add(getPaint(255,123,255,0));
        densityColourMap.add(getPaint(255,131,255,0));
        densityColourMap.add(getPaint(255,135,255,0));
        densityColourMap.add(getPaint(255,140,255,0));
        densityColourMap.add(getPaint(255,144,255,0));
        densityColourMap.add(getPaint(255,153,255,0));
        densityColourMap.add(getPaint(255,161,255,0));
        densityColourMap.add(getPaint(255,165,255,0));
        densityColourMap.add(getPaint(255,178,255,0));
        densityColourMap.add(getPaint(255,182,255,0));
        densityColourMap.add(getPaint(255,187,255,0));
        densityColourMap.add(getPaint(255,191,255,0));
        densityColourMap.add(getPaint(255,199,255,0));
        densityColourMap.add(getPaint(255,203,255,0));
        densityColourMap.add(getPaint(255,208,255,0));
        densityColourMap.add(getPaint(255,212,255,0));
        densityColourMap.add(getPaint(255,221,255,0));
        densityColourMap.add(getPaint(255,225,255,0));
        densityColourMap.add(getPaint(255,242,255,0));
        densityColourMap.add(getPaint(255,246,255,0));
        densityColourMap.add(getPaint(255,250,255,0));
        // Index 177 is yellow. Green now falls.
        densityColourMap.add(getPaint(255,255,255,0));
        densityColourMap.add(getPaint(255,255,250,0));
        densityColourMap.add(getPaint(255,255,242,0));
        densityColourMap.add(getPaint(255,255,238,0));
        densityColourMap.add(getPaint(255,255,233,0));
        densityColourMap.add(getPaint(255,255,229,0));
        densityColourMap.add(getPaint(255,255,221,0));
        densityColourMap.add(getPaint(255,255,216,0));
        densityColourMap.add(getPaint(255,255,212,0));
        densityColourMap.add(getPaint(255,255,199,0));
        densityColourMap.add(getPaint(255,255,191,0));
        densityColourMap.add(getPaint(255,255,187,0));
        densityColourMap.add(getPaint(255,255,178,0));
        densityColourMap.add(getPaint(255,255,174,0));
        densityColourMap.add(getPaint(255,255,170,0));
        densityColourMap.add(getPaint(255,255,165,0));
        densityColourMap.add(getPaint(255,255,161,0));
        densityColourMap.add(getPaint(255,255,153,0));
        densityColourMap.add(getPaint(255,255,148,0));
        densityColourMap.add(getPaint(255,255,144,0));
        densityColourMap.add(getPaint(255,255,131,0));
        densityColourMap.add(getPaint(255,255,127,0));
        densityColourMap.add(getPaint(255,255,119,0));
        densityColourMap.add(getPaint(255,255,110,0));
        densityColourMap.add(getPaint(255,255,106,0));
        densityColourMap.add(getPaint(255,255,102,0));
        densityColourMap.add(getPaint(255,255,97,0));
        densityColourMap.add(getPaint(255,255,89,0));
        densityColourMap.add(getPaint(255,255,85,0));
        densityColourMap.add(getPaint(255,255,80,0));
        densityColourMap.add(getPaint(255,255,76,0));
        densityColourMap.add(getPaint(255,255,63,0));
        densityColourMap.add(getPaint(255,255,59,0));
        densityColourMap.add(getPaint(255,255,55,0));
        densityColourMap.add(getPaint(255,255,51,0));
        densityColourMap.add(getPaint(255,255,38,0));
        densityColourMap.add(getPaint(255,255,34,0));
        densityColourMap.add(getPaint(255,255,29,0));
        densityColourMap.add(getPaint(255,255,21,0));
        densityColourMap.add(getPaint(255,255,17,0));
        densityColourMap.add(getPaint(255,255,12,0));
        // Indices 218 to 236 are all pure red, so the top of the scaled range shows as a flat red
        // band. That band includes value == maxValue, which lands on index 236.
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        densityColourMap.add(getPaint(255,255,0,0));
        // Index 237 is light grey, the out-of-range colour. It must stay the last entry because
        // mapErrorIndex is taken from the list length.
        densityColourMap.add(getPaint(255,211,211,211));
        
        // For the 238-entry table these give mapSize 236 and mapErrorIndex 237. Scaling aims at
        // size - 2, so the grey entry at size - 1 is reached only when the scaled value
        // overshoots.
        mapSize = densityColourMap.size() -2;
        mapErrorIndex = densityColourMap.size()-1;
   
    }

    /**
     * Returns the stored entry at a raw index with no scaling. Valid indices are 0 to getMapSize()
     * - 1, where 237 is grey; ArrayList.get throws IndexOutOfBoundsException for anything outside
     * that.
     */
    public Paint getColour(int index) {
        return densityColourMap.get(index);
    }

    /**
     * Maps value linearly from [minValue, maxValue] onto indices 0 to 236. With min 0 and max 100,
     * value 50 gives (236/100)*50 = 118.0, which is index 118 (0,255,110); value 100 gives 236,
     * the last red. Values just past the range do not always reach grey: with max 1000, value 1001
     * gives 236.236, which truncates to 236 and still shows red.
     */
    public Paint getColourScaled(int value, int minValue, int maxValue) {
        // The last colour is reserved for out-of-range values
        double range = maxValue - minValue;
        // The cast truncates toward zero, so small negatives survive. With min 0 and max 1000,
        // value -1 gives -0.236 and becomes index 0 (black), while value -5 gives -1.18, which
        // becomes index -1 and is shown grey. A scaled result of exactly 237 (min 0, max 236,
        // value 237) returns grey directly, without an exception.
        int index = (int)((mapSize/range)*(value - minValue));
        Paint paint;
        // ArrayList.get throws IndexOutOfBoundsException for an index below 0 or above 237. The
        // catch turns that into the grey entry, which is always a valid index, so this method
        // returns a Paint for any int inputs.
        try {
            paint = densityColourMap.get(index);
        }catch(Exception e) {
            paint = densityColourMap.get(mapErrorIndex);
        }
        return paint;
    }

    /**
     * Counts every entry including the grey one, so it returns 238. That is one more than the
     * largest valid getColour index and two more than mapSize.
     */
    public int getMapSize() {
        return densityColourMap.size();
    }

    /**
     * Creates a new Paint on each call, so every table entry is a separate object. setARGB takes
     * alpha, red, green and blue in that order, each from 0 to 255; every call here passes alpha
     * 255, so all entries are fully opaque.
     */
    private Paint getPaint(int a, int r, int g, int b) {
        Paint p = new Paint();
        p.setARGB(a, r, g, b);
        return p;
    }

}
