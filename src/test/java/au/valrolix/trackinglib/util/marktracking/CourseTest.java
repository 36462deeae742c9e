/*
 * Checks that a course has no last-passed mark before it starts and that, once started with a
 * fresh VesselStatus, the first mark in its list becomes the last passed. assertSame requires the
 * very Mark object that was passed in, not an equal copy.
 */
package au.valrolix.trackinglib.util.marktracking;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import au.valrolix.trackinglib.util.VesselStatus;

import org.junit.Test;

import java.util.Arrays;

import uk.me.jstott.jcoord.LatLng;

public class CourseTest {

    @Test
    public void theStartMarkIsTheLastPassedOnceStarted() {
        Mark start = new Mark("Start", "S", new LatLng(-33.8, 151.25), true);
        Mark windward = new Mark("Windward", "W", new LatLng(-33.79, 151.25), true);
        Course course = new Course(Arrays.asList(start, windward), "Harbour", 0);
        assertNull(course.getLastPasedMark());

        course.Start(new VesselStatus());

        assertSame(start, course.getLastPasedMark());
    }
}
