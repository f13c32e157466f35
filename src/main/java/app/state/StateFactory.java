package app.state;

import java.util.Arrays;

import app.config.Config;
import app.launch.StateSpec;
import app.params.ParamSet;
import app.text.Strings;

/**
 * Builds StateSpec objects for a single match and for a scripted sequence.
 */
public abstract class StateFactory {
	/**
	 * Builds the state specifications for matches and sequences.
	 */

	// settings shared by all match specifications
	public final static Config settings = new Config();

	/**
	 * Factory method to create a match specification with custom settings.
	*/
	public static StateSpec createMatchState(
			final int stageIndex,
			final int difficulty2,
			final String charName1,
			final String charName2) {

		final StateSpec config = new StateSpec();
		config.mode = 3;
		final ParamSet ext = new ParamSet();
		config.params = ext;

		// put property object values
		ext.putInt(1, "GAMEOVER");
		ext.putByte("LOADER_MODE", (byte) 2);
		// indexOf gives -1 when a name is not in Strings.characterNames, and that -1 is stored
		// unchanged.
		ext.putInt(Arrays.asList(Strings.characterNames).indexOf(charName1), "CHARACTER_0");
		ext.putInt(Arrays.asList(Strings.characterNames).indexOf(charName2), "CHARACTER_1");
		// Slot 0 always has control mode 0 and difficulty 0; only slot 1's difficulty comes from
		// the caller.
		ext.putByte("CONTROLMODE_0", (byte) 0);
		ext.putByte("CONTROLMODE_1", (byte) 1);
		ext.putInt(0, "DIFFICULTY_0");
		ext.putInt(difficulty2, "DIFFICULTY_1");
		ext.putInt(90, "ROUND_TIME");
		ext.putInt(2, "ROUND_COUNT");
		ext.putInt(stageIndex, "STAGE");
		// The shared settings are snapshotted at call time, so later changes do not affect this
		// spec.
		ext.setSettings(settings.snapshot());

		ext.putInt(0, "DISPLAY_MODE");
		return config;
	}

	/**
	 * Factory method to create a sequence specification.
	 */
	public static StateSpec createSequenceState(final int sequenceId) {

		final StateSpec config = new StateSpec();
		config.mode = 8;
		config.params.putInt(sequenceId, "SEQUENCEID");
		return config;
	}
}
