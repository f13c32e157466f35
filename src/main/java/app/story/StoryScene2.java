package app.story;

import app.data.Director;
import app.data.ScenarioSettings;
import app.dialog.DialogTrack;
import app.dialog.Playable;
import app.motion.Motion;
import app.motion.MotionAction;
import app.motion.MotionSettings;
import app.motion.StoryRunner;
import app.state.StoryScenes;
import app.story2.StoryScene;
import app.timing.Timer;

/**
 * Hitan's story: five playables, each a DialogTrack with timed motions and text. The sprite
 * indices run from 0 to 8, one per motion.
 */
public final class StoryScene2 extends StoryScenes {
	public StoryRunner storyRunner;

	public StoryScene2(StoryScene scene) {
		ScenarioSettings hitanStory = new ScenarioSettings();
		hitanStory.path = "Story/Hitan/Hitan.cbin";

		MotionSettings settings =  new MotionSettings();
		settings.speed  = 1.0F;
		// The 10 x 9 grid gives 90 cells, and this story uses sprite indices 0 to 8.
		settings.columns = 10;
		settings.rows = 9;
		hitanStory.runner = settings.build();

		hitanStory.width = 1500;

		hitanStory.height = 1500;

		DialogTrack dialogue_1 = new DialogTrack();
		dialogue_1.setScene(scene);
		dialogue_1.setLayer(13);

		Motion motion_1 = new Motion();

		motion_1.spriteIndex = 0;
		motion_1.setStart(427, 0, 1, 1);

		// Only y changes, from 0 to 10 over 5000, while x stays at 427.
		motion_1.moveTo(427, 10, 5000);
		dialogue_1.addStep(new MotionAction(motion_1));

		Motion motion_2 = new Motion();

		motion_2.spriteIndex = 1;

		motion_2.setStart(427, 20, 1, 1);


		motion_2.moveTo(427, 54, 5000);
		dialogue_1.addStep(new MotionAction(motion_2));

		dialogue_1.addText("Abandoned as an infant, Hitan was discovered by the Sisters of Hayashi Temple, bearing nothing but an unusual necklace.");
		hitanStory.addPlayable(new Playable(dialogue_1));

		DialogTrack dialog_2 = new DialogTrack();
		dialog_2.setScene(scene);

		Motion zoom_out = new Motion();

		zoom_out.spriteIndex = 2;

		zoom_out.setStart(426, 54, 1, 1);
		zoom_out.scaleTo(1.05F, 10000);
		dialog_2.addStep(new MotionAction(zoom_out));

		Motion motion_4 = new Motion();

		motion_4.spriteIndex = 3;
		motion_4.setStart(400, 40, 1, 1);
		motion_4.moveTo(460, 40, 8000);
		dialog_2.addStep(new MotionAction(motion_4));

		dialog_2.addText("Unable to determine her true origins, the Sisters took her in as one of their own, vowing one day to reunite her with her family.");
		hitanStory.addPlayable(new Playable(dialog_2));

		DialogTrack dialog_3 = new DialogTrack();
		dialog_3.setScene(scene);

		// Only the third and fourth tracks set a timing.
		dialog_3.setTiming(0.0F, 1.0F, 11, true);

		Motion motion_5 = new Motion();

		motion_5.spriteIndex = 4;
		motion_5.setStart(427, 46, 1, 1);
		motion_5.moveTo(427, 40, 8000);
		dialog_3.addStep(new MotionAction(motion_5));

		Motion motion_6 = new Motion();

		motion_6.spriteIndex = 5;
		motion_6.setStart(508, 55, 1, 1);

		motion_6.beginGroup();
		motion_6.moveTo(508, 61, 8000);
		motion_6.scaleTo(1.02F, 9000);
		motion_6.endGroup();
		dialog_3.addStep(new MotionAction(motion_6));

		dialog_3.addText("As Hitan matured, they taught her their sacred art, which allowed her to form strong bonds with the birds of the surrounding forest.");
		hitanStory.addPlayable(new Playable(dialog_3));

		DialogTrack dialog_4 = new DialogTrack();
		dialog_4.setScene(scene);

		dialog_4.setTiming(0, 1, 12, true);

		Motion motion_7 = new Motion();

		motion_7.spriteIndex = 6;
		motion_7.setStart(427, 46, 1.2F, 1.0F);
		motion_7.beginGroup();
		motion_7.moveTo(427, 56, 8000);
		motion_7.scaleTo(1, 8000);
		motion_7.endGroup();
		dialog_4.addStep(new MotionAction(motion_7));

		Motion motion_8 = new Motion();

		motion_8.spriteIndex = 7;
		motion_8.setStart(187, 67, 1, 1);
		// This covers 480 units of x in 2000, much faster than the other motions here.
		motion_8.moveTo(667, 67, 2000);
		dialog_4.addStep(new MotionAction(motion_8));

		dialog_4.addText("One fateful day, Hitan returned from the forest to find the church ablaze, followed by a band of thieves riding off into the distance...");
		dialog_4.addText("...she was far too late.");
		dialog_4.addText("Despite her best efforts to save those who had once saved her, Hitan was now alone with only the birds to accompany her.");
		hitanStory.addPlayable(new Playable(dialog_4));

		DialogTrack dialog_5 = new DialogTrack();
		dialog_5.setScene(scene);

		Motion motion_9 = new Motion();

		motion_9.spriteIndex = 8;
		motion_9.setStart(427, 33, 1.2F, 1.0F);
		motion_9.moveTo(427, 0, 8000);
		dialog_5.addStep(new MotionAction(motion_9));

		dialog_5.addText("As the smoke cleared, she began the gruesome task of burying the remains of her fallen Sisters.");
		dialog_5.addText("After paying her final respects, Hitan vowed to uncover the mystery of her past and to find those who had destroyed her only family.");
		hitanStory.addPlayable(new Playable(dialog_5));

		// This must come last. attachScene starts the timer on the final playable and sets
		// storyRunner, which stays null until then.
		attachScene(hitanStory);
	}

	@Override
	public final void onData(String name, int[] value) {
		super.onData(name, value);
		// Unlike update and draw, this has no null check, so it may only run after attachScene has
		// set storyRunner.
		storyRunner.setData(value);
	}


	@Override
	public final void update(float delta) {
		super.update(delta);
		if (storyRunner != null) {
			storyRunner.update(delta);
		}
	}


	@Override
	public final void attachScene(Director scene) {
		super.attachScene(scene);
		// Takes the last playable, so super.attachScene must leave the list non-empty, or this
		// throws.
		Playable playable = (Playable)super.playables.get(super.playables.size() - 1);
		(playable.timer = new Timer(1500.0F)).start(playable, playable);
		storyRunner = (((ScenarioSettings)scene)).runner;
	}

	@Override
	public final void draw(float delta) {
		if (storyRunner != null) {
			storyRunner.render(delta); } }

	/**
	 * Leaves storyRunner null; update and draw then skip it.
	 */
	public StoryScene2() {}
}
