/*
 * Keeps one player's button state and two six-slot command buffers, and turns them into character
 * transitions each frame. updateFrame drives everything: it copies held flags into previous,
 * rebuilds the input entries from savedInputs for the fight's frame count, and replays presses through
 * pressButton and releases through queueInput. It then advances the hold, neutral and direction
 * timers, derives pressed flags as rising edges, and tries movement, attacks and buffered
 * commands, the last through matchesMove against the selected move set. All of these share the
 * ControlState, which reset clears. The superclass mode gates nearly every step, and mode 3 blocks
 * all queueing.
 */
package game.fighter.control;

import anim.AnimFrame;

import util.FlagArray;

import app.character.CharacterFormOne;

import app.character.PlayerCharacter;

import app.actor.state.ActorState;

import persist.DrawBatch;

import persist.DrawState;

import physics.CharacterStats;

import app.core.GameState;
import app.engine.Audio;

import app.character.GameContext;

import input.Controller;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A PlayerControl instance holds the player's input state for a character and turns it into
 * actions.
 **/
public abstract class PlayerControl extends Controller {

   /**
    * Owns the held and previous flag arrays, the primary and secondary buffers, the timers, the
    * pending direction and the selected move set. Every method here reads or writes it, and it is
    * created once in the constructor.
    */
   public final ControlState state;

   /**
    * Rising-edge flags, rebuilt in updateFrame after the timers run. An entry is true only when
    * the same index in held is true and was false when the frame started.
    */
   public final FlagArray pressedFlags;
   /**
    * Maps a frame count to a list of Byte values. updateFrame loads the list for the current frame
    * into the state's InputEntry objects by position.
    */
   public final HashMap savedInputs;

   // Allows the sound cue of a matched move to play while the target state is dashing.
   public boolean hasInput;
   // Scratch copy of a command with its relative directions resolved to sides.
   public final byte[] currentCommand;

   // The index of the controlling player.
   public final byte playerIndex;

   /**
    * Builds the ControlState field by field: both buffers are six long and the flag arrays 24
    * wide, so held, previous and pressed accept indices 0 to 23. reset() runs on the new state
    * before it is stored, and hasInput starts true.
    */
   public PlayerControl(byte playerIndex) {
      super();
      ControlState controlState = new ControlState();
      controlState.entries = new ArrayList<>();
      controlState.held = new FlagArray(24);
      // Six slots match currentCommand, which matchesMove fills index by index from one of these
      // buffers.
      controlState.primaryBuffer = new byte[6];
      controlState.secondaryBuffer = new byte[6];
      controlState.overrides = null;
      controlState.attackTimer = 0.0F;
      controlState.directionTimer = 0.0F;
      controlState.neutralTimer = 0.0F;
      controlState.holdTimer = 0.0F;
      controlState.holding = false;
      // -1 means no pending direction and no move set; queueInput, updateFrame and matchesMove all
      // test against -1.
      controlState.pendingDirection = -1;
      controlState.moveSet = -1;
      controlState.previous = new FlagArray(24);
      controlState.reset();
      this.state = controlState;
      this.pressedFlags = new FlagArray(24);
      this.savedInputs = new HashMap(60);
      this.hasInput = true;
      this.currentCommand = new byte[6];
      this.playerIndex = playerIndex;
   }

   /**
    * Helper method to swap left/right inputs in place.
    */
   public static void swapSides(byte[] buffer) {
      // Swaps 0 with 1 and 2 with 3 in place and leaves every other value, including -1, 4 and 5,
      // alone, so {0, 4, 3, -1} becomes {1, 4, 2, -1}.
      for (int i = 0; i < buffer.length; i++) {
         byte input = buffer[i];
         switch (input) {
            case 0:
               buffer[i] = 1;
               break;
            case 1:
               buffer[i] = 0;
               break;
            case 2:
               buffer[i] = 3;
               break;
            case 3:
               buffer[i] = 2;
               break;
         }
      }
   }

   @Override
   public final void onActivate() {}

   /**
    * Resets any auxiliary variables and states associated with the object.
    */
   @Override
   public void resetState() {
      // Clears the shared state first and then every pressed flag. It drops requestedState to -1
      // so the movement branch in updateFrame can request a side again, and returns the controller
      // to mode 1, the only mode in which movement, attacks and move matching run.
      this.state.reset();

      // Reset button states.
      FlagArray btns = this.pressedFlags;
      // Loops over the backing array's own length, so the flag width set in the constructor is not
      // repeated here.
      for (int i = 0; i < ((boolean[]) btns.values).length; i++) {
         ((boolean[]) btns.values)[i] = false;
      }

      this.character.requestedState = -1;
      this.mode = 1;
   }

   @Override
   public final void setInputOverride(byte[] overrides) {
      // Stores button indices. When neither buffer matches a move in mode 1, a fresh press of any
      // of them suspends the target state and clears the primary buffer. The array reference is
      // kept as given.
      this.state.overrides = overrides;
   }

   @Override
   public final void clearInputOverride(boolean b) {
      // The boolean argument is ignored; the overrides are always dropped.
      this.state.overrides = null;
   }

   /**
    * Internal subroutine used for handling events when a button is pressed.
    */
   public final void pressButton(int button) {
      // Until the character reports ready, presses are neither marked held nor queued.
      if (!this.character.isReady()) return;

      ControlState st = this.state;
      boolean[] held = (boolean[]) st.held.values;
      // In mode 3 only button 10 is registered as held.
      if (this.mode != 3 || button == 10) held[button] = true;

      // Opposing buttons cancel each other: pressing 0 clears held 1 and 1 clears 0, 5 and 6 clear
      // each other, and 12 and 13 clear 8 and 9. Buttons 0, 1 and 3 also restart the direction
      // timer at 140, which keeps held flag 14 set in updateFrame until it runs out.
      switch (button) {
         case 0:
            held[1] = false;
            st.directionTimer = 140.0F;
            // Button 0 queues 0 when not flipped and 1 when flipped; button 1 mirrors this, so the
            // buffered value follows facing rather than the button.
            this.queueInput((byte) (isFlipped() ? 1 : 0), (byte) 0);
            break;
         case 1:
            held[0] = false;
            st.directionTimer = 140.0F;
            this.queueInput((byte) (isFlipped() ? 0 : 1), (byte) 0);
            break;
         case 2:
            break;
         case 3:
            // Button 3 clears its own held flag right after it was set, so a press of 3 only
            // queues 15 and restarts the timer.
            held[3] = false;
            st.directionTimer = 140.0F;
            this.queueInput((byte) 15, (byte) 0);
            break;
         case 5:
            held[6] = false;
            this.queueInput((byte) (isFlipped() ? 2 : 3), (byte) 0);
            // Buttons 5 and 6 return here and skip decayStunTimer.
            return;
         case 6:
            held[5] = false;
            this.queueInput((byte) (isFlipped() ? 3 : 2), (byte) 0);
            return;
         case 8:
            this.queueInput((byte) 6, (byte) 1);
            // The latch is cleared in updateFrame before entries are replayed, so only the first
            // press of 8 or 12 (and of 9 or 13) in a frame reaches decayStunTimer; the input is
            // still queued every time.
            if (this.frontLatched) return;
            this.frontLatched = true;
            break;
         case 9:
            this.queueInput((byte) 7, (byte) 1);
            if (this.backLatched) return;
            this.backLatched = true;
            break;
         case 12:
            held[8] = false;
            this.queueInput((byte) 8, (byte) 0);
            if (this.frontLatched) return;
            this.frontLatched = true;
            break;
         case 13:
            held[9] = false;
            this.queueInput((byte) 9, (byte) 0);
            if (this.backLatched) return;
            this.backLatched = true;
            break;
         default:
            // Buttons without a case, such as 4, 7, 10 and 11, are only marked held and skip
            // decayStunTimer; button 2 also queues nothing but does reach it.
            return;
      }

      this.character.decayStunTimer();
   }

   /**
    * A helper function to properly queue inputs into the character stored within the controller.
    *
    * @param input The input to queue within the buffers.
    * @param side The buffer to queue into (0 queues into both buffers, 1 only the primary, 2 only
    * the secondary).
    */
   public final void queueInput(byte input, byte side) {
      // In mode 3 nothing is queued and no timer changes, so pressButton, releases and the hold
      // timer can all call this without checking the mode first.
      if (this.mode == 3) return;

      ControlState st = this.state;
      // Any queued input restarts the neutral timer, so updateFrame clears the buffers only after
      // 250 of dt with nothing queued and no movement button held.
      st.neutralTimer = 0.0F;

      // Directional inputs start the hold timer toward the pending direction.
      if (input == 0) {
         st.holdTimer = 0.0F;
         st.holding = true;
         // pressButton(0) always leaves pendingDirection at 4: unflipped it queues 0, which maps
         // to 4 here, and flipped it queues 1, which maps back to 4. Button 1 always leaves 5.
         st.pendingDirection = (byte) (this.character.physicsX.facingLeft ? 5 : 4);
      } else if (input == 1) {
         st.holdTimer = 0.0F;
         st.holding = true;
         st.pendingDirection = (byte) (this.character.physicsX.facingLeft ? 4 : 5);
      }

      PlayerCharacter c = this.character;
      // While charging and facingRight differs from flipped, 0 and 1 are swapped before buffering;
      // the pending direction set above keeps the unswapped choice.
      if (c.charging && c.facingRight != c.physicsX.facingLeft) {
         if (input == 0) input = 1;
         else if (input == 1) input = 0;
      }

      boolean append;

      // 2 replaces the newest 0 or 4 in each buffer, and 3 the newest 1 or 5. For example, primary
      // {-1, -1, -1, -1, 0, 6} with input 2 becomes {-1, -1, -1, -1, 2, 6} and nothing is
      // appended. A replacement in either buffer stops the append for both.
      if (input == 2 || input == 3) {
         // Replace the latest matching direction instead of appending.
         append = true;
         for (int i = 5; i >= 0; i--) {
            byte previous = st.primaryBuffer[i];
            if (((previous == 0 || previous == 4) && input == 2) ||
                  ((previous == 1 || previous == 5) && input == 3)) {
               st.primaryBuffer[i] = input;
               append = false;
               break;
            }
         }
         for (int i = 5; i >= 0; i--) {
            byte previous = st.secondaryBuffer[i];
            if (((previous == 0 || previous == 4) && input == 2) ||
                  ((previous == 1 || previous == 5) && input == 3)) {
               st.secondaryBuffer[i] = input;
               append = false;
               break;
            }
         }
      } else if (input == 4 || input == 5) {
         // 4 and 5 overwrite the newest 0 or 1 in each buffer, whichever side it was.
         append = true;
         for (int i = 5; i >= 0; i--) {
            byte previous = st.primaryBuffer[i];
            if (previous == 0 || previous == 1) {
               st.primaryBuffer[i] = input;
               append = false;
               break;
            }
         }
         for (int i = 5; i >= 0; i--) {
            byte previous = st.secondaryBuffer[i];
            if (previous == 0 || previous == 1) {
               st.secondaryBuffer[i] = input;
               append = false;
               break;
            }
         }
      } else {
         // Every other value, including 15 and 6 to 9, is always appended.
         append = true;
      }

      if (append) {
         // 15 counts as directional here along with 0 to 5.
         boolean directional = input == 0 || input == 1 || input == 2 || input == 3 ||
               input == 15 || input == 4 || input == 5;
         byte newest;

         // A directional input drops a buffer that ends with inputs 6 to 9.
         if (side == 0 || side == 1) {
            newest = st.primaryBuffer[st.primaryBuffer.length - 1];
            if (directional && (newest == 6 || newest == 7 || newest == 8 || newest == 9)) {
               // clearPrimary runs before the shift, so the new input lands in slot 5 of the
               // buffer as it stands after clearPrimary.
               st.clearPrimary();
            }
            // Slot 0 is dropped and every slot moves one place toward the front, so the newest
            // input is always at index 5: {a, b, c, d, e, f} with input g becomes {b, c, d, e, f,
            // g}.
            System.arraycopy(st.primaryBuffer, 1, st.primaryBuffer, 0, 5);
            st.primaryBuffer[5] = input;
         }
         // Side 1 writes only the primary, side 2 only the secondary, and side 0 both. Releases of
         // 8, 9, 12 and 13 use side 2.
         if (side == 0 || side == 2) {
            newest = st.secondaryBuffer[st.secondaryBuffer.length - 1];
            if (directional && (newest == 6 || newest == 7 || newest == 8 || newest == 9)) {
               st.clearSecondary();
            }
            System.arraycopy(st.secondaryBuffer, 1, st.secondaryBuffer, 0, 5);
            st.secondaryBuffer[5] = input;
         }
      }
   }

   /**
    * Checks if the given button combination matches the current command. If so, this function also
    * attempts to perform the corresponding move.
    *
    * @param command The sequence of buttons to attempt to perform.
    * @return Whether the move was matched.
    */
   public final boolean matchesMove(byte[] command) {
      // Sets up the array of moves to check against.
      for (int i = 0; i < command.length; i++) {
         // Every index of command is copied into the six-slot currentCommand, so command may be at
         // most six long; both callers pass the six-slot buffers. 4 and 5 swap when flipped, the
         // same mapping queueInput uses for the pending direction, so a value stored while facing
         // one way compares the same as long as the flip has not changed.
         switch (command[i]) {
            case 4:
               this.currentCommand[i] = (byte) (this.character.physicsX.facingLeft ? 5 : 4);
               break;
            case 5:
               this.currentCommand[i] = (byte) (this.character.physicsX.facingLeft ? 4 : 5);
               break;
            default:
               this.currentCommand[i] = command[i];
               break;
         }
      }

      ControlState st = this.state;
      boolean foundMatch = false, matchedAny = false;

      // With no move set selected, no command is checked, matchedAny stays false and the buffers
      // are left alone.
      if (st.moveSet > -1) {
         /*
          * For each of the move set's commands of kind 0, check if the buffered inputs match it.
          * The first command that matches, from top to bottom of the array, is tried.
          */
         MoveCommand[] inputCombination = this.character.hitboxGrid[st.moveSet];
         seek_move:
         for (int i = 0; i < inputCombination.length; i++) {
            // The inputs each buffered input may stand for.
            byte[][] equivalents = InputTable.equivalents;
            // Only kind 0 commands are tried, and only when the newest slot holds something other
            // than -1.
            if (inputCombination[i].kind == 0 &&
                  this.currentCommand[this.currentCommand.length - 1] != -1) {
               // Each start j from 0 to 6 - size is tried as a window of size consecutive slots; a
               // size 3 command tries j = 0 to 3. The window matches when, at every position, the
               // command input appears in the equivalents row of the buffered value.
               for (int j = 0; j < this.currentCommand.length - (
                     inputCombination[i].size - 1); j++) {
                  for (int k = 0; k < inputCombination[i].size; k++) {
                     inputCombination[i].matched = false;
                     // matched is set false before this test, so a window that reaches a -1 slot
                     // counts as unmatched.
                     if (this.currentCommand[j + k] == -1) break;

                     // equivalents is indexed by the buffered value, so every value other than -1
                     // that reaches the buffers must be a valid row of InputTable.equivalents.
                     for (int l = 0; l < equivalents[this.currentCommand[j + k]].length; l++) {
                        if (inputCombination[i].inputs[k] == equivalents[this.currentCommand[j + k]][l]) {
                           inputCombination[i].matched = true;
                           break;
                        }
                     }

                     if (!inputCombination[i].matched) break;
                  }

                  if (inputCombination[i].matched) {
                     int move = inputCombination[i].move;
                     // Moves 44 and 46 are not taken from the secondary buffer.
                     if ((move == 44 || move == 46) && command == st.secondaryBuffer) continue seek_move;

                     // matchedAny is set before tryTransition, so a match that the character
                     // refuses still clears both buffers below.
                     matchedAny = true;
                     // Checks whether the move could be fired.
                     if (this.character.tryTransition(move)) {
                        // The new current state's done flag records whether the move came from the
                        // secondary buffer; the comparison is by reference, so only that exact
                        // array counts.
                        this.character.getCurrentState().done = command == st.secondaryBuffer;
                        foundMatch = true;
                        ActorState actor = this.character.getTargetState();
                        // The cue plays when the target state is climbing, has type 6, or is
                        // dashing while hasInput is true. Cue index 1 is used when flipped, 0
                        // otherwise.
                        if ((this.hasInput && actor.isDashing()) || actor.isClimbing() ||
                              actor.kind == 6) {
                           Audio.play(this.character.actionList[move].label,
                                       inputCombination[i].cues[this.isFlipped() ? 1 : 0],
                                       this.character.actionList[this.character.state]
                                             .isClimbing(), true);
                        }

                        // The first command that both matches and transitions ends the whole
                        // search.
                        break seek_move;
                     }
                     // A refused transition moves on to the next command rather than to later
                     // windows of this one.
                     continue seek_move;
                  }
               }
            }
         }
      }

      // Resets the input buffers so that the command will not be re-performed on the following
      // frame.
      if (matchedAny) {
         st.clearPrimary();
         st.clearSecondary();
      }

      // matchedAny can clear both buffers while this returns false. updateFrame then checks the
      // secondary buffer against the already cleared arrays.
      return foundMatch;
   }

   /**
    * Checks if the player is flipped to the opposite side. Effectively, this just inverts the
    * left and right directional inputs as a result.
    *
    * @return Whether the player is flipped to the opposite side.
    */
   public final boolean isFlipped() {return this.character.physicsX.facingLeft;}

   @Override
   public final DrawBatch fillRenderState(DrawBatch drawBatch) {
      // The superclass fills the batch first, then the control state adds its own data; the same
      // batch is returned.
      super.fillRenderState(drawBatch);
      this.state.read(drawBatch);
      return drawBatch;
   }

   @Override
   public final DrawState appendState(DrawState drawableState) {
      // The control state is appended after whatever the superclass appended.
      return super.appendState(drawableState).write(this.state);
   }

   @Override
   public final void updateScale(float scale) {
   }

   @Override
   public void updateFrame(float delta) {
      // The superclass update runs first. The frame then follows a fixed order: copy held into
      // previous, load entries, clear per-frame flags, replay entries, stop if the character is
      // not ready, advance timers, compute pressed, then act by mode. previous must be copied
      // before any entry changes held, or the rising-edge test would miss presses.
      super.updateFrame(delta);

      ControlState st = this.state;
      boolean[] previous = (boolean[]) st.previous.values, held = (boolean[]) st.held.values;
      for (int i = 0; i < previous.length; i++) {
         previous[i] = held[i];
      }

      // Rebuild the input entries from the inputs saved for the fight's current frame.
      GameContext context = this.character.gameContext;
      // With no fight context, last frame's entries are kept and replayed again.
      if (context != null) {
         ArrayList saved = (ArrayList) this.savedInputs.get(context.frameCount);
         if (saved != null && saved.size() > 0) {
            // Iterate through the saved inputs and load them into the entries.
            for (int i = 0; i < saved.size(); i++) {
               // Each saved value is unboxed from Byte and passed to an entry's load. Existing
               // entries are reused by index, and new ones are made only past the current size.
               byte value = (Byte) saved.get(i);
               if (i < st.entries.size()) ((InputEntry) st.entries.get(i)).load(value);
               else {
                  InputEntry entry = new InputEntry();
                  entry.load(value);
                  st.entries.add(entry);
               }
            }

            // If there are fewer saved inputs, drop the extra entries.
            if (st.entries.size() > saved.size())
               st.entries.subList(saved.size(), st.entries.size()).clear();
         } else st.entries.clear();
      }

      // These buttons are cleared every frame.
      held[2] = false;
      // These flags are cleared before entries replay, so they stay set only on frames where an
      // entry presses them again.
      held[6] = false;
      held[5] = false;
      held[12] = false;
      held[13] = false;
      held[7] = false;
      held[10] = false;

      // Cleared before the entry loop so pressButton's decayStunTimer latch works per frame.
      this.frontLatched = false;
      this.backLatched = false;
      // Analyze the character's controller inputs.
      for (int i = 0; i < st.entries.size(); i++) {
         InputEntry input = (InputEntry) st.entries.get(i);

         switch (input.type) {
            // Press
            case 0:
               // pressButton does its own readiness check.
               this.pressButton(input.value);
               break;
            // Release
            case 1:
               byte value = input.value;
               boolean active = input.active;

               // A release that comes before the character is ready leaves the held flag set.
               if (!this.character.isReady()) break;

               held[value] = false;
               switch (value) {
                  case 0:
                     // Since button 0 always leaves pending 4 and button 1 pending 5, each release
                     // drops only its own pending direction and restarts the neutral timer.
                     if (st.pendingDirection == 4) {
                        st.neutralTimer = 0.0F;
                        st.pendingDirection = -1;
                     }
                     break;
                  case 1:
                     if (st.pendingDirection == 5) {
                        st.neutralTimer = 0.0F;
                        st.pendingDirection = -1;
                     }
                     break;
                  case 3:
                     // held[3] is already false here. While 0 or 1 is still held and 15 is the
                     // newest primary value, that side's direction is queued again and the
                     // direction timer restarts.
                     if (held[0] && st.primaryBuffer[5] == 15) {
                        st.directionTimer = 140.0F;
                        this.queueInput((byte) (this.isFlipped() ? 1 : 0), (byte) 0);
                     } else if (held[1] && st.primaryBuffer[5] == 15) {
                        st.directionTimer = 140.0F;
                        this.queueInput((byte) (this.isFlipped() ? 0 : 1), (byte) 0);
                     }
                     break;
                  case 8:
                     // Only an active entry queues on release. Releases of 8, 9, 12 and 13 queue
                     // 6, 7, 8 and 9 into the secondary buffer, while their presses queued into
                     // the primary (8, 9) or both (12, 13).
                     if (active) this.queueInput((byte) 6, (byte) 2);
                     break;
                  case 9:
                     if (active) this.queueInput((byte) 7, (byte) 2);
                     break;
                  case 12:
                     if (active) this.queueInput((byte) 8, (byte) 2);
                     break;
                  case 13:
                     if (active) this.queueInput((byte) 9, (byte) 2);
                     break;
               }
               break;
            // Select the move set.
            case 2:
               // matchesMove indexes hitboxGrid with this value, so it must be -1 or a valid row.
               st.moveSet = input.value;
               break;
         }
      }

      // Nothing below runs before the character is ready, including the pressed flags, which then
      // keep last frame's values.
      if (!this.character.isReady()) return;

      // Update the windows to keep track of directions.
      float dt = delta / GameState.timeScale;
      // dt is delta divided by the clock's time scale and drives every timer except attackTimer,
      // which counts down with raw delta; delta 16 at time scale 2 gives dt 8. Releasing both
      // movement buttons cancels a hold before it can queue the pending direction.
      if (st.holding && !held[0] && !held[1]) {
         st.holding = false;
         st.holdTimer = 0.0F;
         st.pendingDirection = -1;
      }

      // attackTimer stops at 0. Attacks below set it to 250, and while it is positive it allows
      // the follow-up on action 33.
      if (st.attackTimer > 0.0F && (st.attackTimer -= delta) <= 0.0F) {
         st.attackTimer = 0.0F;
      }

      if (this.mode != 3) {
         // The hold timer runs only while holding; at 666.6667 it queues pendingDirection once and
         // stops. With dt 16 this takes 42 frames: 41 frames reach 656 and the 42nd reaches 672.
         if (st.holding) st.holdTimer += dt;
         if (st.holdTimer >= 666.6667F) {
            this.queueInput(st.pendingDirection, (byte) 0);
            st.holding = false;
            st.holdTimer = 0.0F;
         }

         // If neither movement button is pushed, increment the neutral input count.
         if (!held[0] && !held[1]) {
            // Clear the buffers once they have stayed filled for too long.
            if (!st.isEmpty()) {
               // The neutral timer runs only while a buffer holds something and neither movement
               // button is held. At 250 both buffers are cleared; when they are already empty the
               // timer goes back to 0.
               if ((st.neutralTimer += dt) >= 250.0F) {
                  st.clearPrimary();
                  st.clearSecondary();
                  st.neutralTimer = 0.0F;
               }
            } else if (st.neutralTimer > 0.0F) st.neutralTimer = 0.0F;
         }

         // Count down the direction timer.
         if (st.directionTimer > 0.0F) {
            // The direction timer stops at 0 and does not go negative.
            if ((st.directionTimer -= dt) < 0.0F) {
               st.directionTimer = 0.0F;
            }
         }

         // On a ledge, advance the target state when the facing direction is not held.
         if (this.character.isOnLedge() &&
               (this.mode == 1 || this.character.state != 9)) {
            // Mode 1 always checks the ledge; other modes check it only outside state 9.
            boolean facingLeft = this.character.physicsX.facingLeft;
            if ((!facingLeft && !held[0]) || (facingLeft && !held[1]))
               this.character.getTargetState().enterNextState();
         }
      }

      // Flag 14 stays set while the direction timer runs.
      held[14] = st.directionTimer > 0.0F;

      /*
       * A button counts as pressed only on the frame it goes from released to held.
       */
      boolean[] pressed = (boolean[]) this.pressedFlags.values;
      for (int i = 0; i < held.length; i++) {
         // A button still held from last frame gives false, so each press yields exactly one
         // pressed frame.
         pressed[i] = (!previous[i]) & held[i];
      }

      // Button 11 toggles between states 2 and 26.
      if (this.mode == 1 &&
            this.character.state == PlayerCharacter.IDLE &&
            held[11]) {
         this.character.tryTransition(PlayerCharacter.CHARGE);
      } else if (this.mode == 1 &&
            !held[11] &&
            this.character.state == PlayerCharacter.CHARGE) {
         this.character.tryTransition(PlayerCharacter.IDLE);
      }

      // All movement and attack reactions in this block run only in mode 1.
      if (this.mode == 1) {
         // == Character Action == //
         if (held[0] &&
               !this.character.actionList[this.character.state].isBusy() &&
               !this.character.isSlidePose() && !this.character.isOnLedge() &&
               !this.character.isCrouchPose() &&
               this.character.requestedState != 0) {
            // Queue the direction again when the buffers are empty.
            if (st.isEmpty()) {
               // When both buffers are empty, the pending direction is queued again. With none
               // pending, pressButton(0) runs again, which also restarts the direction timer.
               if (st.pendingDirection != -1) this.queueInput(st.pendingDirection, (byte) 0);
               else this.pressButton(0);
            }
            // requestedState stops a held side from requesting again every frame until neutral or
            // the other side resets it. Unlike the branch for 1, this one also requires that the
            // character is not on a ledge.
            if (!this.isFlipped()) this.character.tryTransition(PlayerCharacter.WALK_BACK);
            else this.character.tryTransition(PlayerCharacter.WALK_FORWARD);
            this.character.requestedState = 0;
         } else if (held[1] &&
               !this.character.actionList[this.character.state].isBusy() &&
               !this.character.isSlidePose() && !this.character.isCrouchPose() &&
               this.character.requestedState != 1) {
            // Queue the direction again when the buffers are empty.
            if (st.isEmpty()) {
               if (st.pendingDirection != -1) this.queueInput(st.pendingDirection, (byte) 0);
               else this.pressButton(1);
            }
            if (!this.isFlipped()) this.character.tryTransition(PlayerCharacter.WALK_FORWARD);
            else this.character.tryTransition(PlayerCharacter.WALK_BACK);
            this.character.requestedState = 1;
         } else if (!held[0] && !held[1]) {
            // With neither side held, a ladder pose requests state 2 and requestedState returns to
            // -1, so the next held side can request again.
            if (this.character.isLadderPose())
               this.character.requestState(PlayerCharacter.IDLE);
            this.character.requestedState = -1;
         }

         // Unflipped, 6 tries 31 and 5 tries 30; flipped swaps them. 6 wins if both are pressed.
         if (pressed[6]) {
            if (!this.isFlipped()) this.character.tryTransition(31);
            else this.character.tryTransition(30);
         } else if (pressed[5]) {
            if (this.isFlipped()) this.character.tryTransition(31);
            else this.character.tryTransition(30);
         }

         // Button 4 with a side held tries the same 30 or 31 pair as 5 and 6, and also queues 2
         // together with 31 or 3 together with 30.
         if (pressed[4] && !this.character.isSlidePose()) {
            if (held[0]) {
               if (!this.isFlipped()) {
                  this.character.tryTransition(31);
                  this.queueInput((byte) 2, (byte) 0);
               } else {
                  this.character.tryTransition(30);
                  this.queueInput((byte) 3, (byte) 0);
               }
            } else if (held[1]) {
               if (this.isFlipped()) {
                  this.character.tryTransition(31);
                  this.queueInput((byte) 2, (byte) 0);
               } else {
                  this.character.tryTransition(30);
                  this.queueInput((byte) 3, (byte) 0);
               }
            }
         }

         // While the attack timer runs, the character is not locked and the current action is 33,
         // a fresh press of 0 when flipped or of 1 when unflipped tries 32 and queues 3.
         if (st.attackTimer > 0.0F && !this.character.getTargetState().locked &&
               this.character.state == 33) {
            if ((pressed[0] && this.isFlipped()) ||
                  (pressed[1] && !this.isFlipped())) {
               this.character.tryTransition(32);
               this.queueInput((byte) 3, (byte) 0);
            }
         }

         // == Attack Logic == //
         if (pressed[2] && !this.character.actionList[this.character.state].isBusy()) {
            // Running, airborne form-one characters pick the side from the primary buffer instead
            // of from held buttons.
            if (this.character instanceof CharacterFormOne &&
                  !this.character.physicsX.onGround && this.character.physicsX.velX != 0.0F) {
               // Latest side found in the primary buffer: 0, 1, or -1 if none.
               int direction = -1;
               for (int j = this.state.primaryBuffer.length - 1; j >= 0; j--) {
                  byte entry = this.state.primaryBuffer[j];
                  // The scan stops at the first -1 from the newest end. 0 or 2 gives 1 when
                  // flipped and 0 otherwise, 1 or 3 the reverse, and 4 and 5 give 0 and 1
                  // directly.
                  if (entry == -1) break;
                  if (entry == 0 || entry == 2) {
                     direction = this.character.physicsX.facingLeft ? 1 : 0;
                     break;
                  } else if (entry == 1 || entry == 3) {
                     direction = !this.character.physicsX.facingLeft ? 1 : 0;
                     break;
                  } else if (entry == 4) {
                     direction = 0;
                     break;
                  } else if (entry == 5) {
                     direction = 1;
                     break;
                  }
               }

               // Transition 76 needs direction 1 with the character unflipped and left of the
               // camera centre, or direction 0 right of it, flipped or not; only then does the
               // attack timer start.
               if ((this.character.physicsX.posX < this.character.gameContext.stage.bounds.centerX() &&
                     !this.character.physicsX.facingLeft && direction == 1) ||
                     (this.character.physicsX.posX > this.character.gameContext.stage.bounds.centerX() && direction == 0)) {
                  this.character.tryTransition(76);
                  st.attackTimer = 250.0F;
               }
            } else if (held[0]) {
               // Held 0 tries 35 unflipped and 33 flipped, held 1 the reverse, and neither tries
               // 34. Each branch starts the 250 attack timer whether or not the transition
               // succeeds.
               if (!this.isFlipped()) this.character.tryTransition(35);
               else this.character.tryTransition(33);
               st.attackTimer = 250.0F;
            } else if (held[1]) {
               if (this.isFlipped()) this.character.tryTransition(35);
               else this.character.tryTransition(33);
               st.attackTimer = 250.0F;
            } else {
               this.character.tryTransition(34);
               st.attackTimer = 250.0F;
            }
         } else if (this.character.isCrouchPose() &&
               this.character.actionSet.acquire().frame == 0) {
            // On the first animation frame of a crouch pose, states 33 to 35 are chosen again from
            // the held sides with the same mapping as above. For example, state 34 unflipped with
            // 1 held runs retryState(33).
            switch (this.character.state) {
               case 33:
                  if (!this.character.physicsX.facingLeft) {
                     if (!held[1]) {
                        if (held[0]) this.character.retryState(35);
                        else this.character.retryState(34);
                     }
                  } else {
                     if (!held[0]) {
                        if (held[1]) this.character.retryState(35);
                        else this.character.retryState(34);
                     }
                  }
                  break;
               case 34:
                  if (!this.character.physicsX.facingLeft) {
                     if (held[1]) this.character.retryState(33);
                     else if (held[0]) this.character.retryState(35);
                  } else {
                     if (held[0]) this.character.retryState(33);
                     else if (held[1]) this.character.retryState(35);
                  }
                  break;
               case 35:
                  if (!this.character.physicsX.facingLeft) {
                     if (!held[0]) {
                        if (held[1]) this.character.retryState(33);
                        else this.character.retryState(34);
                     }
                  } else {
                     if (!held[1]) {
                        if (held[0]) this.character.retryState(33);
                        else this.character.retryState(34);
                     }
                  }
                  break;
            }
         }
      }

      // Outside mode 3, button 7 tries command 11 on the ground and 12 in the air.
      if (this.mode != 3 && pressed[7]) {
         if (this.character.physicsX.onGround)
            this.character.tryCommand(11);
         else this.character.tryCommand(12);
      }

      // Check if any move commands have been executed by the user.
      if (this.mode == 1 &&
            !this.matchesMove(st.primaryBuffer) &&
            !this.matchesMove(st.secondaryBuffer)) {
         boolean clearBuffer = false;

         // Overrides are checked before buttons 8 and 9; a newly pressed override suspends the
         // target state and skips them.
         if (st.overrides != null) {
            for (int i = 0; i < st.overrides.length; i++) {
               if (pressed[st.overrides[i]]) {
                  this.character.getTargetState().markSuspended();
                  clearBuffer = true;
                  break;
               }
            }
         }

         if (!clearBuffer) {
            // 8 tries 43 grounded or 47 airborne and 9 tries 45 or 48; only the primary buffer is
            // cleared afterward.
            if (pressed[8]) {
               this.character.tryTransition(this.character.physicsX.onGround ? 43 : 47);
               clearBuffer = true;
            } else if (pressed[9]) {
               this.character.tryTransition(this.character.physicsX.onGround ? 45 : 48);
               clearBuffer = true;
            }
         }

         if (clearBuffer) st.clearPrimary();
      }

      // In every mode, button 10 tries the grounded or aerial special and always clears both
      // buffers; it is the only button still marked held in mode 3.
      if (pressed[10]) {
         this.character.tryTransition(
               this.character.physicsX.onGround ? this.character.groundedSpecial : this.character.aerialSpecial);
         st.clearPrimary();
         st.clearSecondary();
      }

      // In states 22 and 23 with hit stun left, a directional press moves to state 25.
      if (this.mode == 1 &&
            (this.character.state == 23 || this.character.state ==
                  22) &&
            this.character.stunTimer > 0) {
         // Only a fresh press of 0 or 1 counts, not a held one.
         if (pressed[0] || pressed[1]) this.character.tryTransition(PlayerCharacter.RECOVER);
      }

      // In mode 2, a fresh press of 0 while the partner's worldX is at least the character's, or
      // of 1 while it is at most, calls tryAction with 3 when distance is at most 450 and 1
      // otherwise.
      if (this.mode == 2 &&
            ((pressed[0] &&
                  this.character.partner.physicsX.posX >= this.character.physicsX.posX) ||
            (pressed[1] &&
                  this.character.partner.physicsX.posX <= this.character.physicsX.posX)))
         this.character.tryAction(false, this.distance <= 450.0F ? 3 : 1, 2,
               this.character.partner.physicsX, false);

   }

   @Override
   public final String toString() {
      // Joins each entry's string with a comma and space; with no entries the result has no
      // characters.
      StringBuilder s = new StringBuilder();
      for (int i = 0; i < this.state.entries.size(); i++) {
         if (i > 0) s.append(", ");
         s.append(((InputEntry) this.state.entries.get(i)).toString());
      }

      return s.toString();
   }

   @Override
   public final byte getCurrentMove() {
      // Returns the selected move set, -1 when none has been selected.
      return this.state.moveSet;
   }

   @Override
   public final void onHit(AnimFrame frame) {
   }

   /**
    * Set by pressButton and cleared by updateFrame before entries replay. They live outside
    * ControlState, so reset does not touch them.
    */
   public boolean frontLatched, backLatched;

   @Override
   public final void onOpponentAction(boolean forced, int power, CharacterStats source, boolean mirrored, boolean secondary) {
      ControlState st = this.state;
      // The index is 1 when exactly one of mirrored and flipped is true, else 0; mirrored false
      // and flipped true reads held[1]. Nothing happens in mode 3 or when that side is not held.
      // In the air the level passed is 3, and on the ground 2 while flag 14 (the running direction
      // timer) is set, 1 otherwise.
      if (((boolean[]) st.held.values)[mirrored ^ this.character.physicsX.facingLeft ? 1 : 0] && this.mode != 3) {
         if (this.character.isAirborne())
            this.character.tryAction(forced, 3, power, source, mirrored);
         else
            this.character.tryAction(forced, ((boolean[]) st.held.values)[14] ? 2 : 1, power, source, mirrored);
      }
   }

   @Override
   public final void mirrorBuffers() {
      // Runs only when not charging. 4 and 5 are left as they are because matchesMove resolves
      // them against the current flip, and pendingDirection is not changed.
      if (!this.character.charging) {
         ControlState st = this.state;
         swapSides(st.primaryBuffer);
         swapSides(st.secondaryBuffer);
      }
   }

}
