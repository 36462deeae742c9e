/*
 * Builds a fixed, ordered table of opaque Paint objects and picks one by position. The constructor
 * fills the list once through getPaint. getColour reads a raw index, while getColourScaled maps a
 * fraction, or an int value within a min-to-max range, onto the table by multiplying by its
 * length. Out-of-range scaled lookups fall back to the last entry instead of throwing. Returned
 * Paint objects are the stored instances themselves, so a caller that changes one changes it for
 * every later lookup.
 */
package au.valrolix.applib.viewhelper;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses can reach both the list and getPaint, since both are protected, to add or replace
 * entries.
 */
public class ColourMap {

    /**
     * Holds 254 entries after construction, at indices 0 to 253, and an entry's position is its
     * only key, so the order of the adds below is the mapping itself. Every scaled lookup reads
     * size() at call time, so entries a subclass appends later widen the scale.
     */
    protected List<Paint> densityColourMap = new ArrayList<Paint>();

	/**
	 * Each add appends one Paint built by getPaint, and every one passes 255 as alpha, so all
	 * colours are fully opaque. Inserting, removing or reordering a line shifts the index of every
	 * later entry and changes what every scaled lookup returns.
	 */
	public ColourMap() {
		
	    // Index 0 is reached by getColour(0), by any fraction below 1/254, and by a NaN fraction,
	    // since (int) of NaN is 0.
	    densityColourMap.add(getPaint(255,1,1,0));
	    densityColourMap.add(getPaint(255,2,1,0));
	    densityColourMap.add(getPaint(255,3,2,0));
	    densityColourMap.add(getPaint(255,4,2,0));
	    densityColourMap.add(getPaint(255,5,3,0));
	    densityColourMap.add(getPaint(255,6,4,0));
	    densityColourMap.add(getPaint(255,7,4,0));
	    densityColourMap.add(getPaint(255,7,5,0));
	    densityColourMap.add(getPaint(255,8,6,0));
	    densityColourMap.add(getPaint(255,9,6,0));
	    densityColourMap.add(getPaint(255,10,7,0));
	    densityColourMap.add(getPaint(255,10,8,0));
	    densityColourMap.add(getPaint(255,11,9,0));
	    densityColourMap.add(getPaint(255,12,10,0));
	    densityColourMap.add(getPaint(255,12,11,0));
	    densityColourMap.add(getPaint(255,13,11,0));
	    densityColourMap.add(getPaint(255,14,12,0));
	    densityColourMap.add(getPaint(255,14,13,0));
	    densityColourMap.add(getPaint(255,15,14,0));
	    densityColourMap.add(getPaint(255,15,15,0));
	    densityColourMap.add(getPaint(255,16,16,0));
	    densityColourMap.add(getPaint(255,16,17,0));
	    densityColourMap.add(getPaint(255,17,18,0));
	    densityColourMap.add(getPaint(255,17,19,0));
	    densityColourMap.add(getPaint(255,18,20,0));
	    densityColourMap.add(getPaint(255,18,21,0));
	    densityColourMap.add(getPaint(255,18,22,0));
	    densityColourMap.add(getPaint(255,19,23,0));
	    densityColourMap.add(getPaint(255,19,25,0));
	    densityColourMap.add(getPaint(255,19,26,0));
	    densityColourMap.add(getPaint(255,20,27,0));
	    densityColourMap.add(getPaint(255,20,28,0));
	    densityColourMap.add(getPaint(255,20,29,0));
	    densityColourMap.add(getPaint(255,20,30,0));
	    densityColourMap.add(getPaint(255,20,31,1));
	    densityColourMap.add(getPaint(255,21,33,1));
	    densityColourMap.add(getPaint(255,21,34,1));
	    densityColourMap.add(getPaint(255,21,35,1));
	    densityColourMap.add(getPaint(255,21,36,2));
	    densityColourMap.add(getPaint(255,21,37,2));
	    densityColourMap.add(getPaint(255,21,39,2));
	    densityColourMap.add(getPaint(255,21,40,2));
	    densityColourMap.add(getPaint(255,21,41,3));
	    densityColourMap.add(getPaint(255,21,42,3));
	    densityColourMap.add(getPaint(255,21,43,4));
	    densityColourMap.add(getPaint(255,21,44,4));
	    densityColourMap.add(getPaint(255,20,46,4));
	    densityColourMap.add(getPaint(255,20,47,5));
	    densityColourMap.add(getPaint(255,20,48,5));
	    densityColourMap.add(getPaint(255,20,49,6));
	    densityColourMap.add(getPaint(255,20,50,7));
	    densityColourMap.add(getPaint(255,19,52,7));
	    densityColourMap.add(getPaint(255,19,53,8));
	    densityColourMap.add(getPaint(255,19,54,8));
	    densityColourMap.add(getPaint(255,18,55,9));
	    densityColourMap.add(getPaint(255,18,56,10));
	    densityColourMap.add(getPaint(255,18,57,10));
	    densityColourMap.add(getPaint(255,17,58,11));
	    densityColourMap.add(getPaint(255,17,59,12));
	    densityColourMap.add(getPaint(255,17,60,13));
	    densityColourMap.add(getPaint(255,16,61,14));
	    densityColourMap.add(getPaint(255,16,62,15));
	    densityColourMap.add(getPaint(255,16,63,15));
	    // Index 63 is where a fraction of 0.25 lands, as floor(254 * 0.25) = floor(63.5) = 63.
	    densityColourMap.add(getPaint(255,15,64,16));
	    densityColourMap.add(getPaint(255,15,65,17));
	    densityColourMap.add(getPaint(255,14,66,18));
	    densityColourMap.add(getPaint(255,14,67,19));
	    densityColourMap.add(getPaint(255,13,68,21));
	    densityColourMap.add(getPaint(255,13,69,22));
	    densityColourMap.add(getPaint(255,12,70,23));
	    densityColourMap.add(getPaint(255,12,71,24));
	    densityColourMap.add(getPaint(255,11,72,25));
	    densityColourMap.add(getPaint(255,11,72,26));
	    densityColourMap.add(getPaint(255,10,73,28));
	    densityColourMap.add(getPaint(255,10,74,29));
	    densityColourMap.add(getPaint(255,9,75,30));
	    densityColourMap.add(getPaint(255,9,75,32));
	    densityColourMap.add(getPaint(255,8,76,33));
	    densityColourMap.add(getPaint(255,8,76,34));
	    densityColourMap.add(getPaint(255,7,77,36));
	    densityColourMap.add(getPaint(255,7,78,37));
	    densityColourMap.add(getPaint(255,6,78,39));
	    densityColourMap.add(getPaint(255,6,79,40));
	    densityColourMap.add(getPaint(255,5,79,42));
	    densityColourMap.add(getPaint(255,5,79,43));
	    densityColourMap.add(getPaint(255,4,80,45));
	    densityColourMap.add(getPaint(255,4,80,46));
	    densityColourMap.add(getPaint(255,4,80,48));
	    densityColourMap.add(getPaint(255,3,81,50));
	    densityColourMap.add(getPaint(255,3,81,51));
	    densityColourMap.add(getPaint(255,2,81,53));
	    densityColourMap.add(getPaint(255,2,81,55));
	    densityColourMap.add(getPaint(255,2,81,56));
	    densityColourMap.add(getPaint(255,1,81,58));
	    densityColourMap.add(getPaint(255,1,81,60));
	    densityColourMap.add(getPaint(255,1,81,62));
	    densityColourMap.add(getPaint(255,1,81,63));
	    densityColourMap.add(getPaint(255,0,81,65));
	    densityColourMap.add(getPaint(255,0,81,67));
	    densityColourMap.add(getPaint(255,0,81,69));
	    densityColourMap.add(getPaint(255,0,81,71));
	    densityColourMap.add(getPaint(255,0,81,73));
	    densityColourMap.add(getPaint(255,0,80,74));
	    densityColourMap.add(getPaint(255,0,80,76));
	    densityColourMap.add(getPaint(255,0,80,78));
	    densityColourMap.add(getPaint(255,0,79,80));
	    densityColourMap.add(getPaint(255,0,79,82));
	    densityColourMap.add(getPaint(255,0,79,84));
	    densityColourMap.add(getPaint(255,0,78,86));
	    densityColourMap.add(getPaint(255,0,77,88));
	    densityColourMap.add(getPaint(255,0,77,90));
	    densityColourMap.add(getPaint(255,0,76,91));
	    densityColourMap.add(getPaint(255,0,76,93));
	    densityColourMap.add(getPaint(255,1,75,95));
	    densityColourMap.add(getPaint(255,1,74,97));
	    densityColourMap.add(getPaint(255,1,74,99));
	    densityColourMap.add(getPaint(255,2,73,101));
	    densityColourMap.add(getPaint(255,2,72,103));
	    densityColourMap.add(getPaint(255,3,71,105));
	    densityColourMap.add(getPaint(255,3,70,106));
	    densityColourMap.add(getPaint(255,4,69,108));
	    densityColourMap.add(getPaint(255,4,69,110));
	    densityColourMap.add(getPaint(255,5,68,112));
	    densityColourMap.add(getPaint(255,6,67,114));
	    densityColourMap.add(getPaint(255,6,66,115));
	    densityColourMap.add(getPaint(255,7,65,117));
	    densityColourMap.add(getPaint(255,8,64,119));
	    // Index 127 is where a fraction of 0.5 lands, as floor(254 * 0.5) = 127.
	    // getColourScaled(30, 10, 50) also lands here, because its offset 20 over range 40 is 0.5.
	    densityColourMap.add(getPaint(255,9,62,121));
	    densityColourMap.add(getPaint(255,10,61,122));
	    densityColourMap.add(getPaint(255,11,60,124));
	    densityColourMap.add(getPaint(255,12,59,126));
	    densityColourMap.add(getPaint(255,13,58,127));
	    densityColourMap.add(getPaint(255,14,57,129));
	    densityColourMap.add(getPaint(255,15,55,130));
	    densityColourMap.add(getPaint(255,16,54,132));
	    densityColourMap.add(getPaint(255,18,53,133));
	    densityColourMap.add(getPaint(255,19,52,135));
	    densityColourMap.add(getPaint(255,20,50,136));
	    densityColourMap.add(getPaint(255,22,49,138));
	    densityColourMap.add(getPaint(255,23,48,139));
	    densityColourMap.add(getPaint(255,25,47,140));
	    densityColourMap.add(getPaint(255,26,45,142));
	    densityColourMap.add(getPaint(255,28,44,143));
	    densityColourMap.add(getPaint(255,29,43,144));
	    densityColourMap.add(getPaint(255,31,41,145));
	    densityColourMap.add(getPaint(255,33,40,146));
	    densityColourMap.add(getPaint(255,34,39,147));
	    densityColourMap.add(getPaint(255,36,37,148));
	    densityColourMap.add(getPaint(255,38,36,149));
	    densityColourMap.add(getPaint(255,40,35,150));
	    densityColourMap.add(getPaint(255,42,33,151));
	    densityColourMap.add(getPaint(255,44,32,152));
	    densityColourMap.add(getPaint(255,46,31,153));
	    densityColourMap.add(getPaint(255,48,29,154));
	    densityColourMap.add(getPaint(255,50,28,154));
	    densityColourMap.add(getPaint(255,52,27,155));
	    densityColourMap.add(getPaint(255,54,25,156));
	    densityColourMap.add(getPaint(255,57,24,156));
	    densityColourMap.add(getPaint(255,59,23,157));
	    densityColourMap.add(getPaint(255,61,22,157));
	    densityColourMap.add(getPaint(255,63,20,158));
	    densityColourMap.add(getPaint(255,66,19,158));
	    densityColourMap.add(getPaint(255,68,18,158));
	    densityColourMap.add(getPaint(255,71,17,158));
	    densityColourMap.add(getPaint(255,73,16,159));
	    densityColourMap.add(getPaint(255,75,15,159));
	    densityColourMap.add(getPaint(255,78,14,159));
	    densityColourMap.add(getPaint(255,81,13,159));
	    densityColourMap.add(getPaint(255,83,12,159));
	    densityColourMap.add(getPaint(255,86,11,159));
	    densityColourMap.add(getPaint(255,88,10,159));
	    densityColourMap.add(getPaint(255,91,9,158));
	    densityColourMap.add(getPaint(255,94,8,158));
	    densityColourMap.add(getPaint(255,96,7,158));
	    densityColourMap.add(getPaint(255,99,6,157));
	    densityColourMap.add(getPaint(255,102,5,157));
	    densityColourMap.add(getPaint(255,104,5,156));
	    densityColourMap.add(getPaint(255,107,4,156));
	    densityColourMap.add(getPaint(255,110,3,155));
	    densityColourMap.add(getPaint(255,113,3,155));
	    densityColourMap.add(getPaint(255,115,2,154));
	    densityColourMap.add(getPaint(255,118,2,153));
	    densityColourMap.add(getPaint(255,121,1,152));
	    densityColourMap.add(getPaint(255,124,1,151));
	    densityColourMap.add(getPaint(255,127,1,150));
	    densityColourMap.add(getPaint(255,129,0,149));
	    densityColourMap.add(getPaint(255,132,0,148));
	    densityColourMap.add(getPaint(255,135,0,147));
	    densityColourMap.add(getPaint(255,138,0,146));
	    densityColourMap.add(getPaint(255,141,0,145));
	    // Index 190 is where a fraction of 0.75 lands, as floor(254 * 0.75) = floor(190.5) = 190.
	    densityColourMap.add(getPaint(255,143,0,143));
	    densityColourMap.add(getPaint(255,146,0,142));
	    densityColourMap.add(getPaint(255,149,0,141));
	    densityColourMap.add(getPaint(255,152,0,139));
	    densityColourMap.add(getPaint(255,155,0,138));
	    densityColourMap.add(getPaint(255,157,0,136));
	    densityColourMap.add(getPaint(255,160,1,135));
	    densityColourMap.add(getPaint(255,163,1,133));
	    densityColourMap.add(getPaint(255,165,1,132));
	    densityColourMap.add(getPaint(255,168,2,130));
	    densityColourMap.add(getPaint(255,171,3,128));
	    densityColourMap.add(getPaint(255,173,3,126));
	    densityColourMap.add(getPaint(255,176,4,125));
	    densityColourMap.add(getPaint(255,179,5,123));
	    densityColourMap.add(getPaint(255,181,6,121));
	    densityColourMap.add(getPaint(255,184,6,119));
	    densityColourMap.add(getPaint(255,186,7,117));
	    densityColourMap.add(getPaint(255,188,8,115));
	    densityColourMap.add(getPaint(255,191,10,113));
	    densityColourMap.add(getPaint(255,193,11,111));
	    densityColourMap.add(getPaint(255,196,12,109));
	    densityColourMap.add(getPaint(255,198,13,107));
	    densityColourMap.add(getPaint(255,200,15,105));
	    densityColourMap.add(getPaint(255,202,16,103));
	    densityColourMap.add(getPaint(255,204,18,100));
	    densityColourMap.add(getPaint(255,206,19,98));
	    densityColourMap.add(getPaint(255,209,21,96));
	    densityColourMap.add(getPaint(255,211,23,94));
	    densityColourMap.add(getPaint(255,212,24,92));
	    densityColourMap.add(getPaint(255,214,26,89));
	    densityColourMap.add(getPaint(255,216,28,87));
	    densityColourMap.add(getPaint(255,218,30,85));
	    densityColourMap.add(getPaint(255,220,32,83));
	    densityColourMap.add(getPaint(255,221,34,80));
	    densityColourMap.add(getPaint(255,223,37,78));
	    densityColourMap.add(getPaint(255,224,39,76));
	    densityColourMap.add(getPaint(255,226,41,73));
	    densityColourMap.add(getPaint(255,227,44,71));
	    densityColourMap.add(getPaint(255,229,46,69));
	    densityColourMap.add(getPaint(255,230,48,66));
	    densityColourMap.add(getPaint(255,231,51,64));
	    densityColourMap.add(getPaint(255,232,54,62));
	    densityColourMap.add(getPaint(255,233,56,60));
	    densityColourMap.add(getPaint(255,234,59,57));
	    densityColourMap.add(getPaint(255,235,62,55));
	    densityColourMap.add(getPaint(255,236,65,53));
	    densityColourMap.add(getPaint(255,237,68,51));
	    densityColourMap.add(getPaint(255,238,71,49));
	    densityColourMap.add(getPaint(255,238,74,46));
	    densityColourMap.add(getPaint(255,239,77,44));
	    densityColourMap.add(getPaint(255,240,80,42));
	    densityColourMap.add(getPaint(255,240,83,40));
	    densityColourMap.add(getPaint(255,240,86,38));
	    densityColourMap.add(getPaint(255,241,89,36));
	    densityColourMap.add(getPaint(255,241,93,34));
	    densityColourMap.add(getPaint(255,241,96,32));
	    densityColourMap.add(getPaint(255,241,99,30));
	    densityColourMap.add(getPaint(255,241,103,28));
	    densityColourMap.add(getPaint(255,241,106,27));
	    densityColourMap.add(getPaint(255,241,110,25));
	    densityColourMap.add(getPaint(255,240,113,23));
	    densityColourMap.add(getPaint(255,240,117,21));
	    densityColourMap.add(getPaint(255,239,120,20));	    
	    // Index 253, the last entry, is the direct target of fractions just under 1, such as
	    // 0.999, since floor(253.746) = 253. It is also the fallback getColourScaled returns for
	    // fractions of 1.0 or more and for negative fractions.
	    densityColourMap.add(getPaint(255,239,124,18));

	}
	
	/**
	 * Reads the entry at a raw position with no clamping. Any index outside 0 to size()-1 makes
	 * List.get throw IndexOutOfBoundsException to the caller, unlike the scaled lookups.
	 */
	public Paint getColour(int index) {
		return densityColourMap.get(index);
	}
	
	/**
	 * Turns value into a fraction of the min-to-max span using doubles, so offset/range is not cut
	 * short by integer division. Both subtractions happen in int before widening. A value equal to
	 * maxValue gives 1.0, which resolves to the last entry through the fallback below. When
	 * maxValue equals minValue the range is 0. A value above min then gives positive infinity, and
	 * a value below min gives negative infinity; both cast to out-of-range ints and fall back to
	 * the last entry. A value equal to min gives 0/0, NaN, which casts to index 0.
	 */
	public Paint getColourScaled(int value, int minValue, int maxValue) {
		double range = maxValue - minValue;
		double offset = value - minValue;
		
		return getColourScaled(offset/range);
	}
	
	public Paint getColourScaled(double percent) {
		// The fraction is scaled by the current list size and floored, so 0 maps to index 0 and
		// each 1/254 step moves one entry. Fractions below 0 give negative indices, and fractions
		// of 1 or more give indices past the end.
		int index = (int)Math.floor(densityColourMap.size() * percent);
		Paint colour;
		// List.get throws for any index outside the list, and the catch turns every such case into
		// the last entry. That includes negative fractions, so they get the last colour rather
		// than the first.
		try {
			colour = densityColourMap.get(index);
		} catch (Exception e) {
			colour = densityColourMap.get(densityColourMap.size() - 1);
		}
			
		return colour;
	}
	
	/**
	 * Returns the current entry count, 254 as constructed, so getMapSize() - 1 is the highest
	 * index getColour accepts.
	 */
	public int getMapSize() {
		return densityColourMap.size();
	}

    /**
     * Creates a new Paint on each call, so each table entry is a separate object. Paint.setARGB
     * takes its components in the order alpha, red, green, blue, each from 0 to 255.
     */
    protected Paint getPaint(int alpha, int red, int green, int blue) {
        Paint paint = new Paint();
        paint.setARGB(alpha, red, green, blue);
        return paint;
    }
	
}
