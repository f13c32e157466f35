/*
 * Moves and spins a laser sprite, drawing one of four frames with a randomly picked scale and spin
 * rate, and removes it once it falls below -100. moveAlongPath draws glow, scale and the frame
 * from pathController. applyTo writes pathController, scale and glow, and attachTo reads them back
 * in that same order, so the two must change together.
 */
package app.actors.lasers;

import util.BuildHelpers;

import persist.DrawBatch;
import persist.DrawState;
import app.core.GameState;
import com.taltabex.aeaeaengine.graphics.GLRenderer;
import controls.Control;
import io.DrawBatchImpl;
import hud.Hud;
import scene.DrawContext;
import app.threads.BitReader;

public final class LaserSprite extends Control
{
    public final BitReader pathController;
    public float glow;
    public float scale;

    public LaserSprite(DrawContext context, int textures[])
    {
        super(context, textures, 0.0F, 0.0F, 0.0F, 0.0F, false, Hud.LASER_LAYER, true, true, false);
        scale = 1.0F;
        pathController = new BitReader();
        beginFrames();
        addFrame(83);
        addFrame(84);
        addFrame(85);
        addFrame(86);
        endFrames();
    }

    @Override
    public final DrawBatch attachTo(DrawBatch batch)
    {
        DrawBatch attached = super.attachTo(batch);
        // Reads happen in sequence from the batch, so pathController, then scale, then glow must
        // match the write order in applyTo.
        pathController.read((DrawBatchImpl)attached);
        DrawBatchImpl reader = (DrawBatchImpl)batch;
        scale = reader.readFloat();
        glow = reader.readFloat();
        return reader;
    }

    @Override
    public final DrawState applyTo(DrawState state)
    {
        super.applyTo(state);
        return state.write(pathController).writeFloat(scale).writeFloat(glow);
    }

    @Override
    public final void drawFrame(float delta)
    {
        if(active)
        {
            GLRenderer renderer = GameState.renderer;
            // The texture comes from the current frame's index in the textures array.
            int texture = textures[sprite.animation().frameAt(0.0F).index];
            float drawX = body.interpolatedX(delta);
            float drawY = body.interpolatedY(delta);
            float height = renderer.getRegionHeight(texture);
            // y is raised by half the texture height, so the texture appears centered on the body
            // rather than hanging from it.
            renderer.drawRegionPivoted(texture, drawX, drawY + (height / 2F), 0.0F, 0.0F, scale, body.facingLeft, body.angle);
        }
    }

    @Override
    public final void updateState(float delta)
    {
        if(active)
        {
            super.updateState(delta);
            // glow acts as the spin rate: with glow 0.5 and delta 16 the angle grows by 8 per
            // update.
            body.angle = body.angle + (glow * delta);
            if(body.posY < -100F)
            {
                remove();
            }
        }
    }

    @Override
    public final void moveAlongPath(float x, float y, boolean forward, float time)
    {
        super.moveAlongPath(x, y, forward, time);
        glow = BuildHelpers.randomRange(pathController, 0.4F, 0.25F);
        scale = BuildHelpers.randomRange(pathController, 0.2F, 0.3F);
        // With bound 4, one of the four frames added in the constructor is chosen.
        int frame = pathController.nextInt(4);
        setFrame(frame);
    }
}
