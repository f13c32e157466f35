/*
 * Stand-in for the games service's cloud save, which can't be had here: it holds no connection
 * and keeps nothing off the device.
 */
package app.core;

public class CloudSave {
    public boolean connected;

    public void shutdown() {
        connected = false;
    }
}
