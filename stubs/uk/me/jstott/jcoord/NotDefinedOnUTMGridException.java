/*
 * Stand-in for the jcoord library, which no package registry serves.
 */
package uk.me.jstott.jcoord;

/**
 * Thrown for a position or zone that lies outside the UTM grid.
 */
public class NotDefinedOnUTMGridException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NotDefinedOnUTMGridException(String message) {
        super(message);
    }
}
