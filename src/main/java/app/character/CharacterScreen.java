/*
 * A player-character subclass that sets up its own effects, action states, content request,
 * content layout and post-action behavior on top of PlayerCharacter. applyStateWrappers builds a
 * SceneContext that holds twenty effect groups, installs it as spriteSet, calls the superclass,
 * and then replaces fixed actionList entries with wrapper states. initSpecifics queues a request
 * named "Character Content", and onContentReady reacts to that same name by turning slot
 * values into a Layout stored in bonusFx. performAction adds a spawn and a countdown on
 * statusEffects after each successful action started from the ground. getAnimationIndex forces
 * index 2 for two particular states.
 */
package app.character;

import app.actor.state.ActorState;
import app.actor.state.SwitchedActorState;
import app.actor.wrappers.VariantActorState;
import app.content.ContentManager;
import app.core.GameState;
import app.effect.Effect;
import app.effect.EffectGroup;
import app.effect.SharedEffectState;
import app.effect.sprite.FacingEffect;
import app.effect.sprite.FrameEffect;
import app.effect.variant.VariantEffect;
import app.graphics.Tints;
import app.layout.Layout;
import app.layout.LayoutBuilder;
import app.modes.TimerPart;
import physics.CharacterStats;
import app.scene.AuraEffect;
import app.scene.BurstEffect;
import app.scene.GlowEffect;
import app.scene.SceneContext;
import app.scene.SparkEffect;
import app.scene.WaveEffect;
import app.status.TimerState;
import app.ui.LayoutRow;

/**
 * Final subclass; every method here overrides a PlayerCharacter hook except the constructor, and
 * each one either defers to super or calls super as part of its work.
 */
public final class CharacterScreen extends PlayerCharacter {
    /**
     * Builds every effect group against one SceneContext, then wraps action states. The order
     * matters: spriteSet is assigned before super.applyStateWrappers(), and the actionList edits
     * come after it, so they wrap whatever states the superclass put in place.
     */
    @Override
    public final void applyStateWrappers() {
        // One context is shared by every effect built below; each effect receives both the context
        // and its ids.
        SceneContext sceneContext = new SceneContext(this);
        // Becomes groups[0]; the AuraEffect flag is false here and true in altAuraGroup
        // (groups[11]).
        EffectGroup auraGroup = new EffectGroup(new Effect[]{
                new AuraEffect(sceneContext, sceneContext.ids, false),
                new AuraEffect(sceneContext, sceneContext.ids, false)}, false);

        // Frame effects follow the same steps: construct, set scale, then beginFrames, addFrame
        // for each frame, and endFrames last. This one ends with the single frame 93 and
        // becomes groups[1].
        Effect firstFrameEffect = new FrameEffect(sceneContext, sceneContext.ids, -2.0f, 29.0f, 0.0f, 0.0f,
                false, Tints.BASE, false, false, false, 21);
        // Uniform scale of 1.3 on both axes, set before the frame list is rebuilt.
        firstFrameEffect.scaleY = 1.3f;
        firstFrameEffect.scaleX = 1.3f;
        firstFrameEffect.beginFrames();
        firstFrameEffect.addFrame(93);
        firstFrameEffect.endFrames();
        EffectGroup firstFrameGroup = new EffectGroup(new Effect[]{firstFrameEffect}, false);

        // Three SparkEffects in one group, groups[2].
        EffectGroup sparkGroup = new EffectGroup(new Effect[]{
                new SparkEffect(sceneContext, sceneContext.ids),
                new SparkEffect(sceneContext, sceneContext.ids),
                new SparkEffect(sceneContext, sceneContext.ids)}, false);

        // Plays frames 77, 78, 79, 80 in that order after beginFrames, and becomes groups[3].
        Effect secondFrameEffect = new FrameEffect(sceneContext, sceneContext.ids, -20.0f, 200.0f, 0.0f, 0.0f,
                false, Tints.SHADOW, false, false, false, 23);
        secondFrameEffect.scaleX = 1.3f;
        secondFrameEffect.scaleY = 1.3f;
        secondFrameEffect.beginFrames();
        secondFrameEffect.addFrame(77);
        secondFrameEffect.addFrame(78);
        secondFrameEffect.addFrame(79);
        secondFrameEffect.addFrame(80);
        secondFrameEffect.endFrames();
        EffectGroup secondFrameGroup = new EffectGroup(new Effect[]{secondFrameEffect}, false);

        // The burst groups (groups[4] and groups[12]) are built with true as the group's last
        // argument; most other groups here use false.
        EffectGroup burstGroup = new EffectGroup(new Effect[]{
                new BurstEffect(sceneContext, sceneContext.ids, false),
                new BurstEffect(sceneContext, sceneContext.ids, false)}, true);
        EffectGroup glowGroup = new EffectGroup(new Effect[]{
                new GlowEffect(sceneContext, sceneContext.ids, false),
                new GlowEffect(sceneContext, sceneContext.ids, false)}, false);
        // Four groups of two VariantEffects with indexes 0 to 3, placed at groups[6] through
        // groups[9] in the same order.
        EffectGroup variantGroup0 = new EffectGroup(new Effect[]{
                new VariantEffect(sceneContext, sceneContext.ids, 0),
                new VariantEffect(sceneContext, sceneContext.ids, 0)}, false);
        EffectGroup variantGroup1 = new EffectGroup(new Effect[]{
                new VariantEffect(sceneContext, sceneContext.ids, 1),
                new VariantEffect(sceneContext, sceneContext.ids, 1)}, false);
        EffectGroup variantGroup2 = new EffectGroup(new Effect[]{
                new VariantEffect(sceneContext, sceneContext.ids, 2),
                new VariantEffect(sceneContext, sceneContext.ids, 2)}, false);
        EffectGroup variantGroup3 = new EffectGroup(new Effect[]{
                new VariantEffect(sceneContext, sceneContext.ids, 3),
                new VariantEffect(sceneContext, sceneContext.ids, 3)}, false);

        // Scale 1.4949999f is the float literal just below 1.495, applied to both axes; the single
        // frame is 92 and the group becomes groups[10].
        Effect thirdFrameEffect = new FrameEffect(sceneContext, sceneContext.ids, 0.0f, 0.0f, 0.0f, 0.0f,
                false, Tints.BASE, false, false, false, 22);
        thirdFrameEffect.scaleX = 1.4949999f;
        thirdFrameEffect.scaleY = 1.4949999f;
        thirdFrameEffect.beginFrames();
        thirdFrameEffect.addFrame(92);
        thirdFrameEffect.endFrames();
        EffectGroup thirdFrameGroup = new EffectGroup(new Effect[]{thirdFrameEffect}, false);

        // The three "alt" groups mirror the aura, burst and glow groups but pass true to each
        // effect, taking positions 11, 12 and 13.
        EffectGroup altAuraGroup = new EffectGroup(new Effect[]{
                new AuraEffect(sceneContext, sceneContext.ids, true),
                new AuraEffect(sceneContext, sceneContext.ids, true)}, false);
        EffectGroup altBurstGroup = new EffectGroup(new Effect[]{
                new BurstEffect(sceneContext, sceneContext.ids, true),
                new BurstEffect(sceneContext, sceneContext.ids, true)}, true);
        EffectGroup altGlowGroup = new EffectGroup(new Effect[]{
                new GlowEffect(sceneContext, sceneContext.ids, true),
                new GlowEffect(sceneContext, sceneContext.ids, true)}, false);

        // Unlike the other frame effects, this one also sets mode to 0 before its frames 94, 95
        // and 96 are added. Its group becomes groups[14], which later receives the shared state.
        Effect fourthFrameEffect = new FrameEffect(sceneContext, sceneContext.ids, 100.0f, 200.0f, 0.0f, 0.0f,
                false, Tints.HIGHLIGHT, false, false, false, 20);
        fourthFrameEffect.scaleY = 1.3f;
        fourthFrameEffect.scaleX = 1.3f;
        fourthFrameEffect.mode = 0;
        fourthFrameEffect.beginFrames();
        fourthFrameEffect.addFrame(94);
        fourthFrameEffect.addFrame(95);
        fourthFrameEffect.addFrame(96);
        fourthFrameEffect.endFrames();
        EffectGroup fourthFrameGroup = new EffectGroup(new Effect[]{fourthFrameEffect}, false);

        // Four FacingEffects alternating 0 and 1; the group becomes groups[15] and takes part in
        // the shared state.
        EffectGroup facingGroup = new EffectGroup(new Effect[]{
                new FacingEffect(sceneContext, sceneContext.ids, 0),
                new FacingEffect(sceneContext, sceneContext.ids, 1),
                new FacingEffect(sceneContext, sceneContext.ids, 0),
                new FacingEffect(sceneContext, sceneContext.ids, 1)}, false);
        // A one-effect burst group at groups[16], with the group flag false, unlike burstGroup.
        EffectGroup singleBurstGroup = new EffectGroup(new Effect[]{
                new BurstEffect(sceneContext, sceneContext.ids, false)}, false);
        // FrameEffects built with the two-argument constructor, so no frames or scale are set
        // here; the group becomes groups[17].
        EffectGroup plainFrameGroup = new EffectGroup(new Effect[]{
                new FrameEffect(sceneContext, sceneContext.ids),
                new FrameEffect(sceneContext, sceneContext.ids)}, false);
        EffectGroup waveGroup = new EffectGroup(new Effect[]{
                new WaveEffect(sceneContext, sceneContext.ids, false),
                new WaveEffect(sceneContext, sceneContext.ids, false)}, false);
        EffectGroup altWaveGroup = new EffectGroup(new Effect[]{
                new WaveEffect(sceneContext, sceneContext.ids, true),
                new WaveEffect(sceneContext, sceneContext.ids, true)}, false);

        // A group's position in this array is the index used elsewhere. The sharing loops below
        // reach fourthFrameGroup and facingGroup only as groups[14] and groups[15], so reordering
        // or inserting entries would attach the shared state to the wrong effects.
        EffectGroup[] groups = {auraGroup, firstFrameGroup, sparkGroup, secondFrameGroup, burstGroup, glowGroup,
                variantGroup0, variantGroup1, variantGroup2, variantGroup3, thirdFrameGroup, altAuraGroup,
                altBurstGroup, altGlowGroup, fourthFrameGroup, facingGroup, singleBurstGroup, plainFrameGroup,
                waveGroup, altWaveGroup};
        // The array must be stored here because the second loop reads it back through
        // sceneContext.groups; that is the same array the first loop reads through the local
        // variable.
        sceneContext.groups = groups;

        // Groups 14 and 15 share one state object.
        SharedEffectState sharedState = new SharedEffectState();
        // groups[14] holds one effect and groups[15] holds four, so five effects end up pointing
        // at the same SharedEffectState instance.
        Effect[] fourthFrameEffects = groups[14].effects;
        for (int index = 0; index < fourthFrameEffects.length; index++) {
            fourthFrameEffects[index].sharedState = sharedState;
        }
        Effect[] facingEffects = sceneContext.groups[15].effects;
        for (int index = 0; index < facingEffects.length; index++) {
            facingEffects[index].sharedState = sharedState;
        }

        // Assigned before the super call so that the superclass sees this context as spriteSet.
        this.spriteSet = sceneContext;
        super.applyStateWrappers();
        // Each edit below reads the state the superclass left at a fixed index and stores a
        // wrapper around it in the same slot. actionList must have at least 76 entries, or index
        // 75 throws ArrayIndexOutOfBoundsException.
        ActorState[] actionList = this.actionList;
        // Slot 41 is wrapped in the one-argument SwitchedActorState (variant 6).
        actionList[41] = new SwitchedActorState(actionList[41]);
        // Slot 61 becomes a VariantActorState with 0, and slot 62 becomes a SwitchedActorState
        // with 29.
        actionList[61] = new VariantActorState(actionList[61], 0);
        actionList[62] = new SwitchedActorState(actionList[62], 29);
        // Slots 59 and 67 get TimerPart with 2, slots 60 and 68 get VariantActorState with 1, and
        // slot 72 gets VariantActorState with 2.
        actionList[59] = new TimerPart(actionList[59], 2);
        actionList[60] = new VariantActorState(actionList[60], 1);
        actionList[67] = new TimerPart(actionList[67], 2);
        actionList[68] = new VariantActorState(actionList[68], 1);
        actionList[72] = new VariantActorState(actionList[72], 2);
        // Slots 74 and 75 get variants 4 and 3, and velocityScale is set to -1 on each wrapper
        // before it is stored.
        VariantActorState variantState = new VariantActorState(actionList[74], 4);
        variantState.velocityScale = -1f;
        actionList[74] = variantState;
        variantState = new VariantActorState(actionList[75], 3);
        variantState.velocityScale = -1f;
        actionList[75] = variantState;
        // Set after the super call, so this value replaces any stepCount the superclass assigned.
        this.stepCount = 25;
    }

    /**
     * Queues this character's content request with ContentManager, using displayName as the
     * sub-module, a sub-code taken from HIT_OFFSETS_A, and isDead as the phase flag.
     */
    @Override
    public final void initSpecifics() {
        // Resolves as follows: not alive gives 0; alive and dead gives HIT_OFFSETS_A[10]; alive
        // and not dead gives HIT_OFFSETS_A[0]. isDead is only consulted when isAlive is true.
        short subCode;
        ContentManager contentManager = GameState.resources;
        if (this.isAlive) {
            if (this.isDead) {
                subCode = HIT_OFFSETS_A[10];
            } else {
                subCode = HIT_OFFSETS_A[0];
            }
        } else {
            // Zero is used whenever isAlive is false, whatever isDead holds.
            subCode = 0;
        }
        // isDead is passed as the phase flag even when subCode was forced to 0.
        // The name must match the equalsIgnoreCase check in onContentReady, or the layout
        // is never built when the content arrives.
        contentManager.enqueue("Character Content", this.displayName, this, subCode, this.isDead);
    }

    /**
     * Returns 2 while state is 65 or 71; every other state falls through to the superclass result.
     */
    @Override
    public final int getAnimationIndex() {
        int state = this.state;
        if (state != 65 && state != 71) {
            return super.getAnimationIndex();
        }
        return 2;
    }

    /**
     * Always lets the superclass handle the content first. Only for "Character Content", compared
     * ignoring case, does it build a LayoutBuilder of 0x10 (16) and add 28 rows. These rows read
     * slot indexes from 275 through 355, so slots must have at least 356 entries. Rows are added
     * in a fixed order that is not ascending slot order.
     */
    @Override
    public final void onContentReady(String contentName, int[] slots) {
        super.onContentReady(contentName, slots);
        if (contentName.equalsIgnoreCase("Character Content")) {
            LayoutBuilder builder = new LayoutBuilder(0x10);
            builder.owner = this;
            int x297 = slots[297];
            int x298 = slots[298];
            int x299 = slots[299];
            int x300 = slots[300];
            // Rows use one of two LayoutRow constructors: an int array with 3, or an int array
            // with three booleans.
            LayoutRow row = new LayoutRow(new int[]{x297, x298, x299, x300}, 3);
            builder.add(row);

            int x308 = slots[308];
            int x309 = slots[309];
            int x310 = slots[310];
            int x317 = slots[317];
            int x318 = slots[318];
            int x321 = slots[321];
            LayoutRow row1 = new LayoutRow(new int[]{x308, x309, x310, x317, x318, x321}, true, false, true);
            builder.add(row1);

            int x311 = slots[311];
            int x312 = slots[312];
            int x313 = slots[313];
            int x316 = slots[316];
            int x319 = slots[319];
            int x320 = slots[320];
            LayoutRow row2 = new LayoutRow(new int[]{x311, x312, x313, x316, x319, x320}, true, false, true);
            builder.add(row2);

            int x286 = slots[286];
            int x287 = slots[287];
            int x288 = slots[288];
            int x289 = slots[289];
            int x290 = slots[290];
            LayoutRow row3 = new LayoutRow(new int[]{x286, x287, x288, x289, x290}, true, false, true);
            builder.add(row3);

            int x322 = slots[322];
            int x323 = slots[323];
            int x324 = slots[324];
            int x325 = slots[325];
            LayoutRow row4 = new LayoutRow(new int[]{x322, x323, x324, x325}, true, false, false);
            builder.add(row4);

            int x291 = slots[291];
            int x292 = slots[292];
            int x293 = slots[293];
            LayoutRow row5 = new LayoutRow(new int[]{x291, x292, x293}, true, false, false);
            builder.add(row5);

            int x314 = slots[314];
            int x315 = slots[315];
            LayoutRow row6 = new LayoutRow(new int[]{x314, x315}, false, false, true);
            builder.add(row6);

            int x284 = slots[284];
            int x285 = slots[285];
            LayoutRow row7 = new LayoutRow(new int[]{x284, x285}, false, false, true);
            builder.add(row7);

            int x282 = slots[282];
            int x283 = slots[283];
            LayoutRow row8 = new LayoutRow(new int[]{x282, x283}, 3);
            builder.add(row8);

            int x305 = slots[305];
            int x306 = slots[306];
            int x307 = slots[307];
            LayoutRow row9 = new LayoutRow(new int[]{x305, x306, x307}, 3);
            builder.add(row9);

            int x328 = slots[328];
            int x329 = slots[329];
            LayoutRow row10 = new LayoutRow(new int[]{x328, x329}, 3);
            builder.add(row10);

            int x302 = slots[302];
            int x303 = slots[303];
            int x304 = slots[304];
            LayoutRow row11 = new LayoutRow(new int[]{x302, x303, x304}, 3);
            builder.add(row11);

            int x326 = slots[326];
            int x327 = slots[327];
            LayoutRow row12 = new LayoutRow(new int[]{x326, x327}, 3);
            builder.add(row12);

            int x334 = slots[334];
            int x335 = slots[335];
            int x336 = slots[336];
            LayoutRow row13 = new LayoutRow(new int[]{x334, x335, x336}, 3);
            builder.add(row13);

            int x301 = slots[301];
            LayoutRow row14 = new LayoutRow(new int[]{x301}, false, false, true);
            builder.add(row14);

            int x337 = slots[337];
            int x338 = slots[338];
            int x339 = slots[339];
            LayoutRow row15 = new LayoutRow(new int[]{x337, x338, x339}, 3);
            builder.add(row15);

            int x275 = slots[275];
            int x276 = slots[276];
            int x277 = slots[277];
            LayoutRow row16 = new LayoutRow(new int[]{x275, x276, x277}, 3);
            builder.add(row16);

            int x278 = slots[278];
            int x279 = slots[279];
            int x280 = slots[280];
            int x281 = slots[281];
            LayoutRow row17 = new LayoutRow(new int[]{x278, x279, x280, x281}, 3);
            builder.add(row17);

            int x294 = slots[294];
            int x295 = slots[295];
            int x296 = slots[296];
            LayoutRow row18 = new LayoutRow(new int[]{x294, x295, x296}, 3);
            builder.add(row18);

            int x340 = slots[340];
            int x341 = slots[341];
            int x343 = slots[343];
            LayoutRow row19 = new LayoutRow(new int[]{x340, x341, x343}, 3);
            builder.add(row19);

            int x345 = slots[345];
            int x346 = slots[346];
            int x347 = slots[347];
            LayoutRow row20 = new LayoutRow(new int[]{x345, x346, x347}, 3);
            builder.add(row20);

            int x330 = slots[330];
            int x331 = slots[331];
            int x332 = slots[332];
            int x333 = slots[333];
            LayoutRow row21 = new LayoutRow(new int[]{x330, x331, x332, x333}, 3);
            builder.add(row21);

            // Reuses x292 and x293, which were already read for row5, so those two slot values
            // appear in two rows.
            LayoutRow row22 = new LayoutRow(new int[]{x292, x293}, true, false, false);
            builder.add(row22);

            // Slots 342 and 344, skipped by row19, are placed together here.
            int x342 = slots[342];
            int x344 = slots[344];
            LayoutRow row23 = new LayoutRow(new int[]{x342, x344}, true, true, false);
            builder.add(row23);

            int x348 = slots[348];
            int x349 = slots[349];
            LayoutRow row24 = new LayoutRow(new int[]{x348, x349}, true, false, true);
            builder.add(row24);

            // Re-reading slots 323 to 325 gives the same values row4 used, since slots is never
            // written in this method.
            x323 = slots[323];
            x324 = slots[324];
            x325 = slots[325];
            LayoutRow row25 = new LayoutRow(new int[]{x323, x324, x325}, true, false, true);
            builder.add(row25);

            int x350 = slots[350];
            int x351 = slots[351];
            int x354 = slots[354];
            int x352 = slots[352];
            int x353 = slots[353];
            int x355 = slots[355];
            // Keeps the order 350, 351, 354, 352, 353, 355 instead of ascending order, and row27
            // repeats 354 and 355.
            LayoutRow row26 = new LayoutRow(new int[]{x350, x351, x354, x352, x353, x355}, 3);
            builder.add(row26);

            x354 = slots[354];
            x355 = slots[355];
            LayoutRow row27 = new LayoutRow(new int[]{x354, x355}, 3);
            builder.add(row27);
            // The Layout is built only after all rows are added, and it replaces any earlier
            // bonusFx each time matching content is applied.
            this.bonusFx = new Layout(builder);
        }
    }

    /**
     * Delegates the action to the superclass and returns its result unchanged. Extra work happens
     * only when super succeeds and the character was not airborne before the call.
     */
    @Override
    public final boolean performAction(int actionIndex, boolean forceFlag, boolean instant, float offsetX, float offsetY, CharacterStats stats, int loopCount, boolean earlyExit, boolean dropExtra, boolean restart, int flags) {
        // Captured before the super call, so the check below reflects the state before the action,
        // not after it.
        boolean wasAirborne = this.isAirborne();
        boolean success = super.performAction(actionIndex, forceFlag, instant, offsetX, offsetY, stats, loopCount, earlyExit, dropExtra, restart, flags);
        if (success) {
            if (!wasAirborne) {
                TimerState timer = this.statusEffects;
                // While the timer is active, spawns effect 2 at the current physicsX position
                // (posX, posY, posZ) through spriteSet.
                if (timer.active) {
                    CharacterStats physics = this.physicsX;
                    this.spriteSet.spawn(2, 0f, physics.posX, physics.posY, physics.posZ);
                }

                // The countdown runs after the spawn. For example, with remaining at 1 the action
                // still spawns, then remaining drops to 0 and active becomes false, so the next
                // grounded action spawns nothing.
                if (timer.active) {
                    if (--timer.remaining <= 0) {
                        timer.active = false;
                    }
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Passes the context straight to PlayerCharacter; all setup specific to this class happens in
     * the overridden hooks.
     */
    public CharacterScreen(GameContext ctx) {
        super(ctx);
    }
}
