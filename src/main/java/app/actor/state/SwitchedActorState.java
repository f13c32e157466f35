/*
 * Gives ActorState's hooks (transition, entry, update, suspension, reset and blocked check)
 * behaviour chosen by the single variant number, so one class serves many actor states. Each
 * override switches on variant; a variant with no case in that switch falls through to the
 * inherited ActorState behaviour. Most cases run the base method first and then adjust owner
 * physics, facing or the chosen next state. Many read the partner actor's position, facing or its
 * stun and climb flags. Variants pair up across hooks: 26 locks facing when leaving and 27 unlocks
 * it on input.
 */
package app.actor.state;

import app.character.PlayerCharacter;

import clip.ActionClip;

import physics.PhysicsConstants;

public class SwitchedActorState extends ActorState
{
   // Selects which behaviour each override applies
   public final int variant;

   private void reserved() {}

   @Override
   public void enterNextState()
   {
      switch (variant)
      {
      case 1:
         // Picks state 41 when the partner is charging and 42 otherwise; the base call then
         // requests it unless suspended is set.
         nextState = owner.partner.charging ? 41 : 42;
         super.enterNextState();
         return;

      case 4:
         super.enterNextState();
         owner.stunTimer = 0;
         return;

      case 5:
         // This branch skips the base transition, so it ignores suspended and does not resume the
         // animator. When update reaches it, the partner is never both airborne and stunned, so
         // that path always requests 42.
         active = false;
         boolean airborneStunned = owner.partner.isAirborne() && owner.partner.stunTimer > 0;
         nextState = airborneStunned ? 41 : 42;

         owner.requestState(nextState);
         return;

      case 7:
         // Clearing suspended first makes the base transition request nextState instead of
         // re-requesting the owner's current state.
         suspended = false;
         super.enterNextState();
         return;

      case 8:
         suspended = false;
         nextState = owner.physicsX.onGround ? PlayerCharacter.LANDING : PlayerCharacter.AIR;
         super.enterNextState();
         return;

      case 18:
         super.enterNextState();
         owner.physicsX.facingLeft = !owner.physicsX.facingLeft;
         return;

      case 26:
         super.enterNextState();
         owner.physicsX.lockFacing = true;
         return;

      case 28:
         suspended = false;
         super.enterNextState();
         return;
      }

      super.enterNextState();
   }

   @Override
   public void resetState()
   {
      switch (variant)
      {
      case 9:
         // A dashing state tries 63 and a climbing state tries 74. When the request is accepted,
         // the acquired slot takes frame and zOrder from slot 62 or 73. If neither applies or the
         // request is refused, nothing is requested at all, unlike the base fallback to 39.
         if (isDashing() && owner.requestState(63))
         {
            owner.actionSet.acquire().frame = owner.actionSet.slots[62].frame;
            owner.actionSet.acquire().zOrder = owner.actionSet.slots[62].zOrder;
            return;
         }

         if (!isClimbing() || !owner.requestState(74))
            return;

         owner.actionSet.acquire().frame = owner.actionSet.slots[73].frame;
         owner.actionSet.acquire().zOrder = owner.actionSet.slots[73].zOrder;
         return;

      case 10:
         if (isDashing() && owner.requestState(60))
         {
            owner.actionSet.acquire().frame = owner.actionSet.slots[59].frame;
            owner.actionSet.acquire().zOrder = owner.actionSet.slots[59].zOrder;
            return;
         }

         if (!isClimbing() || !owner.requestState(71))
            return;

         owner.actionSet.acquire().frame = owner.actionSet.slots[70].frame;
         owner.actionSet.acquire().zOrder = owner.actionSet.slots[70].zOrder;
         return;
      }

      super.resetState();
   }

   @Override
   public void markSuspended()
   {
      switch (variant)
      {
      case 2:
         return;

      case 5:
         // Instead of suspending, variant 5 advances at once when in phase 3 with input pressed,
         // and otherwise does nothing.
         if (phase == 3 && owner.actionSet.acquire().pressed)
            enterNextState();

         return;

      case 6:
         suspended = true;
         return;
      }

      super.markSuspended();
   }

   @Override
   public boolean isBlocked()
   {
      switch (variant)
      {
      case 16:
         return owner.physicsX.onGround;

      case 23:
         return owner.physicsX.onGround;
      }

      return super.isBlocked();
   }

   @Override
   public void onEnter(boolean instant)
   {
      switch (variant)
      {
      case 11:
         super.onEnter(instant);
         // Both values depend on whether the active clip is an ActionClip: start frame 69 with
         // next state 0, otherwise 49 with next state 50.
         startFrame = owner.gameContext.activeClip instanceof ActionClip ? 69 : 49;
         nextState = owner.gameContext.activeClip instanceof ActionClip ? 0 : 50;
         return;

      case 13:
         super.onEnter(instant);

         // Variants 13 to 15 pick a start frame from horizontal speed. There is one frame for
         // under 100 either way, one for at least 100 toward the facing side, and one for at least
         // 100 away from it. Example for variant 13 facing left: velX -150 gives 37, 150 gives 79
         // and 40 gives 82.
         if (owner.physicsX.velX < 100.0f && owner.physicsX.velX > -100.0f)
            startFrame = 82;
         else if (owner.physicsX.facingLeft ? owner.physicsX.velX <= -100.0f : owner.physicsX.velX >= 100.0f)
            startFrame = 37;
         else startFrame = 79;
         return;

      case 14:
         super.onEnter(instant);

         if (owner.physicsX.velX < 100.0f && owner.physicsX.velX > -100.0f)
            startFrame = 81;
         else if (owner.physicsX.facingLeft ? owner.physicsX.velX <= -100.0f : owner.physicsX.velX >= 100.0f)
            startFrame = 36;
         else startFrame = 78;
         return;

      case 15:
         super.onEnter(instant);

         if (owner.physicsX.velX < 100.0f && owner.physicsX.velX > -100.0f)
            startFrame = 83;
         else if (owner.physicsX.facingLeft ? owner.physicsX.velX <= -100.0f : owner.physicsX.velX >= 100.0f)
            startFrame = 38;
         else startFrame = 80;
         return;

      case 19:
         super.onEnter(instant);
         owner.physicsX.velY = 100.0f;
         return;

      case 20:
         super.onEnter(instant);

         owner.physicsX.posX = owner.partner.physicsX.posX + (owner.partner.physicsX.facingLeft ? -5.0f : 5.0f);
         return;

      case 21:
         super.onEnter(instant);

         owner.physicsX.posX = owner.partner.physicsX.posX + (owner.partner.physicsX.facingLeft ? -160.0f : 160.0f);
         owner.physicsX.posY = PhysicsConstants.groundY;
         owner.returnToPartner();
         return;

      case 22:
         super.onEnter(instant);
         owner.physicsX.velY = 500.0f;
         return;

      case 24:
         super.onEnter(instant);

         // A pinned partner is first nudged 20 units toward x 740, then the owner is placed 140
         // units behind the partner's facing. Example: a pinned partner at 700 facing right moves
         // to 720 and the owner to 580.
         if (owner.partner.physicsX.pinned)
            owner.partner.physicsX.posX += owner.partner.physicsX.posX < 740.0f ? 20.0f : -20.0f;

         owner.physicsX.posX = owner.partner.physicsX.posX + (owner.partner.physicsX.facingLeft ? 140.0f : -140.0f);
         owner.physicsX.posY = PhysicsConstants.groundY;
         owner.returnToPartner();
         return;

      case 29:
         super.onEnter(instant);
         owner.physicsX.velY = -110.0f;
         return;
      }

      super.onEnter(instant);
   }

   @Override
   public void update(float deltaTime)
   {
      switch (variant)
      {
      case 0:
         super.update(deltaTime);
         if (owner.physicsX.onGround)
            owner.requestState(PlayerCharacter.LANDING);
         return;

      case 4:
         super.update(deltaTime);
         if (owner.stunTimer == 0 || !owner.partner.isClimbing())
            enterNextState();

         return;

      case 5:
         super.update(deltaTime);

         if (phase == 3 && owner.actionSet.acquire().pressed &&
               (!owner.partner.isAirborne() || owner.partner.stunTimer == 0))
         {
            enterNextState();
         }

         return;

      case 6:
         super.update(deltaTime);

         // Input while suspended advances before suspended is cleared, so that call re-requests
         // the current state. When the partner's stun timer hits zero, suspended is cleared first
         // so nextState is requested.
         if (owner.actionSet.acquire().pressed && suspended)
         {
            enterNextState();
            suspended = false;
         }

         if (owner.partner.stunTimer == 0)
         {
            suspended = false;
            enterNextState();
         }

         return;

      case 12:
         // Input is checked before the base update. An airborne partner gives 73 or 63 and a
         // grounded one 74 or 64; within each pair, the choice depends on whether this state's own
         // kind is climbing.
         if (active && owner.actionSet.acquire().pressed)
            owner.requestState(owner.partner.isAirborne() ? (isClimbing() ? 73 : 63) : (isClimbing() ? 74 : 64));

         super.update(deltaTime);
         return;

      case 17:
         // Example bounds: with getCenterX() 0 and halfWidth 1000 the state leaves at x 900 or
         // above, or -900 or below.
         super.update(deltaTime);

         // Leave once the actor gets within 100 units of either stage bound
         if (owner.physicsX.posX >= owner.gameContext.stage.getCenterX() + owner.gameContext.stage.halfWidth - 100.0f ||
               owner.physicsX.posX <= owner.gameContext.stage.getCenterX() - owner.gameContext.stage.halfWidth + 100.0f)
            enterNextState();

         return;

      case 20:
         super.update(deltaTime);
         if (owner.state == (isClimbing() ? 70 : 61) && owner.actionSet.acquire().frame == 0)
            owner.returnToPartner();

         return;

      case 22:
         super.update(deltaTime);
         // Elapsed is summed from deltaTime by the base update, so this exits after 2000 of those
         // units even without reaching y 490.
         if (owner.physicsX.posY > 490.0f || elapsed >= 2000.0f)
            enterNextState();

         return;

      case 23:
         super.update(deltaTime);
         if (!wasOnGround && owner.physicsX.onGround)
            resetState();

         return;

      case 25:
         // The owner is placed 400 units from the partner along the owner's own facing, clamped to
         // -730..2160, before the target's nextState is requested. Example: partner at 2000 facing
         // right gives 2400, clamped to 2160.
         if (active && owner.physicsX.posY >= 490.0f)
         {
            float targetX = owner.partner.physicsX.posX + (owner.physicsX.facingLeft ? -1.0f : 1.0f) * 400.0f;
            owner.physicsX.posX = Math.min(targetX, 2160.0f);
            owner.physicsX.posX = Math.max(owner.physicsX.posX, -730.0f);
            owner.requestState(owner.getTargetState().nextState);
         }

         super.update(deltaTime);
         return;

      case 27:
         if (active && owner.actionSet.acquire().pressed)
         {
            owner.physicsX.lockFacing = false;
            owner.requestState(owner.getTargetState().nextState);
         }

         super.update(deltaTime);
         return;

      case 29:
         super.update(deltaTime);
         // The growth is 5.5 percent per update, not scaled by deltaTime; the -110 set on entry
         // becomes -116.05 after one update.
         if (owner.physicsX.velY < 0.0f)
            owner.physicsX.velY *= 1.055f;

         if (owner.physicsX.posY <= 140.0f)
            enterNextState();

         return;
      }

      super.update(deltaTime);
   }

   public SwitchedActorState(ActorState base)
   {
      super(base);

      // The one-argument form always fixes variant 6 and takes its payload from action list entry
      // 40; onEnter later hands it to the animator.
      switch (variant = 6)
      {
      case 6:
         payload = owner.actionList[40].payload;
         break;
      }
   }

   public SwitchedActorState(ActorState base, int variant)
   {
      super(base);
      this.variant = variant;
   }
}
