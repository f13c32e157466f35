/*
 * Plays a three-frame pad effect that moves diagonally in one of four directions and removes
 * itself once its animation finishes. Its pathController state is written by applyTo and read back
 * by attachTo. That state also drives the spawn choice and the vertical scale picked in
 * moveAlongPath.
 */
package app.actors.pads;

import util.BuildHelpers;

import persist.DrawBatch;
import persist.DrawState;
import controls.Control;
import hud.Hud;
import scene.DrawContext;
import sprites.SpriteRenderer;
import app.threads.BitReader;

public final class PadSprite extends Control
{
    public final BitReader pathController;

    public PadSprite(DrawContext context, int textures[], int direction)
    {
        super(context, textures, 0.0F, 0.0F, 0.0F, 0.0F, false, Hud.PAD_LAYER, true, false, false, false, false, false, false);
        pathController = new BitReader();
        // Each direction pairs speeds of 320 with an offset of 25 against them and a matching
        // 45-degree rotation. Example: direction 0 moves left and up at -320, 320 and is rotated
        // 45. Other values keep the inherited defaults.
        switch(direction)
        {
        case 0:
            speedX = -320F;
            speedY = 320F;
            offsetX = 25F;
            offsetY = -25F;
            rotation = 45F;
            break;

        case 1:
            speedX = 320F;
            speedY = 320F;
            offsetX = -25F;
            offsetY = -25F;
            rotation = -45F;
            break;

        case 2:
            speedX = 320F;
            speedY = -320F;
            offsetX = -25F;
            offsetY = 25F;
            rotation = -135F;
            break;

        case 3:
            speedX = -320F;
            speedY = -320F;
            offsetX = 25F;
            offsetY = 25F;
            rotation = 135F;
            break;
        }
        beginFrames();
        addFrame(83);
        addFrame(84);
        addFrame(85);
        endFrames();
    }

    @Override
    public final DrawBatch attachTo(DrawBatch batch)
    {
        super.attachTo(batch);
        // Must read the same data applyTo writes, in the same order, after the base state.
        pathController.read(batch);
        return batch;
    }

    /**
     * Fixed per direction in the constructor and passed to the renderer on every draw.
     */
    public float rotation;

    @Override
    public final DrawState applyTo(DrawState state)
    {
        super.applyTo(state);
        return state.write(pathController);
    }

    @Override
    public final void drawFrame(float delta)
    {
        if(active && sprite != null)
        {
            float drawX = body.interpolatedX(delta);
            float drawY = body.interpolatedY(delta);
            sprite.drawTransformed(drawX, drawY, scaleX, body.facingLeft, rotation, scaleY, 0.8F, delta);
        }
    }

    @Override
    public final void updateState(float delta)
    {
        super.updateState(delta);
        // Removal waits for the last of the three frames to finish playing.
        if(active && sprite != null && sprite.animation().finished)
        {
            remove();
        }
    }

    @Override
    public final void moveAlongPath(float x, float y, boolean forward, float time)
    {
        SpriteRenderer playerSprite = host.world.playerSprite;
        if(playerSprite != null)
        {
            // Lifts the spawn point by half the player's scaled frame height; a frame 100 high
            // moves y up by 65.
            y += ((playerSprite.animation().frameAt(0.0F).height * 1.3F) / 2.0F);
        }
        // The result of nextInt(3) is passed to spawnAt along with the adjusted position.
        spawnAt(x, y, false, time, pathController.nextInt(3), true);
        scaleY = BuildHelpers.randomRange(pathController, 0.35F, 0.4F);
    }
}
