/*
 * Player character form whose sprite set holds a ring, an overlay bar, a group of nine laser
 * sprites and a fuel bar. Several action slots are wrapped, and two of them (66 and 73) become
 * EffectToggles that gate their own actions. lastFrame and the two markers are shared state:
 * transitionTo sets or clears them, isSpecialAction reads lastFrame, applyModifiers writes all
 * three, and applyParams reads them back in the same order. update also gives the fourth control
 * group an extra tick in two states.
 */
package app.character;

import app.actor.state.ActorState;
import app.actor.state.SwitchedActorState;
import app.actors.lasers.LaserSprite;
import app.actors.lasers.RingGroup;
import app.actors.lasers.RingNode;
import app.content.ContentManager;
import app.modes.TimerPart;
import app.threads.BitReader;
import anim.AnimFrame;
import app.core.GameState;
import app.layout.Layout;
import app.layout.LayoutBuilder;
import app.ui.LayoutRow;
import app.layers.Layer;
import controls.Control;
import controls.ControlGroup;
import hud.Hud;
import io.DrawBatchImpl;
import persist.DrawBatch;
import persist.DrawState;
import physics.CharacterStats;
import scene.DrawContext;
import track.AnimTrack;
import track.TrackSet;
import widgets.BarNode;

public final class CharacterFormThree extends PlayerCharacter {

   /**
    * Holds a frame count taken from gameContext.frameCount when action 39 starts, or read back in
    * applyParams; isSpecialAction measures elapsed frames from it.
    */
   public int lastFrame;


   public CharacterFormThree(GameContext context) {
      super(context);
   }

   @Override
   public final void initSpecifics() {
      ContentManager contentManager = GameState.resources;
      short offset;
      // The offset is 0 when not alive. When alive it is HIT_OFFSETS_A[14] if isDead is set,
      // otherwise HIT_OFFSETS_A[4].
      if(this.isAlive) {
         if(this.isDead) {
            offset = HIT_OFFSETS_A[14];
         } else {
            offset = HIT_OFFSETS_A[4];
         }
      } else {
         offset = 0;
      }

      // The request uses the same name that onContentReady matches when it builds the
      // layout.
      contentManager.enqueue("Character Content", this.displayName, this, offset, this.isDead);
   }

   @Override
   public final void applyStateWrappers() {
      // The four groups are built in the order ring, overlay bar, lasers, fuel bar; update depends
      // on the fuel bar being at index 3.
      DrawContext context = new DrawContext(this, 8);
      Control ring = new RingNode(context, context.ids, 100.0F, 100.0F, 200.0F, 500.0F, false, Hud.worldLayer, true, true, false, false, false, true, true);
      ring.mode = 0;
      ring.beginFrames();
      ring.addFrame(82);
      ring.endFrames();
      Control[] ringControls = new Control[]{ring};
      ControlGroup ringGroup = new ControlGroup(ringControls, false);
      Control bar = new BarNode(context, context.ids, 0.0F, 28.0F, 0.0F, 0.0F, false, Hud.overlayLayer, false, false, false, 17);
      bar.beginFrames();
      bar.addFrame(81);
      bar.endFrames();
      Control[] barControls = new Control[]{bar};
      ControlGroup barGroup = new ControlGroup(barControls, false);
      int[] laserIds = context.ids;
      RingGroup lasers = new RingGroup(context, laserIds);
      // The laser group starts with a new BitReader, and its read index and read offset are set to
      // 0.
      lasers.reader = new BitReader();
      lasers.readIndex = 0;
      lasers.readOffset = 0;
      Control[] laserControls = new Control[9];
      // All nine laser sprites share the laser group's id array, and together they become the
      // group's children.
      for(int index = 0; index < laserControls.length; ++index) {
         laserControls[index] = new LaserSprite(context, laserIds);
      }
      lasers.children = laserControls;
      Control[] laserGroupControls = new Control[]{lasers};
      ControlGroup laserGroup = new ControlGroup(laserGroupControls, false);
      int fuelLayer = Hud.worldLayer;
      Control fuelBar = new BarNode(context, context.ids, 1.0F, 42.0F, 0.0F, 0.0F, false, fuelLayer, false, false, true, 18);
      // The bar is drawn through this character's sprite set, not the shared layer.
      ((Layer)this.gameContext.scene.layers.get(fuelLayer)).controls.remove(fuelBar);
      fuelBar.scaleX = 1.3F;
      fuelBar.scaleY = 1.3F;
      // Frames 87 and 88 are added inside a single beginFrames/endFrames block.
      fuelBar.beginFrames();
      fuelBar.addFrame(87);
      fuelBar.addFrame(88);
      fuelBar.endFrames();
      Control[] fuelControls = new Control[]{fuelBar};
      context.groups = new ControlGroup[]{ringGroup, barGroup, laserGroup, new ControlGroup(fuelControls, false)};
      // spriteSet is assigned before super.applyStateWrappers, so the base setup sees this
      // context.
      this.spriteSet = context;
      super.applyStateWrappers();
      ActorState[] actions = this.actionList;
      // The payload is moved only after slot 63 is replaced, so it lands on the TimerPart wrapper
      // and not on the inner state. The source slot 62 is then cleared, so only one slot carries
      // the payload. Slots 69 and 70 follow the same pattern.
      actions[63] = new TimerPart(actions[63], 1);
      actions[64] = new SwitchedActorState(actions[64], 28);
      actions[63].payload = actions[62].payload;
      actions[62].payload = null;
      // Slots 66 and 73 must stay EffectToggle, because transitionTo, applyParams and
      // applyModifiers cast them.
      actions[66] = new EffectToggle(actions[66]);
      actions[70] = new TimerPart(actions[70], 1);
      actions[71] = new SwitchedActorState(actions[71], 28);
      actions[70].payload = actions[69].payload;
      actions[69].payload = null;
      actions[73] = new EffectToggle(actions[73]);
      actions[76] = new SwitchedActorState(actions[76], 26);
      actions[77] = new SwitchedActorState(actions[77], 25);
      actions[79] = new SwitchedActorState(actions[79], 27);
      AnimationSet animations = this.actionSet;
      // Swap the first frame of each track for a copy bound to the same owner.
      AnimFrame firstOriginal = ((AnimTrack)animations.slots[43].tracks[2]).frames[0];
      AnimFrame firstCopy = new AnimFrameCopy(firstOriginal, firstOriginal.owner);
      firstCopy.t = firstOriginal.t;
      TrackSet[] slots = animations.slots;
      ((AnimTrack)slots[43].tracks[2]).frames[0] = firstCopy;
      // Slot 45, track 1 gets the same first-frame swap, including the copied t value.
      AnimFrame secondOriginal = ((AnimTrack)slots[45].tracks[1]).frames[0];
      AnimFrame secondCopy = new AnimFrameCopy(secondOriginal, secondOriginal.owner);
      secondCopy.t = secondOriginal.t;
      ((AnimTrack)animations.slots[45].tracks[1]).frames[0] = secondCopy;
   }

   @Override
   public final DrawBatch applyParams(DrawBatch batch) {
      super.applyParams(batch);
      DrawBatchImpl reader = (DrawBatchImpl)batch;
      // The read order is lastFrame, then marker 66, then marker 73, matching the write order in
      // applyModifiers.
      this.lastFrame = reader.readInt();
      ActorState[] actions = this.actionList;
      ((EffectToggle)actions[66]).on = reader.readBoolean();
      ((EffectToggle)actions[73]).on = reader.readBoolean();
      return reader;
   }

   @Override
   public final void onContentReady(String contentName, int[] values) {
      super.onContentReady(contentName, values);
      // The highest index read is 284, so values needs at least 285 entries. values[254] appears
      // in three rows, and one row takes seven values.
      if(contentName.equalsIgnoreCase("Character Content")) {
         LayoutBuilder builder = new LayoutBuilder(16);
         builder.owner = this;
         builder.add(new LayoutRow(new int[]{values[228], values[229], values[230]}, 3));
         builder.add(new LayoutRow(new int[]{values[242], values[243], values[244], values[250], values[251]}, true, false, true));
         builder.add(new LayoutRow(new int[]{values[245], values[246], values[247], values[252], values[253]}, true, false, true));
         builder.add(new LayoutRow(new int[]{values[222], values[223], values[224]}, true, false, true));
         builder.add(new LayoutRow(new int[]{values[254], values[255], values[256]}, true, false, false));
         builder.add(new LayoutRow(new int[]{values[225], values[226], values[227]}, true, false, false));
         builder.add(new LayoutRow(new int[]{values[248], values[249]}, 3));
         builder.add(new LayoutRow(new int[]{values[220], values[221]}, false, false, true));
         builder.add(new LayoutRow(new int[]{values[218], values[219]}, 3));
         builder.add(new LayoutRow(new int[]{values[235], values[236], values[237]}, 3));
         builder.add(new LayoutRow(new int[]{values[260], values[261], values[262]}, 3));
         builder.add(new LayoutRow(new int[]{values[232], values[233], values[234]}, 3));
         builder.add(new LayoutRow(new int[]{values[257], values[258], values[259]}, 3));
         builder.add(new LayoutRow(new int[]{values[274], values[275]}, 3));
         builder.add(new LayoutRow(new int[]{values[231]}, false, false, true));
         builder.add(new LayoutRow(new int[]{values[282], values[283], values[284]}, 3));
         builder.add(new LayoutRow(new int[]{values[215], values[216], values[217]}, 3));
         builder.add(new LayoutRow(new int[]{values[238], values[239], values[240], values[241]}, true, false, true));
         builder.add(new LayoutRow(new int[]{values[266], values[267], values[268], values[269], values[270], values[271], values[273]}, 3));
         builder.add(new LayoutRow(new int[]{values[276], values[277], values[278]}, 3));
         builder.add(new LayoutRow(new int[]{values[279], values[280], values[281]}, 3));
         builder.add(new LayoutRow(new int[]{values[263], values[264], values[265]}, 3));
         builder.add(new LayoutRow(new int[]{values[254]}, true, false, false));
         builder.add(new LayoutRow(new int[]{values[254], values[234]}, 3));
         // Each matching call replaces any earlier bonusFx.
         this.bonusFx = new Layout(builder);
      }
   }

   @Override
   public final void update(float delta) {
      int current = this.state;
      // In states 49 and 50 the fuel-bar group gets its own update here, ahead of super.update.
      if(current == 50 || current == 49) {
         this.spriteSet.groups[3].update(delta);
      }

      super.update(delta);
   }

   @Override
   public final boolean transitionTo(int action, boolean force, float x, float y, CharacterStats source, boolean restart, int flags) {
      ActorState[] actions = this.actionList;
      // A marked action is refused while its marker is on, and super is not reached.
      if(action == 66 && ((EffectToggle)actions[66]).on) {
         return false;
      }
      if(action == 73 && ((EffectToggle)actions[73]).on) {
         return false;
      }
      // Starting action 39 records the current frame count, unless the current state is 67 or 74,
      // which keep the earlier stamp.
      if(action == 39) {
         int current = this.state;
         if(current != 67 && current != 74) {
            this.lastFrame = this.gameContext.frameCount;
         }
      }
      // Being grounded clears both markers, but only on calls that passed the refusals above.
      if(this.physicsX.onGround) {
         ((EffectToggle)actions[66]).on = false;
         ((EffectToggle)actions[73]).on = false;
      }

      return super.transitionTo(action, force, x, y, source, restart, flags);
   }

   @Override
   public final boolean isSpecialAction(int action) {
      // Only actions 66 and 73 can qualify. The character must also be grounded, not playable, not
      // airborne, and within 6 frames of the stamp. Example: with lastFrame 100, frame 105 gives 5
      // and passes, while frame 106 gives 6 and fails.
      return (action == 66 || action == 73) && this.physicsX.onGround && !this.isPlayable() && !this.isAirborne() && this.gameContext.frameCount - this.lastFrame < 6;
   }

   @Override
   public final float getSpawnOffset() {
      int current = this.state;
      // States 43 and 45 force the offset to -1200.
      return current != 43 && current != 45?super.getSpawnOffset():-1200.0F;
   }

   @Override
   public final DrawState applyModifiers(DrawState drawState) {
      super.applyModifiers(drawState);
      // lastFrame is written first and the two markers follow, which is the order applyParams
      // reads them back.
      DrawState written = drawState.write(this.lastFrame);
      ActorState[] actions = this.actionList;
      return written.writeBoolean(((EffectToggle)actions[66]).on).writeBoolean(((EffectToggle)actions[73]).on);
   }
}
