/*
 * Player character form that builds its own sprite set, wraps selected action states, builds a
 * bonus-effect layout from loaded content values, and blocks some actions through three on/off
 * wrappers. Those wrappers sit at actionList slots 76 (EffectToggle), 61 and 71 (EffectToggle) and
 * are the shared state here. transitionTo reads and clears them, applyModifiers writes them, and
 * applyParams reads them back. applyStateWrappers must run before any of those methods, because
 * each one casts those slots to the wrapper types.
 */
package app.character;

import app.actor.state.ActorState;
import app.actor.state.SwitchedActorState;
import app.actors.FighterSprite;
import app.content.ContentManager;
import anim.AnimFrame;
import app.core.GameState;
import app.layout.Layout;
import app.layout.LayoutBuilder;
import app.ui.LayoutRow;
import controls.Control;
import controls.ControlGroup;
import io.DrawBatchImpl;
import persist.DrawBatch;
import persist.DrawState;
import physics.CharacterStats;
import scene.DrawContext;
import track.AnimTrack;

public final class CharacterFormOne extends PlayerCharacter {

   public CharacterFormOne(GameContext context) {
      super(context);
   }

   @Override
   public final void initSpecifics() {
      ContentManager contentManager = GameState.resources;
      short offset;
      // The offset is 0 when not alive. When alive it is HIT_OFFSETS_A[16] if isDead is also set,
      // otherwise HIT_OFFSETS_A[6]; for example, alive and not dead gives HIT_OFFSETS_A[6].
      if(this.isAlive) {
         if(this.isDead) {
            offset = HIT_OFFSETS_A[16];
         } else {
            offset = HIT_OFFSETS_A[6];
         }
      } else {
         offset = 0;
      }

      // The request name must match the "Character Content" string that onContentReady
      // tests case-insensitively, or no layout is built for this form.
      contentManager.enqueue("Character Content", this.displayName, this, offset, this.isDead);
   }

   @Override
   public final void applyStateWrappers() {
      // Two groups of two FighterSprites each, the first built with 0 and the second with 1.
      // spriteSet is assigned before super.applyStateWrappers runs, so the base setup sees this
      // context rather than an earlier one.
      DrawContext context = new DrawContext(this, 6);
      Control[] firstControls = new Control[]{new FighterSprite(context, context.ids, 0), new FighterSprite(context, context.ids, 0)};
      ControlGroup firstGroup = new ControlGroup(firstControls, false);
      Control[] secondControls = new Control[]{new FighterSprite(context, context.ids, 1), new FighterSprite(context, context.ids, 1)};
      context.groups = new ControlGroup[]{firstGroup, new ControlGroup(secondControls, false)};
      this.spriteSet = context;
      super.applyStateWrappers();
      // The wrapping happens after super fills actionList, and each wrapper receives the state it
      // replaces. Slots 61 and 71 must stay EffectToggle and slot 76 must stay EffectToggle, or the
      // casts elsewhere in this class throw ClassCastException.
      ActorState[] actions = this.actionList;
      actions[59] = new SwitchedActorState(actions[59], 16);
      actions[69] = new SwitchedActorState(actions[69], 16);
      actions[61] = new EffectToggle(actions[61]);
      actions[62] = new SwitchedActorState(actions[62], 17);
      actions[63] = new SwitchedActorState(actions[63], 17);
      actions[71] = new EffectToggle(actions[71]);
      actions[72] = new SwitchedActorState(actions[72], 17);
      actions[73] = new SwitchedActorState(actions[73], 17);
      EffectToggle flag = new EffectToggle(actions[76]);
      // The flag starts off, so action 76 is not refused by its own flag before anything turns it
      // on.
      flag.on = false;
      actions[76] = flag;
      actions[77] = new SwitchedActorState(actions[77], 18);
      AnimationSet animations = this.actionSet;
      // Swap the first frame of the track for a copy bound to the same owner.
      AnimFrame original = ((AnimTrack)animations.slots[43].tracks[3]).frames[0];
      AnimFrame copy = new AnimFrameCopy(original, original.owner);
      // The copy also takes over the original frame's t value, so swapping it in does not change
      // that value.
      copy.t = original.t;
      ((AnimTrack)animations.slots[43].tracks[3]).frames[0] = copy;
   }

   @Override
   public final DrawBatch applyParams(DrawBatch batch) {
      // The three booleans are read after the base data, in the order 76, 61, 71, which matches
      // the write order in applyModifiers; reordering either side would swap the flags.
      super.applyParams(batch);
      ActorState[] actions = this.actionList;
      EffectToggle flag = (EffectToggle)actions[76];
      DrawBatchImpl reader = (DrawBatchImpl)batch;
      flag.on = reader.readBoolean();
      ((EffectToggle)actions[61]).on = reader.readBoolean();
      ((EffectToggle)actions[71]).on = reader.readBoolean();
      return reader;
   }

   @Override
   public final void onContentReady(String contentName, int[] values) {
      super.onContentReady(contentName, values);
      // Other content names reach only the base class. Index 229 is the highest one read, so
      // values needs at least 230 entries. values[216] is used in two rows.
      if(contentName.equalsIgnoreCase("Character Content")) {
         LayoutBuilder builder = new LayoutBuilder(16);
         builder.owner = this;
         builder.add(new LayoutRow(new int[]{values[185], values[186], values[187]}, 3));
         builder.add(new LayoutRow(new int[]{values[193], values[194], values[195], values[207], values[208]}, true, false, true));
         builder.add(new LayoutRow(new int[]{values[196], values[197], values[198], values[209], values[210]}, true, false, true));
         builder.add(new LayoutRow(new int[]{values[176], values[177], values[178]}, true, false, true));
         builder.add(new LayoutRow(new int[]{values[211], values[212], values[213]}, true, false, false));
         builder.add(new LayoutRow(new int[]{values[180], values[181]}, true, false, false));
         builder.add(new LayoutRow(new int[]{values[199], values[200]}, 3));
         builder.add(new LayoutRow(new int[]{values[174], values[175]}, false, false, true));
         builder.add(new LayoutRow(new int[]{values[172], values[173]}, 3));
         builder.add(new LayoutRow(new int[]{values[191], values[192]}, 3));
         builder.add(new LayoutRow(new int[]{values[216], values[217]}, 3));
         builder.add(new LayoutRow(new int[]{values[189], values[190]}, 3));
         builder.add(new LayoutRow(new int[]{values[214], values[215]}, 3));
         builder.add(new LayoutRow(new int[]{values[222], values[223]}, 3));
         builder.add(new LayoutRow(new int[]{values[188]}, false, false, true));
         builder.add(new LayoutRow(new int[]{values[227], values[228], values[229]}, 3));
         builder.add(new LayoutRow(new int[]{values[168], values[169], values[170], values[171]}, 3));
         builder.add(new LayoutRow(new int[]{values[201], values[202], values[203]}, 3));
         builder.add(new LayoutRow(new int[]{values[204], values[205], values[206]}, 3));
         builder.add(new LayoutRow(new int[]{values[224], values[225], values[226]}, 3));
         builder.add(new LayoutRow(new int[]{values[182]}, 3));
         builder.add(new LayoutRow(new int[]{values[218], values[219], values[220], values[221]}, 3));
         builder.add(new LayoutRow(new int[]{values[179], values[216]}, true, false, false));
         builder.add(new LayoutRow(new int[]{values[183], values[202], values[225]}, 3));
         // Each matching call replaces bonusFx with a freshly built layout.
         this.bonusFx = new Layout(builder);
      }
   }

   @Override
   public final boolean transitionTo(int action, boolean force, float x, float y, CharacterStats source, boolean restart, int flags) {
      ActorState[] actions = this.actionList;
      // A toggled action is refused while its toggle is on, and super is never reached. For
      // example, requesting 61 with its toggle on returns false.
      if(action == 61 && ((EffectToggle)actions[61]).on) {
         return false;
      }
      if(action == 71 && ((EffectToggle)actions[71]).on) {
         return false;
      }
      CharacterStats physics = this.physicsX;
      // Action 76 is refused while its flag is on, while the physics is grounded, or while the
      // physics is not ready.
      if(action == 76 && (((EffectToggle)actions[76]).on || physics.onGround || !physics.ready)) {
         return false;
      }
      // Being grounded clears all three flags, but only on calls that got past the refusals above.
      // A grounded request for 61 with its toggle on is still refused, and the toggle stays on.
      if(physics.onGround) {
         ((EffectToggle)actions[61]).on = false;
         ((EffectToggle)actions[71]).on = false;
         ((EffectToggle)actions[76]).on = false;
      }
      return super.transitionTo(action, force, x, y, source, restart, flags);
   }

   @Override
   public final int getAnimationIndex() {
      // Only state 66 overrides the animation index, forcing it to 3.
      return this.state != 66?super.getAnimationIndex():3;
   }

   @Override
   public final float getSpawnOffset() {
      // Only state 43 overrides the offset, returning -1200.
      return this.state == 43?-1200.0F:super.getSpawnOffset();
   }

   @Override
   public final DrawState applyModifiers(DrawState drawState) {
      super.applyModifiers(drawState);
      ActorState[] actions = this.actionList;
      // The booleans follow the base data in the order 76, 61, 71, which is the same order
      // applyParams reads them back.
      return drawState.writeBoolean(((EffectToggle)actions[76]).on).writeBoolean(((EffectToggle)actions[61]).on).writeBoolean(((EffectToggle)actions[71]).on);
   }
}
