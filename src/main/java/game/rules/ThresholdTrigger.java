/*
 * Counts how often a mode-selected condition on the arena's fighters turns true, using the
 * inherited hits, target, done and last fields. Each update call samples the condition once, and
 * active remembers the last sample so a condition held over many calls counts once.
 */
package game.rules;

// Counts the rising edges of a mode-specific fighter condition until the target count is reached.
public final class ThresholdTrigger extends TriggerBase {

	/**
	 * A hit is counted only when the condition is true now and active was false, so true on three
	 * calls in a row adds one hit.
	 */
	public boolean active;
	public final int mode;

	public ThresholdTrigger(String name, int count, int[] ids, int mode) {
		super(name, count, ids);
		this.mode = mode;
	}

	@Override
	public void update() {
		switch (mode) {
		case 0: // fighter 0 is available and has not released the ledge
			if (!done) {
				boolean hanging = Match.arena.fighters[0].isAvailable()
						&& !((app.actor.state.LedgeGrabState)Match.arena.fighters[0].getTargetState()).released;
				if (hanging && !active) {
					hits++;
					if (hits == target)
						done = true;
				}
			}
			// Recomputed even after done, so active keeps following the ledge state though hits
			// stops changing.
			active = Match.arena.fighters[0].isAvailable()
					&& !((app.actor.state.LedgeGrabState)Match.arena.fighters[0].getTargetState()).released;
			break;
		case 1:
			if (!done) {
				// In this mode active is a one-call cooldown: the call after a count only clears
				// it, so two counts need at least one call between them.
				if (active) {
					active = false;
				} else if (Match.arena.fighters[0].isSpecialPose()
						&& Match.arena.fighters[1].getTargetState().lockedOut) {
					if (ids.length > 0) {
						for (int i = 0; i < ids.length; i++) {
							// last is fighter 1's state from the previous call, set below; an
							// empty ids array counts without checking it.
							if (last == ids[i]) {
								active = true;
								hits++;
								if (hits >= target)
									done = true;
								break;
							}
						}
					} else {
						active = true;
						hits++;
						if (hits >= target)
							done = true;
					}
				}
				last = Match.arena.fighters[1].state;
			}
			break;
		case 2:
			if (!done) {
				// Counts once per entry into state 58 or 64 while cancellable and right after
				// state 46; any other state clears active so the next entry counts again.
				if (Match.arena.fighters[0].getTargetState().cancellable && last == 46) {
					if (Match.arena.fighters[0].state == 58 || Match.arena.fighters[0].state == 64) {
						if (!active) {
							active = true;
							hits++;
							if (hits >= target)
								done = true;
						}
					} else {
						active = false;
					}
				} else {
					active = false;
				}
				last = Match.arena.fighters[0].state;
			}
			break;
		default:
			if (!done) {
				boolean aerial = Match.arena.fighters[0].airBoost;
				if (aerial) {
					if (!active) {
						hits++;
						if (hits >= target)
							done = true;
					}
				}
				active = aerial;
			}
			break;
		}
	}
}
