/*
 * Contract for a component that can be started and stopped.
 */
package au.valrolix.trackinglib.util;

public interface IStoppable {
    void start();
    void stop();
}
