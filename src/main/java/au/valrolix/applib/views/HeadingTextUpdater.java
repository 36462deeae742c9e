/*
 * Runnable that writes a heading into a HeadingView's text, rounded to whole degrees, or "No GPS"
 * for values of -1 or below, then passes the same value to setHeading.
 */
package au.valrolix.applib.views;

import java.util.Locale;

class HeadingTextUpdater implements Runnable {
    final HeadingView headingView;
    final double hdng;

    HeadingTextUpdater(HeadingView view, double hdng) {
        this.headingView = view;
        this.hdng = hdng;
    }

    @Override
    public void run() {
        String newText = "No GPS";

        if (this.hdng > -1) {
            newText = String.format(Locale.US, "%3.0f", this.hdng);
        }

        headingView.getHeadingText().setText(newText);
        headingView.setHeading(this.hdng);
    }
}
