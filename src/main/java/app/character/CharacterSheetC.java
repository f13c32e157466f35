/*
 * Configures a playable character whose drawing context holds two groups, each with one
 * ButtonControl. applyStateWrappers builds those groups and publishes them through spriteSet. It
 * then lets the superclass set up and wraps actionList slot 49. initSpecifics queues the
 * "Character Content" load, and onContentReady answers that atlas name by building the
 * layout from frameArray. Only state 63 gets animation index 3 here.
 */
package app.character;

import app.actor.state.SwitchedActorState;
import app.core.GameState;
import app.layout.Layout;
import app.layout.LayoutBuilder;
import app.ui.LayoutRow;
import controls.ButtonControl;
import controls.Control;
import controls.ControlGroup;
import scene.DrawContext;

public final class CharacterSheetC extends PlayerCharacter {
	@Override
	public final void applyStateWrappers() {
		DrawContext spr = new DrawContext(this, 2);
		ButtonControl button = new ButtonControl(spr, spr.ids, 0);
		// firstGroup captures the index-0 control before button is reassigned, so group 0 keeps
		// control 0 and group 1 gets control 1.
		ControlGroup firstGroup = new ControlGroup(new Control[] { button }, false);
		button = new ButtonControl(spr, spr.ids, 1);
		spr.groups = new ControlGroup[] {
			firstGroup,
			new ControlGroup(new Control[] { button }, false)
		};
		// This is set before the superclass call so spriteSet is in place while it runs.
		spriteSet = spr;
		super.applyStateWrappers();
		// This is wrapped after the superclass call, so the wrapper takes whatever state the
		// superclass left in slot 49, with 11.
		actionList[49] = new SwitchedActorState(actionList[49], 11);
	}
	@Override
	public final void initSpecifics() {
		// The offset stays 0 until isAlive is true. Then isDead picks HIT_OFFSETS_A[12],
		// otherwise HIT_OFFSETS_A[2], always ten apart.
		GameState.resources.enqueue(
			"Character Content",
			displayName,
			this,
			isAlive?	isDead? HIT_OFFSETS_A[12] : HIT_OFFSETS_A[2] : 0,
			isDead
		);
	}
	@Override
	public final int getAnimationIndex() {
		// Every other state, for example 60, falls through to the superclass index.
		if( state == 63 ) {
			return 3;
		} else	return super.getAnimationIndex();
	}
	@Override
	public final void onContentReady(String atlas, int[] frameArray) {
		// The superclass handles every atlas first. Rows are built only for "Character Content",
		// matched case-insensitively. The highest index read is 210, so frameArray needs at least
		// 211 values.
		super.onContentReady(atlas, frameArray);
		if(atlas.equalsIgnoreCase("Character Content")) {
			LayoutBuilder builder = new LayoutBuilder(16);
			builder.owner = this;
			builder.add(new LayoutRow( new int[]{ frameArray[168], frameArray[169], frameArray[170], frameArray[171] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[180], frameArray[181], frameArray[182], frameArray[185], frameArray[186] }, true, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[177], frameArray[178], frameArray[179], frameArray[183], frameArray[184] }, true, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[162], frameArray[163], frameArray[164] }, true, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[187], frameArray[188], frameArray[189] }, true, false, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[165], frameArray[166], frameArray[167] }, true, false, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[208], frameArray[210] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[157], frameArray[158] }, false, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[155], frameArray[156] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[175], frameArray[176] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[192], frameArray[193] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[173], frameArray[174] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[190], frameArray[191] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[200], frameArray[201] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[172] }, false, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[204], frameArray[205], frameArray[206] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[159], frameArray[160], frameArray[161] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[153], frameArray[154] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[190], frameArray[193], frameArray[152] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[202], frameArray[203] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[197], frameArray[198], frameArray[199] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[194], frameArray[195], frameArray[196] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[207], frameArray[209] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[165], frameArray[166] }, true, false, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[180], frameArray[181], frameArray[182] }, 3) );
			// bonusFx changes only once every row has been read from frameArray, so a short array
			// leaves the old layout.
			bonusFx = new Layout(builder);
		}
	}
	
	public CharacterSheetC(GameContext context) { super(context); }
}
