/*
 * Plays one scripted cutscene, chosen by an integer parameter, after loading three content files
 * in a fixed chain, and handles pause, skip and exit around it. configure reads SEQUENCEID. start
 * resets the flags, creates the hud, may record chapter progress and requests the first file.
 * onContentReady walks the chain, then builds the sequence with buildSequence, begins it and
 * registers input. While unpaused, update and draw drive the sequence and hud, and a skip runs the
 * shared transition on to flow.advance; while paused they drive the pause menu, and an exit runs
 * the same transition on to flow.exitTo(2). The paused, skipping and exiting flags decide which
 * path each frame takes, and finish is the common way out when a sequence ends or is missing.
 */
package app.story;

import assets.ResourceSet;

import cutscene.NarrationSequence;
import cutscene.SceneSequence;

import app.core.GameState;
import app.engine.Audio;
import app.state.StoryScenes;

import flow.ChapterProgress;
import flow.SceneFlow;

import gfx.Colors;

import group.SceneGroup;

import hud.HudControls;
import hud.PauseHandler;
import hud.SkipHandler;

import layer.Backdrop;
import layer.ColorOverlay;
import layer.FloatingSprite;
import layer.MemoryLayer;
import layer.MemorySprite;
import layer.ScreenEffect;
import layer.SheetLayer;
import layer.SheetSprite;
import layer.SpriteAnimation;
import layer.SpriteLayer;

import menu.MenuEvent;
import menu.MenuListener;
import menu.PauseMenu;

import app.params.ParamSet;

import scene.BaseScene;
import scene.SceneInfo;

import sequence.Sequence;
import sequence.SequenceAssets;

import story.NarrationScript;
import story.Script;

import storyline.DialogBuilder;
import storyline.Page;
import storyline.PageBuilder;

/**
 * Escena de historia: construye la secuencia indicada por SEQUENCEID y gestiona
 * la pausa, el salto y la salida de la cinemática.
 */
public class StoryScene extends BaseScene implements MenuListener, PauseHandler, SkipHandler {
    /**
     * Ids handed over when the Tile Content load completes, the first of the three loads; the
     * array stays null until then.
     */
    public int[] tileIds;
    /**
     * Ids from the last load, Dialog Content. toString checks this for null to tell a scene that
     * is still loading from one that has finished loading but has no sequence.
     */
    public int[] dialogIds;
    /**
     * Set by configure from SEQUENCEID, 0 when the parameter is absent, and switched on by
     * buildSequence; a value with no case there leaves sequence null.
     */
    public int sequenceId;
    /**
     * Null until buildSequence runs at the end of the load chain, and still null afterwards when
     * sequenceId has no case. draw and update call into it whenever status is above -1.
     */
    public Sequence sequence;
    /**
     * Created in the Interface Content step, so it is null before then; togglePause, draw, update,
     * onMenuEvent and toString all use it, and onMenuEvent reads its selectedOption.
     */
    public PauseMenu pauseMenu;
    /**
     * Made fresh on each start, before any load is requested; draw and update use it beside the
     * sequence, and the input group takes it only when showHud is set.
     */
    public HudControls hud;
    /**
     * Built in the Dialog step from the sequence and, if showHud is set, the hud, then registered
     * for input on both the current and the next layer.
     */
    public SceneGroup inputGroup;
    /**
     * True from togglePause until pause-menu option 2 clears it. While it is set, update runs the
     * pause menu instead of the sequence, and draw dims the scene behind the menu.
     */
    public boolean paused = false;
    /**
     * Set by pause-menu option 4. It has effect only while paused is also true, because both
     * update and draw read it inside their paused branch.
     */
    public boolean exiting = false;
    /**
     * Set by onSkipPressed and cleared only by start. It has effect only while paused is false,
     * where update runs the transition and draw shows it.
     */
    public boolean skipping = false;
    /**
     * When false, start records no chapter progress and goes straight to requesting Tile Content.
     */
    public boolean trackProgress = true;
    /**
     * When false, the hud is still created, updated and drawn each frame, but it is not added to
     * inputGroup.
     */
    public boolean showHud = true;

    /**
     * Construye la secuencia correspondiente a {@link #sequenceId}.
     */
    public void buildSequence() {
        ResourceSet sharedResources = SequenceAssets.shared;
        // Every branch assigns this, the default to null, and the field is set from it only once
        // the switch ends.
        Sequence built;
        // Only cases 4 and 9 use this; each fills it and sets its script before copying it into
        // built.
        SceneSequence dialogSequence;
        // Each case builds a sequence for one SEQUENCEID value; ids with no case fall to default.
        // The second argument to SceneSequence(this, n) is not the sequenceId (case 0 passes 1,
        // case 1 passes 0), so these pairs must be kept as they are.
        switch (sequenceId) {
            case 0:
                built = new SceneSequence(this, 1);
                break;
            case 1:
                built = new SceneSequence(this, 0);
                break;
            // Memory sequence: two pages loaded from the Memories path, a slow reveal with four
            // lines and then a timed shake with flashes, followed by the title card.
            case 2:
                {
                    built = new SceneSequence();
                    Script script = new Script();
                    // The path is set before load, and load runs before any page is added. The
                    // narration script in case 3 sets a path but never calls load.
                    script.path = "Story/Memories/Memories.cbin";
                    script.load();
                    // The page builder is attached to this scene before any option is set. Every
                    // PageBuilder and DialogBuilder in this method is attached right after it is
                    // created, in the same way.
                    PageBuilder recallPage = new PageBuilder();
                    recallPage.attach(this);
                    recallPage.autoAdvance = true;
                    // Music id 43 is the same one that case 10's desk page sets; case 10's flash
                    // page then switches to 45.
                    recallPage.setMusic(43);
                    recallPage.setFadeIn(1000.0F);
                    // Each MemorySprite in this method is wrapped in a MemoryLayer built with the
                    // same number: 2 here, and 0 or 1 for some sprites in case 10.
                    SpriteAnimation deskView = new MemorySprite(2);
                    deskView.sprite = 0;
                    // x 427 is half of the 854 width used for the pause shade, so the view is
                    // centred. It waits 2000 ms at y -37, then slides 37 units down to 0 over
                    // another 2000 ms.
                    deskView.place(427.0F, -37.0F, 1.0F, 1.0F);
                    deskView.hold(2000.0F);
                    deskView.moveTo(427.0F, 0.0F, 2000.0F);
                    recallPage.addLayer(new MemoryLayer(deskView, 2));
                    // Lines play in the order added: two with 23 as the first argument, then two
                    // with 24.
                    recallPage.addLine(23, "The last thing I remember was heading to the university for another typical day of class.");
                    recallPage.addLine(23, "I had started to setup my things at my desk and... ");
                    recallPage.addLine(24, "Wait, there was something different about that day!");
                    recallPage.addLine(24, "Something on my desk...\nIt was important...");
                    // A 100 ms fade-out leads straight into the flash page, whose start delay is
                    // 0.
                    recallPage.setFadeOut(100.0F);
                    script.addPage(new Page(recallPage));
                    // The flash page has no lines; it auto-advances after a 500 ms hold, with no
                    // start delay.
                    PageBuilder flashPage = new PageBuilder();
                    flashPage.attach(this);
                    flashPage.autoAdvance = true;
                    flashPage.setStartDelay(0.0F);
                    flashPage.setHoldTime(500.0F);
                    // Two sounds: id 41 at 0 ms with 1.0 as its second value, and id 42 at 1500 ms
                    // with 0.75.
                    flashPage.addSound(0.0F, 1.0F, 41, false);
                    flashPage.addSound(1500.0F, 0.75F, 42, false);
                    // The desk is placed where the first page's view ended, at y 0. It holds 1000
                    // ms, then wobbles out to 10 and back over 2000 ms, 3000 ms in all.
                    SpriteAnimation shakingDesk = new MemorySprite(2);
                    shakingDesk.sprite = 0;
                    shakingDesk.place(427.0F, 0.0F, 1.0F, 1.0F);
                    shakingDesk.hold(1000.0F);
                    shakingDesk.wobble(0.0F, 10.0F, 1000.0F);
                    shakingDesk.wobble(10.0F, 0.0F, 1000.0F);
                    flashPage.addLayer(new MemoryLayer(shakingDesk, 2));
                    ColorOverlay whiteFlash = new ColorOverlay();
                    // After a 500 ms hold, each setAlpha(1.0) snaps the overlay back to full
                    // before a 250 ms fade. That gives two flashes, the second ending 1000 ms in.
                    // The sounds are cued at 0 and 1500 ms.
                    whiteFlash.configure(0.0F, 0.0F, 0.0F, -1, -1);
                    whiteFlash.hold(500.0F);
                    whiteFlash.setAlpha(1.0F);
                    whiteFlash.fadeOut(250.0F);
                    whiteFlash.setAlpha(1.0F);
                    whiteFlash.fadeOut(250.0F);
                    flashPage.addLayer(whiteFlash.build());
                    script.addPage(new Page(flashPage));
                    // The title card is appended after the last page, so it plays last in this
                    // script.
                    StoryScenes.buildOpeningScene(this, script, "Story/IsamuMemory/IsamuMemory.cbin",
                            "                     Isamu, Ayumu's sense of courage, ventures forth!");
                    built.setScript(script);
                    break;
                }
            // Narration sequence: nine pages appended to a NarrationScript, with a backdrop and
            // 1500 ms fades set once on the script rather than on each page.
            case 3:
                {
                    NarrationSequence narration = new NarrationSequence();
                    // built and narration refer to the same object; setScript is called through
                    // narration at the end of this case.
                    built = narration;
                    NarrationScript script = new NarrationScript();
                    script.path = "Story/Isamu/Isamu.cbin";
                    // The backdrop is given frame 11, nextFrame 10 and full alpha, and only its
                    // built form is kept on the script.
                    Backdrop backdrop = new Backdrop();
                    backdrop.alpha = 1.0F;
                    backdrop.frame = 11;
                    backdrop.nextFrame = 10;
                    script.backdrop = backdrop.build();
                    script.fadeInTime = 1500.0F;
                    script.fadeOutTime = 1500.0F;
                    // This page sets its music with playMusic and a second value of 0.9, while the
                    // return page later in this case uses setMusic with the id alone.
                    PageBuilder festivalPage = new PageBuilder();
                    festivalPage.attach(this);
                    festivalPage.playMusic(19, 0.9F);
                    // Sky and castle move over the same 4000 ms: the sky drifts 10 units from y 71
                    // to 61 while the castle rises 20 units from -20 to 0.
                    SpriteAnimation castleSky = new SpriteAnimation();
                    castleSky.sprite = 2;
                    castleSky.place(427.0F, 71.0F, 1.0F, 1.0F);
                    castleSky.moveTo(427.0F, 61.0F, 4000.0F);
                    festivalPage.addLayer(new SpriteLayer(castleSky));
                    SpriteAnimation castle = new SpriteAnimation();
                    castle.sprite = 3;
                    castle.place(461.0F, -20.0F, 1.0F, 1.0F);
                    castle.moveTo(461.0F, 0.0F, 4000.0F);
                    festivalPage.addLayer(new SpriteLayer(castle));
                    festivalPage.addCaption("Each year, the Royal Family of Hinode Kingdom hosts a grand festival to celebrate the harvest season.");
                    script.appendPage(new Page(festivalPage));
                    PageBuilder princePage = new PageBuilder();
                    princePage.attach(this);
                    // The courtyard stays still while the prince walks 50 units right, from x 350
                    // to 400, over 4000 ms.
                    SpriteAnimation courtyard = new SpriteAnimation();
                    courtyard.sprite = 0;
                    courtyard.place(427.0F, 40.0F, 1.0F, 1.0F);
                    princePage.addLayer(new SpriteLayer(courtyard));
                    SpriteAnimation prince = new SpriteAnimation();
                    prince.sprite = 1;
                    prince.place(350.0F, 62.0F, 1.0F, 1.0F);
                    prince.moveTo(400.0F, 62.0F, 4000.0F);
                    princePage.addLayer(new SpriteLayer(prince));
                    princePage.addCaption("The youngest son of the Royal Family and a skilled warrior, Isamu is well known for his sword fighting prowess.");
                    script.appendPage(new Page(princePage));
                    PageBuilder recklessPage = new PageBuilder();
                    recklessPage.attach(this);
                    ColorOverlay glow = new ColorOverlay();
                    // Colors.argb takes alpha first, so 255 makes this colour opaque; configure
                    // receives the same colour twice.
                    int glowColor = Colors.argb(255, 242, 240, 201);
                    glow.configure(846.0F, 390.0F, 1.0F, glowColor, glowColor);
                    glow.offsetX = 8.0F;
                    glow.offsetY = 22.0F;
                    recklessPage.addLayer(glow.build());
                    // The training view rises 10 units over 4000 ms. The swordsman crosses 182
                    // units left, from x 600 to 418, in 3000 ms and so finishes 1000 ms sooner.
                    SpriteAnimation training = new SpriteAnimation();
                    training.sprite = 4;
                    training.place(427.0F, -10.0F, 1.0F, 1.0F);
                    training.moveTo(427.0F, 0.0F, 4000.0F);
                    recklessPage.addLayer(new SpriteLayer(training));
                    SpriteAnimation swordsman = new SpriteAnimation();
                    swordsman.sprite = 5;
                    swordsman.place(600.0F, 0.0F, 1.0F, 1.0F);
                    swordsman.moveTo(418.0F, 0.0F, 3000.0F);
                    recklessPage.addLayer(new SpriteLayer(swordsman));
                    // Two captions on one page, shown in the order they are added.
                    recklessPage.addCaption("However, his foolhardy nature has a reputation for getting the young prince into trouble.");
                    recklessPage.addCaption("Despite this, he has always managed to protect himself and his Kingdom from harm's way.");
                    script.appendPage(new Page(recklessPage));
                    PageBuilder sisterPage = new PageBuilder();
                    sisterPage.attach(this);
                    // This SheetSprite takes a number, unlike the SheetSprite(false) vortex
                    // sprites in the dialog cases. It is reset, given lifetime, sprite 20 and
                    // depth 3, and then goes straight into the layers list.
                    SheetSprite sisterEffect = new SheetSprite(0);
                    sisterEffect.reset();
                    // lifetime is assigned as a raw field, so the scale factor is applied here.
                    // With timeScale 1 it lasts 5000; with 0.5 it lasts 2500.
                    sisterEffect.lifetime = 5000.0F * PageBuilder.timeScale;
                    sisterEffect.sprite = 20;
                    sisterEffect.setDepth(3);
                    sisterPage.layers.add(sisterEffect.build());
                    // Sprites 6 and 7 appear again on the next page, placed where this page's
                    // moves end.
                    SpriteAnimation hall = new SpriteAnimation();
                    hall.sprite = 6;
                    hall.place(427.0F, 0.0F, 1.0F, 1.0F);
                    sisterPage.addLayer(new SpriteLayer(hall));
                    SpriteAnimation sister = new SpriteAnimation();
                    sister.sprite = 7;
                    // The sprite starts with 0.99 and 0 in the last two place arguments. The
                    // parallel block then runs scaleTo(1.0) and fadeIn alongside the 4-unit move.
                    sister.place(665.0F, 48.0F, 0.99F, 0.0F);
                    sister.beginParallel();
                    sister.moveTo(665.0F, 52.0F, 4000.0F);
                    sister.scaleTo(1.0F, 4000.0F);
                    sister.fadeIn(3000.0F);
                    sister.endParallel();
                    sisterPage.addLayer(new SpriteLayer(sister));
                    sisterPage.addCaption("As the castle is decorated for this year's event, Isamu's older sister Reena contemplates her future.");
                    sisterPage.addCaption("This year's festival holds special importance for Princess Reena as she is to be matched with a suitor from a neighboring kingdom.");
                    // A short 100 ms fade leads into the still page that follows.
                    sisterPage.setFadeOut(100.0F);
                    script.appendPage(new Page(sisterPage));
                    // This page redraws hall and sister with no tweens. The sister sits at y 52
                    // with 1.0, the values her moveTo and scaleTo reached on the previous page, so
                    // the cut has no jump. The page auto-advances after a 3000 ms hold.
                    PageBuilder suddenPage = new PageBuilder();
                    suddenPage.attach(this);
                    suddenPage.setStartDelay(0.0F);
                    suddenPage.setHoldTime(3000.0F);
                    suddenPage.autoAdvance = true;
                    SpriteAnimation stillHall = new SpriteAnimation();
                    stillHall.sprite = 6;
                    stillHall.place(427.0F, 0.0F, 1.0F, 1.0F);
                    suddenPage.addLayer(new SpriteLayer(stillHall));
                    SpriteAnimation stillSister = new SpriteAnimation();
                    stillSister.sprite = 7;
                    stillSister.place(665.0F, 52.0F, 1.0F, 1.0F);
                    suddenPage.addLayer(new SpriteLayer(stillSister));
                    suddenPage.addCaption("But suddenly...");
                    script.appendPage(new Page(suddenPage));
                    // The return page repeats the festival page's sky and castle moves, with the
                    // same sprites and positions, but over 1000 ms instead of 4000. It adds music
                    // 21, sound 18 at 0 ms and a 1000 ms fade-in.
                    PageBuilder returnPage = new PageBuilder();
                    returnPage.attach(this);
                    returnPage.autoAdvance = true;
                    returnPage.setFadeIn(1000.0F);
                    returnPage.setMusic(21);
                    returnPage.addSound(0.0F, 1.0F, 18, false);
                    SpriteAnimation returningSky = new SpriteAnimation();
                    returningSky.sprite = 2;
                    returningSky.place(427.0F, 71.0F, 1.0F, 1.0F);
                    returningSky.moveTo(427.0F, 61.0F, 1000.0F);
                    returnPage.addLayer(new SpriteLayer(returningSky));
                    SpriteAnimation returningCastle = new SpriteAnimation();
                    returningCastle.sprite = 3;
                    returningCastle.place(461.0F, -20.0F, 1.0F, 1.0F);
                    returningCastle.moveTo(461.0F, 0.0F, 1000.0F);
                    returnPage.addLayer(new SpriteLayer(returningCastle));
                    returnPage.setFadeOut(100.0F);
                    script.appendPage(new Page(returnPage));
                    // autoAdvance is false here, unlike the two pages before it, which
                    // auto-advance.
                    PageBuilder stormPage = new PageBuilder();
                    stormPage.attach(this);
                    stormPage.autoAdvance = false;
                    // The storm page waits 6250 ms before it starts. Its sounds fall at 2500, 2900
                    // and 3500 ms, while the three clouds hold for 3000, 3400 and 4000 ms before
                    // appearing.
                    stormPage.setStartDelay(6250.0F);
                    stormPage.addSound(2500.0F, 1.0F, 15, false);
                    stormPage.addSound(2900.0F, 1.0F, 16, false);
                    stormPage.addSound(3500.0F, 1.0F, 17, false);
                    SpriteAnimation stormSky = new SpriteAnimation();
                    stormSky.sprite = 2;
                    // The sky starts at y 61, where its move ended on the return page, and stays
                    // there.
                    stormSky.place(427.0F, 61.0F, 1.0F, 1.0F);
                    stormPage.addLayer(new SpriteLayer(stormSky));
                    // Dusk holds 1000 ms and then fades to 0.85 over 3000, reaching that value
                    // 4000 ms in. It uses the same ARGB values as dimming and the quake page's
                    // tint.
                    ColorOverlay dusk = new ColorOverlay();
                    int duskColor = Colors.argb(255, 80, 62, 85);
                    dusk.configure(0.0F, 0.0F, 0.0F, duskColor, duskColor);
                    dusk.hold(1000.0F);
                    dusk.fadeTo(0.85F, 3000.0F);
                    stormPage.addLayer(dusk.build());
                    // Each cloud holds 500 ms longer than one storm sound's cue: 3000 after 2500,
                    // 3400 after 2900, 4000 after 3500. Each starts with 0 in its last two place
                    // values and is brought up by a parallel fade and scale block.
                    FloatingSprite leftCloud = new FloatingSprite(false);
                    leftCloud.sprite = 13;
                    leftCloud.place(104.0F, 320.0F, 0.0F, 0.0F);
                    leftCloud.angle = 20.0F;
                    leftCloud.hold(3000.0F);
                    leftCloud.beginParallel();
                    leftCloud.fadeIn(500.0F);
                    leftCloud.wobble(4.0F, 0.0F, 2000.0F);
                    leftCloud.scaleTo(0.9F, 500.0F);
                    leftCloud.endParallel();
                    // After its fade-in block the cloud bobs 5 units, alternating between y 325
                    // and 320 in six 1000 ms moves, 6000 ms in all.
                    leftCloud.moveTo(104.0F, 325.0F, 1000.0F);
                    leftCloud.moveTo(104.0F, 320.0F, 1000.0F);
                    leftCloud.moveTo(104.0F, 325.0F, 1000.0F);
                    leftCloud.moveTo(104.0F, 320.0F, 1000.0F);
                    leftCloud.moveTo(104.0F, 325.0F, 1000.0F);
                    leftCloud.moveTo(104.0F, 320.0F, 1000.0F);
                    stormPage.addLayer(leftCloud.buildFloating());
                    // The castle stays at x 461, y 0, where it ended on the return page, and
                    // wobbles out to 4 and back over 4000 ms.
                    SpriteAnimation shakingCastle = new SpriteAnimation();
                    shakingCastle.sprite = 3;
                    shakingCastle.place(461.0F, 0.0F, 1.0F, 1.0F);
                    shakingCastle.wobble(0.0F, 4.0F, 2000.0F);
                    shakingCastle.wobble(4.0F, 0.0F, 2000.0F);
                    stormPage.addLayer(new SpriteLayer(shakingCastle));
                    // Unlike dusk, dimming starts its 3000 ms fade at once, with no hold, and goes
                    // only to 0.15; it is added after the castle layer.
                    ColorOverlay dimming = new ColorOverlay();
                    int dimColor = Colors.argb(255, 80, 62, 85);
                    dimming.configure(0.0F, 0.0F, 0.0F, dimColor, dimColor);
                    dimming.fadeTo(0.15F, 3000.0F);
                    stormPage.addLayer(dimming.build());
                    FloatingSprite rightCloud = new FloatingSprite(false);
                    rightCloud.sprite = 14;
                    rightCloud.place(671.0F, 289.0F, 0.0F, 0.0F);
                    rightCloud.angle = 60.0F;
                    rightCloud.hold(3400.0F);
                    rightCloud.beginParallel();
                    rightCloud.fadeIn(500.0F);
                    rightCloud.wobble(3.0F, 0.0F, 800.0F);
                    rightCloud.scaleTo(1.0F, 500.0F);
                    rightCloud.endParallel();
                    // This cloud alternates 500 ms and 1000 ms moves between y 284 and 289: three
                    // pairs, 4500 ms in all.
                    rightCloud.moveTo(671.0F, 284.0F, 500.0F);
                    rightCloud.moveTo(671.0F, 289.0F, 1000.0F);
                    rightCloud.moveTo(671.0F, 284.0F, 500.0F);
                    rightCloud.moveTo(671.0F, 289.0F, 1000.0F);
                    rightCloud.moveTo(671.0F, 284.0F, 500.0F);
                    rightCloud.moveTo(671.0F, 289.0F, 1000.0F);
                    stormPage.addLayer(rightCloud.buildFloating());
                    FloatingSprite highCloud = new FloatingSprite(false);
                    highCloud.sprite = 12;
                    highCloud.place(330.0F, 145.0F, 0.0F, 0.0F);
                    highCloud.angle = 42.0F;
                    highCloud.hold(4000.0F);
                    highCloud.beginParallel();
                    highCloud.fadeIn(500.0F);
                    highCloud.wobble(5.0F, 0.0F, 1100.0F);
                    highCloud.scaleTo(1.0F, 500.0F);
                    highCloud.endParallel();
                    // The steps run 250, 1000 and 750 ms, repeated twice, for 4000 ms of bobbing
                    // between y 142 and 147.
                    highCloud.moveTo(330.0F, 142.0F, 250.0F);
                    highCloud.moveTo(330.0F, 147.0F, 1000.0F);
                    highCloud.moveTo(330.0F, 142.0F, 750.0F);
                    highCloud.moveTo(330.0F, 147.0F, 250.0F);
                    highCloud.moveTo(330.0F, 142.0F, 1000.0F);
                    highCloud.moveTo(330.0F, 147.0F, 750.0F);
                    stormPage.addLayer(highCloud.buildFloating());
                    // A 1000 ms fade-out, longer than the 100 ms used by the pages that fade out
                    // before it.
                    stormPage.setFadeOut(1000.0F);
                    script.appendPage(new Page(stormPage));
                    // The quake page opens with a tint in the same colour as dusk and dimming, but
                    // with 1.0 as its third configure value where they pass 0.0.
                    PageBuilder quakePage = new PageBuilder();
                    quakePage.attach(this);
                    quakePage.setFadeIn(1000.0F);
                    ColorOverlay stormTint = new ColorOverlay();
                    int stormColor = Colors.argb(255, 80, 62, 85);
                    stormTint.configure(0.0F, 0.0F, 1.0F, stormColor, stormColor);
                    quakePage.addLayer(stormTint.build());
                    // Sprite 8 starts with 0 as its last place value and holds 1000 ms before the
                    // two flicker blocks.
                    SpriteAnimation quake = new SpriteAnimation();
                    quake.sprite = 8;
                    quake.place(427.0F, 0.0F, 1.0F, 0.0F);
                    quake.hold(1000.0F);
                    // In the first parallel block the fade sequence sums to 4500 ms
                    // (1000+600+800+400+700+1000) against a 5000 ms wobble. In the second it sums
                    // to 4300 ms against another 5000 ms wobble. The whole cycle repeats because
                    // looping is set.
                    quake.beginParallel();
                    quake.wobble(10.0F, 0.0F, 5000.0F);
                    quake.beginSequence();
                    quake.fadeTo(0.4F, 1000.0F);
                    quake.fadeTo(0.1F, 600.0F);
                    quake.fadeTo(0.65F, 800.0F);
                    quake.fadeTo(0.45F, 400.0F);
                    quake.fadeTo(0.85F, 700.0F);
                    quake.fadeTo(1.0F, 1000.0F);
                    quake.endSequence();
                    quake.endParallel();
                    // A 500 ms hold separates the two wobble-and-fade blocks.
                    quake.hold(500.0F);
                    quake.beginParallel();
                    quake.wobble(0.0F, 10.0F, 5000.0F);
                    quake.beginSequence();
                    quake.fadeTo(0.8F, 800.0F);
                    quake.fadeTo(0.9F, 400.0F);
                    quake.fadeTo(0.48F, 800.0F);
                    quake.fadeTo(0.55F, 600.0F);
                    quake.fadeTo(0.25F, 700.0F);
                    quake.fadeTo(0.3F, 300.0F);
                    quake.fadeTo(0.0F, 700.0F);
                    quake.endSequence();
                    quake.endParallel();
                    quake.looping = true;
                    quakePage.addLayer(new SpriteLayer(quake));
                    quakePage.addCaption("Without warning, the ground begins to shake and the sky grows dark as a violent wind begins whipping about!");
                    quakePage.setFadeOut(500.0F);
                    script.appendPage(new Page(quakePage));
                    // The vortex page reuses sprite 8 from the quake page, but places it with 1.0
                    // as its last value and loops a shorter flicker.
                    PageBuilder vortexPage = new PageBuilder();
                    vortexPage.attach(this);
                    vortexPage.setFadeIn(500.0F);
                    SpriteAnimation grounds = new SpriteAnimation();
                    grounds.sprite = 8;
                    grounds.place(427.0F, 0.0F, 1.0F, 1.0F);
                    // Each parallel block pairs a 2000 ms wobble with a fade sequence that also
                    // totals 2000 ms: 600+300+400+700 here, and 500+400+600+200+300 in the next
                    // block.
                    grounds.beginParallel();
                    grounds.wobble(0.0F, 5.0F, 2000.0F);
                    grounds.beginSequence();
                    grounds.fadeTo(0.9F, 600.0F);
                    grounds.fadeTo(0.95F, 300.0F);
                    grounds.fadeTo(0.86F, 400.0F);
                    grounds.fadeTo(1.0F, 700.0F);
                    grounds.endSequence();
                    grounds.endParallel();
                    grounds.beginParallel();
                    grounds.wobble(5.0F, 0.0F, 2000.0F);
                    grounds.beginSequence();
                    grounds.hold(500.0F);
                    grounds.fadeTo(0.92F, 400.0F);
                    grounds.fadeTo(0.98F, 600.0F);
                    grounds.fadeTo(0.9F, 200.0F);
                    grounds.fadeTo(1.0F, 300.0F);
                    grounds.endSequence();
                    grounds.endParallel();
                    // The two 2000 ms blocks plus this 1500 ms hold make each loop 5500 ms long.
                    grounds.hold(1500.0F);
                    grounds.looping = true;
                    vortexPage.addLayer(new SpriteLayer(grounds));
                    // The vortex starts with 0 as its last place value and appears only after a
                    // 2000 ms hold. It then drifts 160 units right and 62 down, from (525, 62) to
                    // (685, 124).
                    SpriteAnimation vortex = new SpriteAnimation();
                    vortex.sprite = 9;
                    vortex.place(525.0F, 62.0F, 1.0F, 0.0F);
                    vortex.hold(2000.0F);
                    // The inner sequence runs fadeIn 2000, hold 5000 and fadeOut 3000, totalling
                    // 10000 ms. That matches the 10000 ms scale and move running beside it.
                    vortex.beginParallel();
                    vortex.beginSequence();
                    vortex.fadeIn(2000.0F);
                    vortex.hold(5000.0F);
                    vortex.fadeOut(3000.0F);
                    vortex.endSequence();
                    vortex.scaleTo(0.6F, 10000.0F);
                    vortex.moveTo(685.0F, 124.0F, 10000.0F);
                    vortex.endParallel();
                    vortexPage.addLayer(new SpriteLayer(vortex));
                    vortexPage.addCaption("Isamu rushes outside just quickly enough to see Reena being swept away into a large swirling vortex.");
                    vortexPage.addCaption("As he scrambles after her, the haze filling the castle grounds begins to dissipate...");
                    // An end hold of 6000 ms, the longest in this method; the dialog pages that
                    // set one use 1500.
                    vortexPage.setEndHold(6000.0F);
                    script.appendPage(new Page(vortexPage));
                    // The script is set through narration, which is the same object already stored
                    // in built.
                    narration.setScript(script);
                    break;
                }
            // Dialog sequence of two pages: a lone reaction on the left, then a vortex arrival
            // that brings in a right-hand character and a short exchange.
            case 4:
                {
                    dialogSequence = new SceneSequence();
                    Script script = new Script();
                    // Cases 4, 6, 7, 9 and 14 each load this same CharacterDialog path into a new
                    // Script before building their pages.
                    script.path = "Story/CharacterDialog/CharacterDialog.cbin";
                    script.load();
                    DialogBuilder aftermath = new DialogBuilder();
                    aftermath.attachDialog(this);
                    // playMusic with 0.65 as its second value; case 6 opens with the same pair.
                    aftermath.playMusic(4, 0.65F);
                    aftermath.setBackdrop(0);
                    // enterLeft is given 0.0 as its second value here, while case 7 passes 250.
                    aftermath.enterLeft(0, 0.0F);
                    aftermath.sayLeft(2, "Reena!");
                    aftermath.sayLeft(2, "She's...");
                    aftermath.sayLeft(2, "...she's gone.");
                    aftermath.sayLeft(2, "What the heck was that thing?\nThat... vortex?");
                    aftermath.sayLeft(2, "It just swept her away like it was nothing...");
                    aftermath.sayLeft(2, "Wait... here comes another one!");
                    script.addPage(aftermath.build());
                    // On this page clearStage runs before the vortex layer is added, and
                    // showLeft(0) runs after it.
                    DialogBuilder arrival = new DialogBuilder();
                    arrival.attachDialog(this);
                    arrival.setBackdrop(0);
                    arrival.clearStage();
                    // Every vortex sprite in cases 4, 6 and 7 uses SheetSprite(false) and sets the
                    // same sheet path, sprite 0 and 0.7733333 as its third place value.
                    SheetSprite vortex = new SheetSprite(false);
                    // The vortex enters from x 1136 and moves 564 units left to 572 in 750 ms,
                    // fading in over the same span. It then wobbles and shrinks from 0.7733333 to
                    // 0.8333334 while fading out.
                    vortex.place(1136.0F, 252.0F, 0.7733333F, 0.0F);
                    vortex.sheetPath = "Story/Vortex/Vortex.cbin";
                    vortex.sprite = 0;
                    vortex.mirrored = false;
                    vortex.beginParallel();
                    vortex.fadeIn(750.0F);
                    vortex.moveTo(572.0F, 252.0F, 750.0F);
                    vortex.endParallel();
                    // Between entering and leaving, the vortex wobbles out to 5 and back over 1000
                    // ms.
                    vortex.wobble(0.0F, 5.0F, 500.0F);
                    vortex.wobble(5.0F, 0.0F, 500.0F);
                    vortex.beginParallel();
                    vortex.wobble(0.0F, 20.0F, 1000.0F);
                    vortex.fadeOut(1000.0F);
                    vortex.scaleTo(0.8333334F, 1000.0F);
                    vortex.endParallel();
                    arrival.addLayer(new SheetLayer(vortex));
                    arrival.showLeft(0);
                    // The right-hand character enters after the vortex layer is added, with 250
                    // and (short) 0 as its extra values.
                    arrival.enterRight(7, 250.0F, (short) 0);
                    arrival.sayRight(6, "Whoa!\nWhere do you think we are now Baku?");
                    // The delay is scaled by PageBuilder.timeScale like the raw lifetimes above.
                    // This line has empty text, and the next one has a zero delay.
                    arrival.addVoicedLine(35, true, Page.speakerNames.get(35), "", 750.0F * PageBuilder.timeScale, false, 2, 1, 57);
                    arrival.addVoicedLine(36, true, Page.speakerNames.get(36), "SKREEE!", 0.0F, true, 2, 1, 58);
                    arrival.sayRight(6, "Oh cool, it's some kind of castle!");
                    arrival.sayRight(6, "We better get back soon...\nDad's gonna lose it if he finds out we're missing!");
                    arrival.sayLeft(2, "You're not Reena!\nWhat have you done with my sister!?");
                    arrival.sayRight(6, "Huh?\nYour sister?");
                    arrival.sayRight(6, "Sorry, I don't know what you're talking about!");
                    arrival.sayLeft(2, "Not gonna come clean?\nAlright then...");
                    arrival.sayLeft(2, "Let's see if my sword can convince you otherwise!");
                    script.addPage(arrival.build());
                    dialogSequence.setScript(script);
                    built = dialogSequence;
                    break;
                }
            // Dialog sequence of five pages: a confrontation, a vortex that takes the right-hand
            // character, a decision beside the looping vortex, the jump with a screen effect, and
            // a closing page with no lines.
            case 6:
                {
                    built = new SceneSequence();
                    Script script = new Script();
                    script.path = "Story/CharacterDialog/CharacterDialog.cbin";
                    script.load();
                    DialogBuilder confrontation = new DialogBuilder();
                    confrontation.attachDialog(this);
                    confrontation.playMusic(4, 0.65F);
                    confrontation.setBackdrop(0);
                    confrontation.showLeft(0);
                    confrontation.showRight(7, (short) 0);
                    confrontation.sayLeft(2, "Now start talking!\nWhere is my sister?");
                    confrontation.sayRight(7, "Listen, I'm really sorry but I don't know anything about your sister!");
                    confrontation.sayRight(7, "Baku and I got pulled into one of those... swirly-thingies, and then -");
                    confrontation.sayRight(7, "Ahh!");
                    script.addPage(confrontation.build());
                    DialogBuilder abduction = new DialogBuilder();
                    abduction.attachDialog(this);
                    abduction.autoAdvance = true;
                    abduction.setBackdrop(0);
                    abduction.clearStage();
                    // Same entry as case 4's vortex, 564 units left in 750 ms with a fade-in, but
                    // it stops there; inside the parallel block moveTo is listed before fadeIn.
                    SheetSprite incomingVortex = new SheetSprite(false);
                    incomingVortex.place(1136.0F, 252.0F, 0.7733333F, 0.0F);
                    incomingVortex.sheetPath = "Story/Vortex/Vortex.cbin";
                    incomingVortex.sprite = 0;
                    incomingVortex.mirrored = false;
                    incomingVortex.beginParallel();
                    incomingVortex.moveTo(572.0F, 252.0F, 750.0F);
                    incomingVortex.fadeIn(750.0F);
                    incomingVortex.endParallel();
                    abduction.addLayer(new SheetLayer(incomingVortex));
                    abduction.showLeft(0);
                    // The right-hand character exits over 1000 ms, 250 ms longer than the vortex's
                    // 750 ms entry.
                    abduction.exitRight(7, 1000.0F);
                    script.addPage(abduction.build());
                    DialogBuilder decision = new DialogBuilder();
                    decision.attachDialog(this);
                    decision.setBackdrop(0);
                    SheetSprite swirlingVortex = new SheetSprite(false);
                    // This page starts its vortex at x 572 with 1.0 in the last place argument. It
                    // picks up where the previous page's vortex ended after its fade-in, rather
                    // than entering again.
                    swirlingVortex.place(572.0F, 252.0F, 0.7733333F, 1.0F);
                    swirlingVortex.sheetPath = "Story/Vortex/Vortex.cbin";
                    swirlingVortex.sprite = 0;
                    swirlingVortex.mirrored = false;
                    // The swirling vortex wobbles out to 4 and back over 2000 ms, then holds 4000
                    // ms, so each loop lasts 6000 ms.
                    swirlingVortex.wobble(0.0F, 4.0F, 1000.0F);
                    swirlingVortex.wobble(4.0F, 0.0F, 1000.0F);
                    swirlingVortex.hold(4000.0F);
                    swirlingVortex.looping = true;
                    decision.addLayer(new SheetLayer(swirlingVortex));
                    decision.showLeft(0);
                    decision.sayLeft(2, "Hey, get back here!");
                    decision.sayLeft(2, "Another vortex...            \nThis might be my only chance to get Reena back safely!");
                    decision.sayLeft(2, "Here goes nothing!");
                    script.addPage(decision.build());
                    // The jump page waits 1000 ms before it starts.
                    DialogBuilder jump = new DialogBuilder();
                    jump.attachDialog(this);
                    jump.setStartDelay(1000.0F);
                    jump.setBackdrop(0);
                    SheetSprite closingVortex = new SheetSprite(false);
                    closingVortex.place(572.0F, 252.0F, 0.7733333F, 1.0F);
                    closingVortex.sheetPath = "Story/Vortex/Vortex.cbin";
                    closingVortex.sprite = 0;
                    closingVortex.mirrored = false;
                    // The closing vortex holds 1500 ms, then wobbles to 20, fades out and scales
                    // to 0.8333334 over 1000 ms, so it is gone 2500 ms into its run.
                    closingVortex.hold(1500.0F);
                    closingVortex.beginParallel();
                    closingVortex.wobble(0.0F, 20.0F, 1000.0F);
                    closingVortex.fadeOut(1000.0F);
                    closingVortex.scaleTo(0.8333334F, 1000.0F);
                    closingVortex.endParallel();
                    jump.addLayer(new SheetLayer(closingVortex));
                    // prepare is called before mode, sprite, reversed, hold and depth are set.
                    ScreenEffect fadeEffect = new ScreenEffect();
                    fadeEffect.prepare();
                    fadeEffect.mode = 1;
                    fadeEffect.sprite = 1;
                    fadeEffect.reversed = false;
                    fadeEffect.hold(1000.0F);
                    fadeEffect.setDepth(0);
                    // The screen effect goes straight into the builder's layers list at depth 0
                    // instead of through addLayer, the same way the sheet effects are added.
                    jump.layers.add(fadeEffect.build());
                    // hideDialog is called before the 1500 ms end hold is set.
                    jump.hideDialog();
                    jump.setEndHold(1500.0F);
                    script.addPage(jump.build());
                    // A page with no lines and a 1000 ms hold time trails after the jump page.
                    DialogBuilder ending = new DialogBuilder();
                    ending.attachDialog(this);
                    ending.setHoldTime(1000.0F);
                    script.addPage(ending.build());
                    built.setScript(script);
                    break;
                }
            // Dialog sequence of two pages on backdrop 4: an arrival through a mirrored vortex,
            // then a taunting exchange with a right-hand character.
            case 7:
                {
                    built = new SceneSequence();
                    Script script = new Script();
                    script.path = "Story/CharacterDialog/CharacterDialog.cbin";
                    script.load();
                    DialogBuilder lost = new DialogBuilder();
                    lost.attachDialog(this);
                    lost.setFadeIn(1500.0F);
                    lost.setBackdrop(4);
                    SheetSprite vortex = new SheetSprite(false);
                    // The vortex is mirrored and enters from the left, from x -282 to 264, moving
                    // 546 units right in 750 ms.
                    vortex.place(-282.0F, 252.0F, 0.7733333F, 0.0F);
                    vortex.sheetPath = "Story/Vortex/Vortex.cbin";
                    vortex.sprite = 0;
                    vortex.mirrored = true;
                    vortex.beginParallel();
                    vortex.fadeIn(750.0F);
                    vortex.moveTo(264.0F, 252.0F, 750.0F);
                    vortex.endParallel();
                    vortex.wobble(0.0F, 5.0F, 500.0F);
                    vortex.wobble(5.0F, 0.0F, 500.0F);
                    vortex.beginParallel();
                    vortex.wobble(0.0F, 20.0F, 1000.0F);
                    vortex.fadeOut(1000.0F);
                    vortex.scaleTo(0.8333334F, 1000.0F);
                    vortex.endParallel();
                    lost.addLayer(new SheetLayer(vortex));
                    // Music is set with setMusic(7) here, while cases 4 and 6 use playMusic.
                    lost.setMusic(7);
                    lost.clearStage();
                    // clearStage and then enterLeft with 250 run after the vortex layer has been
                    // added.
                    lost.enterLeft(0, 250.0F);
                    lost.sayLeft(2, "[yelling]\nReena!                 \n...Reena?");
                    lost.sayLeft(2, "She's gotta be around here somewhere...");
                    lost.sayLeft(2, "Where exactly am I anyway?\nI can barely even make out my surroundings in this place.");
                    lost.sayLeft(2, "Even if I manage to find Reena, how the heck are we going to find our way back home?");
                    script.addPage(lost.build());
                    DialogBuilder taunting = new DialogBuilder();
                    taunting.attachDialog(this);
                    taunting.setBackdrop(4);
                    taunting.showLeft(0);
                    // Character 4 enters on the right with 0.0 as its second value, and a 600 ms
                    // effect at depth 2 is then added directly to layers.
                    taunting.enterRight(4, 0.0F, (short) 0);
                    SheetSprite tauntingEffect = new SheetSprite(0);
                    tauntingEffect.reset();
                    // Same raw-field scaling as the other effect lifetime: 600 ms at timeScale 1.
                    tauntingEffect.lifetime = 600.0F * PageBuilder.timeScale;
                    tauntingEffect.sprite = 6;
                    tauntingEffect.setDepth(2);
                    taunting.layers.add(tauntingEffect.build());
                    taunting.sayRight(10, "Well well, this must be my lucky day!");
                    taunting.sayLeft(2, "Who are you, and what have you done with my sister!?");
                    taunting.sayRight(10, "Geez kid, layin' it on a bit thick from the get-go eh?");
                    taunting.sayRight(10,
                            "The name's Shinrou. Pleased to make your acquaintance \"Mr. High-Maintenance!\"\nHeh heh...");
                    taunting.sayLeft(2, "My name is Isamu, Prince of Hinode, and I demand your respect!");
                    taunting.sayRight(10, "Ha! You think you're so tough.\nI can see the truth festering inside you...");
                    taunting.sayRight(10,
                            "A loud mouth and a sharp sword.\nQuick to challenge any who dares question his strength.");
                    taunting.sayRight(10,
                            "But you were always the youngest child, the littlest brother. Always afraid that you'd be viewed the weakest!");
                    taunting.sayLeft(2, "...");
                    taunting.sayRight(10,
                            "With each passing challenge you strive to prove yourself that much more, putting up a bold front to hide your true fear...");
                    taunting.sayRight(10, "The fear that your failures will justify the doubts of all those around you!");
                    taunting.sayLeft(2, "Be quiet!");
                    taunting.sayRight(10,
                            "Heh heh heh...\nOh great Isamu of Hinode, it's time for you to face your worst nightmare!");
                    // Ends with a 1500 ms hold, like the departure page in case 9 and the
                    // reflection page in case 14.
                    taunting.setEndHold(1500.0F);
                    script.addPage(taunting.build());
                    built.setScript(script);
                    break;
                }
            // Continues case 7's setting: backdrop 4 again, with character 4 shown on the right
            // from the start.
            case 9:
                {
                    dialogSequence = new SceneSequence();
                    Script script = new Script();
                    script.path = "Story/CharacterDialog/CharacterDialog.cbin";
                    script.load();
                    DialogBuilder truce = new DialogBuilder();
                    truce.attachDialog(this);
                    truce.setMusic(6);
                    truce.setBackdrop(4);
                    truce.showLeft(0);
                    truce.showRight(4, (short) 0);
                    // The first right-hand line uses 11 as its first argument; the rest of this
                    // page's right-hand lines use 10.
                    truce.sayRight(11, "Heh...\nWell, it looks like you've got some fight in you yet kid.");
                    truce.sayRight(10, "You know... failing ain't always that bad.");
                    truce.sayRight(10,
                            "Failure can be a good thing.\nCan really build character.\nShow you who you really are and all that.");
                    truce.sayRight(10, "Sometimes we find our greatest strengths in those moments...");
                    truce.sayRight(10,
                            "But you know what they say, \"Never take advice from a guy with a rock in his chest!\"\nHeh heh...");
                    truce.sayLeft(2, "Look, I'm just trying to find my sister.\nShe got sucked into that vortex, and -");
                    truce.sayRight(10, "Vortex?\nYou've found a way out!");
                    truce.sayRight(10, "...I mean, er, I see.");
                    truce.sayRight(10,
                            "Tell ya what kid, if I help you look for her, you think you could help me find that vortex of yours?");
                    truce.sayLeft(2, "Well that depends.\nAm I not the best swordsman in all of Hinode?");
                    truce.sayLeft(2, "...");
                    truce.sayRight(10, ".    .    .");
                    truce.sayRight(10,
                            "Eh... you better let me stick to the wise crackin' kid.\nCome on, let's check over this way...");
                    script.addPage(truce.build());
                    // The departure page hides the dialog, sends character 4 out on the right with
                    // 250, and holds 1500 ms.
                    DialogBuilder departure = new DialogBuilder();
                    departure.attachDialog(this);
                    departure.setBackdrop(4);
                    departure.hideDialog();
                    departure.exitRight(4, 250.0F);
                    departure.setEndHold(1500.0F);
                    script.addPage(departure.build());
                    dialogSequence.setScript(script);
                    built = dialogSequence;
                    break;
                }
            // Memory sequence: the lead-in from buildMemoryScene, nine pages about the desk, the
            // planner and the storm outside, then a title card.
            case 10:
                {
                    SceneSequence memorySequence = new SceneSequence();
                    Script script = new Script();
                    script.path = "Story/Memories/Memories.cbin";
                    script.load();
                    // The lead-in is appended before any of this case's pages, so it plays first.
                    StoryScenes.buildMemoryScene(this, script, 1);
                    PageBuilder deskPage = new PageBuilder();
                    deskPage.attach(this);
                    deskPage.autoAdvance = false;
                    deskPage.setMusic(43);
                    SpriteAnimation deskView = new MemorySprite(2);
                    deskView.sprite = 0;
                    // Unlike case 2's desk view, this one starts with 0 as its last place value.
                    // It fades in over 5000 ms while its 3000 ms move ends 2000 ms earlier.
                    deskView.place(427.0F, -37.0F, 1.0F, 0.0F);
                    deskView.hold(1000.0F);
                    deskView.beginParallel();
                    deskView.fadeIn(5000.0F);
                    deskView.moveTo(427.0F, 0.0F, 3000.0F);
                    deskView.endParallel();
                    deskPage.addLayer(new MemoryLayer(deskView, 2));
                    deskPage.addLine(21, "For the life of me I can't remember what was on my desk that was so important that morning...");
                    deskPage.addLine(20, "Let's see, I had my coffee, my bag, my coursebook, my -");
                    deskPage.setFadeOut(100.0F);
                    script.addPage(new Page(deskPage));
                    PageBuilder realizePage = new PageBuilder();
                    realizePage.attach(this);
                    realizePage.autoAdvance = true;
                    realizePage.setStartDelay(0.0F);
                    // The still desk sits at y 0, where the previous page's move ended, and the
                    // page auto-advances after an 1800 ms hold.
                    realizePage.setHoldTime(1800.0F);
                    SpriteAnimation stillDesk = new MemorySprite(2);
                    stillDesk.sprite = 0;
                    stillDesk.place(427.0F, 0.0F, 1.0F, 1.0F);
                    stillDesk.hold(2000.0F);
                    realizePage.addLayer(new MemoryLayer(stillDesk, 2));
                    realizePage.addLine(22, "Wait, I know!");
                    script.addPage(new Page(realizePage));
                    PageBuilder flashPage = new PageBuilder();
                    flashPage.attach(this);
                    flashPage.autoAdvance = true;
                    // Music switches from 43 to 45 on this page.
                    flashPage.setMusic(45);
                    flashPage.setFadeIn(1000.0F);
                    SpriteAnimation flashDesk = new MemorySprite(2);
                    flashDesk.sprite = 0;
                    flashDesk.place(427.0F, 0.0F, 1.0F, 1.0F);
                    flashPage.addLayer(new MemoryLayer(flashDesk, 2));
                    ColorOverlay whiteFlash = new ColorOverlay();
                    whiteFlash.configure(0.0F, 0.0F, 0.0F, -1, -1);
                    // This overlay holds 1000 ms and then runs fadeIn over 1500 ms, the reverse of
                    // case 2's flashes, which fade out.
                    whiteFlash.hold(1000.0F);
                    whiteFlash.fadeIn(1500.0F);
                    flashPage.addLayer(whiteFlash.build());
                    flashPage.setFadeOut(100.0F);
                    script.addPage(new Page(flashPage));
                    PageBuilder plannerPage = new PageBuilder();
                    plannerPage.attach(this);
                    plannerPage.autoAdvance = true;
                    plannerPage.setStartDelay(0.0F);
                    SpriteAnimation planner = new MemorySprite(2);
                    planner.sprite = 1;
                    planner.place(427.0F, 0.0F, 1.0F, 1.0F);
                    plannerPage.addLayer(new MemoryLayer(planner, 2));
                    // fill sets the overlay in one call instead of configure. It holds 1000 ms,
                    // fades out over 2000 ms and holds 1500 ms, 4500 ms in all.
                    ColorOverlay whiteFade = new ColorOverlay();
                    whiteFade.fill(-1);
                    whiteFade.hold(1000.0F);
                    whiteFade.fadeOut(2000.0F);
                    whiteFade.hold(1500.0F);
                    plannerPage.addLayer(whiteFade.build());
                    plannerPage.setFadeOut(100.0F);
                    script.addPage(new Page(plannerPage));
                    PageBuilder plannerLinePage = new PageBuilder();
                    plannerLinePage.attach(this);
                    plannerLinePage.autoAdvance = false;
                    plannerLinePage.setStartDelay(0.0F);
                    // cueSound takes the id first and the time second, 47 at 500 ms, while
                    // addSound takes the time first.
                    plannerLinePage.cueSound(47, 500.0F);
                    SpriteAnimation plannerStill = new MemorySprite(2);
                    plannerStill.sprite = 1;
                    plannerStill.place(427.0F, 0.0F, 1.0F, 1.0F);
                    plannerLinePage.addLayer(new MemoryLayer(plannerStill, 2));
                    plannerLinePage.addLine(22, "My planner!");
                    script.addPage(new Page(plannerLinePage));
                    PageBuilder anxiousPage = new PageBuilder();
                    anxiousPage.attach(this);
                    // This page fades out over 1600 ms and waits for input, since autoAdvance is
                    // false.
                    anxiousPage.setFadeOut(1600.0F);
                    anxiousPage.autoAdvance = false;
                    SpriteAnimation openPlanner = new MemorySprite(2);
                    openPlanner.sprite = 1;
                    openPlanner.place(427.0F, 0.0F, 1.0F, 1.0F);
                    anxiousPage.addLayer(new MemoryLayer(openPlanner, 2));
                    // The thoughts sprite uses MemorySprite(0) and layer 0 and starts at x 800
                    // with 0.8 and 0. It moves 100 units left over 2000 ms while fading in over
                    // 1500.
                    SpriteAnimation thoughts = new MemorySprite(0);
                    thoughts.sprite = 2;
                    thoughts.place(800.0F, 0.0F, 0.8F, 0.0F);
                    thoughts.beginParallel();
                    thoughts.fadeIn(1500.0F);
                    thoughts.moveTo(700.0F, 0.0F, 2000.0F);
                    thoughts.endParallel();
                    anxiousPage.addLayer(new MemoryLayer(thoughts, 0));
                    anxiousPage.addLine(24, "I had something important planned for later that day...\nI felt very anxious about it.");
                    anxiousPage.addLine(24, "Perhaps it was a chance to get to know some of my new peers at the university?");
                    anxiousPage.addLine(20, "It's been nearly a month and I've hardly gotten to know anyone since I moved...");
                    script.addPage(new Page(anxiousPage));
                    PageBuilder blackoutPage = new PageBuilder();
                    blackoutPage.attach(this);
                    blackoutPage.autoAdvance = false;
                    blackoutPage.setFadeIn(1500.0F);
                    ColorOverlay blackout = new ColorOverlay();
                    // 0xFF000000 has full alpha and all colour channels at zero; blackFade on the
                    // next page fills with the same value.
                    blackout.fill(0xFF000000);
                    blackoutPage.addLayer(blackout.build());
                    blackoutPage.setFadeOut(100.0F);
                    script.addPage(new Page(blackoutPage));
                    PageBuilder outsidePage = new PageBuilder();
                    outsidePage.attach(this);
                    outsidePage.autoAdvance = true;
                    outsidePage.setStartDelay(0.0F);
                    // The window, with 0.854 as its scale value, and both clouds hold 4000 ms and
                    // then drop 37 units over 3000 ms: -37 to 0, 243 to 280, and 363 to 400.
                    SpriteAnimation window = new MemorySprite(1);
                    window.sprite = 0;
                    window.place(427.0F, -37.0F, 0.854F, 1.0F);
                    window.hold(4000.0F);
                    window.moveTo(427.0F, 0.0F, 3000.0F);
                    outsidePage.addLayer(new MemoryLayer(window, 1));
                    FloatingSprite nearCloud = new FloatingSprite(false);
                    nearCloud.sprite = 2;
                    nearCloud.place(550.0F, 243.0F, 1.0F, 1.0F);
                    nearCloud.hold(4000.0F);
                    nearCloud.moveTo(550.0F, 280.0F, 3000.0F);
                    outsidePage.addLayer(nearCloud.buildFloating());
                    FloatingSprite farCloud = new FloatingSprite(false);
                    farCloud.sprite = 2;
                    farCloud.place(900.0F, 363.0F, 1.0F, 1.0F);
                    farCloud.hold(4000.0F);
                    farCloud.moveTo(900.0F, 400.0F, 3000.0F);
                    outsidePage.addLayer(farCloud.buildFloating());
                    ColorOverlay blackFade = new ColorOverlay();
                    blackFade.fill(0xFF000000);
                    // blackFade holds 1000 ms and fades out over 1500, so it clears at 2500 ms,
                    // before the window and clouds start to move at 4000.
                    blackFade.hold(1000.0F);
                    blackFade.fadeOut(1500.0F);
                    outsidePage.addLayer(blackFade.build());
                    outsidePage.addLine(24, "Whatever my plans were, I seem to remember there was some kind of problem...");
                    outsidePage.addLine(24, "Something was happening that threatened to derail them...");
                    outsidePage.addLine(24, "Something outside...");
                    outsidePage.setFadeOut(100.0F);
                    script.addPage(new Page(outsidePage));
                    // The thunder page repeats the timing of case 2's flash page: a 500 ms hold,
                    // sound 41 at 0 and 42 at 1500 with 0.75, and twin 250 ms flashes.
                    PageBuilder thunderPage = new PageBuilder();
                    thunderPage.attach(this);
                    thunderPage.autoAdvance = true;
                    thunderPage.setStartDelay(0.0F);
                    thunderPage.setHoldTime(500.0F);
                    thunderPage.addSound(0.0F, 1.0F, 41, false);
                    thunderPage.addSound(1500.0F, 0.75F, 42, false);
                    SpriteAnimation stillWindow = new MemorySprite(1);
                    stillWindow.sprite = 0;
                    stillWindow.place(427.0F, 0.0F, 0.854F, 1.0F);
                    thunderPage.addLayer(new MemoryLayer(stillWindow, 1));
                    // The clouds are placed at y 280 and 400, where the previous page's moves
                    // ended. After a 1000 ms hold they wobble to 6 and back over 2000 ms, and to 4
                    // and back over 2200 ms.
                    FloatingSprite shakingNearCloud = new FloatingSprite(false);
                    shakingNearCloud.sprite = 2;
                    shakingNearCloud.place(550.0F, 280.0F, 1.0F, 1.0F);
                    shakingNearCloud.hold(1000.0F);
                    shakingNearCloud.wobble(0.0F, 6.0F, 1000.0F);
                    shakingNearCloud.wobble(6.0F, 0.0F, 1000.0F);
                    thunderPage.addLayer(shakingNearCloud.buildFloating());
                    FloatingSprite shakingFarCloud = new FloatingSprite(false);
                    shakingFarCloud.sprite = 2;
                    shakingFarCloud.place(900.0F, 400.0F, 1.0F, 1.0F);
                    shakingFarCloud.hold(1000.0F);
                    shakingFarCloud.wobble(0.0F, 4.0F, 1100.0F);
                    shakingFarCloud.wobble(4.0F, 0.0F, 1100.0F);
                    thunderPage.addLayer(shakingFarCloud.buildFloating());
                    ColorOverlay lightning = new ColorOverlay();
                    lightning.configure(0.0F, 0.0F, 0.0F, -1, -1);
                    lightning.hold(500.0F);
                    lightning.setAlpha(1.0F);
                    lightning.fadeOut(250.0F);
                    lightning.setAlpha(1.0F);
                    lightning.fadeOut(250.0F);
                    thunderPage.addLayer(lightning.build());
                    script.addPage(new Page(thunderPage));
                    // The title card here uses the HitanMemory path and its own text, and it is
                    // still appended after the last page.
                    StoryScenes.buildOpeningScene(this, script, "Story/HitanMemory/HitanMemory.cbin",
                            "                      Hitan, Ayumu's sense of sorrow, ventures forth!");
                    memorySequence.setScript(script);
                    built = memorySequence;
                    break;
                }
            case 11:
                // This id's sequence comes from StoryScene2, which is given this scene, rather
                // than from pages built here.
                built = new StoryScene2(this);
                break;
            case 12:
                // Here the value passed equals the sequenceId, unlike the other
                // SceneSequence(this, n) cases.
                built = new SceneSequence(this, 12);
                break;
            // Dialog sequence of three pages on backdrop 1: a meeting, a reflection after the
            // right-hand character leaves, and a closing page with no lines.
            case 14:
                {
                    built = new SceneSequence();
                    Script script = new Script();
                    script.path = "Story/CharacterDialog/CharacterDialog.cbin";
                    script.load();
                    DialogBuilder meeting = new DialogBuilder();
                    meeting.attachDialog(this);
                    meeting.setMusic(5);
                    meeting.setBackdrop(1);
                    meeting.showLeft(1);
                    meeting.showRight(0, (short) 0);
                    meeting.sayLeft(0, "Leave this place!");
                    meeting.sayLeft(0, "Leave and never return!\nThis sacred ground is more deserving than to be graced with a foul presence such as yours!");
                    meeting.sayRight(3, "I'm sorry...");
                    meeting.sayRight(3, "I didn't come here to hurt you, I'm just trying to find my sister.");
                    meeting.sayLeft(0, "Your sister?");
                    meeting.sayRight(3, "She went missing...\nI've been looking everywhere to try to find her.");
                    meeting.sayRight(3, "It's not easy losing those you care about so deeply...");
                    meeting.sayLeft(0, "...");
                    meeting.sayLeft(0, "Here, let me help you up.");
                    meeting.sayRight(2, "You haven't seen her have you?\nShe was wearing a sash with this insignia on it.");
                    meeting.sayLeft(0, "No, I can't say that I have.");
                    meeting.sayLeft(0, "But...\nThere's a small town not far from here.");
                    meeting.sayLeft(0, "Chances are good that someone there might have seen her.");
                    meeting.sayRight(2, "Thank you.");
                    meeting.sayRight(2, "Hey... I -\nAh...");
                    meeting.sayRight(2, "...Just try to be careful out here, okay?");
                    meeting.sayRight(2, "There's been some really strange things happening lately.");
                    meeting.sayRight(2, "See you around...");
                    script.addPage(meeting.build());
                    DialogBuilder reflection = new DialogBuilder();
                    reflection.attachDialog(this);
                    reflection.setBackdrop(1);
                    reflection.showLeft(1);
                    // exitRight is given 0.0 as its second value, while the exits in cases 6 and 9
                    // pass 1000 and 250.
                    reflection.exitRight(0, 0.0F);
                    reflection.sayLeft(0, "[sigh]");
                    reflection.sayLeft(0, "What am I to do now?");
                    reflection.sayLeft(0, "This place holds nothing but memories.\nAll that resides for me here is heartache...");
                    reflection.sayLeft(0, "It is time I discovered the truth about where I come from.");
                    reflection.sayLeft(0, "I must head to the cities in the east.\nPerhaps there, someone may recognize my necklace...");
                    reflection.setEndHold(1500.0F);
                    script.addPage(reflection.build());
                    DialogBuilder ending = new DialogBuilder();
                    ending.attachDialog(this);
                    // The closing page has no lines: a 2000 ms start delay, then a 1500 ms hold.
                    ending.setStartDelay(2000.0F);
                    ending.setHoldTime(1500.0F);
                    script.addPage(ending.build());
                    built.setScript(script);
                    break;
                }
            // Ids 15, 17, 18 and 19 pass 13, 9, 10 and 7.
            case 15:
                built = new SceneSequence(this, 13);
                break;
            case 17:
                built = new SceneSequence(this, 9);
                break;
            case 18:
                built = new SceneSequence(this, 10);
                break;
            case 19:
                built = new SceneSequence(this, 7);
                break;
            // A null sequence here makes onContentLoaded call finish instead of beginning
            // playback.
            default:
                // For example, SEQUENCEID 5, 8, 13 or 16, any negative value, or any value above
                // 19 lands here.
                built = null;
                break;
        }
        // The sequence field is written only here, after the switch has chosen a value.
        sequence = built;
    }

    /**
     * Alterna la pausa; al pausar detiene el audio y abre el menú de pausa.
     */
    public void togglePause() {
        // `paused ^= true` flips the flag and tests the new value, so audio is paused and the menu
        // opened only on the way into pause. This method never resumes audio; leaving pause goes
        // through onMenuEvent option 2. It is called only from onPausePressed while not paused, so
        // in practice it always pauses.
        if (paused ^= true) {
            Audio.pause();
            pauseMenu.open(0);
        }
    }

    /**
     * Reports the pause flag, which is true from togglePause until option 2 clears it.
     */
    @Override
    public final boolean isPaused() {
        return paused;
    }

    @Override
    public final void onSkipPressed() {
        // Skipping reuses the exit transition setup: mode 2 over 1000 ms. When it completes,
        // update advances the flow instead of exiting.
        transition.setMode(2, true);
        transition.setDuration(1000.0F);
        // Nothing checks paused or an existing skip, so a second press sets the same mode and
        // duration again.
        skipping = true;
        // Pending input is cleared as the skip begins.
        GameState.input.clear();
    }

    /**
     * Handles pause-menu choices through the menu's selectedOption.
     */
    @Override
    public void onMenuEvent(MenuEvent event) {
        // Opción 2: reanudar; opción 4: salir con fundido
        int option = pauseMenu.selectedOption;
        // Option 4 sets exiting but leaves paused true. update drives the exit transition only in
        // its paused branch, so clearing paused here would stall the exit. Any option other than 2
        // or 4 changes nothing and the menu stays up.
        if (option != 2) {
            if (option == 4) {
                // Exit uses the same mode 2 and 1000 ms as a skip. Only the flag differs, and it
                // decides whether flow.exitTo(2) or flow.advance follows.
                transition.setMode(2, true);
                transition.setDuration(1000.0F);
                exiting = true;
            }
        } else {
            paused = false;
            Audio.resume();
        }
    }

    @Override
    public void onContentReady(String name, int[] ids) {
        // Content loads as a fixed chain: Tile, then Interface, then Dialog. Each handler requests
        // the next file, and names are matched ignoring case. pauseMenu is created in the
        // Interface step and must exist before the Dialog step registers it for input.
        if (name.equalsIgnoreCase("Tile Content")) {
            // The tile ids are kept before Interface Content is requested.
            this.tileIds = ids;
            GameState.resources.enqueue("Interface Content", "Story/Interface/Interface.cbin", this, (short) 0, false);
        } else if (name.equalsIgnoreCase("Interface Content")) {
            // The menu is built from the Interface ids, with this scene passed as both the first
            // and the third argument.
            pauseMenu = new PauseMenu(this, ids, this);
            GameState.resources.enqueue("Dialog Content", "Interface/Dialog/Dialog.cbin", this, (short) 0, false);
        } else if (name.equalsIgnoreCase("Dialog Content")) {
            dialogIds = ids;
            // The sequence is built only after all three loads have run, so tileIds, dialogIds and
            // pauseMenu are already set when the pages are built.
            buildSequence();
            // A sequenceId with no case leaves sequence null. The scene then finishes at once
            // instead of beginning playback, and the input registration below still runs.
            if (sequence != null) {
                // owner is set before begin, so the sequence has its owner from its first step.
                sequence.owner = this;
                sequence.begin();
                // setReady(true) is reached only when a sequence exists.
                setReady(true);
            } else {
                finish();
            }
            // The pause menu is registered on the current layer only, while the group, holding the
            // sequence first and then the hud when showHud is set, is registered on both layers.
            GameState.input.register(SceneFlow.currentLayer, pauseMenu);
            (inputGroup = new SceneGroup()).add(this.sequence);
            if (showHud) {
                inputGroup.add(hud);
            }
            GameState.input.register(SceneFlow.currentLayer, inputGroup);
            // The same group is registered on both the current and the next layer.
            GameState.input.register(SceneFlow.nextLayer, inputGroup);
        }
    }

    /**
     * Layers the sequence, the hud, then, when paused, the shade and menu, and last the transition
     * when a skip or exit is running.
     */
    @Override
    public void draw(float delta) {
        // Nothing is drawn until status is above -1.
        if (status > -1) {
            sequence.draw(delta);
            hud.draw(delta);
            // The transition is drawn last, over everything else. That happens only when paused
            // and exiting, or when unpaused and skipping; in every other state the method returns
            // before reaching it.
            if (paused) {
                int shade = Colors.argb(96, 0, 0, 0);
                // The translucent black shade (alpha 96) covers the full 854 by 480 area. It is
                // drawn after the sequence and hud but before the pause menu, so only the scene
                // behind the menu is dimmed.
                GameState.renderer.drawRegionQuad(shade, 0.0F, 0.0F, 854.0F, 480.0F, true, shade);
                pauseMenu.draw(delta);
                if (!exiting) {
                    return;
                }
            } else if (!skipping) {
                return;
            }
            transition.draw(delta);
        }
    }

    @Override
    public void update(float delta) {
        // super.update runs on every frame, before the status check, including while loading or
        // paused.
        super.update(delta);
        if (status > -1) {
            if (!paused) {
                // The sequence is updated before the hud; neither is updated while paused, so the
                // scene stays frozen behind the menu.
                sequence.update(delta);
                hud.update(delta);
                // finish is called from here whenever the sequence reports finished, whether or
                // not a skip is in progress.
                if (sequence.finished) {
                    finish();
                }
                // The skip transition advances only while not paused. Opening the pause menu
                // during a skip freezes it until the game is resumed.
                if (skipping) {
                    transition.update(delta);
                    if (transition.isFinished()) {
                        GameState.flow.advance();
                    }
                }
            } else {
                // Only the menu, and an exit transition if one is running, advances while paused.
                pauseMenu.update(delta);
                // Exit is the mirror case: its transition runs only while paused.
                // GameState.flow.exitTo(2) is called on every frame where the transition reports
                // finished.
                if (exiting) {
                    transition.update(delta);
                    if (transition.isFinished()) {
                        GameState.flow.exitTo(2);
                    }
                }
            }
        }
    }

    @Override
    public void configure(SceneInfo info, ParamSet params) {
        // A missing SEQUENCEID defaults to 0, which builds case 0.
        if ((sequenceId = params.getInt("SEQUENCEID", 0)) == -1) {
            if (params.values.containsKey("MESSAGE")) {
                String message = params.values.get("MESSAGE").text;
            }
        }
    }

    @Override
    public final void onPausePressed() {
        // Pause opens only from layer 0 and only when not already paused.
        if (!paused && SceneFlow.currentLayer == 0) {
            togglePause();
        }
    }

    /**
     * Each start resets the flags, builds a new hud, may record chapter progress, and requests
     * Tile Content to begin the load chain.
     */
    @Override
    public void start() {
        super.start();
        // Every start clears the three state flags, so a run never begins paused, exiting or
        // skipping, whatever an earlier run left behind.
        paused = false;
        exiting = false;
        skipping = false;
        // The hud is created here, before any content loads, because draw and update use it as
        // soon as status rises above -1.
        hud = new HudControls(this, this);
        if (trackProgress) {
            SceneFlow flow = GameState.flow;
            // currentIndex is read once and used for both the bounds check and the list lookup.
            int currentIndex = flow.currentIndex;
            // A currentIndex of -1 means the scene is not running inside the flow's scene list, so
            // no chapter progress is recorded.
            if (currentIndex > -1) {
                // The entry at currentIndex is cast to SceneInfo to read its id.
                int sceneId = ((SceneInfo) flow.scenes.get(currentIndex)).id;
                // Relaciona el identificador de la escena actual con su capítulo
                int chapter;
                // Only these scene ids mark a chapter; for example, scene id 27 records chapter 4.
                // Unlisted ids record nothing.
                switch (sceneId) {
                    case 0:
                        chapter = 0;
                        break;
                    case 2:
                        chapter = 1;
                        break;
                    case 10:
                        chapter = 2;
                        break;
                    case 20:
                        chapter = 3;
                        break;
                    case 27:
                        chapter = 4;
                        break;
                    case 37:
                        chapter = 5;
                        break;
                    case 46:
                        chapter = 6;
                        break;
                    case 55:
                        chapter = 7;
                        break;
                    case 65:
                        chapter = 8;
                        break;
                    case 75:
                        chapter = 9;
                        break;
                    // This branch requests the same Tile Content and returns early, skipping
                    // ChapterProgress.reach. Every path through start requests Tile Content
                    // exactly once.
                    default:
                        GameState.resources.enqueue("Tile Content",
                                "Interface/CharacterTiles/CharacterTiles.cbin", this,
                                (short) 0, false);
                        return;
                }
                // reach is called only for the ten listed ids, with chapters 0 to 9 following the
                // ids in ascending order.
                ChapterProgress.reach(chapter);
            }
        }
        GameState.resources.enqueue("Tile Content", "Interface/CharacterTiles/CharacterTiles.cbin", this, (short) 0, false);
    }

    /**
     * Releasing skip does nothing; once started, a skip keeps running until its transition
     * finishes or start clears the flag.
     */
    @Override
    public final void onSkipReleased() {}

    /**
     * Avanza a la siguiente escena o, si no hay ninguna en curso, sale al estado 2.
     */
    public void finish() {
        // Inside the flow the next scene is entered; outside it the game exits to state 2. This is
        // the same target the pause menu's exit uses.
        SceneFlow flow = GameState.flow;
        // A currentIndex of -1 marks a scene played outside the flow's list, the same test start
        // uses before recording progress.
        if (flow.currentIndex > -1) {
            flow.advance();
        } else {
            flow.exitTo(2);
        }
    }

    /**
     * Builds a one-line status: the sequence id, a loading or page description, and any pause,
     * skip or exit state.
     */
    @Override
    public String toString() {
        // page is null when there is no sequence or when the sequence has no current page.
        Page page = sequence == null ? null : sequence.current();
        // Example: with status 0, index 2 in a 5-page script, speaker X and text "Hi\nthere", this
        // gives page 3/5: X "Hi there". A null text drops everything after the count, and a
        // negative status gives loading until dialogIds is set.
        String shown = status < 0 ? (dialogIds == null ? " loading" : " has no sequence")
                : page == null ? " ended" : " page " + (sequence.index + 1) + "/" + sequence.script.pages.size()
                + (page.text() == null ? "" : ": " + (page.speaker() == null ? "" : page.speaker() + " ")
                + "\"" + page.text().trim().replace('\n', ' ') + "\"");
        // When paused, the cursor position indexes PauseMenu.OPTIONS to name the highlighted
        // option; skipping and exiting are appended after it.
        return "story sequence " + sequenceId + shown + (paused ? ", paused on option "
                + PauseMenu.OPTIONS[pauseMenu.cursor] : "") + (skipping ? ", skipping" : "") + (exiting ? ", exiting" : "");
    }
}
