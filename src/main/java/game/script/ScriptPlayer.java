/*
 * Plays a list of ScriptStep entries against a Combatant. advance moves index forward and sets up
 * the new step by type and kind: a timed wait, a target distance, a player command or transition,
 * or a dodge. tick counts down the shared timer, finishes timed steps, and polls the step that
 * is now current to decide when to advance again. A step that cannot start calls advance
 * recursively, so one call can skip several steps. Past the last step, index stays clamped to the
 * final entry and the actor falls back to an idle state.
 */
package game.script;

import app.character.PlayerCharacter;
import app.fight.Combatant;
import app.threads.BitReader;
import app.fight.PlannedAction;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class ScriptPlayer {
    public String name;
    public byte type;
    public ScriptStep[] steps;
    public int index = 0;
    public boolean busy = false;
    public float timer = 0.0f;
    public boolean waiting = false;
    public Combatant actor;
    public BitReader random;
    public boolean ended;
    public byte mark = 0;
    public byte id;
    public boolean connected;
    /** How the planner offers this move to Combatant.chooseMove. */
    public final PlannedAction action = new PlannedAction();

    public void applyIdleState() {
        // Idle choice, in order: 12 if an action is pending, 4 if the player is in state 40 or 41,
        // otherwise 0.
        actor.setState(actor.hasPendingAction ? 12 : ((actor.character.state == 40 || actor.character.state == 41) ? 4 : 0));
    }

    public void advance() {
        this.index += 1;
        // Moving past the end keeps index on the last step instead of wrapping, and puts the actor
        // in the idle state.
        if (this.index > steps.length - 1) {
            this.index = steps.length - 1;
            applyIdleState();
        } else {
            ScriptStep step = steps[index];
            // A looping step starts only if the step before it finished as done. Otherwise the
            // actor goes idle and index stays on this step.
            if (!step.looping || (index > 0 && steps[index - 1].done)) {
                step.done = false;
                step.started = false;
                // busy covers the setup of this step and is cleared once the switch below returns.
                busy = true;

                switch (step.type) {
                    case 1: {
                        if (this.steps[index].kind == 3) {
                            // Kind 3 is a fixed wait of value, counted down in update.
                            timer = this.steps[index].value;
                            waiting = true;
                        } else if (this.steps[index].kind == 4) {
                            // Kind 4 does not wait on a timer. update advances once isInRange
                            // reports the new target distance is reached.
                            actor.targetDistance = actor.distanceThresholds[this.steps[index].arg];
                        } else if (this.steps[index].kind == 5) {
                            // Frame 32 is abandoned if the player has landed or was guarded. The
                            // actor goes idle and the method returns at once, so later steps stay
                            // queued.
                            if (this.steps[index].frame == 32 && (actor.character.physicsX.onGround || actor.character.wasGuarded)) {
                                this.steps[index].done = false;
                                applyIdleState();
                                busy = false;
                                return;
                            }
                            // Random wait: the base comes from table[row][sizeClass] and is
                            // stretched by 1 + scales[sizeClass] * r. For example, a base of 400,
                            // a scale of 0.5 and r of 0.2 give 400 * 1.1 = 440.
                            double base = ScriptStep.table[this.steps[index].row][actor.sizeClass];
                            double stretch = (ScriptStep.scales[actor.sizeClass] * random.nextFloat() + 1.0D);
                            double wait = stretch * base;
                            timer = (float) wait;
                            waiting = true;
                        }

                        // Frames 11 and 12 must pass tryCommand. Every other frame must pass
                        // tryTransition on the next line. If either is refused, the step is
                        // skipped and advance recurses to the next one.
                        if (((this.steps[index].frame != 11) && (this.steps[index].frame != 12)) || actor.character.tryCommand(this.steps[index].frame)) {
                            if (((this.steps[index].frame == 11) || (this.steps[index].frame == 12)) || actor.character.tryTransition(this.steps[index].frame)) {

                                // Applies only when the player actually entered frame 28 or 29.
                                // The velocity comparison then chooses which of 0 and 1 is
                                // requested.
                                if ((actor.character.state == this.steps[index].frame) && ((this.steps[index].frame == PlayerCharacter.WALK_FORWARD) || (this.steps[index].frame == PlayerCharacter.WALK_BACK))) {
                                    // a slower player takes the opposite request
                                    if (actor.character.physicsX.velX < actor.character.partner.physicsX.velX) {
                                        switch (this.steps[index].frame) {
                                            case PlayerCharacter.WALK_FORWARD:
                                                actor.character.requestedState = 1;
                                                break;
                                            case PlayerCharacter.WALK_BACK:
                                                actor.character.requestedState = 0;
                                                break;
                                        }
                                    } else {
                                        switch (this.steps[index].frame) {
                                            case PlayerCharacter.WALK_FORWARD:
                                                actor.character.requestedState = 0;
                                                break;
                                            case PlayerCharacter.WALK_BACK:
                                                actor.character.requestedState = 1;
                                                break;
                                        }
                                    }
                                }
                            } else {
                                if (this.steps[index].kind == 5) {
                                    steps[index].done = true;
                                }
                                advance();
                            }
                        } else {
                            if (this.steps[index].kind == 5) {
                                steps[index].done = true;
                            }
                            advance();
                        }
                        break;
                    }

                    // Type 2 only arms a wait. It issues no player command, so the step ends when
                    // its timer runs out.
                    case 2: {
                        if (this.steps[index].kind == 3) {
                            timer = this.steps[index].value;
                            waiting = true;
                        } else if (this.steps[index].kind == 5) {
                            double base = ScriptStep.table[this.steps[index].row][actor.sizeClass];
                            double stretch = (ScriptStep.scales[actor.sizeClass] * random.nextFloat() + 1.0D);
                            double wait = stretch * base;
                            timer = (float) wait;
                            waiting = true;
                        }
                        break;
                    }

                    case 0: {
                        // Type 0 hands arg and value straight to startDodge and arms no timer.
                        actor.startDodge(this.steps[index].arg, this.steps[index].value);
                        break;
                    }
                }

            } else {
                applyIdleState();
            }
        }

        busy = false;
    }

    /**
     * An empty step list does nothing. Otherwise the timer is handled first, and then the step
     * that is current afterwards is polled.
     */
    public void tick(float dt) {
        if (steps.length > 0) {
            if (waiting) {
                timer -= dt;

                // The timer is clamped to zero, so overshoot from a large dt is not carried into
                // the next wait.
                if (timer <= 0.0f) {
                    timer = 0.0f;
                    waiting = false;

                    switch (steps[index].kind) {
                        case 5: {
                            switch (steps[index].row) {
                                case 0: {
                                    // Row 0 is a two-stage wait. The first expiry tries transition
                                    // 2 and arms a second random wait marked started. The second
                                    // expiry completes the step.
                                    if (!this.steps[index].started) {
                                        actor.character.tryTransition(PlayerCharacter.IDLE);
                                        double base = ScriptStep.table[this.steps[index].row][actor.sizeClass];
                                        double stretch = 1.0 + (random.nextFloat() * ScriptStep.scales[actor.sizeClass]);
                                        double wait = base * stretch;

                                        timer = (float) wait;
                                        waiting = true;
                                        steps[index].started = true;
                                    } else {
                                        steps[index].done = true;
                                        advance();
                                    }
                                    break;
                                }
                                case 1:
                                case 2:
                                case 3: {
                                    steps[index].done = true;
                                    advance();
                                    break;
                                }
                            }
                            break;
                        }
                        case 3: {
                            steps[index].done = true;
                            advance();
                            break;
                        }
                    }
                }
            }

            // This check sees the step that is current after any advance above.
            switch (steps[index].kind) {
                case 1: {
                    // A kind 1 step holds while its frame is the player's current action or queued
                    // state. Once neither matches, it advances with done false, so a looping step
                    // after it will not start.
                    if (!((actor.character.state == steps[index].frame) || (actor.character.getTargetState().nextState == steps[index].frame))) {
                        steps[index].done = false;
                        break;
                    }
                    return;
                }
                case 4: {
                    // Kind 4 advances as soon as the actor is in range.
                    if (actor.isInRange()) {
                        steps[index].done = true;
                        break;
                    }
                    else {
                        return;
                    }
                }
                default:
                    return;
            }

            advance();
        }
    }

    /**
     * Reads the moves of a computer fighter (Fight/Moves.txt): a line "move name|kind|band|weight|
     * conditional|chainable|ground follow air spam" starts a move (its id is its position), each line
     * "step type kind trigger frame arg value row targetId looping" after it adds a step; '#' starts a comment.
     */
    public static ScriptPlayer[] loadData(byte[] data, Combatant owner) {
        ArrayList<ScriptPlayer> players = new ArrayList<>();
        ArrayList<ScriptStep> steps = new ArrayList<>();
        for (String line : (new String(data, StandardCharsets.UTF_8) + "\nmove").split("\n")) {
            line = line.replaceAll("#.*", "").trim();
            if (line.startsWith("move") && !players.isEmpty()) {
                players.get(players.size() - 1).steps = steps.toArray(new ScriptStep[0]);
                steps.clear();
            }
            if (line.startsWith("move ")) {
                String[] f = line.substring(5).split("\\|");
                ScriptPlayer player = new ScriptPlayer();
                player.id = (byte) players.size();
                player.name = f[0];
                player.actor = owner;
                player.random = owner.random;
                PlannedAction action = player.action;
                action.moveId = player.id;
                action.name = player.name;
                action.kind = Integer.parseInt(f[1]);
                action.band = Byte.parseByte(f[2]);
                action.weight = Float.parseFloat(f[3]);
                action.conditional = f[4].equals("1");
                action.chainable = f[5].equals("1");
                String[] use = f[6].trim().split("\\s+");
                for (int i = 0; i < 4; i++) {
                    action.stats.values[new int[]{0, 2, 3, 8}[i]] = Float.parseFloat(use[i]);
                }
                players.add(player);
            } else if (line.startsWith("step ")) {
                String[] f = line.substring(5).trim().split("\\s+");
                ScriptStep step = new ScriptStep();
                step.type = Integer.parseInt(f[0]);
                step.kind = Integer.parseInt(f[1]);
                step.trigger = Integer.parseInt(f[2]);
                step.frame = Integer.parseInt(f[3]);
                step.arg = Integer.parseInt(f[4]);
                step.value = Float.parseFloat(f[5]);
                step.row = Integer.parseInt(f[6]);
                step.targetId = Integer.parseInt(f[7]);
                step.looping = f[8].equals("1");
                steps.add(step);
            }
        }
        return players.toArray(new ScriptPlayer[0]);
    }
}
