/*
 * Callbacks that PauseResumePropagator invokes on each registered client when pausing or resuming.
 */
package au.valrolix.trackinglib.util;

public interface IPauseResumer {
    void OnPause();
    void OnResume();
}
