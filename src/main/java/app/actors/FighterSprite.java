/*
 * Drives a fighter that flies in beside the player, holds while the world is in one of three
 * states, then drops off the stage. side 1 selects frame 81, frame type 3 and states 71 to 73; any
 * other side selects frame 80, type 2 and states 61 to 63. moveAlongPath starts the entry and sets
 * phase 0, and updateState advances phases 0, 1 and 2 in order. drawFrame draws only in those
 * phases.
 */
package app.actors;

import controls.Control;
import controls.ControlHost;
import hud.Hud;
import scene.DrawContext;

public final class FighterSprite extends Control
{
    public final int side;
    public float targetX;
    public float targetY;

    public FighterSprite(DrawContext context, int textures[], int variant)
    {
        // Scaled to 1.3 and built from two frames: 79 for the fall and 80 or 81 for the held pose.
        super(context, textures, 0.0F, 0.0F, 0.0F, 0.0F, false, Hud.MOB_LAYER, true, false, false, false, false, true, true);
        scaleX = 1.3F;
        scaleY = 1.3F;
        mode = 0;
        side = variant;
        beginFrames();
        addFrame(79);
        if(variant == 1)
        {
            addFrame(81);
        } else
        {
            addFrame(80);
        }
        endFrames();
    }

    @Override
    public final void moveAlongPath(float x, float y, boolean forward, float time)
    {
        ControlHost controlhost = host;
        float centerX = controlhost.world.gameContext.stage.bounds.centerX();
        // Starts 600 units right of the stage center when forward is true and 600 left otherwise.
        float position = forward ? centerX + 600F : centerX - 600F;
        super.moveAlongPath(position, controlhost.world.gameContext.stage.bounds.centerY(), forward, time);
        // The target sits 161 units behind the player in the travel direction and 38 units below
        // the player's y.
        targetX = forward ? controlhost.world.physicsX.posX - 161F : controlhost.world.physicsX.posX + 161F;
        targetY = controlhost.world.physicsX.posY - 38F;
        // Velocity is the distance over 0.464, so the body covers it in the 464 that phase 0
        // waits. Example: target 300 left of x gives velX = -300 / 0.464, about -646.6.
        body.velX = (targetX - body.posX) / 0.464F;
        body.velY = (targetY - body.posY) / 0.464F;
        setPhase(0, true);
    }

    @Override
    public final int getFrameType()
    {
        int frameType;
        if(side == 1)
        {
            frameType = 3;
        } else
        {
            frameType = 2;
        }
        return frameType;
    }

    @Override
    public final void drawFrame(float delta)
    {
        if(active && sprite != null)
        {
            int currentPhase = phase;
            if(currentPhase >= 0 && currentPhase <= 2)
            {
                float drawX = body.interpolatedX(delta);
                float drawY = body.interpolatedY(delta);
                sprite.draw(drawX, drawY, body.facingLeft, delta);
                return;
            }
        }
    }

    @Override
    public final void updateState(float delta)
    {
        if(active)
        {
            super.updateState(delta);
            int currentPhase = phase;
            int firstState;
            ControlHost controlhost = host;
            if(side == 1)
            {
                firstState = 71;
            } else
            {
                firstState = 61;
            }
            int secondState;
            if(side == 1)
            {
                secondState = 72;
            } else
            {
                secondState = 62;
            }
            int thirdState;
            if(side == 1)
            {
                thirdState = 73;
            } else
            {
                thirdState = 63;
            }
            int state;
            switch(currentPhase)
            {
            default:
                return;

            case 0:
                state = controlhost.world.state;
                // When the world leaves all three states during the approach, the fighter switches
                // to the fall frame and jumps to phase 2.
                if(state != firstState && state != secondState && state != thirdState)
                {
                    body.velY = 1.0F;
                    setFrame(0);
                    setPhase(2, true);
                }
                if(!elapsed(464F))
                {
                    return;
                }
                // On arrival the body snaps to the exact target, which removes any overshoot, and
                // slides at 2000 * 0.4 = 800 in its facing direction.
                body.velX = body.facingLeft ? -2000F * 0.4F : 2000F * 0.4F;
                body.velY = 0F;
                body.posX = targetX;
                body.posY = targetY;
                setFrame(1);
                break;

            case 1:
                // Phase 1 holds up to 240 but ends early once the world state is none of the
                // three.
                if(!elapsed(240F))
                {
                    state = controlhost.world.state;
                    if(state == firstState || state == secondState || state == thirdState)
                    {
                        return;
                    }
                }
                // A downward velocity of 1 seeds the growth in phase 2.
                body.velY = 1.0F;
                setFrame(0);
                break;

            case 2:
                // Each update multiplies velocityY by 1.125: 1, 1.125, about 1.266, about 1.424,
                // so the fall speeds up geometrically.
                body.velY = 1.125F * body.velY;
                // Removed only once it is fully outside the stage bounds, using a 140 margin, so
                // it never vanishes on screen.
                if(!controlhost.world.gameContext.stage.bounds.contains(body, (short)140))
                {
                    nextPhase(true);
                    remove();
                }
                return;
            }
            nextPhase(true);
        }
    }

    /**
     * The cast truncates 27.84 to 27.
     */
    public static final int SPRITE_SIZE = (int)27.84F;
}
