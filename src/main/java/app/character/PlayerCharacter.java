package app.character;

import app.actor.state.ActorState;
import app.actor.state.LedgeGrabState;
import app.actor.state.SwitchedActorState;
import app.content.ContentListener;
import app.core.GameState;
import app.layout.Layout;
import app.status.TimerState;
import app.text.Strings;
import controls.ControlHost;
import io.DrawBatchImpl;
import persist.DrawBatch;
import persist.DrawState;
import physics.CharacterStats;
import physics.PhysicsConstants;
import sprites.SpriteRenderer;
import track.TrackSet;
import anim.AnimFrame;
import game.fighter.control.MoveCommand;
import input.Controller;

/**
 * One fighter. It holds an action state per action (actionList) and an animation slot per action
 * (actionSet); requestState and tryTransition move it into an action, whose state then runs until
 * it requests the next one. Its body (physicsX) falls, lands and faces its partner (the opponent).
 * Each subclass builds its sprite set and wraps action slots in applyStateWrappers, and asks for
 * its "Character Content" in initSpecifics; the ids that arrive fill the sprite set and build its
 * bonus-effect layout. applyModifiers saves the runtime fields and applyParams restores them.
 * create makes the fighter the game names by number.
 */
public abstract class PlayerCharacter implements ContentListener {
    public static final String CONTENT = "Character Content";
    public static final int ACTION_COUNT = 86;
    public static final int IDLE = 2;
    public static final int AIR = 38;
    public static final int LANDING = 39;
    public static final float ACTION_TIME = 500.0f;
    public static final float LANDING_TIME = 100.0f;
    public static final float WIDTH = 120.0f;
    public static final float HEIGHT = 240.0f;
    /** Action kinds (ActorState.kind): attacks, the specials' dash and climb, hit stun. */
    public static final int ATTACK = 1, DASH = 2, CLIMB = 3, STUNNED = 4;
    /** A landed attack takes HIT_DAMAGE of the partner's health (motionX, 1000) and puts it in the hit action for HIT_TIME ms. */
    public static final float HIT_DAMAGE = 200.0f, HIT_TIME = 300.0f;
    public static final int HIT = 22, CHARGE = 26;
    /** Placeholder colour (ARGB) of each fighter number. */
    public static final int[] COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFDD835, 0xFF8E24AA, 0xFFFB8C00, 0xFF00ACC1, 0xFF6D4C41, 0xFFD81B60};
    /** Content fetch flags per fighter number k: [k] normally, [k + 10] for an upload-now fetch. */
    public static final short[] HIT_OFFSETS_A = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

    public final GameContext gameContext;
    public final CharacterStats physicsX = new CharacterStats();
    public final ActorState[] actionList = new ActorState[ACTION_COUNT];
    public final AnimationSet actionSet = new AnimationSet(physicsX, ACTION_COUNT);
    public ControlHost<?> spriteSet;
    public Layout bonusFx;
    /** The body sprite the fighter's pads align to, when it has one. */
    public SpriteRenderer playerSprite;
    public PlayerCharacter partner;
    public String displayName;
    /** Fetch the content with this fighter's flags, and upload it at once (isDead). */
    public boolean isAlive, isDead;
    public int number = -1;
    public int state = IDLE;
    public int stunTimer;
    public int stepCount;
    public int specialState = -1;
    public boolean charging;
    /** The walk direction its controller last asked for (0 or 1), -1 for none. */
    public int requestedState = -1;
    public boolean controlled;
    public final TimerState statusEffects = new TimerState();
    public int[] contentIds;

    protected PlayerCharacter(GameContext gameContext) {
        this.gameContext = gameContext;
        physicsX.falls = true;
        physicsX.posY = physicsX.prevY = PhysicsConstants.groundY;
        physicsX.onGround = physicsX.ready = true;
        for (int i = 0; i < ACTION_COUNT; i++) {
            ActorState s = new ActorState();
            s.owner = this;
            s.enabled = s.visible = s.collidable = s.canRepeat = s.onGround = true;
            s.phase = 2;
            s.timeout = ACTION_TIME;
            s.nextState = IDLE;
            s.damping = 0.825f;
            s.friction = 0.95f;
            s.scale = 1.0f;
            s.saveId = i;
            // Attacks (43 to 48) are busy; hit stun (22, 23) stuns; the specials dash on the ground
            // (58 to 66) and climb in the air (67 to 79), as the fighters' wrapped pairs read them.
            s.kind = i >= 43 && i <= 48 ? ATTACK : i == 22 || i == 23 ? STUNNED : i >= 58 && i <= 66 ? DASH : i >= 67 && i <= 79 ? CLIMB : 0;
            actionList[i] = s;
        }
        // Idle and the fall last until something else is requested; landing is short.
        actionList[IDLE].phase = actionList[AIR].phase = actionList[WALK_FORWARD].phase = actionList[WALK_BACK].phase = 3;
        actionList[LANDING].timeout = LANDING_TIME;
        actionList[HIT].timeout = actionList[23].timeout = HIT_TIME;
        actionSet.start(IDLE);
        actionList[IDLE].onEnter(false);
    }

    /** Makes fighter number (0 to 8, the CHARACTER_0/1 values) in context; null for any other. */
    public static PlayerCharacter create(int number, GameContext context) {
        PlayerCharacter c;
        switch (number) {
        case 0: c = new CharacterScreen(context); break;
        case 1: c = new CharacterSheetD(context); break;
        case 2: c = new CharacterSheetC(context); break;
        case 3: c = new CharacterSheetB(context); break;
        case 4: c = new CharacterFormThree(context); break;
        case 5: c = new CharacterSheetG(context); break;
        case 6: c = new CharacterFormOne(context); break;
        case 7: c = new CharacterFormTwo(context); break;
        case 8: c = new Level(context); break;
        default: return null;
        }
        c.number = number;
        String name = Strings.characterNames[number];
        c.displayName = "Character/" + name + "/" + name + ".cbin";
        c.applyStateWrappers();
        c.initSpecifics();
        return c;
    }

    /** The fall (38) lands into 39; subclasses wrap their own slots around this. */
    public void applyStateWrappers() {
        actionList[AIR] = new SwitchedActorState(actionList[AIR], 0);
    }

    /** Queues this fighter's content. */
    public abstract void initSpecifics();

    @Override
    public void onContentReady(String name, int[] ids) {
        if (name.equalsIgnoreCase(CONTENT)) {
            contentIds = ids;
            if (spriteSet != null)
                spriteSet.setIds(ids);
        }
    }

    public boolean requestState(int index) {
        return transitionTo(index, true, 0.0f, 0.0f, physicsX, true, 0);
    }

    public boolean tryTransition(int index) {
        return transitionTo(index, false, 0.0f, 0.0f, physicsX, true, 0);
    }

    public boolean transitionTo(int index, boolean force, float pushX, float pushY, CharacterStats source, boolean restart, int flags) {
        return performAction(index, force, false, pushX, pushY, source, 0, false, false, restart, flags);
    }

    /**
     * Enters action index: unless forced, a disabled or blocked action is refused, and so is any
     * action while a busy one runs, except a special action and the recovery (25) from hit stun.
     * pushX (forward) and pushY add to the body's speed; restart plays the action's animation from
     * its first frame.
     */
    public boolean performAction(int index, boolean force, boolean instant, float pushX, float pushY, CharacterStats source, int loopCount, boolean earlyExit, boolean dropExtra, boolean restart, int flags) {
        if (index < 0 || index >= actionList.length)
            return false;
        ActorState next = actionList[index];
        ActorState current = actionList[state];
        if (!force && (next.disabled || next.isBlocked() || (current.active && current.isBusy() && !isSpecialAction(index)
                && !(index == RECOVER && current.isStunned()))))
            return false;
        current.active = false;
        state = index;
        landed = false;
        if (restart || actionSet.activeIndex != index)
            actionSet.start(index);
        physicsX.velX += physicsX.facingLeft ? -pushX : pushX;
        physicsX.velY += pushY;
        if (isAirAction(index) && !physicsX.onGround)
            physicsX.ready = false;
        next.onEnter(instant);
        return true;
    }

    public static boolean isAirAction(int action) {
        return action == AIR || (action >= 67 && action <= 79);
    }

    public boolean isSpecialAction(int action) {
        return false;
    }

    public int getAnimationIndex() {
        return 0;
    }

    public float getSpawnOffset() {
        return 0.0f;
    }

    public ActorState getTargetState() {
        return actionList[state];
    }

    public boolean isAirborne() {
        return !physicsX.onGround;
    }

    public boolean isClimbing() {
        return actionList[state].isClimbing();
    }

    /** Free to act: standing idle or just landed. */
    public boolean isPlayable() {
        return state == IDLE || state == LANDING;
    }

    public boolean isLanding() {
        return state == LANDING;
    }

    /** Held in a grab or on a ledge (a LedgeGrabState in its hold phase). */
    public boolean isOnLedge() {
        return actionList[state] instanceof LedgeGrabState && actionList[state].phase == 3;
    }

    public boolean isControlled() {
        return controlled;
    }

    public boolean checkHitboxOverlap() {
        return partner != null && Math.abs(partner.physicsX.posX - physicsX.posX) < WIDTH
                && Math.abs(partner.physicsX.posY - physicsX.posY) < HEIGHT;
    }

    /** Stops and turns to face the partner. */
    public void returnToPartner() {
        physicsX.velX = 0.0f;
        if (partner != null)
            physicsX.facingLeft = partner.physicsX.posX < physicsX.posX;
    }

    public void decayStunTimer() {
        if (stunTimer > 0)
            stunTimer--;
    }

    /** One step of delta ms: the current action, the body, a hit, the stun, the animation and the sprites. */
    public void update(float delta) {
        ActorState current = actionList[state];
        if (current.active)
            current.update(delta);
        applyMotion();
        physicsX.update(delta);
        decayStunTimer();
        landHit();
        charging = state == CHARGE;
        ActorState now = actionList[state];
        physicsX.velX *= physicsX.onGround ? now.friction : now.damping;
        if (state == IDLE && !physicsX.onGround)
            requestState(AIR);
        if (partner != null && physicsX.onGround && !physicsX.lockFacing && !now.isBusy())
            physicsX.facingLeft = partner.physicsX.posX < physicsX.posX;
        actionSet.update(delta);
        if (spriteSet != null)
            spriteSet.update(delta);
        if (bonusFx != null)
            bonusFx.update(delta);
    }

    /** Draws the fighter as a solid block in its own colour, then its sprites and effects. */
    public void draw(float delta) {
        float x = physicsX.interpolatedX(delta);
        int color = COLORS[Math.max(number, 0) % COLORS.length];
        GameState.renderer.drawRegionQuad(color, x - WIDTH / 2.0f, physicsX.interpolatedY(delta), WIDTH, HEIGHT, false, color);
        if (spriteSet != null)
            spriteSet.draw(delta);
        if (bonusFx != null)
            bonusFx.draw();
    }

    @Override
    public String toString() {
        return displayName + " (" + getClass().getSimpleName() + "): action " + state + ", at " + Math.round(physicsX.posX) + ","
                + Math.round(physicsX.posY) + (contentIds == null ? ", content loading" : ", " + contentIds.length + " content ids")
                + (bonusFx == null ? "" : ", layout of " + bonusFx.rows.length + " rows");
    }

    public DrawState applyModifiers(DrawState out) {
        out.write(state).write(stunTimer).writeBoolean(charging).write(actionSet.activeIndex);
        physicsX.write(out);
        for (ActorState s : actionList)
            s.write(out);
        return out;
    }

    public DrawBatch applyParams(DrawBatch batch) {
        DrawBatchImpl in = (DrawBatchImpl) batch;
        state = in.readInt();
        stunTimer = in.readInt();
        charging = in.readBoolean();
        actionSet.activeIndex = in.readInt();
        physicsX.read(in);
        for (ActorState s : actionList)
            s.read(batch);
        return batch;
    }

    // What the controllers (input.Controller, PlayerControl, Combatant, ScriptPlayer) read and call.
    public static final int WALK_FORWARD = 28, WALK_BACK = 29, RECOVER = 25, BLOCK = 17;
    /** Speed (units per second, + toward the facing side) of the walks (28/29), steps (30/31) and dashes (33/35). */
    public static final float[] SPEEDS = new float[ACTION_COUNT];

    static {
        SPEEDS[WALK_FORWARD] = 300.0f;
        SPEEDS[WALK_BACK] = -250.0f;
        SPEEDS[30] = 600.0f;
        SPEEDS[31] = -500.0f;
        SPEEDS[33] = 450.0f;
        SPEEDS[35] = -400.0f;
    }

    public Controller controller;
    public boolean facingRight;
    /** Command moves by move set (PlayerControl.matchesMove). */
    public MoveCommand[][] hitboxGrid;
    public int groundedSpecial = 44, aerialSpecial = 48;
    public int comboLevel, facing = -1, fallbackState = -1, altState = -1;
    public boolean wasGuarded;
    public final Gauge motionX = new Gauge(1000.0f), motionY = new Gauge(6000.0f), superGauge = new Gauge(6000.0f);
    /** The frames a hit may land on, by target id (Combatant.onHit). */
    public AnimFrame[] entities = {};

    /** A meter: health (motionX), charge (motionY) and super gauge. */
    public static final class Gauge {
        public float amount;
        public final float max;
        public boolean locked;

        public Gauge(float max) {
            this.max = amount = max;
        }

        public float fraction() {
            return amount / max;
        }

        public boolean isLocked() {
            return locked;
        }
    }

    /** Whether the current attack has landed: an attack lands once. */
    private boolean landed;

    /**
     * An attack whose body overlaps the partner lands once: the partner loses HIT_DAMAGE of its health
     * (none left is a knock-out), enters the hit action with its stun timer set to the frames of
     * HIT_TIME, and this fighter's controller hears the hit on the frame it landed on (source, target id 0).
     */
    private void landHit() {
        if (landed || actionList[state].kind != ATTACK || !checkHitboxOverlap())
            return;
        landed = true;
        partner.motionX.amount = Math.max(partner.motionX.amount - HIT_DAMAGE, 0.0f);
        partner.stunTimer = Math.round(HIT_TIME / TrackSet.FRAME_TIME);
        partner.requestState(HIT);
        if (controller != null) {
            AnimFrame frame = actionSet.acquire().tracks[0].frames[0];
            frame.source = partner.actionSet.acquire().tracks[0].frames[0];
            controller.onHit(frame);
        }
    }

    private void applyMotion() {
        float speed = SPEEDS[state];
        if (speed != 0.0f && physicsX.onGround)
            physicsX.velX = physicsX.facingLeft ? -speed : speed;
    }

    public Controller getController() {
        return controller;
    }

    public boolean isReady() {
        return physicsX.ready;
    }

    public ActorState getCurrentState() {
        return actionList[state];
    }

    /** The action's guard level (ActorState.level): how the partner must block it. */
    public ActorState getGuard() {
        return actionList[state];
    }

    public boolean isSlidePose() {
        return state == 30 || state == 31;
    }

    /** The crouch before a jump (33 to 35) leaves the ground. */
    public boolean isCrouchPose() {
        return state >= 33 && state <= 35 && physicsX.onGround;
    }

    public boolean isLadderPose() {
        return state == WALK_FORWARD || state == WALK_BACK;
    }

    public boolean isGrappling() {
        return state == 40 || state == 41;
    }

    public boolean isRecovering() {
        return state == RECOVER;
    }

    public void airRecover() {
        requestState(AIR);
    }

    public void retryState(int index) {
        requestState(index);
    }

    /** A grab (11 on the ground, 12 in the air). */
    public boolean tryCommand(int command) {
        return tryTransition(command);
    }

    /** Blocks (or dodges) source's attack at level 1 standing, 2 moving, 3 in the air, pushed back by power. */
    public boolean tryAction(boolean forced, int level, int power, CharacterStats source, boolean mirrored) {
        wasGuarded = transitionTo(BLOCK + level, forced, mirrored ? power : -power, 0.0f, source, true, level);
        return wasGuarded;
    }
}
