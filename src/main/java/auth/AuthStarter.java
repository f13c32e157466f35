/*
 * Starts the authentication machinery at most once per process and records that start was
 * requested. The first caller wins the lock, resolves the Application, and makes sure one shared
 * AuthGraph exists. It then picks a FrameClock by SDK level, publishes the new AuthStarter, and
 * starts that clock. Last, it registers the graph's AuthWatcher for activity lifecycle callbacks
 * and starts the ActivityTracker.
 */
package auth;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import checks.Preconditions;
import clock.FrameClock;
import games.ActivityTracker;
import helpers.LegacyAuthHelper;
import helpers.ModernAuthHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class AuthStarter {
  public static final AtomicReference<AuthStarter> instance = new AtomicReference<>();

  public static boolean started = false;

  public final Application application;

  public AuthStarter(Application application, AuthGraph games, ActivityTracker tracker, FrameClock watcher) {
    this.application = application;
  }

  public static void start(Context context) {
    Preconditions.checkArgument(context != null);
    // Double-checked locking: the unlocked read skips the lock once a starter is published, and
    // the second read inside the lock stops two racing callers from both building one.
    if (instance.get() == null) {
      synchronized (instance) {
        if (instance.get() == null) {
          Context appContext = context.getApplicationContext();
          // Falls back to the given context when it reports no application context; either way the
          // value is cast to Application.
          Application app = (appContext != null) ? (Application) appContext : (Application) context;
          AtomicReference<AuthGraph> graphHolder = AuthGraph.instance;
          AuthGraph graph = graphHolder.get();
          if (graph == null) {
            AuthGraph newGraph = new AuthGraph(app, AuthBootstrap.create(app));
            // Another thread may install a graph first; the loop then exits by reading that graph
            // instead of retrying its own.
            while (!graphHolder.compareAndSet(null, newGraph)) {
              if (graphHolder.get() != null) {
                graph = graphHolder.get();
                if (graph != null) break;
              }
            }
            graph = graphHolder.get();
            Preconditions.checkNotNull(graph);
          }
          ActivityTracker tracker = ActivityTracker.get(app);
          // Devices below N_MR1 get LegacyAuthHelper and newer ones get ModernAuthHelper; both are
          // used only through FrameClock.
          FrameClock watcher = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) ?
              ((FrameClock) (new LegacyAuthHelper())) :
              (FrameClock) (new ModernAuthHelper(context));
          AuthStarter starter = new AuthStarter(app, graph, tracker, watcher);
          // Published before the watcher and tracker start, so a later start call returns early
          // even while this one is still starting them.
          instance.set(starter);

          watcher.start();
          AuthLogger.log("AutomaticGamesAuthenticator", "startWatching()");
          AuthWatcher authWatcher = graph.watcher;
          // The flag keeps the watcher from being registered twice for lifecycle callbacks if the
          // graph is reused.
          if (!authWatcher.started) {
            authWatcher.application.registerActivityLifecycleCallbacks(authWatcher);
            authWatcher.started = true;
          }

          tracker.startTracking();
        }
      }
    }
    // Set on every call, including calls that found a starter already present.
    started = true;
  }
}
