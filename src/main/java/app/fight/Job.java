/* One planning pass of the computer fighter's Planner: status 0 waiting, 1 dispatched, 2 done. */
package app.fight;

public final class Job {
    public volatile int status;
}
