/*
 * Holds one load request's work lists, the ids array it fills, and the listener to report to, and
 * runs the request as a step machine. advance does a small step of the current phase per call:
 * submit one preload task, apply up to five image entries, add one resource group, wait for the
 * preloads, create and upload one texture, then wait for the uploads. ContentManager.update calls
 * advance until the queue is empty and then delivers the ids.
 */
package app.content;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.core.GameState;
import resources.Color;
import resources.ResourceGroup;
import resources.ResourceItem;
import tasks.PreloadTask;
import tasks.UploadTask;
import textures.TextureHandle;

public final class ContentBatch {
	public final String name;
	public final ContentManager loader;
	public final ContentListener listener;
	public final short fetchFlags;
	public final boolean uploadNow;
	public final ArrayList items = new ArrayList();
	public final ArrayList loaded;
	public final ArrayList entries;
	public final ArrayList converted;
	public final ArrayList queue;
	/**
	 * Slot to resource id map, filled by ContentManager.applyEntry and by phase 2.
	 */
	public int[] ids;
	/**
	 * A single thread, so upload tasks run in the order they are submitted.
	 */
	public final ExecutorService executor;

	public final ArrayList pendingFutures;
	public int phase;
	public int phaseIndex;
	public int loadIndex;
	public int convertIndex;
	public int pendingIndex;

	public ContentBatch(String name, ContentManager loader, ContentListener listener, short fetchFlags,
			boolean uploadNow) {
		this.loaded = new ArrayList();
		this.entries = new ArrayList();
		this.converted = new ArrayList();
		this.queue = new ArrayList();
		this.pendingFutures = new ArrayList();
		this.executor = Executors.newSingleThreadExecutor();
		// Starts in the waiting phase; ContentManager.update sets it to 0 once parsing is
		// finished.
		this.phase = 3;
		this.phaseIndex = 0;
		this.name = name;
		this.loader = loader;
		this.listener = listener;
		this.fetchFlags = fetchFlags;
		this.uploadNow = uploadNow;
	}

	// Does a small step of the current loading phase per call and moves on when the phase is finished.
	public void advance() {
		int phase = this.phase;
		if (phase == 0) {
			if (this.loadIndex < items.size()) {
				ContentItem item = (ContentItem) items.get(this.loadIndex);
				this.pendingFutures.add(ContentManager.decodePool.submit(new PreloadTask(item, 15)));
				++this.loadIndex;
			}

			if (this.loadIndex != items.size()) {
				return;
			}

			this.phase = this.phase + 1;
		} else if (phase == 1) {
			// Up to five entries per call: twelve entries take three calls of 5, 5 and 2.
			for (int count = 0; count < 5 && this.convertIndex < this.entries.size(); ++count) {
				this.loader.applyEntry((ImageJob) this.entries.get(this.convertIndex));
				++this.convertIndex;
			}

			if (this.convertIndex != this.entries.size()) {
				return;
			}

			this.phase = this.phase + 1;
		} else if (phase == 2) {
			if (this.pendingIndex < this.converted.size()) {
				ConvertJob job = (ConvertJob) this.converted.get(this.pendingIndex);
				ArrayList resourceItems = new ArrayList();

				for (ConvertEntry entry : job.items) {
					ResourceItem resourceItem = new ResourceItem();
					resourceItem.name = entry.name;
					resourceItem.value = entry.value;
					resourceItems.add(resourceItem);
				}

				ResourceGroup group = new ResourceGroup();
				group.items = resourceItems;
				// The same group goes into both tables; the id written to the slot is its position
				// in dynamicTable.
				Color.staticTable.groups.add(group);
				Color.staticTable.groups.lastIndexOf(group);
				Color.dynamicTable.groups.add(group);
				int index = Color.dynamicTable.groups.lastIndexOf(group);

				ContentBatch owner = (ContentBatch) job.owner;
				owner.ids[job.slot] = index;
				owner.queue.remove(job);

				++this.pendingIndex;
			}

			if (this.pendingIndex != this.converted.size()) {
				return;
			}

			this.phase = this.phase + 1;
		} else if (phase == 3) {
			// Drains finished futures from the front only, so an unfinished first future holds
			// back later ones.
			while (this.pendingFutures.size() > 0 && ((Future) this.pendingFutures.get(0)).isDone()) {
				this.pendingFutures.remove(0);
			}

			if (this.pendingFutures.size() == 0) {
				this.phase = 4;
				this.phaseIndex = 0;
			}
		} else if (phase == 4) {
			// With no items phaseIndex and size are both 0, so the batch goes straight to phase 5.
			if (items.size() > 0) {
				ContentItem item = (ContentItem) items.get(this.phaseIndex);
				GLRenderer renderer = GameState.renderer;
				int index;

				// Holding the renderer keeps the add and the indexOf on the same list contents.
				synchronized (renderer) {
					TextureHandle texture = new TextureHandle(item);
					renderer.textures.add(texture);
					renderer.loadTexture(texture);
					index = renderer.textures.indexOf(texture);
				}
				this.pendingFutures.add(this.executor.submit(new UploadTask(index, 2, item)));
				++this.phaseIndex;
			}

			if (this.phaseIndex == items.size()) {
				this.phase = 5;
			}
		} else if (phase == 5) {
			while (this.pendingFutures.size() > 0 && ((Future) this.pendingFutures.get(0)).isDone()) {
				this.pendingFutures.remove(0);
			}

			if (this.pendingFutures.size() != 0) {
				return;
			}

			// No branch handles phase 6, so later advance calls do nothing.
			this.phase = 6;
		}
	}
}
