package com.taltabex.aeaeaengine.platform;

/** A subsystem the activity starts, stops and shuts down. */
public interface Lifecycle {
    void start();

    void stop();

    void shutdown();
}
