/*
 * Counts changes of fighter state, chosen by mode, until hits reaches target and done is set. Each
 * update compares the current state with last, which is saved at the end of the call, so a state
 * held for several calls counts only on the call it is entered.
 */
package game.rules;

// Counts mode-specific fighter state changes until the target count is reached.
public final class CountTrigger extends TriggerBase {

	public final int mode;

	public CountTrigger(String name, int count, int[] ids, int mode) {
		super(name, count, ids);
		this.mode = mode;
	}

	private void reset() {
	}

	@Override
	public void update() {
		switch (mode) {
		case 0:
			// Mode 0 counts each call where fighter 1's state changed and its target state is
			// reversed.
			if (!done)
				if (Match.arena.fighters[1].state != last && Match.arena.fighters[1].getTargetState().reversed)
					hits++;
			if (hits == target)
				done = true;
			last = Match.arena.fighters[1].state;
			break;
		case 1:
			if (!done) {
				if (Match.arena.fighters[0].state != last) {
					// The break makes a state listed twice in ids count once per entry.
					for (int i = 0; i < ids.length; i++) {
						if (Match.arena.fighters[0].state == ids[i]) {
							hits++;
							if (hits == target)
								done = true;
							break;
						}
					}
				}
			}

			last = Match.arena.fighters[0].state;
			break;
		case 2:
			// Mode 2 does nothing, so in this class it never sets done.
			break;
		case 3:
			if (!done) {
				int currentState = Match.arena.fighters[0].state;

				// Counts each entry into state 9: 7, 9, 9, 4, 9 gives two hits.
				if (currentState == 9 && currentState != last) {
					hits++;
					if (hits >= target)
						done = true;
				}
				last = currentState;
			}
			break;
		default:
			if (!done) {
				if (Match.arena.fighters[0].state != last) {
					// No break here, so a state listed twice in ids adds two hits per entry;
					// lockedPhase keeps the action seen at the hit and is reset to -1 once the
					// action changes.
					for (int i = 0; i < ids.length; i++) {
						if (Match.arena.fighters[0].state == ids[i])
							if (Match.arena.fighters[0].getTargetState().done) {
								lockedPhase = Match.arena.fighters[0].currentAction;
								hits++;
						}
					}
				}
			}

			if (lockedPhase > -1)
				if (Match.arena.fighters[0].currentAction != lockedPhase)
					lockedPhase = -1;

			if (hits >= target)
				done = true;

			last = Match.arena.fighters[0].state;
			break;
		}
	}
}
