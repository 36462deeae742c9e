package au.valrolix.tacktastic;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app (not a test; the README runs it): Robolectric is the host, with an emulator's
 * fingerprint so the app replays its demo track. The main looper runs in step with real time for
 * -Dseconds (default 150), the heading and speed are printed every 10 s, and the window is saved
 * as target/tacktastic.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        // Set before the activity is built, since the demo or live choice is made as it starts.
        ShadowBuild.setFingerprint("generic/sdk/generic:15");
        // A non-numeric -Dseconds throws NumberFormatException.
        int seconds = Integer.parseInt(System.getProperty("seconds", "150"));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView heading = activity.findViewById(R.id.mode_text);
        TextView speed = activity.findViewById(R.id.valueText);
        TextView units = activity.findViewById(R.id.valueUnits);

        long start = System.currentTimeMillis();
        for (int tenths = 1; tenths <= seconds * 10; tenths++) {
            // Sleeping to an absolute target keeps lateness from piling up, and after a slow step
            // max(0, ...) skips the sleep to catch up. Step 5 wakes 500 ms after start.
            Thread.sleep(Math.max(0, start + tenths * 100L - System.currentTimeMillis()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Every 100 steps is 10 s.
            if (tenths % 100 == 0) {
                System.out.printf("%4d s  heading %s  speed %s%s%n", tenths / 10,
                        heading.getText().toString().trim(), speed.getText(), units.getText());
            }
        }

        View window = activity.getWindow().getDecorView();
        // createBitmap throws if the window has not been laid out to a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        File png = new File("target", "tacktastic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved as " + png.getAbsolutePath());

        controller.pause().stop().destroy();
    }
}
