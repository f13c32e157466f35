package com.taltabex.aeaeaengine.platform.utility;

import java.util.HashMap;

/** Shared thread bookkeeping: the next number for each thread name. */
public class ThreadPool {
    public final HashMap counters = new HashMap();
}
