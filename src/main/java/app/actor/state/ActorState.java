/*
 * Base actor state that holds movement, timing and flags for one state of a PlayerCharacter, plus
 * hooks subclasses override. onEnter resets timing and loads the payload into the animator. update
 * accumulates elapsed time and, depending on phase, leaves on input, landing or timeout through
 * enterNextState, which requests nextState from the owner. Only the runtime fields (active,
 * elapsed, contact flags, suspended, saveId) are saved and restored through write and read.
 */
package app.actor.state;

import anim.AnimFrame;
import app.character.PlayerCharacter;
import engine.InputBuffer;
import io.DrawBatchImpl;
import persist.DrawBatch;
import persist.DrawState;
import persist.GameHost;

public class ActorState implements GameHost, app.fight.ActionInfo
{
   public PlayerCharacter owner;
   public int saveId;

   public int kind;
   public int phase;
   public float timeout;
   public int nextState;
   public boolean locked;
   public boolean canRepeat;
   public boolean grounded;
   public boolean flipped;
   public float damping;
   public boolean disabled;
   public float friction;
   public boolean enabled;
   public boolean onGround;
   public boolean overridden;
   public InputBuffer buffer;
   public boolean collidable;
   public boolean visible;
   public int startFrame;
   public int endFrame;
   public int loopCount;
   public int holdFrames;
   public int targetId;
   public int sourceId;
   public boolean active;
   public float elapsed;
   public boolean wasOnGround;
   public boolean hitWall;
   public boolean hitCeiling;
   public boolean suspended;
   public byte[] payload;
   public boolean snapped;
   public boolean blocked;
   public float scale;
   public String label;
   public String tag;
   public boolean muted;
   public boolean visited;
   public boolean done;
   public boolean skipped;
   public boolean reversed;
   public boolean queued;
   public boolean lockedOut;
   public boolean flagged;

   public void enterNextState()
   {
      // When suspended, the owner re-requests its current state instead of nextState, and the
      // animator is not resumed.
      active = false;
      if (suspended)
         owner.requestState(owner.state);
      else
      {
         owner.actionSet.setPlaying(true);
         owner.requestState(nextState);
      }
   }

   @Override
   public DrawBatch read(DrawBatch buffer)
   {
      // Fields are read in exactly the order write emits them; changing one side without the other
      // misaligns the stream.
      DrawBatchImpl in = (DrawBatchImpl)buffer;

      active = in.readBoolean();
      elapsed = in.readFloat();
      wasOnGround = in.readBoolean();
      hitWall = in.readBoolean();
      hitCeiling = in.readBoolean();
      suspended = in.readBoolean();
      saveId = in.readInt();

      return buffer;
   }

   public final boolean isBusy()
   {
      // Kinds 1 through 5 count as busy; kind 0 and any other value do not.
      return kind == PlayerCharacter.ATTACK || isDashing() || isClimbing() || isStunned() || kind == 5;
   }

   public final boolean isClimbing()
   {
      return kind == PlayerCharacter.CLIMB;
   }

   public final boolean isDashing()
   {
      return kind == PlayerCharacter.DASH;
   }

   public final boolean isStunned()
   {
      return kind == PlayerCharacter.STUNNED;
   }

   public boolean tryRelease(AnimFrame frame)
   {
      return false;
   }

   public void resetState()
   {
      owner.requestState(PlayerCharacter.LANDING);
   }

   public void markSuspended()
   {
      suspended = true;
   }

   public boolean isBlocked()
   {
      return blocked;
   }

   public void onEnter(boolean instant)
   {
      elapsed = 0.0f;
      // A locked state starts as not on the ground, so its first landing can trigger the canRepeat
      // reset in update.
      wasOnGround = owner.physicsX.onGround && !locked;
      // Wall and ceiling hits survive a re-entry made while suspended and are cleared otherwise.
      if (!suspended)
         hitWall = hitCeiling = false;

      suspended = false;
      owner.actionSet.setFrameData(payload);

      active = true;
   }

   public void update(float deltaTime)
   {
      elapsed += deltaTime;

      // Phase 0 waits for input, 1 for landing and 2 for a timeout; other phases leave only
      // through subclass code. Example: timeout 500 with deltaTime 16 advances on the 32nd update,
      // at 512. Returning right after enterNextState skips the wasOnGround update below.
      switch (phase)
      {
      case 0:
         if (owner.actionSet.acquire().pressed)
         {
            enterNextState();
            return;
         }
         break;

      case 1:
         if (!wasOnGround && owner.physicsX.onGround)
         {
            enterNextState();
            return;
         }
         break;

      case 2:
         if (elapsed >= timeout)
         {
            enterNextState();
            return;
         }
         break;
      }

      // A repeatable locked state resets on landing, which in the base requests state 39.
      if (canRepeat && locked && !wasOnGround && owner.physicsX.onGround)
         resetState();

      // Stored last so the next update can detect the air-to-ground change.
      wasOnGround = owner.physicsX.onGround;
   }

   @Override
   public DrawState write(DrawState buffer)
   {
      return buffer.writeBoolean(active).writeFloat(elapsed).writeBoolean(wasOnGround).writeBoolean(hitWall).writeBoolean(hitCeiling).writeBoolean(suspended).write(saveId);
   }

   /**
    * Leaves owner null, so it must be set before any method that reaches owner runs.
    */
   public ActorState()
   {
   }

   public ActorState(ActorState src)
   {
      // Defaults first; only part of the state is then copied from src
      kind = 0;
      phase = 0;
      timeout = 0.0f;
      nextState = PlayerCharacter.IDLE;
      locked = false;
      canRepeat = true;
      grounded = false;
      flipped = false;
      damping = 0.825f;
      disabled = false;
      friction = 0.95f;
      enabled = true;
      onGround = true;
      overridden = false;
      buffer = new InputBuffer();
      collidable = true;
      visible = true;
      startFrame = 0;
      endFrame = 0;
      loopCount = 0;
      holdFrames = 0;
      targetId = -1;
      sourceId = -1;
      active = false;
      elapsed = 0.0f;
      wasOnGround = true;
      hitWall = false;
      hitCeiling = false;
      suspended = false;
      payload = null;
      snapped = false;
      blocked = false;
      scale = 1.0f;
      label = "";
      tag = "";
      muted = false;
      saveId = -1;
      visited = false;
      done = false;
      skipped = false;
      reversed = false;
      queued = false;
      lockedOut = false;
      flagged = false;

      // active, elapsed, wasOnGround, hitWall, hitCeiling, scale, saveId, done, skipped, reversed,
      // queued, lockedOut and flagged keep the defaults above. buffer and payload are the same
      // objects as in src, not copies.
      owner = src.owner;
      kind = src.kind;
      phase = src.phase;
      timeout = src.timeout;
      nextState = src.nextState;
      locked = src.locked;
      canRepeat = src.canRepeat;
      grounded = src.grounded;
      flipped = src.flipped;
      damping = src.damping;
      disabled = src.disabled;
      friction = src.friction;
      enabled = src.enabled;
      onGround = src.onGround;
      overridden = src.overridden;
      buffer = src.buffer;
      collidable = src.collidable;
      visible = src.visible;
      startFrame = src.startFrame;
      endFrame = src.endFrame;
      loopCount = src.loopCount;
      holdFrames = src.holdFrames;
      targetId = src.targetId;
      sourceId = src.sourceId;
      suspended = src.suspended;
      payload = src.payload;
      snapped = src.snapped;
      blocked = src.blocked;
      label = src.label;
      tag = src.tag;
      muted = src.muted;
      visited = src.visited;
   }

   // The guard level an attack asks for (Combatant blocks by it) and the phase the computer opponent reads.
   public int level;

   @Override
   public int getPhase()
   {
      return phase;
   }
}
