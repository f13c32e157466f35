/*
 * Builds a five-page narration from a data file, a backdrop, and per-page sprite animations with
 * captions, then installs it through setScript, which must run after every page is appended. The
 * backdrop layer taken from the script is kept in storyRunner. It is updated after the superclass
 * in update and drawn before the page in draw. The no-argument constructor builds nothing, so
 * storyRunner stays null there, and both overrides guard against that.
 */
package app.story;

import app.state.StoryScenes;
import app.timing.Timer;
import layer.Backdrop;
import layer.SpriteAnimation;
import layer.SpriteLayer;
import story.NarrationScript;
import story.Script;
import storyline.Page;
import storyline.PageBuilder;

/**
 * Hitan's story (sequence 11): five pages, each with timed motions and captions. The sprite
 * indices run from 0 to 8, one per motion.
 */
public final class StoryScene2 extends StoryScenes {
	public SpriteLayer storyRunner;

	public StoryScene2(StoryScene scene) {
		NarrationScript hitanStory = new NarrationScript();
		hitanStory.path = "Story/Hitan/Hitan.cbin";

		Backdrop settings =  new Backdrop();
		settings.alpha  = 1.0F;
		// The backdrop draws entry 10 with entry 9 over it, and this story uses sprite indices 0 to 8.
		settings.frame = 10;
		settings.nextFrame = 9;
		hitanStory.backdrop = settings.build();

		// Fade in and fade out both last 1500, the same length as the timer that setScript starts
		// on the last page.
		hitanStory.fadeInTime = 1500;

		hitanStory.fadeOutTime = 1500;

		PageBuilder dialogue_1 = new PageBuilder();
		dialogue_1.attach(scene);
		// Music is set only on the first page; later pages set none.
		dialogue_1.setMusic(13);

		SpriteAnimation motion_1 = new SpriteAnimation();

		motion_1.sprite = 0;
		motion_1.place(427, 0, 1, 1);

		// Over 5000, this sprite drifts from y 0 to y 10 with x held at 427, while motion_2 moves
		// 34, from y 20 to 54, in the same time.
		motion_1.moveTo(427, 10, 5000);
		dialogue_1.addLayer(new SpriteLayer(motion_1));

		SpriteAnimation motion_2 = new SpriteAnimation();

		motion_2.sprite = 1;

		motion_2.place(427, 20, 1, 1);


		motion_2.moveTo(427, 54, 5000);
		dialogue_1.addLayer(new SpriteLayer(motion_2));

		dialogue_1.addCaption("Abandoned as an infant, Hitan was discovered by the Sisters of Hayashi Temple, bearing nothing but an unusual necklace.");
		hitanStory.appendPage(new Page(dialogue_1));

		PageBuilder dialog_2 = new PageBuilder();
		dialog_2.attach(scene);

		SpriteAnimation zoom_out = new SpriteAnimation();

		zoom_out.sprite = 2;

		zoom_out.place(426, 54, 1, 1);
		zoom_out.scaleTo(1.05F, 10000);
		dialog_2.addLayer(new SpriteLayer(zoom_out));

		SpriteAnimation motion_4 = new SpriteAnimation();

		motion_4.sprite = 3;
		motion_4.place(400, 40, 1, 1);
		motion_4.moveTo(460, 40, 8000);
		dialog_2.addLayer(new SpriteLayer(motion_4));

		dialog_2.addCaption("Unable to determine her true origins, the Sisters took her in as one of their own, vowing one day to reunite her with her family.");
		hitanStory.appendPage(new Page(dialog_2));

		PageBuilder dialog_3 = new PageBuilder();
		dialog_3.attach(scene);

		// Only the third and fourth tracks set a sound.
		dialog_3.addSound(0.0F, 1.0F, 11, true);

		SpriteAnimation motion_5 = new SpriteAnimation();

		motion_5.sprite = 4;
		motion_5.place(427, 46, 1, 1);
		motion_5.moveTo(427, 40, 8000);
		dialog_3.addLayer(new SpriteLayer(motion_5));

		SpriteAnimation motion_6 = new SpriteAnimation();

		motion_6.sprite = 5;
		motion_6.place(508, 55, 1, 1);

		// The move and the scale are grouped between beginParallel and endParallel; the scale's
		// 9000 outlasts the move's 8000 by 1000.
		motion_6.beginParallel();
		motion_6.moveTo(508, 61, 8000);
		motion_6.scaleTo(1.02F, 9000);
		motion_6.endParallel();
		dialog_3.addLayer(new SpriteLayer(motion_6));

		dialog_3.addCaption("As Hitan matured, they taught her their sacred art, which allowed her to form strong bonds with the birds of the surrounding forest.");
		hitanStory.appendPage(new Page(dialog_3));

		PageBuilder dialog_4 = new PageBuilder();
		dialog_4.attach(scene);

		dialog_4.addSound(0, 1, 12, true);

		SpriteAnimation motion_7 = new SpriteAnimation();

		motion_7.sprite = 6;
		// Placed with 1.2F where the other sprites use 1, and scaleTo targets 1 over the same 8000
		// as the move.
		motion_7.place(427, 46, 1.2F, 1.0F);
		motion_7.beginParallel();
		motion_7.moveTo(427, 56, 8000);
		motion_7.scaleTo(1, 8000);
		motion_7.endParallel();
		dialog_4.addLayer(new SpriteLayer(motion_7));

		SpriteAnimation motion_8 = new SpriteAnimation();

		motion_8.sprite = 7;
		motion_8.place(187, 67, 1, 1);
		// Crosses 480 in x, from 187 to 667, in 2000, the shortest motion in the story.
		motion_8.moveTo(667, 67, 2000);
		dialog_4.addLayer(new SpriteLayer(motion_8));

		// This page holds three captions, the most of any page.
		dialog_4.addCaption("One fateful day, Hitan returned from the forest to find the church ablaze, followed by a band of thieves riding off into the distance...");
		dialog_4.addCaption("...she was far too late.");
		dialog_4.addCaption("Despite her best efforts to save those who had once saved her, Hitan was now alone with only the birds to accompany her.");
		hitanStory.appendPage(new Page(dialog_4));

		PageBuilder dialog_5 = new PageBuilder();
		dialog_5.attach(scene);

		SpriteAnimation motion_9 = new SpriteAnimation();

		motion_9.sprite = 8;
		motion_9.place(427, 33, 1.2F, 1.0F);
		motion_9.moveTo(427, 0, 8000);
		dialog_5.addLayer(new SpriteLayer(motion_9));

		dialog_5.addCaption("As the smoke cleared, she began the gruesome task of burying the remains of her fallen Sisters.");
		dialog_5.addCaption("After paying her final respects, Hitan vowed to uncover the mystery of her past and to find those who had destroyed her only family.");
		hitanStory.appendPage(new Page(dialog_5));

		// This must come last. setScript starts the timer on the final playable and sets
		// storyRunner, which stays null until then.
		setScript(hitanStory);
	}


	@Override
	public final void update(float delta) {
		// The superclass updates first; the backdrop is then advanced only once setScript has set
		// it.
		super.update(delta);
		if (storyRunner != null) {
			storyRunner.update(delta);
		}
	}


	@Override
	public final void setScript(Script script) {
		super.setScript(script);
		// Takes the last playable, so the script must hold at least one page, or this
		// throws.
		Page playable = super.script.pages.get(super.script.pages.size() - 1);
		(playable.timer = new Timer(1500.0F)).start(playable, playable);
		// The cast requires a NarrationScript; any other Script type throws ClassCastException
		// here, after the timer has already been started.
		storyRunner = ((NarrationScript)script).backdrop;
	}

	/** Draws the backdrop, which stays while the pages fade, and the page over it. */
	@Override
	public final void draw(float delta) {
		if (storyRunner != null) {
			// Called with script.ids, so script must be set whenever storyRunner is non-null,
			// which setScript ensures by setting both.
			storyRunner.draw(script.ids, 1.0F); }
		super.draw(delta); }

	/**
	 * Builds no script and leaves storyRunner null, so update and draw skip the backdrop.
	 */
	public StoryScene2() {}
}
