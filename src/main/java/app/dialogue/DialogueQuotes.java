/*
 * Holds static, shared data for post-match dialogue, plus a frame lookup. The quotes table is
 * indexed first by result (two groups), then by character (ten entries, the last two filled with
 * empty strings), then by message (three per character). So quotes[1][3][2] is the third line of
 * the fourth character in the second result group. Three static ints start at -1, and a Config
 * reference is declared but not created here. mirrorFrame is a pure switch that turns one frame
 * index into another based on a flip flag, with no link to the table.
 */
package app.dialogue;

import app.config.Config;
import app.state.StoryScenes;

public final class DialogueQuotes extends StoryScenes {
	//quote matrix,
	//format [result] [character] [messages]
	public static final String[][][] quotes = {
			{
					{
							"A valiant effort!\nMaybe next time I'll actually break a sweat!",
							"Hey, not too bad!\nWhere'd you learn to fight?",
							"Don't be too hard on yourself!\nYou were up against the best after all..."
					},
					{
							"Do not grieve your losses, but instead find solace within your victories.",
							"How I wish that was not necessary...",
							"My Sisters may be gone, but their teachings will live on through me forever..."
					},
					{
							"If you continue to stand in my way, I will crush you until the sands consume you!",
							"You can tell Takuma that it will take more than that to destroy me!",
							"When my tribe learns of the treachery that led to my exile,\nI will regain my honor as chieftain!"
					},
					{
							"Oho!\nNever underestimate an old lady and her vegetables!",
							"Serves you right!",
							"Perhaps with more patience, you can achieve that which you seek..."
					},
					{
							"Well what do ya know?\nA few years of isolation and insanity, and I've still got it!",
							"Hey, don't you know you can't catch smoke with your fists?\nHeh heh...",
							"Now that's what I'm talking about!\nShinrou's back baby!"
					},
					{
							"The edge of my blades shall cleanse the purity from your soul!",
							"The pain in our lives serves only to make us stronger...",
							"Embrace your newfound suffering, or my Saw Driver will continue to torment you!"
					},
					{
							"You should be a little more careful, you might sprain something!",
							"Oh, I'm sorry, was that too rough?",
							"I hope that was as good for you as it was for me..."
					},
					{
							"My mom taught me those moves when I was just a little girl!\nI miss her so much...",
							"Oh geez, are you gonna be okay?",
							"Amazing!\nThere's so much adventure in the world beyond the skies!"
					},
					{
							"",
							"",
							""
					},
					{
							"",
							"",
							""
					}
			},
			{
					{
							"Nice warm-up!\nNow are you ready to go for real?",
							"You got lucky this time...",
							"Hey, that was a cheap shot!"
					},
					{
							"A victory of the fist is not one of the heart...",
							"Next time I will show no mercy!",
							"No matter how much I may falter, my flock will never abandon me..."
					},
					{
							"I'm not finished with you yet...\nAgain!",
							"An honorable defeat is better than a dishonorable victory.",
							"Just as the wind crosses the plains, this too shall pass..."
					},
					{
							"As long as I breathe, I will stand to protect those I cherish!",
							"You may strike hard, but I strike true...",
							"The nerve!\nDidn't anyone teach you to respect your elders?"
					},
					{
							"You're just another rung on the ladder...\n...and I never quit climbin'!",
							"You win some, you lose some!\nHeh heh heh...",
							"Ugh, get a hold of yourself Shinrou!\nIt's time to get back to business..."
					},
					{
							"Even in defeat, my will forces you to take action!",
							"The Eternal Flame casts its shadow upon me...",
							"This cannot be!\nThe Hokage would never lead me astray..."
					},
					{
							"Didn't your mother teach you any manners?",
							"Do you have any idea how much it's going to cost to fix these nails!?",
							"Next time you won't be so lucky, twerp!"
					},
					{
							"Come on Baku!\nWe've gotta get back before Dad realizes we're missing!",
							"I went too fast!",
							"So close!\nMaybe next time I'll stick the landing..."
					},
					{
							"",
							"",
							""
					},
					{
							"",
							"",
							""
					}
			}
	};

	/**
	 * All three start at -1, outside every valid index of quotes, so using any of them to index
	 * the table before it is set throws ArrayIndexOutOfBoundsException.
	 */
	public static int
			activeRound = -1,
			activeCharacter = -1,
			lastResult = -1;

	/**
	 * Declared without an initializer, so it holds null until some code assigns it; any use before
	 * that throws NullPointerException.
	 */
	public static Config dialogueLog;


	/**
	 * Maps a frame index to its counterpart frame; if 'usePlayer2Flipped' is true,
	 * returns the flipped frame. Returns -1 for unknown indices.
	 */
	public static int mirrorFrame(final int frameIndex,
								  final boolean usePlayer2Flipped) {
		// Stays -1 when no case matches, so any index below 0 or above 19 comes back as -1.
		int result = -1;
		// Each case pairs an index n in 0 to 9 with n + 10, so both give the same result, and the
		// flipped result is always the unflipped one plus 1. For example, 2 or 12 gives 2, or 3
		// when usePlayer2Flipped is true.
		switch (frameIndex) {
		case 0:
		case 10: {
			result = usePlayer2Flipped ? 15 : 14;
			break;
		}
		case 1:
		case 11: {
			result = usePlayer2Flipped ? 9 : 8;
			break;
		}
		case 2:
		case 12: {
			result = usePlayer2Flipped ? 3 : 2;
			break;
		}
		case 3:
		case 13: {
			result = usePlayer2Flipped ? 1 : 0;
			break;
		}
		case 4:
		case 14: {
			result = usePlayer2Flipped ? 13 : 12;
			break;
		}
		case 5:
		case 15: {
			result = usePlayer2Flipped ? 5 : 4;
			break;
		}
		case 6:
		case 16: {
			result = usePlayer2Flipped ? 7 : 6;
			break;
		}
		case 7:
		case 17: {
			result = usePlayer2Flipped ? 11 : 10;
			break;
		}
		// Indices 0 to 7 and 10 to 17 land in 0 to 15, with each output used exactly once across
		// the two flag values. Indices 8, 9, 18 and 19 instead jump to 29 to 32; for example, 18
		// with the flag false gives 29.
		case 8:
		case 18:
			result = usePlayer2Flipped ? 30 : 29;
			break;

		case 9:
		case 19: {
			result = usePlayer2Flipped ? 32 : 31;
			break; } }
		return result;}}
