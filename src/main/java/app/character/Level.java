/*
 * Builds a character on top of PlayerCharacter: it sets up its control groups and a charge bar,
 * then wraps several action states in mode, timer, move and switch wrappers before and after the
 * parent's own wrapping. A ModeLock on action 59 and a savedTurn value decide whether action 59
 * can start: transitionTo records the turn and clears or checks the lock, and isSpecialAction
 * allows 59 only within six turns. Loaded character content is turned into the bonusFx layout when
 * its batch arrives, and savedTurn and the lock flag go through applyModifiers and applyParams in the same
 * order.
 */
package app.character;

import app.actor.state.ActorState;
import app.actor.state.SwitchedActorState;
import app.content.ContentManager;
import app.modes.ModeHandler;
import app.modes.ModeLock;
import app.modes.MoveHandler;
import app.modes.TimerPart;
import controls.ButtonControl;
import controls.DirectionControl;
import scene.DrawContext;
import app.core.GameState;
import anim.AnimFrame;
import hud.Hud;
import app.layout.Layout;
import app.layout.LayoutBuilder;
import physics.CharacterStats;
import metrics.FrameTiming;
import mirroring.MirroredFrame;
import app.ui.LayoutRow;
import io.DrawBatchImpl;
import persist.DrawBatch;
import persist.DrawState;
import track.AnimTrack;
import controls.ChangeListener;
import controls.Control;
import controls.ControlGroup;
import widgets.BarNode;

public final class Level extends PlayerCharacter {

	/**
	 * Turn recorded on entering action 39 from any state but 61; isSpecialAction measures its
	 * six-turn window from here.
	 */
	public int savedTurn;
	
	public Level(GameContext gameContext) {
		super(gameContext);
	}

	@Override
	public void applyStateWrappers() {

		DrawContext c=new DrawContext(this, 1);
		// Groups 0 to 2 pass 0 as third argument and groups 3 to 5 pass 1; each group repeats its
		// controls.
		ControlGroup ctrl0=new ControlGroup(new Control[] {new DirectionControl(c, c.ids, 0, 2), new DirectionControl(c, c.ids, 0, 2)}, false);
		ControlGroup ctrl1=new ControlGroup(new Control[] {new DirectionControl(c, c.ids, 0, 1), new DirectionControl(c, c.ids, 0, 1)}, false);
		ControlGroup ctrl2=new ControlGroup(new Control[] {new ButtonControl(c, c.ids, 0, 0), new ButtonControl(c, c.ids, 0, 1), new ButtonControl(c, c.ids, 0, 0), new ButtonControl(c, c.ids, 0, 1)}, false);
		ControlGroup ctrl3=new ControlGroup(new Control[] {
				new DirectionControl(c, c.ids, 1, 2), new DirectionControl(c, c.ids, 1, 2)}, false);
		ControlGroup ctrl4=new ControlGroup(new Control[] {new DirectionControl(c, c.ids, 1, 1), new DirectionControl(c, c.ids, 1, 1)}, false);
		ControlGroup ctrl5=new ControlGroup(new Control[] {new ButtonControl(c, c.ids, 1, 0),
				new ButtonControl(c, c.ids, 1, 1), new ButtonControl(c, c.ids, 1, 0), new ButtonControl(c, c.ids, 1, 0), new ButtonControl(c, c.ids, 1, 1), new ButtonControl(c, c.ids, 1, 0)}, false);
		
		BarNode charge=new BarNode(c, c.ids, 30, 200, 0, 0, false, Hud.hudOffset, true, false, false, false, false, true, true, 5);
		charge.speed=1.3f;
		charge.drag=0.5f;
		charge.enabled=false;
		// The bar is set up and disabled before its tracks are edited.
		charge.reset();
		charge.bindKey(93);
		charge.rebuild();
		
		// the first frame of each track is replaced by a looping mirrored copy
		for (int i=0; i < charge.root.groups[0].nodes.length; ++i) {
			AnimFrame[] frames=((AnimTrack)charge.root.groups[0].nodes[i]).frames;
			if (frames.length > 0) {
				AnimFrame f=frames[0];
				// The copy keeps the original frame's stats and duration; tracks with no frames
				// are skipped.
				AnimFrame copy=new MirroredFrame(f,f.owner,1);
				copy.looping=true;
				copy.t = f.t;
				((AnimTrack)charge.root.groups[0].nodes[i]).frames[0]=copy;
			}
		}
		

		// The charge bar is alone in group 6.
		ControlGroup ctrl6=new ControlGroup(new Control[] {charge}, false);

		ControlGroup ctrl7=new ControlGroup(new Control[] {new DirectionControl(c, c.ids, 0, 0), new DirectionControl(c, c.ids, 0, 0)}, false);
		ControlGroup ctrl8=new ControlGroup(new Control[] {new DirectionControl(c, c.ids, 1, 0), new DirectionControl(c, c.ids, 1, 0)}, false);
		// The order here fixes the group indexes used for the listeners below.
		c.groups=new ControlGroup[] {ctrl0, ctrl1, ctrl2, ctrl3, ctrl4, ctrl5, ctrl6, ctrl7, ctrl8};

		// groups 0 and 2 share one listener, groups 3 and 5 another
		ChangeListener firstListener=new ChangeListener();

		for(Control ctl:c.groups[0].controls)
			ctl.listener=firstListener;
		for(Control ctl:c.groups[2].controls)
			ctl.listener=firstListener;

		ChangeListener secondListener=new ChangeListener();

		for(Control ctl:c.groups[3].controls)
			ctl.listener=secondListener;
		for(Control ctl:c.groups[5].controls)
			ctl.listener=secondListener;

		spriteSet=c;


		// Wraps state 59 with its lock cleared; a set lock blocks transitions to 59 until a
		// transition to 33, 34 or 35 clears it.
		ModeLock lock=new ModeLock(actionList[59]);
		lock.mode=false;
		lock.input=gameContext.input;
		actionList[59]=lock;
		TimerPart timer=new TimerPart(actionList[60]);
		timer.elapsed=0;
		actionList[60]=timer;
		actionList[61]=new SwitchedActorState(actionList[61], 8);
		// Runs after the wrappers replace the entries, so the payload moves between the wrapper
		// objects and 59 is left with none.
		actionList[60].payload=actionList[59].payload;
		actionList[59].payload=null;
		
		actionList[59].canRepeat = actionList[60].canRepeat = actionList[61].canRepeat = false;
		// Damping is friction scaled by fps over tickRate: friction 0.5 with fps 60 and tickRate
		// 120 gives 0.25.
		actionList[59].damping = actionList[59].friction * FrameTiming.fps / FrameTiming.tickRate;
		actionList[60].damping = actionList[60].friction * FrameTiming.fps / FrameTiming.tickRate;
		actionList[61].damping = actionList[61].friction * FrameTiming.fps / FrameTiming.tickRate;

		// Actions 65 to 67 and 75 to 77 get the same pattern: mode handler, move handler taking
		// the payload, then a switched state.
		actionList[65]=new ModeHandler(actionList[65], gameContext.input, 0);
		actionList[66]=new MoveHandler(actionList[66]);
		actionList[67]=new SwitchedActorState(actionList[67],7);
		actionList[66].payload=actionList[65].payload;
		actionList[65].payload=null;
		
		actionList[75]=new ModeHandler(actionList[75], gameContext.input, 0);
		actionList[76]=new MoveHandler(actionList[76]);
		actionList[77]=new SwitchedActorState(actionList[77],7);
		actionList[76].payload=actionList[75].payload;
		actionList[75].payload=null;


		// The parent wraps after the entries above are replaced, and 84 and 85 are wrapped after
		// it, around whatever it left there.
		super.applyStateWrappers();

		
        actionList[84] = new SwitchedActorState(actionList[84], 0);
		actionList[85] = new SwitchedActorState(actionList[85], 0);

	}

	@Override
	public DrawBatch applyParams(DrawBatch save) {
		super.applyParams(save);
		DrawBatchImpl reader = (DrawBatchImpl)save;
		
		// Read order must match applyModifiers: savedTurn first, then the lock flag.
		savedTurn = reader.readInt();
		
		ModeLock lock=(ModeLock) actionList[59];
		lock.mode=reader.readBoolean();
		
		return save;
	}
	
	@Override
	public void initSpecifics() {
		ContentManager man = GameState.resources;

		short offset = 0;

		// The offset stays 0 unless the character is alive; isDead picks which table entry is
		// used.
		if (isAlive)
			offset = isDead ? HIT_OFFSETS_A[18] : HIT_OFFSETS_A[8];

		// displayName is used as the path, so only names ending in .cxml or .cbin are loaded;
		// isDead is passed as uploadNow.
		man.enqueue("Character Content", this.displayName, this, offset, isDead);
	}
	
	@Override
	public void onContentReady(String name, int[] ids) {
		super.onContentReady(name, ids);

		// Only this batch builds the layout; the name is compared case-insensitively. The ids
		// array needs at least 309 entries, as the highest index read is 308.
		if (name.equalsIgnoreCase("Character Content")) {
			LayoutBuilder builder=new LayoutBuilder(16);
			builder.owner = this;

			builder.add(new LayoutRow(new int[] {
					ids[262], ids[263], ids[264]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[272], ids[273], ids[274], ids[288], ids[289]}, true, true, true));

			builder.add(new LayoutRow(new int[] {
					ids[275], ids[276], ids[277], ids[290], ids[291]}, true, false, true));

			builder.add(new LayoutRow(new int[] {
					ids[255], ids[256], ids[257]}, true, false, true));

			builder.add(new LayoutRow(new int[] {
					ids[265], ids[266]}, true, false, false));

			builder.add(new LayoutRow(new int[] {
					ids[253], ids[254]}, true, false, false));

			builder.add(new LayoutRow(new int[] {
					ids[278], ids[279]}, 3));
			builder.add(new LayoutRow(new int[] {
					ids[249], ids[250]}, false, false, true));

			builder.add(new LayoutRow(new int[] {
					ids[240], ids[241]}, 3));
			builder.add(new LayoutRow(new int[] {
					ids[270], ids[271]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[298], ids[299], ids[300]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[268], ids[269]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[295], ids[296], ids[297]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[304], ids[305]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[267]}, false, false, true));

			builder.add(new LayoutRow(new int[] {
					ids[306], ids[307], ids[308]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[236], ids[237], ids[238], ids[239]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[242]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[280], ids[281], ids[282]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[283]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[292], ids[293], ids[294]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[301], ids[302], ids[303]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[251], ids[252]}, true, false, false));

			builder.add(new LayoutRow(new int[] {
					ids[258], ids[259]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[260], ids[261]}, 3));

			builder.add(new LayoutRow(new int[] {
					ids[245], ids[246], ids[247], ids[248]}, true, true, true));

			builder.add(new LayoutRow(new int[] {
					ids[284], ids[285], ids[286], ids[287]}, true, true, true));

			// Each delivery of this batch replaces bonusFx with a new layout.
			this.bonusFx = new Layout(builder);
		}
	}	
	
	@Override
	public boolean transitionTo(int index, boolean force, float pushX, float pushY, CharacterStats source, boolean restart, int flags) {
		// Entering 39 from state 61 keeps the earlier savedTurn.
		if (index == 39 && state != 61)
			savedTurn = gameContext.frameCount;
		
		ActorState[] actions = actionList;
		
		if (index == 59) {
			ModeLock lock = (ModeLock) actions[59];
			// A set lock refuses action 59 without calling the parent.
			if(lock.mode) return false;
		}

		if (index == 33 || index == 34 || index == 35) {
			ModeLock lock=(ModeLock) actions[59];
			// Entering 33, 34 or 35 clears the lock so 59 can start again.
			lock.mode=false;
		}

		return super.transitionTo(index, force, pushX, pushY, source, restart, flags);
	}
	
	@Override
	public boolean isSpecialAction(int action) {

		ModeLock lock = (ModeLock) actionList[59];

		// True only for action 59 within six turns of savedTurn: savedTurn 10 allows turns up to
		// 15, and turn 16 fails.
		return 59 == action 
				&& physicsX.onGround 
				&& !isPlayable() 
				&& !isAirborne() 
				&& gameContext.frameCount - savedTurn < 6
				&& !lock.mode;
	}	

	@Override
	public DrawState applyModifiers(DrawState save) {
		super.applyModifiers(save);
		// Writes savedTurn and then the lock flag, the order applyParams reads them in.
		return save.write(savedTurn).writeBoolean(((ModeLock)actionList[59]).mode);
	}
}
