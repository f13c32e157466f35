/*
 * Runs background loading of content files and delivers the results to listeners on the update
 * thread. enqueue wraps a path in a parse or decode task that carries a new ContentBatch and
 * submits it to the shared parser pool. update collects finished futures into readyBatches, calls
 * advance on each batch, and reports a batch's name and ids once its queue is empty. applyEntry,
 * called from a batch, assigns the next global id under GameState.lock and records it in the
 * owning batch.
 */
package app.content;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.threads.NamedThreadFactory;
import app.core.GameState;
import parsing.DecodeTask;
import parsing.ParseTask;
import resources.Color;
import resources.ResourceEntry;
import services.Service;

public final class ContentManager implements Service {
	/**
	 * Batches whose task has finished; update advances them and removes each after delivery.
	 */
	public ArrayList readyBatches = new ArrayList();
	public static final ExecutorService parserPool;
	public static final ExecutorService decodePool;
	public static final ArrayList pendingTasks;

	static {
		// At least one thread, even if the runtime reports zero processors.
		int count = Math.max(Runtime.getRuntime().availableProcessors(), 1);
		parserPool = Executors.newFixedThreadPool(count, new NamedThreadFactory(GameState.threads, "content-parser", 0));
		count = Math.max(Runtime.getRuntime().availableProcessors(), 1);
		decodePool = Executors.newFixedThreadPool(count, new NamedThreadFactory(GameState.threads, "cgg-decode", 0));
		pendingTasks = new ArrayList();
	}

	public void load(String name, String path, ContentListener contentListener) {
		this.enqueue(name, path, contentListener, (short) 0, false);
	}

	/**
	 * Paths not ending in .cxml or .cbin return without queuing anything, so their listener is
	 * never called; both task types go to parserPool.
	 */
	public void enqueue(String name, String path, ContentListener contentListener, short fetchFlags, boolean uploadNow) {
		Object task = null;
		if (path.endsWith(".cxml")) {
			ParseTask callable = new ParseTask(path);

			task = callable;
			callable.onDone = new ContentBatch(name, this, contentListener, fetchFlags, uploadNow);

		} else if (path.endsWith(".cbin")) {
			DecodeTask callable = new DecodeTask(path, null, 0);

			task = callable;
			callable.onDone = new ContentBatch(name, this, contentListener, fetchFlags, uploadNow);

		} else {
			return;
		}

		// The future's result must be the ContentBatch, since update casts it.
		pendingTasks.add(parserPool.submit((Callable) task));
	}

	public void applyEntry(ImageJob job) {
		synchronized (GameState.lock) {
			// When the increment wraps negative past the int maximum, ids start again from 0.
			if (++Color.nextId < 0) {
				Color.nextId = 0;
			}

			try {
				Color.entriesById.put(Color.nextId, new ResourceEntry((String) job.name, Color.nextId, job.data,
						job.width, job.height));
				Color.valuesById.put(Color.nextId, job.data);
			} catch (Exception exception) {

			}

			((ContentBatch) job.owner).ids[job.slot] = Color.nextId;
			((ContentBatch) job.owner).queue.remove(job);
		}
	}

	// Collects finished parse tasks, then advances or delivers the ready batches; any failure ends the update.
	public void update(float delta) {
		try {
			int index = 0;

			while (index < pendingTasks.size()) {
				Future future = (Future) pendingTasks.get(index);

				if (future == null) {
					pendingTasks.remove(index);
					// After a removal, index is stepped back so the following ++index stays on the
					// element that moved into this place.
					--index;
				} else if (future.isDone()) {
					// The future is dropped before get, so a task that failed does not stop every
					// later update at this point.
					pendingTasks.remove(index);
					--index;
					ContentBatch batch = (ContentBatch) future.get();
					// Setting phase 0 starts advance at preloading; a new batch starts at phase 3.
					batch.phase = 0;
					batch.phaseIndex = 0;
					batch.loadIndex = 0;
					batch.convertIndex = 0;
					batch.pendingIndex = 0;
					this.readyBatches.add(batch);
				}

				++index;
			}

			// Walking backwards lets remove(i) drop a delivered batch without skipping the next
			// one.
			for (int i = this.readyBatches.size() - 1; i >= 0; --i) {
				ContentBatch batch = (ContentBatch) this.readyBatches.get(i);
				if (batch.queue.size() == 0) {
					batch.listener.onContentReady(batch.name, batch.ids);

					this.readyBatches.remove(i);
				} else {
					batch.advance();
				}
			}
		} catch (Exception exception) {

		}
	}

	@Override
	public void shutdown() {
		parserPool.shutdownNow();
		decodePool.shutdownNow();
	}

	@Override
	public void onAttach() {
	}

	@Override
	public void onDetach() {
	}
}
