/*
 * Drives one computer-controlled fighter. Each update measures the distance and health bands
 * against the partner character, drains the shared timers and runs a state machine on actionState.
 * Every cycleLengths[sizeClass] it calls planAi, which starts a background Planner job and rolls
 * the gates of the StateSet picked by selectedSetIndex and lane to choose an approach, dodge,
 * burst or move. Moves are ScriptPlayers that startMove rewinds and that update, handleInput and
 * onHit then advance. init must run before update or startMove, because timers stays an empty
 * array until then and both index timers[0].
 */
package app.fight;

import anim.AnimFrame;

import util.FlagArray;

import android.os.SystemClock;

import physics.CharacterStats;

import app.threads.BitReader;

import app.character.CharacterFormOne;
import app.character.CharacterFormThree;
import app.character.CharacterFormTwo;
import app.character.CharacterScreen;
import app.character.PlayerCharacter;
import app.character.CharacterSheetB;
import app.character.CharacterSheetC;
import app.character.CharacterSheetD;
import app.character.CharacterSheetG;

import input.Controller;

import game.script.ScriptPlayer;
import game.script.ScriptStep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class Combatant extends Controller {
  /**
   * Branch chosen by the actionChoice or reversalChoice pick in planAi; values 1 to 4 select
   * approach, dodge, burst or a move.
   */
  public int attackType;
  /**
   * Background planner. planAi never plans while it is null, and release sets it to null.
   */
  public Planner planner;
  /**
   * Result of the current planner job. While it is non-null, planAi submits no new job; update
   * collects the result once it is done.
   */
  public Future<?> planTask;
  /**
   * Random target that chooseMove compares every clamped action score against. It lies in [bias,
   * 1): with bias 0.6 and a roll of 0.5 it is 0.4 * 0.5 + 0.6 = 0.8.
   */
  public float targetScore;
  /**
   * Squared gap between targetScore and the best action found so far in chooseMove.
   */
  public float bestMoveDistance;
  /**
   * Time gathered since the last planAi call; update wraps it with a modulo so the remainder
   * carries over.
   */
  public float cycleTime;
  /**
   * Id of the move named "Spam Punish Jump", started in state 14 when pressure overflows.
   */
  public byte punishMove;
  /**
   * Script players indexed by move id byte; moveIndex and queuedMove point into this array.
   */
  public ScriptPlayer[] moves;
  /**
   * -1 means no move is attached; update and the input handlers check this before touching moves.
   */
  public byte moveIndex;
  public byte queuedMove;
  /**
   * Wanted distance from startX, compared with currentDistance by isInRange and updateFacing.
   */
  public int targetDistance;
  /**
   * Absolute x gap between this character and startX, recomputed on every ready update.
   */
  public int currentDistance;
  /**
   * 0, 1 or 2, from the midpoints of distanceThresholds. With these values band 0 covers distances
   * up to 200 + |350 - 200| / 2 = 275, band 1 up to 350 + |0 - 350| / 2 = 525, and 600 stays 2.
   */
  public byte rangeBand;
  /**
   * Highest index whose healthBands threshold is at least the own fraction times 100. A fraction
   * of 0.5 gives 50, which fails 40 but passes 70, so the band is 1.
   */
  public byte healthBand;
  /**
   * Indices 0 to 2 set the range band midpoints, 1 is the dodge target, 3 is the dash gap and twice
   * the close limit in chooseMove, and 4 and 5 are the long-step gaps.
   */
  public final int[] distanceThresholds = new int[]{200, 350, 0, 225, 120, 88};
  public final float[] healthBands = new float[]{100.0f, 70.0f, 40.0f};
  /**
   * Indexed by sizeClass. Gives the planning period and the upper bound for a random
   * cycleDuration; sizeClass must stay within 0 to 5.
   */
  public final float[] cycleLengths = new float[]{250.0f, 200.0f, 166.0f, 133.0f, 100.0f, 50.0f};
  /**
   * Indexed by lane: the distance error isInRange still accepts.
   */
  public final int[] rangeLimits = new int[]{80, 40, 10};
  /**
   * Indexed by sizeClass: the total width of the random jitter that startDodge adds to the target
   * distance.
   */
  public final int[] randomSpread = new int[]{125, 100, 75, 50, 25, 10};
  /**
   * Indexed by lane: the upper bound of the random grappleTimer set by tryBurst.
   */
  public final float[] cooldownTimes = new float[]{100.0f, 75.0f, 50.0f};
  /**
   * When it is 1, a pressure overflow drains pressure without switching to set 10 or stunning.
   */
  public int stance = 0;
  /**
   * sizeClass / 2, so sizes 0 to 5 map to lanes 0 to 2, matching the three entries of rangeLimits
   * and cooldownTimes and the per-lane gate rows.
   */
  public int lane = 0;
  public int sizeClass = 0;
  /**
   * Source of every random roll here, through nextInt and nextFloat.
   */
  public final BitReader random = new BitReader();
  /**
   * Time left in approach state 1 before it gives up; startDodge and planAi set it to 1000.
   */
  public float pendingDelay = 0.0F;
  /**
   * Character state at the end of the previous update, so tryBurst can detect the frame on which
   * states 22 or 23 begin.
   */
  public int lastState = -1;

  // Timer properties
  public float burstTimer = 0.0F;
  /**
   * Countdown for state 9, seeded by tryBurst; it is only zeroed once the character is grounded.
   */
  public float grappleTimer = 0.0F;

  /**
   * State that approach state 1 returns to when it ends.
   */
  public int previousState = -1;
  /**
   * Actions delivered by the last finished planner job; chooseMove scans them in list order.
   */
  public final ArrayList<PlannedAction> plannedActions = new ArrayList<>();
  /**
   * Lower bound for targetScore, so scores below 0.6 are never the exact target.
   */
  public final float bias = 0.6f;
  public int aggressiveness = 1;
  public float startX = 0.0F;
  /**
   * Set index restored when stunTimer runs out and on resetState.
   */
  public byte defaultMove = 0;
  /**
   * Index into stateSets (0 to 10). Set 10 is forced by a pressure overflow and forces chooseMove
   * into mode 3.
   */
  public byte selectedSetIndex = 0;
  public int lastOpponentState = -1;
  /**
   * Grows by 1333.3334 each time the partner enters a listed state and drains by delta. Three
   * entries with no drain give 4000.0002, which triggers the punish.
   */
  public float pressure = 0.0F;
  /**
   * While positive, queueMove is ignored. When it reaches zero, selectedSetIndex goes back to
   * defaultMove.
   */
  public float stunTimer = 0.0F;
  /**
   * When set, update starts queuedMove as soon as the combatant is idle, and planAi only updates
   * facing.
   */
  public boolean hasPendingAction = false;
  /**
   * Switch checked by tryAttackLight, tryGrab and tryCounterAttack in turn.
   */
  public boolean canAttack = true;
  public boolean canGrab = true;
  public boolean canDefend = true;
  /**
   * Makes state 12 start a random punish move instead of waiting for queuedMove.
   */
  public boolean queuedBurst = false;
  /**
   * Ids of the four basic attack moves that init finds by exact name; queueRandomPunish picks
   * uniformly among them.
   */
  public final ArrayList<Byte> punishMoves = new ArrayList<>();
  /**
   * Three timer groups built by init: per-move use, grapple and burst.
   */
  public FlagArray[] timers;
  /**
   * Eleven gate sets bound to this combatant; every roll reads the set at selectedSetIndex and the
   * row at lane.
   */
  public final StateSet[] stateSets;

  /**
   * Stores the size class and derives lane from it; for example sizeClass 5 gives lane 2. Builds
   * the eleven StateSets, then resets to idle. timers starts empty, so the timer loops in
   * resetState do nothing until init fills it.
   */
  public Combatant(int sizeClass, int aggressiveness) {
    this.sizeClass = sizeClass;
    this.lane = sizeClass / 2;
    this.aggressiveness = aggressiveness;
    this.timers = new FlagArray[0];

    StateSet action1StateSet = new StateSet(this);
    for (int i = 0; i < 59; i++) {
      new BitReader();
    }

    StateSet action2StateSet = new StateSet(this);
    for (int i = 0; i < 17; i++) {
      new BitReader();
    }

    StateSet action3StateSet = new StateSet(this);
    for (int i = 0; i < 17; i++) {
      new BitReader();
    }

    StateSet action4StateSet = new StateSet(this);
    for (int i = 0; i < 32; i++) {
      new BitReader();
    }

    StateSet action5StateSet = new StateSet(this);
    for (int i = 0; i < 53; i++) {
      new BitReader();
    }

    StateSet action6StateSet = new StateSet(this);
    StateSet action7StateSet = new StateSet(this);
    for (int i = 0; i < 35; i++) {
      new BitReader();
    }

    StateSet action8StateSet = new StateSet(this);
    for (int i = 0; i < 32; i++) {
      new BitReader();
    }

    StateSet action9StateSet = new StateSet(this);
    StateSet action10StateSet = new StateSet(this);
    for (int i = 0; i < 35; i++) {
      new BitReader();
    }

    StateSet action11StateSet = new StateSet(this);
    for (int i = 0; i < 21; i++) {
      new BitReader();
    }

    this.stateSets = new StateSet[]{action1StateSet, action2StateSet, action3StateSet, action4StateSet, action5StateSet,
            action6StateSet, action7StateSet, action8StateSet, action9StateSet, action10StateSet, action11StateSet};
    this.resetState();
  }

  /**
   * Ignored while stunned, so the forced set 10 holds until stunTimer expires.
   */
  public final void queueMove(byte move) {
    if (this.stunTimer <= 0.0f) {
      this.selectedSetIndex = move;
    }
  }

  /**
   * Cancels any grapple, then counts one more use of the move in its timers[0] entry. Once the
   * value reaches the limit the move is flagged saturated, and chooseMove skips it until update
   * drains the value to zero. Then it enters moveState and rewinds the script: index -1, all steps
   * not done, not connected. randomArg 0 advances from the start. randomArg 1 first marks the
   * leading type-0 steps done and parks the index just before the first other step, so advance
   * lands on it. Any other value leaves the script rewound. A move without steps just applies its
   * idle state.
   */
  public final void startMove(int moveState, int randomArg, byte move) {
    if (this.character.isGrappling()) {
      this.character.getController().cancel();
    }

    this.moveIndex = move;
    Timer timer = ((Timer[]) this.timers[0].values)[move];
    if ((timer.value += timer.step) >= timer.limit) {
      timer.saturated = true;
    }

    this.setState(moveState);
    if (this.moveIndex > -1) {
      ScriptPlayer player = this.moves[this.moveIndex];
      ScriptStep[] steps = player.steps;
      if (steps.length > 0) {
        player.index = -1;

        for (ScriptStep step : steps) {
          step.done = false;
        }

        player.connected = false;
        switch (randomArg) {
          case 0:
            player.advance();
            break;
          case 1:
            // If every step is type 0, all are marked done, the index stays -1 and advance starts
            // from the beginning.
            for (int i = 0; i < steps.length; ++i) {
              ScriptStep step = steps[i];
              if (step.type != 0) {
                player.index = i - 1;
                break;
              }
              step.done = true;
            }

            player.advance();
            break;
          default:
            break;
        }
      } else {
        player.applyIdleState();
      }
    }

  }

  /**
   * Idle, or approaching with no move attached.
   */
  public final boolean canAct() {
    return this.actionState == 0 || this.actionState == 1 && this.moveIndex == -1;
  }

  /**
   * Chooses uniformly from punishMoves and starts it in state 11, with the script run from its
   * first step.
   */
  public final void queueRandomPunish() {
    this.queuedBurst = true;
    this.queuedMove = this.punishMoves.get(this.random.nextInt(this.punishMoves.size()));
    this.startMove(11, 0, this.queuedMove);
  }

  /**
   * Does nothing while already approaching, so a running approach keeps its target. The target is
   * the threshold plus a jitter in [-spread/2, spread/2), truncated toward zero. For example, 350
   * with spread 100 and a roll of 0.2 gives 350 - 30 = 320.
   */
  public final void startDodge(int thresholdIndex, float delay) {
    if (this.actionState != 1) {
      this.targetDistance = this.distanceThresholds[thresholdIndex] + (int) ((this.random.nextFloat() - 0.5f) * this.randomSpread[this.sizeClass]);
      this.pendingDelay = delay;
      this.previousState = this.actionState;
      this.setState(1);
    }
  }

  public final void chooseMove(int moveMode) {
    // set 10 is used while punishing spam
    if (this.actionState == 14 || this.selectedSetIndex == 10) {
      moveMode = 3;
    }

    float roll = this.random.nextFloat();
    this.targetScore = (1.0f - this.bias) * roll + this.bias;
    this.bestMoveDistance = Float.MAX_VALUE;
    PlannedAction bestMove = null;

    // Mode 0 requires values[0] of conditional actions, mode 1 also requires values[3] and
    // chainable, and mode 2 requires values[2] and chainable. Mode 3 requires any of the three
    // plus values[8] == 0. Every conditional action is rejected while the owner is playable and
    // not landing. Other modes, such as 32, filter nothing.
    for (PlannedAction action : this.plannedActions) {
      Controller owner = this.stateSets[this.selectedSetIndex].owner;
      if (moveMode == 0) {
        if (action.conditional && (!(action.stats.values[0] > 0.0f) || owner.character.isPlayable() && !owner.character.isLanding())) {
          continue;
        }
      } else if (moveMode == 1) {
        if (action.conditional) {
          float[] values = action.stats.values;
          if (!(values[3] > 0.0f) || !(values[0] > 0.0f) || !action.chainable || owner.character.isPlayable() && !owner.character.isLanding()) {
            continue;
          }
        }
      } else if (moveMode == 2) {
        if (action.conditional && (!(action.stats.values[2] > 0.0f) || !action.chainable || owner.character.isPlayable() && !owner.character.isLanding())) {
          continue;
        }
      } else if (moveMode == 3) {
        float[] values = action.stats.values;
        if (values[8] != 0.0f || action.conditional
                && (!(values[0] > 0.0f) && !(values[2] > 0.0f) && !(values[3] > 0.0f) || owner.character.isPlayable() && !owner.character.isLanding())) {
          continue;
        }
      }

      if (((Timer[]) this.timers[0].values)[action.moveId].saturated) {
        continue;
      }

      float score = action.score;
      String name = action.name;
      // Burst actions get up to 0.1 extra from the burst timer and grapple actions from the
      // grapple timer. A timer at half its limit adds 0.05.
      if (!name.startsWith("Ground Burst") && !name.startsWith("Air Burst")) {
        if (name.startsWith("Grapple")) {
          Timer timer = ((Timer[]) this.timers[1].values)[0];
          score += timer.value / timer.limit * 0.1f;
        }
      } else {
        Timer timer = ((Timer[]) this.timers[2].values)[0];
        score += timer.value / timer.limit * 0.1f;
      }

      // After clamping to [0, 1], the squared gap decides. With a target of 0.8, a score of 0.7
      // gives 0.01 and beats 0.95, which gives 0.0225. The strict < keeps the earlier action on
      // ties.
      float clamped = Math.max(0.0f, Math.min(1.0f, score));
      float difference = this.targetScore - clamped;
      float distance = difference * difference;
      if (distance < this.bestMoveDistance) {
        // Airborne, moves 7, 5 and 2 are dropped only when they would have won, so they never
        // become the best.
        if (!this.character.physicsX.onGround) {
          byte moveId = action.moveId;
          if (moveId == 7 || moveId == 5 || moveId == 2) {
            continue;
          }
        }
        this.bestMoveDistance = distance;
        bestMove = action;
      }
    }

    // At close range with a playable partner the chosen id is remapped. Move 1 becomes 2, and move
    // 6 becomes 7 under 120 distance. Move 3 stays 5 when closer than 225 / 2 = 112.5; for
    // example, distance 100 with move 3 starts move 5.
    if (bestMove != null) {
      byte moveId = bestMove.moveId;
      byte chosen = 5;
      if (this.character.partner.isPlayable() && this.rangeBand == 0) {
        if (moveId == 1) {
          chosen = 2;
        } else if (moveId != 3) {
          if (moveId == 6 && this.currentDistance < this.distanceThresholds[4]) {
            chosen = 7;
          } else {
            chosen = moveId;
          }
        } else if (!(this.currentDistance < this.distanceThresholds[3] / 2.0f)) {
          chosen = moveId;
        }
      } else {
        chosen = moveId;
      }

      // Kind 0 actions skip their leading wait steps (randomArg 1); others play from the first
      // step.
      this.startMove(2, bestMove.kind == 0 ? 1 : 0, chosen);
    }

  }

  @Override
  public final void loadData(byte[] data) {
    this.moves = ScriptPlayer.loadData(data, this);
    this.planner = new Planner(this, this.moves);
  }

  /**
   * Only acts in the move states 2, 11 and 14. With no move attached it returns to idle. Otherwise
   * a type-1 step reacts by trigger: 1 records pressed and advances, 2 and 4 advance, 5 stays, and
   * any other trigger returns without marking anything. After the switch, the step at the index
   * reached is marked done.
   */
  @Override
  public final void handleInput(boolean pressed) {
    if (this.character.isReady()) {
      if (this.actionState == 2 || this.actionState == 11 || this.actionState == 14) {
        if (this.moveIndex > -1) {
          ScriptPlayer player = this.moves[this.moveIndex];
          ScriptStep[] steps = player.steps;
          if (steps.length > 0 && !player.ended) {
            ScriptStep step = steps[player.index];
            if (step.type == 1) {
              switch (step.trigger) {
                case 1:
                  step.done = pressed;
                  player.advance();
                  break;
                case 2:
                case 4:
                  player.advance();
                  break;
                case 5:
                  break;
                default:
                  return;
              }

              steps[player.index].done = true;
            }
          }
        } else {
          this.setState(0);
        }

      }
    }
  }

  @Override
  public void tickBurst() {
    Timer timer = ((Timer[]) this.timers[2].values)[0];
    if ((timer.value += timer.step) >= timer.limit) {
      timer.saturated = true;
    }

    this.setState(8);
  }

  @Override
  public final void release() {
    if (this.planTask != null) {
      this.planTask.cancel(true);
      this.planTask = null;
    }

    Planner planner = this.planner;
    if (planner != null) {
      LinkedBlockingQueue queue = planner.queue;
      queue.clear();
      for (int i = 0; i < planner.workers.length; i++) {
        queue.add(Planner.POISON);
      }
      planner.workers = null;
      planner.executor.shutdown();
      planner.context = null;
      planner.owner = null;
      planner.stateSet = null;
      this.planner = null;
    }

  }

  @Override
  public void init() {
    // Finds punish and spam-punish ids by exact name. Builds timers[0] with one Timer per move in
    // moves order; startMove and chooseMove index it by move id, so each id must equal its
    // position in moves. Groups 1 and 2 are read at entry 0 as the grapple and burst timers.
    super.init();
    for (ScriptPlayer player : this.moves) {
      String name = player.name;
      if (name.equals("Light Punch") || name.equals("Light Kick") || name.equals("Strong Punch") || name.equals("Strong Kick")) {
        this.punishMoves.add(player.id);
      }

      if (name.equals("Spam Punish Jump")) {
        this.punishMove = player.id;
      }
    }

    this.timers = new FlagArray[3];
    TimerGroupBuilder builder = new TimerGroupBuilder();
    builder.timers = new ArrayList<>();
    for (ScriptPlayer player : this.moves) {
      builder.timers.add(new Timer(1.0f, 0.00075f, 3.0f, player.id, player.name));
    }
    this.timers[0] = builder.build();

    builder.timers.add(new Timer(16.666666f, 1.0f, 2000.0f, 0, "Burst Grapple"));
    this.timers[1] = builder.build();

    builder.timers.add(new Timer(0.1f, 0.000100000005F, 0.3f, 0, "Burst Boost"));
    this.timers[2] = builder.build();
  }

  @Override
  public final void onClear() {
  }

  @Override
  public final byte getType() {
    // -1 as this controller's type code.
    return -1;
  }

  @Override
  public final void onReset() {
  }

  @Override
  public final void onFrame(float delta) {
  }

  @Override
  public void onHit(AnimFrame frame) {
    if (this.character.isReady()) {
      if (this.actionState == 2 || this.actionState == 11 || this.actionState == 14) {
        if (this.moveIndex > -1) {
          ScriptPlayer player = this.moves[this.moveIndex];
          if (!player.ended) {
            ScriptStep[] steps = player.steps;
            if (steps[player.index].type == 1
                    && (frame.source.getId() == steps[player.index].targetId || frame.source.getId() == player.actor.character.entities[steps[player.index].targetId].id)) {
              player.connected = true;
              ScriptStep step = steps[player.index];
              if (step.trigger == 2) {
                step.done = true;
                player.advance();
              }
            }
          }
        } else {
          this.setState(0);
        }

      }
    }
  }

  @Override
  public void onOpponentAction(boolean isAirPriority, int moveIndex, CharacterStats sourceStats, boolean lowAttack, boolean counterActive) {
    // Needs air priority, a partner controller not in mode 4, no spam punish (14), and either
    // counterActive or a partner phase other than 2. Then block, counter-attack and grab are tried
    // in that order, stopping at the first success. Only if all fail and the reaction gate passes
    // does chooseMove run in mode 32, which applies no mode filter.
    if (isAirPriority && this.character.partner.getController().mode != 4 && this.actionState != 14
            && (counterActive || this.character.partner.getTargetState().getPhase() != 2)
            && !this.tryAttackLight(isAirPriority, moveIndex, sourceStats, lowAttack, counterActive) && !this.tryCounterAttack(isAirPriority)
            && !this.tryGrab(counterActive) && this.stateSets[this.selectedSetIndex].reaction[this.lane].roll()) {
      this.chooseMove(32);
    }

  }

  /**
   * Sets every block gate of the current lane in every set to the same odds; 75 gives 0.75.
   */
  public final void setMoveAccuracy(int percent) {
    for (int set = 0; set < this.stateSets.length; ++set) {
      Gate[] gates = this.stateSets[set].block[this.lane];
      for (int i = 0; i < gates.length; ++i) {
        gates[i].chance = percent / 100.0f;
      }
    }

  }

  public void updateTimers(float delta) {
    // Stun drains before pressure is checked, so an overflow on this frame adds 6000 to a timer
    // that already counted down.
    if (this.stunTimer > 0.0F) {
      this.stunTimer -= delta;
      if (this.stunTimer <= 0.0F) {
        this.stunTimer = 0.0F;
        this.selectedSetIndex = this.defaultMove;
      }
    }

    PlayerCharacter partner = this.character.partner;
    int state = partner.state;
    // Comparing with lastOpponentState counts each entry into a listed state once, not every frame
    // spent in it.
    if (state != this.lastOpponentState && (state == 43 || state == 45 || state == 44
            || partner instanceof CharacterSheetB && (state == 46 || state == 65)
            || partner instanceof CharacterSheetC && (state == 58 || state == 59)
            || partner instanceof CharacterSheetD && state == 65
            || partner instanceof CharacterSheetG && state == 58
            || partner instanceof CharacterFormOne && (state == 46 || state == 58)
            || partner instanceof CharacterFormTwo && state == 46
            || partner instanceof CharacterScreen && state == 46
            || partner instanceof CharacterFormThree && (state == 58 || state == 62))) {
      this.pressure += 1333.3334F;
    }

    this.lastOpponentState = state;
    // At 4000 or more, 1333.3334 is taken off whether or not stance blocked the punish, so the
    // next overflow needs one more entry. stunTimer grows by 6000 each time, so repeated overflows
    // extend it.
    if (this.pressure >= 4000.0F) {
      if (this.stance != 1) {
        this.selectedSetIndex = 10;
        this.stunTimer += 6000.0F;
        if (this.character.physicsX.onGround) {
          this.startMove(14, 0, this.punishMove);
        }
      }

      this.pressure -= 1333.3334F;
    }

    // Drains one unit per unit of delta and never goes below zero.
    if (this.pressure > 0.0F) {
      this.pressure -= delta;
      if (this.pressure < 0.0F) {
        this.pressure = 0.0F;
      }
    }

  }

  @Override
  public void updateFrame(float delta) {
    if (!this.character.isReady()) {
      return;
    }
    super.updateFrame(delta);
    boolean stepDone = false;
    if (this.hasPendingAction) {
      if (this.queuedMove >= 0 && this.actionState == 0) {
        this.startMove(11, 0, this.queuedMove);
      }
    }

    if (this.character.partner.isGrappling()) {
      Timer timer = ((Timer[]) this.timers[1].values)[0];
      if ((timer.value += timer.step) >= timer.limit) {
        timer.saturated = true;
      }
    }

    this.healthBand = 0;
    for (int band = 2; band > -1; --band) {
      if (this.character.motionX.fraction() * 100.0F <= this.healthBands[band]) {
        this.healthBand = (byte) band;
        break;
      }
    }

    for (int band = 2; band > -1 && !(this.character.partner.motionX.fraction() * 100.0F <= this.healthBands[band]); --band) {
    }

    PlayerCharacter partner = this.character.partner;
    // startX stays frozen while a CharacterScreen partner has active status effects and is not
    // airborne.
    if (!(partner instanceof CharacterScreen) || !partner.statusEffects.active || partner.isAirborne()) {
      this.startX = this.character.partner.physicsX.posX;
    }

    this.currentDistance = (int) Math.abs(this.character.physicsX.posX - this.startX);
    this.rangeBand = 2;

    for (byte band = 0; band < 2; ++band) {
      if (this.currentDistance <= this.distanceThresholds[band] + Math.abs(this.distanceThresholds[band + 1] - this.distanceThresholds[band]) / 2) {
        this.rangeBand = band;
        break;
      }
    }

    // A finished job replaces the list. If get throws, plannedActions stays empty until the next
    // job finishes.
    if (this.planTask != null && this.planTask.isDone()) {
      this.plannedActions.clear();

      try {
        this.plannedActions.addAll((Collection<PlannedAction>) this.planTask.get());
      } catch (Exception e) {
      }

      this.planTask = null;
    }

    this.updateTimers(delta);
    // Each timer loses decayRate * delta. Saturation is cleared only when the value would drop
    // below zero, so a saturated move stays blocked until its timer fully drains.
    for (FlagArray timerSet : this.timers) {
      for (Timer timer : (Timer[]) timerSet.values) {
        if (timer.value > 0.0F) {
          timer.value -= timer.decayRate * delta;
          if (timer.value < 0.0F) {
            timer.value = 0.0F;
            timer.saturated = false;
          }
        }
      }
    }

    switch (this.actionState) {
      // Approach ends once the delay has run out with nothing pending, or once in range. A type-0
      // step of the attached move then completes as done only if range was reached while the delay
      // was left or an action was pending. For example, a delay that runs out short of range gives
      // done false.
      case 1: {
        this.pendingDelay -= delta;
        if (!this.hasPendingAction && this.pendingDelay < 0.0F || this.isInRange()) {
          this.character.tryTransition(PlayerCharacter.IDLE);
          this.character.facing = -1;
          this.setState(this.previousState);
          if (this.moveIndex > -1) {
            ScriptPlayer player = this.moves[this.moveIndex];
            if ((this.pendingDelay >= 0.0F || this.hasPendingAction) && this.isInRange()) {
              stepDone = true;
            }

            ScriptStep[] steps = player.steps;
            if (steps.length > 0 && !player.ended) {
              ScriptStep step = steps[player.index];
              if (step.type == 0) {
                step.done = stepDone;
                player.advance();
              }
            }
          }

          this.pendingDelay = 0.0F;
        }
        break;
      }
      case 11:
        // Switches to 13 when the partner charges, then still runs the case 2 body this frame.
        if (this.character.partner.charging) {
          this.setState(13);
        }
        // falls through
      case 2: {
        if (this.moveIndex > -1) {
          this.moves[this.moveIndex].tick(delta);
          if (this.character.state == 29 && !this.character.physicsX.onGround) {
            this.moves[this.moveIndex].advance();
          }
          break;
        }
        this.setState(0);
        break;
      }
      case 3: {
        // Burst charge ends when motionY reaches the target planAi computed.
        if (this.character.motionY.amount >= this.burstTimer) {
          this.character.tryTransition(PlayerCharacter.IDLE);
          this.setState(0);
        }
        break;
      }
      case 4: {
        if (this.character.state != 40 && this.character.state != 41) {
          this.setState(0);
        }
        break;
      }
      // While the character stays in state 10, the air-recover gate is rolled every frame.
      case 5:
        if (this.character.state != 10) {
          this.setState(0);
          break;
        }
        if (this.stateSets[this.selectedSetIndex].airRecover[this.lane].roll()) {
          this.character.airRecover();
        }
        break;
      case 6:
        // Holds while grappling and either the partner's phase is not 2 or the character is
        // recovering. On leaving it may roll a mode-2 follow-up.
        if (this.character.isGrappling() && (this.character.partner.getTargetState().getPhase() != 2 || this.character.isRecovering())) {
          break;
        }
        this.setState(0);
        if (this.stateSets[this.selectedSetIndex].followUp[this.lane].roll()) {
          this.chooseMove(2);
        }
        break;
      case 7: {
        if (this.character.state != 11 && this.character.state != 12) {
          this.character.tryTransition(PlayerCharacter.IDLE);
          this.setState(0);
        }
        break;
      }
      case 8:
        // Once the character is back in state 2, a fresh random cycleDuration is drawn before
        // idling.
        this.tryBurst();
        if (this.character.state == PlayerCharacter.IDLE) {
          this.cycleDuration = this.random.nextFloat() * this.cycleLengths[this.sizeClass];
          this.setState(0);
        }
        break;
      case 9:
        // An airborne character keeps counting below zero; state 25 is requested only after
        // landing.
        this.grappleTimer -= delta;
        if (this.grappleTimer <= 0.0F) {
          if (this.character.physicsX.onGround) {
            this.grappleTimer = 0.0F;
            this.character.requestState(PlayerCharacter.RECOVER);
            this.setState(0);
          }
        }
        break;
      case 10: {
        // Stays in 10 only while in character state 9 against a mode-4 partner and
        // decayStunTimer(4000) is false.
        if (this.character.state == 9 && this.character.partner.getController().mode == 4 && !this.decayStunTimer(4000.0F)) {
          break;
        }
        this.setState(0);
        break;
      }
      case 12:
        if (this.queuedBurst) {
          this.queueRandomPunish();
          break;
        }
        // Without queuedBurst, the queued move is started in state 11 once decayStunTimer(2000)
        // returns true.
        if (this.decayStunTimer(2000.0F)) {
          this.startMove(11, 0, this.queuedMove);
        }
        break;
      case 13: {
        if (this.character.state != 40 && this.character.state != 41) {
          this.setState(12);
          break;
        }
        // In state 41 at combo level 2, the controller trigger fires every frame.
        if (this.character.state == 41 && this.character.comboLevel == 2) {
          this.character.getController().trigger();
        }
        break;
      }
      case 14: {
        if (this.moveIndex > -1) {
          this.moves[this.moveIndex].tick(delta);
        } else {
          this.setState(0);
        }

        // The punish ends when airborne in character state 33 or once decayStunTimer(3000) returns
        // true.
        if (this.character.state == 33 && !this.character.physicsX.onGround || this.decayStunTimer(3000.0F)) {
          this.setState(0);
        }
        break;
      }
      default:
        break;
    }

    // For example, with a cycle of 250 an accumulated 260 plans once and keeps 10.
    this.cycleTime += delta;
    if (this.cycleTime >= this.cycleLengths[this.sizeClass]) {
      this.planAi();
      this.cycleTime %= this.cycleLengths[this.sizeClass];
    }

    this.lastState = this.character.state;
  }

  public void planAi() {
    Planner planner = this.planner;
    StateSet[] stateSets = this.stateSets;
    // A job is submitted only when none is in flight. The planner gets the current set and range
    // band, its candidate lists are cleared, and actions are enqueued from band 3 down to 0 and
    // then band 4. actionsByBand must hold a list for every band 0 to 4.
    if (planner != null && this.planTask == null) {
      Job job = planner.jobs[0];
      job.status = 0;
      planner.context.dispatch(job, false);
      SystemClock.uptimeMillis();
      planner.stateSet = stateSets[this.selectedSetIndex];
      planner.rangeBand = this.rangeBand;
      for (List list : planner.candidates.values()) {
        list.clear();
      }
      HashMap<Byte, List<PlannedAction>> actionsByBand = planner.actionsByBand;
      for (int band = 3; band >= 0; band--) {
        for (PlannedAction action : actionsByBand.get((byte) band)) {
          planner.enqueue(action);
        }
      }
      for (PlannedAction action : actionsByBand.get((byte) 4)) {
        planner.enqueue(action);
      }
      this.planTask = planner.executor.submit(planner);
    }

    // With a pending action, only movement is driven; no new decision is rolled.
    if (this.hasPendingAction) {
      this.updateFacing();
      return;
    }

    if (this.actionState != 5 && this.character.state == 10) {
      this.setState(5);
    }

    if (this.actionState == 2 && this.character.isClimbing() && this.character.comboLevel == 2 && stateSets[this.selectedSetIndex].assist[this.lane].roll()) {
      this.character.getController().trigger();
    }

    // Decisions are made only in action phase 1, never during air recovery (5) or grab wait (4).
    // State 10 uses the reversal picker instead of the normal one.
    if (this.actionState != 5 && this.actionState != 4 && this.actionPhase == 1) {
      this.attackType = (this.actionState != 10 ? stateSets[this.selectedSetIndex].actionChoice[this.lane] : stateSets[this.selectedSetIndex].reversalChoice[this.lane]).pick();

      switch (this.attackType) {
        case 1:
          if (this.canAct() && this.actionState != 1) {
            // Random approach target of nextInt(350) plus 100, with a 1000 wait; state 1 is
            // skipped if already in range.
            this.targetDistance = this.random.nextInt(350) + 100;
            if (!this.isInRange()) {
              this.pendingDelay = 1000.0F;
              this.previousState = this.actionState;
              this.setState(1);
            }
          }
          break;
        case 2:
          if (this.canAct()) {
            if (this.rangeBand != 1) {
              // Clears the move so the approach carries no step to complete.
              this.moveIndex = -1;
              this.startDodge(1, 1000.0F);
            }
          }
          break;
        case 3:
          if (this.canAct() && this.rangeBand != 0) {
            if (this.character.physicsX.onGround && !this.character.motionY.isLocked()) {
              float amount = this.character.motionY.amount;
              // Target is the next 2000 step above three times amount / 6000. For amount 3000: 1.5
              // truncates to 1, plus 1 gives 4000, and 4000 - 3000 = 1000 allows the burst. Amount
              // 2500 also gives 4000, but the gap of 1500 refuses it.
              this.burstTimer = ((int) (3.0F * amount / 6000.0F) + 1) * 2000.0F;
              if (this.burstTimer - amount <= 1000.0F && this.character.tryTransition(PlayerCharacter.CHARGE)) {
                this.setState(3);
              }
            }
          }
          break;
        case 4:
          // A mode-1 move is chosen only mid-move while playable, landing and passing the
          // air-attack gate. Otherwise a follow-up roll picks mode 2, else mode 0. canAct is
          // checked before each roll, so no gate is rolled when the combatant cannot act.
          if (this.actionState != 2 && this.actionState != 11 && this.actionState != 14 || !this.character.isPlayable()
                  || !this.character.isLanding() || !stateSets[this.selectedSetIndex].airAttack[this.lane].roll()) {
            if (this.canAct() && stateSets[this.selectedSetIndex].followUp[this.lane].roll()) {
              this.chooseMove(2);
            } else if (this.canAct()) {
              this.chooseMove(0);
            }
          } else {
            this.chooseMove(1);
          }
          break;
        default:
          break;
      }
    }

    this.updateFacing();
  }

  public final void updateFacing() {
    // Only steers while approaching in character state 2, 28 or 29. A gap of 225 or more may dash
    // (33 at or past the target, 35 when short). Otherwise a long step needs 120 past or 88 short
    // (30 or 31). Otherwise it walks with 28 or 29, and facing is set from the side of startX.
    if (this.actionState == 1) {
      int state = this.character.state;
      if (state == PlayerCharacter.IDLE || state == PlayerCharacter.WALK_FORWARD || state == PlayerCharacter.WALK_BACK) {
        int gap = Math.abs(this.currentDistance - this.targetDistance);
        if (gap >= this.distanceThresholds[3] && this.stateSets[this.selectedSetIndex].dash[this.lane].roll()) {
          if (this.currentDistance >= this.targetDistance) {
            this.character.tryTransition(33);
          } else {
            this.character.tryTransition(35);
          }
          return;
        }

        if (this.stateSets[this.selectedSetIndex].longStep[this.lane].roll()) {
          int current = this.currentDistance;
          int target = this.targetDistance;
          if (current >= target && Math.abs(current - target) >= this.distanceThresholds[4]
                  || current < target && Math.abs(current - target) >= this.distanceThresholds[5]) {
            if (this.currentDistance >= this.targetDistance) {
              this.character.tryTransition(30);
            } else {
              this.character.tryTransition(31);
            }
            return;
          }
        }

        if (this.currentDistance >= this.targetDistance) {
          this.character.tryTransition(PlayerCharacter.WALK_FORWARD);
          if (!(this.character.physicsX.posX < this.startX)) {
            this.character.facing = 0;
            return;
          }
        } else {
          this.character.tryTransition(PlayerCharacter.WALK_BACK);
          if (this.character.physicsX.posX < this.startX) {
            this.character.facing = 0;
            return;
          }
        }
        this.character.facing = 1;
      }
    }
  }

  public final boolean isInRange() {
    // Accepts a distance error within rangeLimits[lane]; in lane 0, target 300 and current 370
    // differ by 70, which is within 80. Beyond that, it only accepts an airborne character moving
    // toward x 740.
    if (Math.abs(this.targetDistance - this.currentDistance) > this.rangeLimits[this.lane]) {
      CharacterStats stats = this.character.physicsX;
      if (!stats.onGround) {
        float position = stats.posX;
        if (position < 740.0F && stats.velX < 0.0F || position > 740.0F && stats.velX > 0.0F) {
          return true;
        }
      }
      return false;
    }

    return true;
  }

  public boolean tryAttackLight(boolean isAirPriority, int moveIndex, CharacterStats sourceStats, boolean lowAttack, boolean counterActive) {
    // Guard levels outside 1 to 4, or any counter, fall back to 2. Subtracting one gives block
    // gate index 0 to 3; level 3 uses index 2. A block variant roll chooses action kind 2 or 1,
    // and success enters state 6.
    int level = this.character.partner.getGuard().level;
    if (counterActive || level < 1 || level > 4) {
      level = 2;
    }

    level -= 1;
    if (this.canAttack && this.character.isReady() && isAirPriority) {
      if (this.stateSets[this.selectedSetIndex].block[this.lane][level].roll()) {
        if (this.character.tryAction(isAirPriority, this.stateSets[this.selectedSetIndex].blockVariant[this.lane].roll() ? 2 : 1, moveIndex, sourceStats, lowAttack)) {
          this.setState(6);
          return true;
        }
      }
    }

    return false;
  }

  public boolean tryCounterAttack(boolean isAirPriority) {
    // The state request is made last, so it happens only after the gate roll succeeds.
    return this.canDefend &&
            isAirPriority && this.character.isReady() && this.stateSets[this.selectedSetIndex].counterAttack[this.lane].roll()
            && this.character.requestState(31);
  }

  public boolean tryGrab(boolean counterActive) {
    // Requires a super gauge of exactly 6000 and no counter. The burst timer value is subtracted
    // from the roll, raising the odds: with chance 0.3 and a value of 0.1, any roll up to 0.4
    // passes. It must also be at close range.
    if (this.canGrab && this.character.isReady() && this.character.superGauge.amount == 6000.0F && !counterActive) {
      Gate gate = this.stateSets[this.selectedSetIndex].grab[this.lane];
      Timer timer = ((Timer[]) this.timers[2].values)[0];
      if (gate.random.nextFloat() - timer.value <= gate.chance && this.rangeBand == 0) {
        if (this.character.tryCommand(this.character.physicsX.onGround ? 11 : 12)) {
          this.setState(7);
          return true;
        }
      }
    }

    return false;
  }

  public void tryBurst() {
    // Passes only on the frame the character enters state 23, or enters state 22 with hit stun
    // left; other frames return before rolling.
    if (this.lastState == 23 || this.character.state != 23) {
      if (this.lastState == 22) {
        return;
      }
      if (this.character.state != 22 || this.character.stunTimer <= 0) {
        return;
      }
    }

    if (this.stateSets[this.selectedSetIndex].burst[this.lane].roll()) {
      this.grappleTimer = this.random.nextFloat() * this.cooldownTimes[this.lane];
      this.setState(9);
    }
  }

  @Override
  public final void resetState() {
    this.setState(0);
    this.moveIndex = -1;
    this.cycleDuration = this.random.nextFloat() * this.cycleLengths[this.sizeClass];
    this.selectedSetIndex = this.defaultMove;
    if (this.planTask != null) {
      this.planTask.cancel(true);
      this.planTask = null;
    }

    for (FlagArray timerSet : this.timers) {
      Timer[] entries = (Timer[]) timerSet.values;
      for (int i = 0; i < entries.length; ++i) {
        entries[i].value = 0.0F;
        entries[i].saturated = false;
      }
    }

    this.plannedActions.clear();
  }

  @Override
  public final void tryCounter() {
    // Outside grab wait, a pending controller action may be triggered by the counter gate.
    if (this.actionState != 4) {
      if (this.character.getController().pending != null) {
        if (this.stateSets[this.selectedSetIndex].counter[this.lane].roll()) {
          this.character.getController().trigger();
        }
      }
    }
  }

  @Override
  public final void tryDodge() {
    // Requires action phase 2, an opponent within 450 and a partner in its fallback or alternate
    // state. The dodge gate must also pass before the kind-3 action is tried, and success enters
    // state 10.
    if (this.character.isReady()) {
      if (this.actionPhase == 2) {
        if (this.distance <= 450.0f) {
          PlayerCharacter partner = this.character.partner;
          if (partner.state == partner.fallbackState || partner.state == partner.altState) {
            if (this.stateSets[this.selectedSetIndex].dodge[this.lane].roll()) {
              if (this.character.tryAction(false, 3, 2, this.character.partner.physicsX, false)) {
                this.setState(10);
              }
            }
          }
        }
      }
    }
  }

  @Override
  public final void setState(int state) {
    // Always applies through the base with the flag true. Going idle while in a ladder pose also
    // requests character state 2, and the null check lets this run before character is set.
    super.applyState(state, true);
    if (this.character != null) {
      if (state == 0 && this.character.isLadderPose()) {
        this.character.requestState(PlayerCharacter.IDLE);
      }
    }
  }
}
