/*
 * Stand-in for the ad overlay shown over the game, an ad service that is not rebuilt: it shows
 * nothing.
 */
package app.core;

public class Overlay {
    public void release() {
    }
}
