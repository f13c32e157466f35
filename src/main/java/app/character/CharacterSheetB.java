/*
 * Configures one playable character on top of PlayerCharacter. applyStateWrappers builds a
 * six-entry SpriteSet and publishes it through spriteSet. It then lets the superclass set up and
 * wraps four actionList slots. tryTransition later casts spriteSet back to that SpriteSet to
 * decide whether the special state may start. initSpecifics queues a "Character Content" load, and
 * onContentReady answers that same atlas name by building the layout from frameArray.
 */
package app.character;

import app.actor.state.SwitchedActorState;
import app.core.GameState;
import app.layout.Layout;
import app.layout.LayoutBuilder;
import app.ui.LayoutRow;
import controls.ChangeListener;
import controls.ControlGroup;

public final class CharacterSheetB extends PlayerCharacter {
	@Override
	public final void applyStateWrappers() {
		// The set starts at frameCount 0 and does not loop. Its six listeners and six entries all
		// belong to it, and every entry is built from the same ids reference.
		SpriteSet spr = new SpriteSet(this);
		spr.frameCount = 0;
		spr.listeners = new ChangeListener[] {
			new ChangeListener(),
			new ChangeListener(),
			new ChangeListener(),
			new ChangeListener(),
			new ChangeListener(),
			new ChangeListener(),
		};
		spr.entries = new SpriteEntry[] {
			new SpriteEntry(spr, spr.ids),
			new SpriteEntry(spr, spr.ids),
			new SpriteEntry(spr, spr.ids),
			new SpriteEntry(spr, spr.ids),
			new SpriteEntry(spr, spr.ids),
			new SpriteEntry(spr, spr.ids),
		};
		// One group holds all six entries, in the order they were built.
		spr.groups = new ControlGroup[] {
			new ControlGroup(spr.entries, false),
		};
		spr.looping = false;
		// This is assigned before the superclass call, so spriteSet already holds this set when
		// super.applyStateWrappers runs and when tryTransition casts it back to SpriteSet.
		spriteSet = spr;
		super.applyStateWrappers();
		// These run after the superclass call, so each wrapper takes the state the superclass left
		// in that slot. Slots 59 and 70 get 10, and slots 62 and 73 get 9.
		actionList[59] = new SwitchedActorState(actionList[59], 10);
		actionList[70] = new SwitchedActorState(actionList[70], 10);
		actionList[62] = new SwitchedActorState(actionList[62], 9);
		actionList[73] = new SwitchedActorState(actionList[73], 9);
	}
	@Override
	public final void initSpecifics() {
		// The offset is 0 while isAlive is false. Once it is true, isDead picks
		// HIT_OFFSETS_A[13], otherwise HIT_OFFSETS_A[3]. The atlas name is the one
		// onContentReady checks for.
		GameState.resources.enqueue(
			"Character Content",
			displayName,
			this,
			isAlive?	isDead? HIT_OFFSETS_A[13] : HIT_OFFSETS_A[3] : 0,
			isDead
		);
	}
	@Override
	public final int getAnimationIndex() {
		// Five states share animation index 3; any other state, for example 61, takes the
		// superclass index.
		if(	state == 60 || state == 63 || state == 68 || state == 71 || state == 74 ) {
			return 3;
		} else	return super.getAnimationIndex();
	}
	@Override
	public final void onContentReady(String atlas, int[] frameArray) {
		// The superclass always sees the content first. The rows below are built only for the
		// "Character Content" atlas, matched case-insensitively, and a null atlas would throw at
		// the comparison.
		super.onContentReady(atlas, frameArray);
		if(atlas.equalsIgnoreCase("Character Content")) {
			// frameArray must hold at least 248 values, since index 247 is read; a shorter array
			// throws ArrayIndexOutOfBoundsException before layout is touched.
			LayoutBuilder builder = new LayoutBuilder(16);
			builder.owner = this;
			builder.add(new LayoutRow( new int[]{ frameArray[198], frameArray[199], frameArray[200] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[207], frameArray[208], frameArray[209], frameArray[228], frameArray[229], frameArray[230] }, true, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[210], frameArray[211], frameArray[212], frameArray[231], frameArray[232], frameArray[233] }, true, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[191], frameArray[192], frameArray[193], frameArray[194] }, true, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[234], frameArray[235], frameArray[236], frameArray[237] }, true, false, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[195], frameArray[196], frameArray[197] }, true, false, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[213], frameArray[214] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[186], frameArray[187] }, false, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[184], frameArray[185] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[204], frameArray[205], frameArray[206] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[240], frameArray[241] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[202], frameArray[203] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[238], frameArray[239] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[242], frameArray[243], frameArray[244] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[201] }, false, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[245], frameArray[246], frameArray[247] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[219], frameArray[220], frameArray[221] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[181], frameArray[182], frameArray[183] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[222], frameArray[223], frameArray[224] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[188], frameArray[189], frameArray[190] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[215], frameArray[216] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[225], frameArray[226], frameArray[227] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[217], frameArray[218] }, true, false, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[195], frameArray[196], frameArray[197] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[200] }, 3) );
			// bonusFx is assigned only after every row is added, so an exception while reading
			// frameArray leaves the previous layout in place.
			bonusFx = new Layout(builder);
		}
	}
	@Override
	public final boolean tryTransition(int newState) {
		// Only the special state is gated; every other state goes straight to the superclass.
		if(newState == specialState) {
			SpriteEntry[] entries = ((SpriteSet)spriteSet).entries;
			// One entry with playerId 2 and both timer and delay at 0 is enough to let the
			// requested state through. If every such entry has timer 4, the loop ends without a
			// match and 85 is requested instead; an empty entries array also ends in 85.
			for(SpriteEntry entry: entries) {
				if(	entry.playerId == SpriteEntry.IDLE && entry.timer == 0 && entry.delay == 0 ) {
					return super.tryTransition( newState );
				}
			}
			//	Without an idle entry in mode 2, fall back to state 85
			return super.tryTransition( 85 );
		}	return super.tryTransition( newState );
	}
	
	public CharacterSheetB(GameContext context) { super(context); }
}
