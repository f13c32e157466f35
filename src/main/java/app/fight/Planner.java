/*
 * The computer fighter's background planner. Combatant.planAi enqueues the actions of every band and
 * submits the planner to its executor; call() scores each queued action against the current range band
 * (an action for the band it is at scores its weight, each band off costs 0.25; bands 3 and 4 fit any)
 * and returns them, grouped in candidates by band. release() poisons the queue for each worker.
 */
package app.fight;

import app.core.GameState;
import app.threads.NamedThreadFactory;
import game.script.ScriptPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public final class Planner implements Callable<List<PlannedAction>> {
    public static final Object POISON = new Object();

    public final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
    public Object[] workers = new Object[1];
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(GameState.threads, "Planner", 0));
    public Dispatcher context = new Dispatcher();
    public Object owner;
    public StateSet stateSet;
    public final Job[] jobs = {new Job()};
    public byte rangeBand;
    public final HashMap<Byte, List> candidates = new HashMap<>();
    public final HashMap<Byte, List<PlannedAction>> actionsByBand = new HashMap<>();

    public Planner(Object owner, ScriptPlayer[] moves) {
        this.owner = owner;
        for (byte band = 0; band <= 4; band++) {
            actionsByBand.put(band, new ArrayList<>());
            candidates.put(band, new ArrayList<>());
        }
        for (ScriptPlayer move : moves) {
            actionsByBand.get(move.action.band).add(move.action);
        }
    }

    public void enqueue(PlannedAction action) {
        queue.add(action);
    }

    @Override
    public List<PlannedAction> call() {
        ArrayList<PlannedAction> result = new ArrayList<>();
        Object next;
        while ((next = queue.poll()) != null && next != POISON) {
            PlannedAction action = (PlannedAction) next;
            int off = action.band > 2 ? 0 : Math.abs(action.band - rangeBand);
            action.score = action.weight - 0.25f * off;
            candidates.get(action.band).add(action);
            result.add(action);
        }
        jobs[0].status = 2;
        return result;
    }
}
