/*
 * A sprite on the effects layer that draws one frame from a texture bank at scale 1.3. It fades
 * from alpha 0.6 to nothing over 300 units of update delta, then deactivates itself. reset
 * restarts the fade. frameIndex and bankIndex start at -1, and a caller must set both before
 * anything is drawn. readState and writeState save and restore the four fields after the
 * superclass state, in the same order.
 */
package app.effects;

import app.core.GameState;
import app.io.StateData;
import app.layers.Layer;
import app.serial.StateInput;
import app.serial.StateOutput;
import app.sprite.Sprite;
import app.sprite.SpriteContext;

public final class FadingSprite extends Sprite {
	public int frameIndex,
	bankIndex;

	public float alpha,
	timeLeft;


	@Override
	public final void reset(final float x, final float y,
	final boolean alternate, final float speedMod) {

		super.reset(x,
		    y,
		    alternate,
		    speedMod);

		//(re)set attributes
		alpha = 0.60F;
		timeLeft = 300.0F;
	}


	@Override
	public final void render(final float delta) {
		if (active && frameIndex > -1 &&
		    bankIndex > -1) { GameState.renderer.drawFrame(context.textures.banks[bankIndex].frameIds[frameIndex], viewport.screenX(delta),
			    viewport.screenY(delta),
			    1.3F,
			    alpha,
			    viewport.zoom);
		}
	}


	@Override
	public final void update(final float delta) {

		super.update(delta);
		//sprite active ?
		if (active) { timeLeft -= delta;
			if (timeLeft <= 0.0F) { timeLeft = 0.0F;

				alpha = 0.0F;
				// Alpha falls linearly with the time left: with 150 left, it is 150 / 300 * 0.6 =
				// 0.3.
				deactivate(); } else { alpha = (timeLeft / 300.0F) * 0.6F; } }
	}


	/**
	 * Construct a new fading sprite.
	 */
	public FadingSprite(final SpriteContext spriteContext) {
		super(spriteContext, null, 0.0F, 0.0F, 0.0F, 0.0F, false, Layer.effects, false, false, true);
		frameIndex = -1;
		bankIndex = -1;
		alpha = 0.0F;
		timeLeft = 0.0F; }


	@Override
	public final StateInput readState(final StateInput stateInput) {
		super.readState(stateInput);
		final StateData stateData = (StateData) stateInput;

		frameIndex = stateData.readInt();
		bankIndex = stateData.readInt();
		alpha = stateData.readFloat();
		timeLeft = stateData.readFloat();

		return stateData; }


	@Override
	public final StateOutput writeState(final StateOutput stateOutput) {
		super.writeState(stateOutput);

		return
		stateOutput.write(frameIndex)
		.write(bankIndex)
		.writeFloat(alpha)
		.writeFloat(timeLeft);
	}
}
