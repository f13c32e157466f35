/*
 * Keeps an actor held in a grab, with phase 3 marking the hold. onEnter shows the animation slot
 * at startFrame and stops its track. tryRelease resets phase and grounded, hides the slot, sets
 * its track speed to -800 and releases it. While held, update leaves once the owner's hitbox stops
 * overlapping, and enterNextState advances only when held or input is pressed.
 */
package app.actor.state;

import anim.AnimFrame;
import battle.Battle;
import config.Flags;
import io.DrawBatchImpl;
import persist.DrawBatch;
import persist.DrawState;

public final class LedgeGrabState extends ActorState
{
   @Override
   public final DrawBatch read(DrawBatch batch)
   {
      DrawBatchImpl buffer = (DrawBatchImpl)batch;

      // Must mirror write: the phase byte and grounded come before the base fields.
      phase = buffer.readByte();
      grounded = buffer.readBoolean();

      return super.read(buffer);
   }

   @Override
   public final void enterNextState()
   {
      if (phase == 3 || owner.actionSet.acquire().pressed)
         super.enterNextState();
   }

   @Override
   public final boolean tryRelease(AnimFrame frame)
   {
      // A complete or cancelled frame leaves the state untouched and reports false.
      if (frame.isComplete() || frame.cancelled)
         return false;

      if (phase == 3 && owner.isControlled())
      {
         Battle battle = owner.gameContext.battle;

         if (battle.running && !Flags.disabled)
         {
            // Context 0 is used when the owner is player 0, otherwise context 1.
            boolean isFirst = battle.teams.players[0].equals(owner);
            (isFirst ? battle.contexts[0] : battle.contexts[1]).setSide(0);
         }
      }

      phase = 0;
      grounded = false;

      // Hide the slot and push its track off-screen before releasing it
      owner.actionSet.slots[startFrame].enabled = false;
      owner.actionSet.slots[startFrame].tracks[0].motion.speedX = -800.0f;

      owner.actionSet.release(startFrame);
      return true;
   }

   @Override
   public final void onEnter(boolean instant)
   {
      super.onEnter(instant);

      phase = 3;
      grounded = true;

      if (owner.bonusFx != null)
         owner.bonusFx.queueAction(owner.stepCount, -1, true);

      owner.actionSet.slots[startFrame].enabled = true;
      owner.actionSet.slots[startFrame].tracks[0].motion.speedX = 0.0f;
   }

   @Override
   public final void update(float deltaTime)
   {
      super.update(deltaTime);

      if (phase == 3 && !owner.checkHitboxOverlap())
         enterNextState();
   }

   @Override
   public final DrawState write(DrawState buffer)
   {
      buffer.writeByte((byte)phase);
      buffer.writeBoolean(grounded);

      return super.write(buffer);
   }

   public LedgeGrabState(ActorState base)
   {
      super(base);
   }
}
