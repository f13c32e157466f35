/*
 * Creates named daemon threads, numbering them per name through a counter map held by the shared
 * ThreadPool.
 */
package app.threads;

import com.taltabex.aeaeaengine.platform.utility.ThreadPool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadPool pool;
    public final String threadName;
    public final int kind;

    /**
     * Defaults to the name NetPacketLoop and kind 2.
     */
    public NamedThreadFactory( ThreadPool pool ) {
        kind = 2;
        this.pool = pool;
        threadName = "NetPacketLoop";
    }

    public NamedThreadFactory( ThreadPool pool, String threadName, int kind ) {
        this.kind = kind;
        this.pool = pool;
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread( Runnable runnable ) {
        // Every value of kind takes the same branch.
        switch ( kind ) {
        case 0:
        case 1:
        default:
            // Counters are keyed by name, so factories sharing a name and pool share one sequence:
            // NetPacketLoop-1, NetPacketLoop-2, and so on.
            AtomicInteger counter;
            // The map is shared by every factory on the pool, so it is read and filled under its lock.
            synchronized ( pool.counters ) {
                counter = (AtomicInteger) pool.counters.get( threadName );
                if ( counter == null ) {
                    counter = new AtomicInteger( 1 );
                    pool.counters.put( threadName, counter );
                }
            }
            Thread thread = new Thread( runnable, threadName + "-" + counter.getAndIncrement() );
            // Daemon threads do not keep the process alive when other threads end.
            thread.setDaemon( true );
            return thread;
        }
    }
}
