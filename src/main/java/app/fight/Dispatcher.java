/* Hands a planning Job out to the Planner's worker: it is marked dispatched, or done when it ran at once. */
package app.fight;

public final class Dispatcher {
    public void dispatch(Job job, boolean done) {
        job.status = done ? 2 : 1;
    }
}
