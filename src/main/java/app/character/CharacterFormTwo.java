/*
 * Player character form whose sprite set has four control groups: a scaled overlay bar, a pair of
 * meter bars and two pairs of icons. Several action slots are wrapped in SwitchedActorState. A
 * bonus-effect layout is built from loaded content values. transitionTo resets the time of the
 * fourth control group when certain states are left mid-animation for an air action. Its only
 * per-instance state is what the base class holds.
 */
package app.character;

import app.actor.state.ActorState;
import app.actor.state.SwitchedActorState;
import app.content.ContentManager;
import app.core.GameState;
import app.layout.Layout;
import app.layout.LayoutBuilder;
import app.ui.LayoutRow;
import controls.Control;
import controls.ControlGroup;
import hud.Hud;
import physics.CharacterStats;
import scene.DrawContext;
import widgets.BarNode;

public final class CharacterFormTwo extends PlayerCharacter {

   public CharacterFormTwo(GameContext context) {
      super(context);
   }

   @Override
   public final void initSpecifics() {
      ContentManager contentManager = GameState.resources;
      short offset;
      // The offset is 0 when not alive. When alive it is HIT_OFFSETS_A[17] if isDead is set,
      // otherwise HIT_OFFSETS_A[7].
      if(this.isAlive) {
         if(this.isDead) {
            offset = HIT_OFFSETS_A[17];
         } else {
            offset = HIT_OFFSETS_A[7];
         }
      } else {
         offset = 0;
      }

      // The name passed here is the one onContentReady matches before it builds the layout.
      contentManager.enqueue("Character Content", this.displayName, this, offset, this.isDead);
   }

   @Override
   public final void applyStateWrappers() {
      DrawContext context = new DrawContext(this, 7);
      // The bar is scaled to 1.3 on both axes, set inactive and given frame 82. Frames are added
      // between beginFrames and endFrames.
      Control bar = new BarNode(context, context.ids, 224.0F, 24.0F, 0.0F, 0.0F, false, Hud.overlayLayer, false, false, false, false, false, true, true, 16);
      bar.scaleY = 1.3F;
      bar.scaleX = 1.3F;
      bar.mode = 0;
      bar.active = false;
      bar.beginFrames();
      bar.addFrame(82);
      bar.endFrames();
      Control[] barControls = new Control[]{bar};
      ControlGroup barGroup = new ControlGroup(barControls, false);
      Control[] meterControls = new Control[]{new BarNode(context, context.ids), new BarNode(context, context.ids)};
      ControlGroup meterGroup = new ControlGroup(meterControls, false);
      Control[] firstIcons = new Control[]{new IconNode(context, context.ids, 4), new IconNode(context, context.ids, 4)};
      ControlGroup firstIconGroup = new ControlGroup(firstIcons, false);
      Control[] secondIcons = new Control[]{new IconNode(context, context.ids, 5), new IconNode(context, context.ids, 5)};
      // Group order matters, because transitionTo addresses the second icon group by index 3.
      context.groups = new ControlGroup[]{barGroup, meterGroup, firstIconGroup, new ControlGroup(secondIcons, false)};
      this.spriteSet = context;
      // spriteSet is assigned before the super call, so the base setup works with this context.
      super.applyStateWrappers();
      // Every wrapper is a SwitchedActorState that receives the state it replaces. Pairs share an
      // argument: 58 and 67 use 23, 61 and 70 use 20, 62 and 71 use 22, and 63 and 72 use 21.
      ActorState[] actions = this.actionList;
      actions[58] = new SwitchedActorState(actions[58], 23);
      actions[67] = new SwitchedActorState(actions[67], 23);
      actions[61] = new SwitchedActorState(actions[61], 20);
      actions[62] = new SwitchedActorState(actions[62], 22);
      actions[63] = new SwitchedActorState(actions[63], 21);
      actions[64] = new SwitchedActorState(actions[64], 19);
      actions[70] = new SwitchedActorState(actions[70], 20);
      actions[71] = new SwitchedActorState(actions[71], 22);
      actions[72] = new SwitchedActorState(actions[72], 21);
      actions[76] = new SwitchedActorState(actions[76], 24);
   }

   @Override
   public final void onContentReady(String contentName, int[] values) {
      super.onContentReady(contentName, values);
      // The highest index read is 284, so values needs at least 285 entries. Some rows repeat
      // exactly, such as the two built from 237, 238 and 258–260, and several values appear in
      // more than one row.
      if(contentName.equalsIgnoreCase("Character Content")) {
         LayoutBuilder builder = new LayoutBuilder(16);
         builder.owner = this;
         builder.add(new LayoutRow(new int[]{values[261], values[262], values[263]}, 3));
         builder.add(new LayoutRow(new int[]{values[237], values[238], values[258], values[259], values[260]}, true, false, true));
         builder.add(new LayoutRow(new int[]{values[237], values[238], values[258], values[259], values[260]}, true, false, true));
         builder.add(new LayoutRow(new int[]{values[258], values[259], values[260]}, true, false, true));
         builder.add(new LayoutRow(new int[]{values[264], values[265], values[266]}, true, false, false));
         builder.add(new LayoutRow(new int[]{values[264], values[265], values[266]}, true, false, false));
         builder.add(new LayoutRow(new int[]{values[245], values[246]}, 3));
         builder.add(new LayoutRow(new int[]{values[239], values[240], values[241], values[242]}, false, false, true));
         builder.add(new LayoutRow(new int[]{values[277], values[278]}, 3));
         builder.add(new LayoutRow(new int[]{values[272], values[273], values[274], values[275]}, 3));
         builder.add(new LayoutRow(new int[]{values[272], values[273], values[274], values[275]}, 3));
         builder.add(new LayoutRow(new int[]{values[267], values[268], values[269]}, 3));
         builder.add(new LayoutRow(new int[]{values[267], values[268], values[269]}, 3));
         builder.add(new LayoutRow(new int[]{values[244]}, 3));
         builder.add(new LayoutRow(new int[]{values[243]}, false, false, true));
         builder.add(new LayoutRow(new int[]{values[281], values[282]}, 3));
         builder.add(new LayoutRow(new int[]{values[248], values[250], values[251]}, 3));
         builder.add(new LayoutRow(new int[]{values[252], values[253], values[254]}, 3));
         builder.add(new LayoutRow(new int[]{values[255], values[256], values[257]}, 3));
         builder.add(new LayoutRow(new int[]{values[276], values[277], values[278]}, 3));
         builder.add(new LayoutRow(new int[]{values[279], values[280]}, 3));
         builder.add(new LayoutRow(new int[]{values[283], values[284]}, 3));
         builder.add(new LayoutRow(new int[]{values[247], values[274]}, true, false, false));
         builder.add(new LayoutRow(new int[]{values[278], values[268], values[260]}, 3));
         // Each matching call replaces any earlier bonusFx.
         this.bonusFx = new Layout(builder);
      }
   }

   @Override
   public final boolean transitionTo(int action, boolean force, float x, float y, CharacterStats source, boolean restart, int flags) {
      AnimationSet animations = this.actionSet;
      // The reset check is skipped when there is no animation set or no active animation
      // (activeIndex below 0).
      if(animations != null && animations.activeIndex >= 0) {
         int frame = animations.acquire().frame;
         // Example: in state 66 at frame 10, an air action resets group 3, but at frame 25 it does
         // not. State 41 resets at any frame, and state 42 only at frames 0 to 4.
         int current = this.state;
         // Leaving these states mid-animation on an air action resets the fourth control group.
         if((current == 66 && frame >= 5 && frame <= 24 || current == 73 && frame >= 5 && frame <= 19 || current == 41 || current == 40 && frame >= 5
               || current == 42 && frame <= 4 || current == 74 && frame >= 5 && frame <= 15) && PlayerCharacter.isAirAction(action)) {
            this.spriteSet.setGroupTime(3, 0.0F);
         }
      }

      // super is called in every case; the group reset never blocks a transition.
      return super.transitionTo(action, force, x, y, source, restart, flags);
   }

   @Override
   public final int getAnimationIndex() {
      int current = this.state;
      // States 61 and 70 force animation index 1; every other state uses the base index.
      return current != 61 && current != 70?super.getAnimationIndex():1;
   }
}
