/*
 * Configures a playable character whose drawing context holds five control groups built from
 * Toggle and IconNode controls. applyStateWrappers fills the groups, publishes them through
 * spriteSet and lets the superclass set up, adding no action wrappers of its own. initSpecifics
 * queues the "Character Content" load that onContentReady answers by building the layout
 * from frameArray. Only state 63 gets animation index 3.
 */
package app.character;

import app.core.GameState;
import app.layout.Layout;
import app.layout.LayoutBuilder;
import app.ui.LayoutRow;
import controls.Control;
import controls.ControlGroup;
import scene.DrawContext;
public final class CharacterSheetG extends PlayerCharacter {
	@Override
	public final void applyStateWrappers() {
		DrawContext spr = new DrawContext(this, 4);
		Toggle first = new Toggle(spr, spr.ids, 0);
		Toggle second = new Toggle(spr, spr.ids, 0);
		// shortToggles holds three Toggles built with index 0 and the short constructor. first and
		// second are captured here before being reused for longToggles.
		ControlGroup shortToggles = new ControlGroup(new Control[] { first, second, new Toggle(spr, spr.ids, 0) },
			false
		);
		// longToggles' three Toggles also use index 0, but pass 61 and 0 through the longer
		// constructor.
		first = new Toggle(spr, spr.ids, 0, 61, (byte) 0);
		second = new Toggle(spr, spr.ids, 0, 61, (byte) 0);
		ControlGroup longToggles = new ControlGroup(new Control[] { first, second, new Toggle(spr, spr.ids, 0, 61, (byte) 0) },
			false
		);
		// This is built as an IconNode but held as a ControlList. Its six children use indices 3
		// through 8, each with 68 and 0.
		ControlList node = new IconNode(spr, spr.ids);
		node.children = new Control[] {
			new Toggle(spr, spr.ids, 3, 68, (byte)0),
			new Toggle(spr, spr.ids, 4, 68, (byte)0),
			new Toggle(spr, spr.ids, 5, 68, (byte)0),
			new Toggle(spr, spr.ids, 6, 68, (byte)0),
			new Toggle(spr, spr.ids, 7, 68, (byte)0),
			new Toggle(spr, spr.ids, 8, 68, (byte)0),
		};
		// The node and its six children enter nodeGroup as a single control.
		ControlGroup nodeGroup = new ControlGroup(new Control[] { node },
			false
		);
		// iconGroup holds three IconNode controls with no children assigned here.
		ControlGroup iconGroup = new ControlGroup(new Control[] { new IconNode(spr, spr.ids), new IconNode(spr, spr.ids), new IconNode(spr, spr.ids) },
			false
		);
		// Array order fixes the group indices: shortToggles is 0, longToggles is 1, nodeGroup is 2,
		// iconGroup is 3, and the index-1 Toggles are 4.
		spr.groups = new ControlGroup[] {
			shortToggles,
			longToggles,
			nodeGroup,
			iconGroup,
			new ControlGroup(new Control[] { new Toggle(spr, spr.ids, 1), new Toggle(spr, spr.ids, 1), new Toggle(spr, spr.ids, 1) },
				false
			),
		};
		// This is assigned before the superclass call so spriteSet is in place while it runs.
		spriteSet = spr;
		super.applyStateWrappers();
	}
	@Override
	public final void initSpecifics() {
		// The offset is 0 until isAlive is true. Then isDead picks HIT_OFFSETS_A[15],
		// otherwise HIT_OFFSETS_A[5].
		GameState.resources.enqueue(
			"Character Content",
			displayName,
			this,
			isAlive?	isDead? HIT_OFFSETS_A[15] : HIT_OFFSETS_A[5] : 0,
			isDead
		);
	}
	@Override
	public final int getAnimationIndex() {
		// Every other state falls through to the superclass index.
		if( state == 63 ) {
			return 3;
		} else	return super.getAnimationIndex();
	}
	@Override
	public final void onContentReady(String atlas, int[] frameArray) {
		super.onContentReady(atlas, frameArray);
		// Only the "Character Content" atlas, matched case-insensitively, replaces the layout. The
		// highest index read is 192, so frameArray needs at least 193 values, or an
		// ArrayIndexOutOfBoundsException is thrown.
		if(atlas.equalsIgnoreCase("Character Content")) {
			LayoutBuilder builder = new LayoutBuilder(16);
			builder.owner = this;
			builder.add(new LayoutRow( new int[]{ frameArray[147], frameArray[148], frameArray[149] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[155], frameArray[156], frameArray[157], frameArray[158], frameArray[159], frameArray[160] }, true, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[169], frameArray[170], frameArray[171], frameArray[172], frameArray[173], frameArray[174] }, true, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[138], frameArray[139], frameArray[140] }, true, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[175], frameArray[176], frameArray[177] }, true, false, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[141], frameArray[142], frameArray[143] }, true, false, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[161], frameArray[162], } , 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[133], frameArray[134] }, false, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[131], frameArray[132] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[153], frameArray[154] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[180], frameArray[181] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[151], frameArray[152] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[178], frameArray[179] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[185], frameArray[186] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[150] }, false, false, true) );
			builder.add(new LayoutRow( new int[]{ frameArray[190], frameArray[191], frameArray[192] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[135], frameArray[136], frameArray[137] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[144], frameArray[145], frameArray[146] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[187], frameArray[188], frameArray[189] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[163], frameArray[164], frameArray[165] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[166], frameArray[167], frameArray[168] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[182], frameArray[183], frameArray[184] }, 3) );
			builder.add(new LayoutRow( new int[]{ frameArray[167], frameArray[152] }, true, false, false) );
			builder.add(new LayoutRow( new int[]{ frameArray[137], frameArray[145], frameArray[146] }, 3) );
			// bonusFx changes only after every row has been read, so a short frameArray leaves the
			// previous layout.
			bonusFx = new Layout(builder);
		}
	}
	
	public CharacterSheetG(GameContext context) { super(context); }
}
