/*
 * Builds a fixed palette for the ColourMap base class: the constructor assigns a new
 * densityColourMap list and appends 258 paints, each made by the inherited getPaint helper from
 * four integer arguments. The list has no structure beyond its order, so a paint is identified
 * only by its position. The class declares no other members, so everything beyond filling the list
 * is left to ColourMap.
 */
package au.valrolix.applib.viewhelper;

import java.util.ArrayList;

/**
 * ColourMap that implements the "cool warm" colormap.
 */
public class CoolWarmColourMap extends ColourMap {
    /**
     * Does all of the class's work and runs once per instance. After it returns, the inherited
     * list holds 258 entries at indexes 0 to 257, and nothing in this class changes them later.
     */
    public CoolWarmColourMap() {
        // A fresh list is assigned rather than added to, so whatever densityColourMap held before
        // is replaced and the entries below start at index 0.
        densityColourMap = new ArrayList<>();
        // Index 0. The first argument is 255 in every call of this table. From one entry to the
        // next, the other three arguments change by only a few units, so neighbouring indexes give
        // paints that differ only slightly. Inserting or removing a line shifts every later index,
        // so keep the count and order intact when editing.
        densityColourMap.add(getPaint(255, 59, 76, 192));
        densityColourMap.add(getPaint(255, 60, 78, 194));
        densityColourMap.add(getPaint(255, 61, 80, 195));
        densityColourMap.add(getPaint(255, 62, 81, 197));
        densityColourMap.add(getPaint(255, 63, 83, 198));
        densityColourMap.add(getPaint(255, 64, 85, 200));
        densityColourMap.add(getPaint(255, 66, 87, 201));
        densityColourMap.add(getPaint(255, 67, 88, 203));
        densityColourMap.add(getPaint(255, 68, 90, 204));
        densityColourMap.add(getPaint(255, 69, 92, 206));
        densityColourMap.add(getPaint(255, 70, 93, 207));
        densityColourMap.add(getPaint(255, 71, 95, 209));
        densityColourMap.add(getPaint(255, 73, 97, 210));
        densityColourMap.add(getPaint(255, 74, 99, 211));
        densityColourMap.add(getPaint(255, 75, 100, 213));
        densityColourMap.add(getPaint(255, 76, 102, 214));
        densityColourMap.add(getPaint(255, 77, 104, 215));
        densityColourMap.add(getPaint(255, 79, 105, 217));
        densityColourMap.add(getPaint(255, 80, 107, 218));
        densityColourMap.add(getPaint(255, 81, 109, 219));
        densityColourMap.add(getPaint(255, 82, 110, 221));
        densityColourMap.add(getPaint(255, 84, 112, 222));
        densityColourMap.add(getPaint(255, 85, 114, 223));
        densityColourMap.add(getPaint(255, 86, 115, 224));
        densityColourMap.add(getPaint(255, 87, 117, 225));
        densityColourMap.add(getPaint(255, 89, 119, 226));
        densityColourMap.add(getPaint(255, 90, 120, 228));
        densityColourMap.add(getPaint(255, 91, 122, 229));
        densityColourMap.add(getPaint(255, 93, 123, 230));
        densityColourMap.add(getPaint(255, 94, 125, 231));
        densityColourMap.add(getPaint(255, 95, 127, 232));
        densityColourMap.add(getPaint(255, 96, 128, 233));
        densityColourMap.add(getPaint(255, 98, 130, 234));
        densityColourMap.add(getPaint(255, 99, 131, 235));
        densityColourMap.add(getPaint(255, 100, 133, 236));
        densityColourMap.add(getPaint(255, 102, 135, 237));
        densityColourMap.add(getPaint(255, 103, 136, 238));
        densityColourMap.add(getPaint(255, 104, 138, 239));
        densityColourMap.add(getPaint(255, 106, 139, 239));
        densityColourMap.add(getPaint(255, 107, 141, 240));
        densityColourMap.add(getPaint(255, 108, 142, 241));
        densityColourMap.add(getPaint(255, 110, 144, 242));
        densityColourMap.add(getPaint(255, 111, 145, 243));
        densityColourMap.add(getPaint(255, 112, 147, 243));
        densityColourMap.add(getPaint(255, 114, 148, 244));
        densityColourMap.add(getPaint(255, 115, 150, 245));
        densityColourMap.add(getPaint(255, 116, 151, 246));
        densityColourMap.add(getPaint(255, 118, 153, 246));
        densityColourMap.add(getPaint(255, 119, 154, 247));
        densityColourMap.add(getPaint(255, 120, 156, 247));
        densityColourMap.add(getPaint(255, 122, 157, 248));
        densityColourMap.add(getPaint(255, 123, 158, 249));
        densityColourMap.add(getPaint(255, 124, 160, 249));
        densityColourMap.add(getPaint(255, 126, 161, 250));
        densityColourMap.add(getPaint(255, 127, 163, 250));
        densityColourMap.add(getPaint(255, 129, 164, 251));
        densityColourMap.add(getPaint(255, 130, 165, 251));
        densityColourMap.add(getPaint(255, 131, 167, 252));
        densityColourMap.add(getPaint(255, 133, 168, 252));
        densityColourMap.add(getPaint(255, 134, 169, 252));
        densityColourMap.add(getPaint(255, 135, 171, 253));
        densityColourMap.add(getPaint(255, 137, 172, 253));
        densityColourMap.add(getPaint(255, 138, 173, 253));
        densityColourMap.add(getPaint(255, 140, 174, 254));
        densityColourMap.add(getPaint(255, 141, 176, 254));
        densityColourMap.add(getPaint(255, 142, 177, 254));
        densityColourMap.add(getPaint(255, 144, 178, 254));
        densityColourMap.add(getPaint(255, 145, 179, 254));
        densityColourMap.add(getPaint(255, 147, 181, 255));
        densityColourMap.add(getPaint(255, 148, 182, 255));
        densityColourMap.add(getPaint(255, 149, 183, 255));
        densityColourMap.add(getPaint(255, 151, 184, 255));
        densityColourMap.add(getPaint(255, 152, 185, 255));
        densityColourMap.add(getPaint(255, 153, 186, 255));
        densityColourMap.add(getPaint(255, 155, 187, 255));
        densityColourMap.add(getPaint(255, 156, 188, 255));
        densityColourMap.add(getPaint(255, 158, 190, 255));
        densityColourMap.add(getPaint(255, 159, 191, 255));
        densityColourMap.add(getPaint(255, 160, 192, 255));
        densityColourMap.add(getPaint(255, 162, 193, 255));
        densityColourMap.add(getPaint(255, 163, 194, 255));
        densityColourMap.add(getPaint(255, 164, 195, 254));
        densityColourMap.add(getPaint(255, 166, 196, 254));
        densityColourMap.add(getPaint(255, 167, 197, 254));
        densityColourMap.add(getPaint(255, 168, 198, 254));
        densityColourMap.add(getPaint(255, 170, 199, 253));
        densityColourMap.add(getPaint(255, 171, 199, 253));
        densityColourMap.add(getPaint(255, 172, 200, 253));
        densityColourMap.add(getPaint(255, 174, 201, 253));
        densityColourMap.add(getPaint(255, 175, 202, 252));
        densityColourMap.add(getPaint(255, 176, 203, 252));
        densityColourMap.add(getPaint(255, 178, 204, 251));
        densityColourMap.add(getPaint(255, 179, 205, 251));
        densityColourMap.add(getPaint(255, 180, 205, 251));
        densityColourMap.add(getPaint(255, 182, 206, 250));
        densityColourMap.add(getPaint(255, 183, 207, 250));
        densityColourMap.add(getPaint(255, 184, 208, 249));
        densityColourMap.add(getPaint(255, 185, 208, 248));
        densityColourMap.add(getPaint(255, 187, 209, 248));
        densityColourMap.add(getPaint(255, 188, 210, 247));
        densityColourMap.add(getPaint(255, 189, 210, 247));
        densityColourMap.add(getPaint(255, 190, 211, 246));
        densityColourMap.add(getPaint(255, 192, 212, 245));
        densityColourMap.add(getPaint(255, 193, 212, 245));
        densityColourMap.add(getPaint(255, 194, 213, 244));
        densityColourMap.add(getPaint(255, 195, 213, 243));
        densityColourMap.add(getPaint(255, 197, 214, 243));
        densityColourMap.add(getPaint(255, 198, 214, 242));
        densityColourMap.add(getPaint(255, 199, 215, 241));
        densityColourMap.add(getPaint(255, 200, 215, 240));
        densityColourMap.add(getPaint(255, 201, 216, 239));
        densityColourMap.add(getPaint(255, 203, 216, 238));
        densityColourMap.add(getPaint(255, 204, 217, 238));
        densityColourMap.add(getPaint(255, 205, 217, 237));
        densityColourMap.add(getPaint(255, 206, 217, 236));
        densityColourMap.add(getPaint(255, 207, 218, 235));
        densityColourMap.add(getPaint(255, 208, 218, 234));
        densityColourMap.add(getPaint(255, 209, 219, 233));
        densityColourMap.add(getPaint(255, 210, 219, 232));
        densityColourMap.add(getPaint(255, 211, 219, 231));
        densityColourMap.add(getPaint(255, 213, 219, 230));
        densityColourMap.add(getPaint(255, 214, 220, 229));
        densityColourMap.add(getPaint(255, 215, 220, 228));
        densityColourMap.add(getPaint(255, 216, 220, 227));
        densityColourMap.add(getPaint(255, 217, 220, 225));
        densityColourMap.add(getPaint(255, 218, 220, 224));
        densityColourMap.add(getPaint(255, 219, 220, 223));
        densityColourMap.add(getPaint(255, 220, 221, 222));
        // Index 128 is the one entry in the gradual run whose last three arguments are equal.
        // Entries 0 to 127 have a fourth argument larger than the second, and entries 129 to 256
        // have the second larger than the fourth, so this line is the crossover between the two
        // halves.
        densityColourMap.add(getPaint(255, 221, 221, 221));
        densityColourMap.add(getPaint(255, 222, 220, 219));
        densityColourMap.add(getPaint(255, 223, 220, 218));
        densityColourMap.add(getPaint(255, 224, 219, 216));
        densityColourMap.add(getPaint(255, 225, 219, 215));
        densityColourMap.add(getPaint(255, 226, 218, 214));
        densityColourMap.add(getPaint(255, 227, 218, 212));
        densityColourMap.add(getPaint(255, 228, 217, 211));
        densityColourMap.add(getPaint(255, 229, 216, 209));
        densityColourMap.add(getPaint(255, 230, 216, 208));
        densityColourMap.add(getPaint(255, 231, 215, 206));
        densityColourMap.add(getPaint(255, 232, 215, 205));
        densityColourMap.add(getPaint(255, 232, 214, 203));
        densityColourMap.add(getPaint(255, 233, 213, 202));
        densityColourMap.add(getPaint(255, 234, 212, 200));
        densityColourMap.add(getPaint(255, 235, 212, 199));
        densityColourMap.add(getPaint(255, 236, 211, 197));
        densityColourMap.add(getPaint(255, 236, 210, 196));
        densityColourMap.add(getPaint(255, 237, 209, 194));
        densityColourMap.add(getPaint(255, 238, 209, 193));
        densityColourMap.add(getPaint(255, 238, 208, 191));
        densityColourMap.add(getPaint(255, 239, 207, 190));
        densityColourMap.add(getPaint(255, 240, 206, 188));
        densityColourMap.add(getPaint(255, 240, 205, 187));
        densityColourMap.add(getPaint(255, 241, 204, 185));
        densityColourMap.add(getPaint(255, 241, 203, 184));
        densityColourMap.add(getPaint(255, 242, 202, 182));
        densityColourMap.add(getPaint(255, 242, 201, 181));
        densityColourMap.add(getPaint(255, 243, 200, 179));
        densityColourMap.add(getPaint(255, 243, 199, 178));
        densityColourMap.add(getPaint(255, 244, 198, 176));
        densityColourMap.add(getPaint(255, 244, 197, 174));
        densityColourMap.add(getPaint(255, 245, 196, 173));
        densityColourMap.add(getPaint(255, 245, 195, 171));
        densityColourMap.add(getPaint(255, 245, 194, 170));
        densityColourMap.add(getPaint(255, 245, 193, 168));
        densityColourMap.add(getPaint(255, 246, 192, 167));
        densityColourMap.add(getPaint(255, 246, 191, 165));
        densityColourMap.add(getPaint(255, 246, 190, 163));
        densityColourMap.add(getPaint(255, 246, 188, 162));
        densityColourMap.add(getPaint(255, 247, 187, 160));
        densityColourMap.add(getPaint(255, 247, 186, 159));
        densityColourMap.add(getPaint(255, 247, 185, 157));
        densityColourMap.add(getPaint(255, 247, 184, 156));
        densityColourMap.add(getPaint(255, 247, 182, 154));
        densityColourMap.add(getPaint(255, 247, 181, 152));
        densityColourMap.add(getPaint(255, 247, 180, 151));
        densityColourMap.add(getPaint(255, 247, 178, 149));
        densityColourMap.add(getPaint(255, 247, 177, 148));
        densityColourMap.add(getPaint(255, 247, 176, 146));
        densityColourMap.add(getPaint(255, 247, 174, 145));
        densityColourMap.add(getPaint(255, 247, 173, 143));
        densityColourMap.add(getPaint(255, 247, 172, 141));
        densityColourMap.add(getPaint(255, 247, 170, 140));
        densityColourMap.add(getPaint(255, 247, 169, 138));
        densityColourMap.add(getPaint(255, 247, 167, 137));
        densityColourMap.add(getPaint(255, 247, 166, 135));
        densityColourMap.add(getPaint(255, 246, 164, 134));
        densityColourMap.add(getPaint(255, 246, 163, 132));
        densityColourMap.add(getPaint(255, 246, 161, 131));
        densityColourMap.add(getPaint(255, 246, 160, 129));
        densityColourMap.add(getPaint(255, 245, 158, 127));
        densityColourMap.add(getPaint(255, 245, 157, 126));
        densityColourMap.add(getPaint(255, 245, 155, 124));
        densityColourMap.add(getPaint(255, 244, 154, 123));
        densityColourMap.add(getPaint(255, 244, 152, 121));
        densityColourMap.add(getPaint(255, 244, 151, 120));
        densityColourMap.add(getPaint(255, 243, 149, 118));
        densityColourMap.add(getPaint(255, 243, 147, 117));
        densityColourMap.add(getPaint(255, 242, 146, 115));
        densityColourMap.add(getPaint(255, 242, 144, 114));
        densityColourMap.add(getPaint(255, 241, 142, 112));
        densityColourMap.add(getPaint(255, 241, 141, 111));
        densityColourMap.add(getPaint(255, 240, 139, 109));
        densityColourMap.add(getPaint(255, 240, 137, 108));
        densityColourMap.add(getPaint(255, 239, 136, 106));
        densityColourMap.add(getPaint(255, 238, 134, 105));
        densityColourMap.add(getPaint(255, 238, 132, 103));
        densityColourMap.add(getPaint(255, 237, 130, 102));
        densityColourMap.add(getPaint(255, 236, 129, 100));
        densityColourMap.add(getPaint(255, 236, 127, 99));
        densityColourMap.add(getPaint(255, 235, 125, 97));
        densityColourMap.add(getPaint(255, 234, 123, 96));
        densityColourMap.add(getPaint(255, 233, 121, 95));
        densityColourMap.add(getPaint(255, 233, 120, 93));
        densityColourMap.add(getPaint(255, 232, 118, 92));
        densityColourMap.add(getPaint(255, 231, 116, 90));
        densityColourMap.add(getPaint(255, 230, 114, 89));
        densityColourMap.add(getPaint(255, 229, 112, 88));
        densityColourMap.add(getPaint(255, 228, 110, 86));
        densityColourMap.add(getPaint(255, 227, 108, 85));
        densityColourMap.add(getPaint(255, 227, 106, 83));
        densityColourMap.add(getPaint(255, 226, 104, 82));
        densityColourMap.add(getPaint(255, 225, 102, 81));
        densityColourMap.add(getPaint(255, 224, 100, 79));
        densityColourMap.add(getPaint(255, 223, 98, 78));
        densityColourMap.add(getPaint(255, 222, 96, 77));
        densityColourMap.add(getPaint(255, 221, 94, 75));
        densityColourMap.add(getPaint(255, 220, 92, 74));
        densityColourMap.add(getPaint(255, 218, 90, 73));
        densityColourMap.add(getPaint(255, 217, 88, 71));
        densityColourMap.add(getPaint(255, 216, 86, 70));
        densityColourMap.add(getPaint(255, 215, 84, 69));
        densityColourMap.add(getPaint(255, 214, 82, 67));
        densityColourMap.add(getPaint(255, 213, 80, 66));
        densityColourMap.add(getPaint(255, 212, 78, 65));
        densityColourMap.add(getPaint(255, 210, 75, 64));
        densityColourMap.add(getPaint(255, 209, 73, 62));
        densityColourMap.add(getPaint(255, 208, 71, 61));
        densityColourMap.add(getPaint(255, 207, 69, 60));
        densityColourMap.add(getPaint(255, 205, 66, 59));
        densityColourMap.add(getPaint(255, 204, 64, 57));
        densityColourMap.add(getPaint(255, 203, 62, 56));
        densityColourMap.add(getPaint(255, 202, 59, 55));
        densityColourMap.add(getPaint(255, 200, 57, 54));
        densityColourMap.add(getPaint(255, 199, 54, 53));
        densityColourMap.add(getPaint(255, 198, 51, 52));
        densityColourMap.add(getPaint(255, 196, 49, 50));
        densityColourMap.add(getPaint(255, 195, 46, 49));
        densityColourMap.add(getPaint(255, 193, 43, 48));
        densityColourMap.add(getPaint(255, 192, 40, 47));
        densityColourMap.add(getPaint(255, 190, 37, 46));
        densityColourMap.add(getPaint(255, 189, 34, 45));
        densityColourMap.add(getPaint(255, 188, 30, 44));
        densityColourMap.add(getPaint(255, 186, 26, 43));
        densityColourMap.add(getPaint(255, 185, 22, 41));
        densityColourMap.add(getPaint(255, 183, 17, 40));
        densityColourMap.add(getPaint(255, 181, 11, 39));
        // Index 256 is the last entry of the gradual run that began at index 0.
        densityColourMap.add(getPaint(255, 180, 4, 38));
        // Index 257 does not continue the run. Its last three arguments are equal and lie far from
        // those of index 256, so this position holds a separate value rather than a further step.
        // Keep it last if entries are added, or the run will no longer be contiguous.
        densityColourMap.add(getPaint(255, 125, 125, 125));
    }
}
