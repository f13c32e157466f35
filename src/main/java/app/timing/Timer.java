package app.timing;

import storyline.Page;

/**
 * A wait at the end of a page: once started, the page that keeps it as its timer holds that much
 * longer after its end hold before it fades out.
 */
public final class Timer {
    final float length;
    float left;

    public Timer(float length) {
        this.length = length;
    }

    /** Starts the wait for page, kept by owner (the same page here). */
    public void start(Page page, Page owner) {
        left = length;
    }

    /** Runs the wait by delta ms; true once it is over. */
    public boolean run(float delta) {
        return (left -= delta) <= 0;
    }
}
