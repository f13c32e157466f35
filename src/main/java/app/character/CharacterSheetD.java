/*
 * Configures a playable character whose drawing context holds two groups of one Trigger each, plus
 * state and animation changes. applyStateWrappers publishes the groups through spriteSet and lets
 * the superclass set up. It then wraps seven actionList slots, two of them with ModeHandler
 * bound to the triggers it just built, and swaps the first frame of track 3 in sequences 62 and 72
 * for an AnimFrameCopy. initSpecifics queues the "Character Content" load that
 * onContentReady answers by building the layout.
 */
package app.character;

import app.actor.state.SwitchedActorState;
import anim.AnimFrame;
import app.core.GameState;
import app.layout.Layout;
import app.layout.LayoutBuilder;
import app.ui.LayoutRow;
import app.modes.ModeHandler;
import app.trigger.Trigger;
import controls.Control;
import controls.ControlGroup;
import scene.DrawContext;
import track.AnimTrack;

public final class CharacterSheetD extends PlayerCharacter {
	@Override
	public final void applyStateWrappers() {
		DrawContext spr = new DrawContext(this, 3);
		Trigger trigger = new Trigger(spr, spr.ids, 0);
		// firstGroup captures trigger 0 before trigger is reassigned, so groups[0] holds the
		// index-0 trigger and groups[1] the index-1 trigger.
		ControlGroup firstGroup = new ControlGroup(new Control[] { trigger }, false);
		trigger = new Trigger(spr, spr.ids, 1);
		spr.groups = new ControlGroup[] {
			firstGroup,
			new ControlGroup(new Control[] { trigger }, false)
		};
		// This must be assigned before the reads below, because slots 59 and 69 fetch their
		// triggers back through spriteSet.groups.
		spriteSet = spr;
		super.applyStateWrappers();
		// Slot 59 is bound to group 0's trigger and slot 69 to group 1's, both with 1. The casts
		// hold because each group's first control was built as a Trigger above.
		actionList[59] = new ModeHandler(actionList[59], ((Trigger)spriteSet.groups[0].controls[0]), 1);
		// All wrappers run after the superclass call, so each wraps the state the superclass left
		// in its slot. Slots 62 and 72 get 12, and 36, 37 and 38 get 14, 13 and 15.
		actionList[62] = new SwitchedActorState(actionList[62], 12);
		actionList[69] = new ModeHandler(actionList[69], ((Trigger)spriteSet.groups[1].controls[0]), 1);
		actionList[72] = new SwitchedActorState(actionList[72], 12);
		actionList[36] = new SwitchedActorState(actionList[36], 14);
		actionList[37] = new SwitchedActorState(actionList[37], 13);
		actionList[38] = new SwitchedActorState(actionList[38], 15);
		//	Replace the first frame of track 3 in sequences 62 and 72 with an override
		AnimFrame frame = ((AnimTrack)actionSet.slots[62].tracks[3]).frames[0];
		// The override is built from the frame it replaces and copies that frame's start time t, so
		// it begins at the same point. For sequence 62 it is visible and not suspended.
		AnimFrame copy = new AnimFrameCopy(frame, frame.owner);
		copy.visible = true;
		copy.suspended = false;
		copy.t = frame.t;
		((AnimTrack)actionSet.slots[62].tracks[3]).frames[0] = copy;
		frame = ((AnimTrack)actionSet.slots[72].tracks[3]).frames[0];
		// This is the same replacement for sequence 72, except that this override starts with
		// suspended set to true.
		copy = new AnimFrameCopy(frame, frame.owner);
		copy.visible = true;
		copy.suspended = true;
		copy.t = frame.t;
		((AnimTrack)actionSet.slots[72].tracks[3]).frames[0] = copy;
	}
	@Override
	public final void initSpecifics() {
		// The offset is 0 until isAlive is true. Then isDead picks HIT_OFFSETS_A[11],
		// otherwise HIT_OFFSETS_A[1].
		GameState.resources.enqueue(
			"Character Content",
			displayName,
			this,
			isAlive?	isDead? HIT_OFFSETS_A[11] : HIT_OFFSETS_A[1] : 0,
			isDead
		);
	}
	@Override
	public final void onContentReady(String atlas, int[] frameArray) {
		super.onContentReady(atlas, frameArray);
		// Only the "Character Content" atlas, matched case-insensitively, replaces the layout. The
		// highest index read is 245, so frameArray needs at least 246 values.
		if(atlas.equalsIgnoreCase("Character Content")) {
			LayoutBuilder builder = new LayoutBuilder(16);
			builder.owner = this;
			builder.add(new LayoutRow( new int[]{ frameArray[196], frameArray[197], frameArray[198] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[204], frameArray[205], frameArray[206], frameArray[215], frameArray[216] }, true, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[207], frameArray[208], frameArray[209], frameArray[217], frameArray[218] }, true, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[191], frameArray[192], frameArray[193] }, true, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[219], frameArray[220] }, true, false, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[194], frameArray[195] }, true, false, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[210], frameArray[211] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[183], frameArray[184] }, false, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[181], frameArray[182] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[202], frameArray[203] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[223], frameArray[225] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[200], frameArray[201] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[221], frameArray[222] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[230], frameArray[231] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[199] }, false, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[238], frameArray[239], frameArray[240] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[212], frameArray[213], frameArray[214] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[185], frameArray[186], frameArray[187] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[188], frameArray[189], frameArray[190] }, 3) );
			// Some rows step through frameArray by two instead of reading neighbours, for example
			// 241, 243 and 245.
			builder.add(new LayoutRow( new int[]{ frameArray[241], frameArray[243], frameArray[245] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[232], frameArray[234], frameArray[236] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[227], frameArray[228], frameArray[229] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[224], frameArray[226] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[242], frameArray[244] }, true, true, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[233], frameArray[235], frameArray[237] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[237], frameArray[243] }, true, false, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[201], frameArray[225], frameArray[226] }, 3) );
			// bonusFx is replaced only after every row has been read, so a failing read leaves the
			// previous layout.
			bonusFx = new Layout(builder);
		}
	}
	
	public CharacterSheetD(GameContext context) { super(context); }
}
