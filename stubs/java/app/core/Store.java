/*
 * Stand-in for the billing store, which can't be had here: nothing has been bought.
 */
package app.core;

public class Store {
    public final boolean paid = false;

    public void shutdown() {
    }
}
