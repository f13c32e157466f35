/*
 * Builds story pages out of timed builders: each static method creates a DialogTrack, fills it
 * with fades, clips and motions, and hands finished tracks to the given Script in the order the
 * pages should appear. Long runs of similar items come from chained BuildHelpers calls. Each
 * addAndNext call gets the track, a built item and the next offset or source, and returns the
 * builder used next, so the local variable is reassigned and settings made before the call belong
 * to the item being built. buildOpeningScene appends three pages through track.build(), while
 * buildMemoryScene appends one page wrapped in new Page(track) and uses its level argument to pick
 * layers and alpha targets. The class holds no state; everything passes through locals.
 */
package app.state;

import util.BuildHelpers;

import anim.Clip;
import anim.ClipAction;
import anim.Fade;
import anim.FadeBuilder;
import anim.Motion;
import anim.MotionAction;
import anim.SpriteMotion;
import anim.SpriteMotionEvent;

import cutscene.NarrationSequence;

import story.Script;

import dialog.DialogTrack;
import storyline.Page;

import app.story.StoryScene;

/**
 * Static builders that fill DialogTrack instances with timed fades, clips and motions and add
 * them to a Script as pages. All times are in milliseconds.
 */
public abstract class StoryScenes extends NarrationSequence {
    /**
     * Builds and plays three tracks in a fixed order. voiceSource is only used as sourcePath of
     * the two voice sprites, and caption is only shown on the second track.
     */
    public static void buildOpeningScene(StoryScene scene, Script script, String voiceSource, String caption) {
        // One local track serves all three pages and is replaced with a new DialogTrack after each
        // script.addPage, so skippable and priority 44 are set on the first page and on neither of
        // the other two.
        DialogTrack track = new DialogTrack();
        track.setScene(scene);
        track.setDuration(1e3f);
        track.skippable = true;
        track.setPriority(44);
        // The first fade comes from a fresh builder with background 0xFFFFFFFF, duration 3000 and
        // delay 2000, and it is added before both shadow chains.
        FadeBuilder fade = new FadeBuilder();

        fade.setBackground(0xFFFFFFFF);
        fade.setDuration(3e3f);
        fade.setDelay(2e3f);
        track.add(fade.build());
        // A new builder here keeps the background, duration and delay of the first fade out of the
        // shadow chain.
        fade = new FadeBuilder();
        // The shadow offset steps by 50 (50 to 350) while the second argument to BuildHelpers.buildFade steps by
        // 100 (100 to 600). intensity is set again after each call because fade is reassigned to
        // whatever BuildHelpers.addAndNextFade returns.
        fade.setShadow(0xFF000000, 50f,0f);
        fade.intensity = 2f;
        // One link traced: the builder with shadow offset 50 is built by buildFade with 1000, 100,
        // 500, 500. That result and the next pair (100, 0) go to addAndNextFade, and the builder
        // it returns is the one whose intensity is set on the next line.
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,100f,500f,500f), 100f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,200f,500f,500f), 150f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,300f,500f,500f), 200f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,400f,500f,500f), 250f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,500f,500f,500f), 300f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,600f,500f,500f), 350f, 0f, 0xFF000000);
        // The builder returned with offset 350 is not passed to buildFade. It is finished with its
        // own setDuration calls, setOffset 500 and setDelay 500 and then built directly, so it
        // does not get the 1000 and 500 values the six earlier links receive from buildFade.
        fade.intensity = 2f;
        fade.setDuration(1e3f);
        fade.setDuration(7e2f);
        fade.setOffset(5e2f);
        fade.setDelay(5e2f);
        track.add(fade.build());

        // The second chain continues the offset sequence from 400, one step of 50 after the first
        // chain's 350. Its buildFade second arguments run from 800 to 1600 in steps of 100, so 700
        // is skipped after the first chain's 600.
        fade = new FadeBuilder();
        fade.setShadow(0xFF000000, 400f,0f);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,800f,500f,500f), 450f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,900f,500f,500f), 500f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,1000f,500f,500f), 550f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,1100f,500f,500f), 600f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,1200f,500f,500f), 650f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,1300f,500f,500f), 700f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,1400f,500f,500f), 750f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,1500f,500f,500f), 800f, 0f, 0xFF000000);
        fade.intensity = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,1600f,500f,500f), 850f, 0f, 0xFF000000);
        fade.intensity = 2f;

        // Here the chain switches position. The builder with offset 850 is built with 1700, and
        // the builders returned from now on get pairs (0, 50) through (0, 450), with the non-zero
        // value in the second slot. From here intensityAlt is set instead of intensity, which
        // matches that slot.
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,1700f,500f,500f), 0f, 50f, 0xFF000000);
        fade.intensityAlt = 2f;
        // In this run the buildFade second argument restarts at 100 and rises to 900, and the last
        // two arguments are 900 instead of 500. Nine builders, with second-slot offsets 50 through
        // 450, are built here.
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,100f,900f,900f), 0f, 100f, 0xFF000000);
        fade.intensityAlt = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,200f,900f,900f), 0f, 150f, 0xFF000000);
        fade.intensityAlt = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,300f,900f,900f), 0f, 200f, 0xFF000000);
        fade.intensityAlt = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,400f,900f,900f), 0f, 250f, 0xFF000000);
        fade.intensityAlt = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,500f,900f,900f), 0f, 300f, 0xFF000000);
        fade.intensityAlt = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,600f,900f,900f), 0f, 350f, 0xFF000000);
        fade.intensityAlt = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,700f,900f,900f), 0f, 400f, 0xFF000000);
        fade.intensityAlt = 2f;
        fade = BuildHelpers.addAndNextFade(track, BuildHelpers.buildFade(fade, 1e3f,800f,900f,900f), 0f, 450f, 0xFF000000);
        fade.intensityAlt = 2f;
        // The last builder of the chain goes to track.add directly instead of through BuildHelpers.addAndNextFade.
        track.add(BuildHelpers.buildFade(fade, 1e3f,900f,900f,900f));

        // The three clips on layers 5, 6 and 7 share bounds, a 100 hold and alpha 0. They are
        // wrapped in ClipAction, while the Clip(1) builders below are finished with build().
        Clip clip = new Clip(false);
        clip.layer = 5;
        clip.setBounds(410f, 240f, 0.889f, 1f);
        clip.hold(1e2f);
        clip.setAlpha(0f);
        track.add(new ClipAction(clip));
        clip = new Clip(false);
        clip.layer = 6;
        clip.setBounds(410f, 240f, 0.889f, 1f);
        clip.hold(1e2f);
        clip.setAlpha(0f);
        track.add(new ClipAction(clip));
        clip = new Clip(false);
        clip.layer = 7;
        clip.setBounds(410f, 240f, 0.889f, 1f);
        clip.hold(1e2f);
        clip.setAlpha(0f);
        track.add(new ClipAction(clip));

        // Source 8 gets the same bounds, hold and alpha as the layered clips above, but it is a
        // Clip(1) added through build().
        clip = new Clip(1);
        clip.setSource(8);
        clip.setBounds(410f, 240f, 0.889f, 1f);
        clip.hold(1e2f);
        clip.setAlpha(0f);
        track.add(clip.build());

        // The first argument to BuildHelpers.buildFlash rises by 100 for every four calls: 100, 200, 300, 400 and
        // 500, then 600, 700 and 800 for the last three calls. Only the last call passes 2850
        // instead of 100 as its third argument.
        clip = new Clip(1);
        clip.setSource(9);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        // Times belong to the clip being built, not to the next source. This call builds source 9
        // at 100 and returns the builder for source 10. Followed through, sources 9 to 12 get 100,
        // 13 to 16 get 200, 17 to 20 get 300, 21 to 24 get 400 and 25 to 28 get 500. Sources 29,
        // 40 and 34 then get 600, 700 and 800.
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 1e2f,1f,1e2f,0f), 10);
        // Every returned builder in this chain gets setBounds with a fourth value of 0, where the
        // ClipAction clips above used 1.
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 1e2f,1f,1e2f,0f), 11);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 1e2f,1f,1e2f,0f), 12);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 1e2f,1f,1e2f,0f), 13);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 2e2f,1f,1e2f,0f), 14);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 2e2f,1f,1e2f,0f), 15);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 2e2f,1f,1e2f,0f), 16);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 2e2f,1f,1e2f,0f), 17);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 3e2f,1f,1e2f,0f), 18);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 3e2f,1f,1e2f,0f), 19);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 3e2f,1f,1e2f,0f), 20);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 3e2f,1f,1e2f,0f), 21);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4e2f,1f,1e2f,0f), 22);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4e2f,1f,1e2f,0f), 23);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4e2f,1f,1e2f,0f), 24);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4e2f,1f,1e2f,0f), 25);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 5e2f,1f,1e2f,0f), 26);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 5e2f,1f,1e2f,0f), 27);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 5e2f,1f,1e2f,0f), 28);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 5e2f,1f,1e2f,0f), 29);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 6e2f,1f,1e2f,0f), 40);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 7e2f,1f,1e2f,0f), 34);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        // Source 34 is built with 800 and 2850, and 800 + 2850 = 3650, the first time used by the
        // reverse chain that starts with source 37 further down. The builder returned here carries
        // source 31 and is not passed to buildFlash; it gets the pulse sequence below.
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 8e2f,1f,2850f,0f), 31);

        // The pulse runs holds of 900 and 100, then four rounds. Each round has a 100 fade-in with
        // tweenTo 0.91567 and a 350 fade-out with tweenTo back to 0.889, the third setBounds
        // value, and rounds are separated by 100 holds. The durations sum to 900 + 4 × (100 + 100
        // + 350) = 3100, the same total as the source 38 and 39 clips that follow.
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip.hold(900f);
        clip.hold(1e2f);
        clip.loop();
        clip.fadeIn(1e2f);
        clip.tweenTo(0.91567f,1e2f);
        clip.end();
        clip.loop();
        clip.fadeOut(350f);
        clip.tweenTo(0.889f,350f);
        clip.end();
        clip.hold(1e2f);
        clip.loop();
        clip.fadeIn(1e2f);
        clip.tweenTo(0.91567f,1e2f);
        clip.end();
        clip.loop();
        clip.fadeOut(350f);
        clip.tweenTo(0.889f,350f);
        clip.end();
        clip.hold(1e2f);
        clip.loop();
        clip.fadeIn(1e2f);
        clip.tweenTo(0.91567f,1e2f);
        clip.end();
        clip.loop();
        clip.fadeOut(350f);
        clip.tweenTo(0.889f,350f);
        clip.end();
        clip.hold(1e2f);
        clip.loop();
        clip.fadeIn(1e2f);
        clip.tweenTo(0.91567f,1e2f);
        clip.end();
        clip.loop();
        clip.fadeOut(350f);
        clip.tweenTo(0.889f,350f);
        clip.end();
        track.add(clip.build());

        // Source 38 uses alpha steps instead of fades. Each round holds 100 at alpha 0 and then
        // 450 at alpha 1. Since 450 equals the 100 + 350 of one fade-in and fade-out in the pulse
        // clips, its four rounds match theirs in length.
        clip = new Clip(1);
        clip.setSource(38);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip.hold(900f);
        clip.hold(1e2f);
        clip.setAlpha(1f);
        clip.hold(450f);
        clip.setAlpha(0f);
        clip.hold(1e2f);
        clip.setAlpha(1f);
        clip.hold(450f);
        clip.setAlpha(0f);
        clip.hold(1e2f);
        clip.setAlpha(1f);
        clip.hold(450f);
        clip.setAlpha(0f);
        clip.hold(1e2f);
        clip.setAlpha(1f);
        clip.hold(450f);
        clip.setAlpha(0f);
        track.add(clip.build());

        // Source 39 orders each round differently. It sets alpha 0 and scale 0.91567 at once,
        // fades in over 100, then fades out while tweening to 0.889 over 350. Its 100 hold comes
        // after each round, not before it.
        clip = new Clip(1);
        clip.setSource(39);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip.hold(900f);
        clip.loop();
        clip.setAlpha(0f);
        clip.setScale(0.91567f);
        clip.fadeIn(1e2f);
        clip.end();

        clip.loop();
        clip.fadeOut(350f);
        clip.tweenTo(0.889f,350f);
        clip.end();
        clip.hold(1e2f);
        clip.loop();
        clip.setAlpha(0f);
        clip.setScale(0.91567f);
        clip.fadeIn(1e2f);
        clip.end();
        clip.loop();
        clip.fadeOut(350f);
        clip.tweenTo(0.889f,350f);
        clip.end();
        clip.hold(1e2f);
        clip.loop();
        clip.setAlpha(0f);
        clip.setScale(0.91567f);
        clip.fadeIn(1e2f);
        clip.end();
        clip.loop();
        clip.fadeOut(350f);
        clip.tweenTo(0.889f,350f);
        clip.end();
        clip.hold(1e2f);
        clip.loop();
        clip.setAlpha(0f);
        clip.setScale(0.91567f);
        clip.fadeIn(1e2f);
        clip.end();
        clip.loop();
        clip.fadeOut(350f);
        clip.tweenTo(0.889f,350f);
        clip.end();
        clip.hold(1e2f);
        track.add(clip.build());

        // Source 35 is built with the same 800 and 2850 as source 34. The builder returned for
        // source 32 then repeats the source 31 pulse call for call, so the two stay matched only
        // if both sequences are edited together.
        clip = new Clip(1);
        clip.setSource(35);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 8e2f,1f,2850f,0f), 32);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip.hold(900f);
        clip.hold(1e2f);
        clip.loop();
        clip.fadeIn(1e2f);
        clip.tweenTo(0.91567f,1e2f);
        clip.end();
        clip.loop();
        clip.fadeOut(350f);
        clip.tweenTo(0.889f,350f);
        clip.end();
        clip.hold(1e2f);
        clip.loop();
        clip.fadeIn(1e2f);
        clip.tweenTo(0.91567f,1e2f);
        clip.end();
        clip.loop();
        clip.fadeOut(350f);
        clip.tweenTo(0.889f,350f);
        clip.end();
        clip.hold(1e2f);
        clip.loop();
        clip.fadeIn(1e2f);
        clip.tweenTo(0.91567f,1e2f);
        clip.end();
        clip.loop();
        clip.fadeOut(350f);
        clip.tweenTo(0.889f,350f);
        clip.end();
        clip.hold(1e2f);
        clip.loop();
        clip.fadeIn(1e2f);
        clip.tweenTo(0.91567f,1e2f);
        clip.end();
        clip.loop();
        clip.fadeOut(350f);
        clip.tweenTo(0.889f,350f);
        clip.end();
        track.add(clip.build());

        clip = new Clip(1);
        clip.setSource(37);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        // In the reverse chain, sources 37, 36, 33, 30, 40 and 29 are built at 3650 through 4150
        // in steps of 100. After that, groups of four share a time: 25 to 28 at 4250, 21 to 24 at
        // 4350, 17 to 20 at 4450, 13 to 16 at 4550, 9 to 12 at 4650 and 5 to 8 at 4750. The groups
        // run in the opposite order to the first chain, which began with 9 to 12.
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 3650f,1f,1e2f,0f), 36);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 3750f,1f,1e2f,0f), 33);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 3850f,1f,1e2f,0f), 30);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 3950f,1f,1e2f,0f), 40);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4050f,1f,1e2f,0f), 29);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4150f,1f,1e2f,0f), 25);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4250f,1f,1e2f,0f), 26);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4250f,1f,1e2f,0f), 27);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4250f,1f,1e2f,0f), 28);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4250f,1f,1e2f,0f), 21);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4350f,1f,1e2f,0f), 22);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4350f,1f,1e2f,0f), 23);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4350f,1f,1e2f,0f), 24);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4350f,1f,1e2f,0f), 17);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4450f,1f,1e2f,0f), 18);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4450f,1f,1e2f,0f), 19);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4450f,1f,1e2f,0f), 20);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4450f,1f,1e2f,0f), 13);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4550f,1f,1e2f,0f), 14);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4550f,1f,1e2f,0f), 15);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4550f,1f,1e2f,0f), 16);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4550f,1f,1e2f,0f), 9);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4650f,1f,1e2f,0f), 10);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4650f,1f,1e2f,0f), 11);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4650f,1f,1e2f,0f), 12);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4650f,1f,1e2f,0f), 5);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4750f,1f,1e2f,0f), 6);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4750f,1f,1e2f,0f), 7);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        clip = BuildHelpers.addAndNextClip(track, BuildHelpers.buildFlash(clip, 4750f,1f,1e2f,0f), 8);
        clip.setBounds(410f, 240f, 0.889f, 0f);
        // The last builder, carrying source 8, does not go through addAndNextClip, so no further
        // builder is requested; its flash goes straight to track.add.
        track.add(BuildHelpers.buildFlash(clip, 4750f,1f,1e2f,0f));

        // Source 6 holds 6000, then its loop moves it from y 0 to y 30 at the same x over 3000.
        // The step and pause arguments inside start and endSegment sum to 0 + 100 + 300 + 150 +
        // 200 + 300 = 1050.
        Motion motion = new SpriteMotion(0);
        motion.setSource(6);
        motion.setBounds(113.5f, 0.f, 0.5f, 0f);
        motion.hold(6e3f);
        motion.loop();
        motion.moveTo(113.5f, 30f, 3e3f);
        motion.start();
        motion.step(0.0f);
        motion.step(1e2f);
        motion.step(3e2f);
        motion.pause(1.5e2f);
        motion.step(2e2f);
        motion.step(3e2f);
        motion.endSegment();
        motion.end();
        track.add(new SpriteMotionEvent(motion, 0));

        // Source 7 follows the source 6 pattern at x 740.5: it holds 7000, moves from y -100 to
        // -150 over 3000, and its step and pause arguments sum to 1200.
        motion = new SpriteMotion(0);
        motion.setSource(7);
        motion.setBounds(740.5f, -100f, 0.5f, 0f);
        motion.hold(7e3f);
        motion.loop();
        motion.moveTo(740.5f, -150f, 3e3f);
        motion.start();
        motion.step(1e2f);
        motion.step(2e2f);
        motion.step(4e2f);
        motion.pause(2e2f);
        motion.step(2e2f);
        motion.step(1e2f);
        motion.endSegment();
        motion.end();
        track.add(new SpriteMotionEvent(motion, 0));

        // Sources 4 and 5 share bounds and the trailing 7000 tweenTo from 0.80 to 0.9. Source 4
        // has no opening hold: its steps and pause add up to 1200 + 500 + 200 + 100 + 200 = 2200.
        // Alpha is then set to 1, held for 600 and faded out over 2000.
        motion = new SpriteMotion(0);
        motion.setSource(4);
        motion.setBounds(437f, 0f, 0.80f, 0f);
        motion.loop();
        motion.start();
        motion.step(12e2f);
        motion.step(5e2f);
        motion.step(2e2f);
        motion.step(1e2f);
        motion.pause(2e2f);
        motion.setAlpha(1f);
        motion.hold(600f);
        motion.fadeOut(2000f);
        motion.endSegment();
        motion.tweenTo(0.9f,7e3f);
        motion.end();
        track.add(new SpriteMotionEvent(motion, 0));

        // Source 5 holds 3000, then fades in and out over 2000 each. These durations add up to
        // 7000, the same length as its tweenTo after endSegment.
        motion = new SpriteMotion(0);
        motion.setSource(5);
        motion.setBounds(437f, 0f, 0.80f, 0f);
        motion.loop();
        motion.start();
        motion.hold(3e3f);
        motion.fadeIn(2000f);
        motion.fadeOut(2000f);
        motion.endSegment();
        motion.tweenTo(0.9f,7e3f);
        motion.end();
        track.add(new SpriteMotionEvent(motion, 0));

        // This is the first use of voiceSource. Its 7000 hold plus a 2000 fade-in makes 9000, the
        // duration later given to this track's closing shadow fade. It is finished with build()
        // instead of being wrapped in SpriteMotionEvent like the sprites above.
        motion = new SpriteMotion(4);
        motion.sourcePath = voiceSource;
        motion.setSource(2);
        motion.setBounds(427f, 0.f, 0.6666667f, 0f);
        motion.hold(7e3f);
        motion.fadeIn(2000f);
        track.add(motion.build());

        // The plain Motion for source 3 holds 8000 and then moves from y -51 to y 480 at x 427
        // over 1500.
        motion = new Motion();
        motion.setSource(3);
        motion.setBounds(427f, -51f, 1f, 1f);
        motion.hold(8e3f);
        motion.moveTo(427f, 480f, 1.5e3f);
        track.add(motion.build());

        // The track ends with a shadow fade in 0xFFFFFFFF with zero offsets, duration 9000 and
        // offset 1000. It is added after every clip and motion of the first page.
        fade = new FadeBuilder();
        fade.setShadow(0xFFFFFFFF, 0f,0f);
        fade.setDuration(9e3f);
        fade.setOffset(1e3f);
        track.add(fade.build());

        // This is the first of three tracks played in order: the main track, the voice track with
        // the caption, and a closing white hold.
        script.addPage(track.build());

        // The second page's track gets only the scene and a 0xFFFFFFFF background fade. It sets no
        // skippable flag, no priority and no setDuration.
        track = new DialogTrack();
        track.setScene(scene);
        fade = new FadeBuilder();
        fade.setBackground(0xFFFFFFFF);
        track.add(fade.build());

        // voice
        motion = new SpriteMotion(4);
        // The first page's voice sprite used source 2, a 7000 hold and a 2000 fade-in. This one
        // uses source 3, a 1000 hold and a 1000 fade-in, and both take voiceSource as sourcePath.
        motion.sourcePath = voiceSource;
        motion.setSource(3);
        motion.setBounds(427f, 0.f, 0.6666667f, 0f);
        motion.hold(1e3f);
        motion.fadeIn(1e3f);
        track.add(motion.build());
        // The track shows the caption and its length of 1000 matches the 1000 ms fade-in of the
        // voice sprite.
        track.setName(caption);
        track.setLength(1e3f);

        script.addPage(track.build());

        // The third page repeats the first page's 1000 duration and adds a 1000 hold over a
        // 0xFFFFFFFF background fade, with no clips or motions.
        track = new DialogTrack();
        track.setScene(scene);
        track.setDuration(1e3f);
        fade = new FadeBuilder();
        fade.setBackground(0xFFFFFFFF);
        track.add(fade.build());
        track.setHold(1e3f);
        script.addPage(track.build());
    }
    /**
     * Builds one skippable page of staggered memory layers and adds it to the script. The level
     * argument decides which items go to a higher layer and which have their alpha targets forced
     * to 0. The thresholds fall from level > 8 for the first path motion to level > 1 for the
     * last. For example, with level 5 the first three path motions (thresholds 8, 6 and 5) stay on
     * layer 0. The sprite at hold 2200 goes to layer 9 because 5 > 4, and the last three paths go
     * to layer 1. The six unnamed layer-1 motions keep 0.25 and 0.9, and both Fade items drop to 0
     * because 5 > 2.
     */
    public static void buildMemoryScene(StoryScene scene, Script script, int level) {
        DialogTrack track = new DialogTrack();
        track.setScene(scene);
        track.skippable = true;
        // dialogPath and priority 48 are set only in this method; the opening scene uses priority
        // 44 and sets no dialogPath.
        track.dialogPath = "Story/Memories/Memories.cbin";
        track.setPriority(48);
        Motion motion = new Motion();
        motion.sourcePath = "Story/KyoukiMemory/KyoukiMemory.cbin";
        // The layer becomes 1 only above level 8. The two 600 fades sum to 1200, the duration of
        // the moveTo and tweenTo after endSegment. The later path motions follow the same rule
        // with 800 + 800 = 1600, and the last one with 1000 + 1000 = 2000.
        motion.layer = level > 8?1:0;
        motion.setBounds(427f, 0f, 0.9f, 0f);
        motion.hold(0f);
        motion.loop();
        motion.start();
        motion.fadeIn(6e2f);
        motion.fadeOut(6e2f);
        motion.endSegment();
        motion.moveTo(427f, -40f, 1.2e3f);
        motion.tweenTo(0.85f, 12e2f);
        motion.end();
        track.add(new MotionAction(motion));

        // The two unnamed layer-0 motions share bounds and timing and differ only in their first
        // alphaTo target, 1 or 0.7. Above level 8 every alphaTo target is 0. Alpha is set to 0
        // after end(), as on every unnamed Motion in this method and on both Fade items.
        motion = new Motion();
        motion.layer = 0;
        motion.setBounds(427f, 10f, 0.95f, 0.5f);
        motion.hold(0f);
        motion.loop();
        motion.start();
        motion.alphaTo(level > 8?0f:1f, 6e2f);
        motion.alphaTo(level > 8?0f:0.5f, 6e2f);
        motion.endSegment();
        motion.moveTo(427f, -30f, 1.2e3f);
        motion.tweenTo(0.9f, 12e2f);
        motion.end();
        motion.setAlpha(0f);
        track.add(new MotionAction(motion));

        motion = new Motion();
        motion.layer = 0;
        motion.setBounds(427f, 10f, 0.95f, 0.5f);
        motion.hold(0f);
        motion.loop();
        motion.start();
        motion.alphaTo(level > 8?0f:0.7f, 6e2f);
        motion.alphaTo(level > 8?0f:0.5f, 6e2f);
        motion.endSegment();
        motion.moveTo(427f, -30f, 1.2e3f);
        motion.tweenTo(0.9f, 12e2f);
        motion.end();
        motion.setAlpha(0f);
        track.add(new MotionAction(motion));

        motion = new Motion();
        motion.sourcePath = "Story/ItamiMemory/ItamiMemory.cbin";
        // The 600 hold starts this path 600 after the first. From here the start holds grow by 800
        // each: 1400, 2200, 3000, 3800 and 4600, while the level thresholds fall 6, 5, 4, 3, 2 and
        // 1.
        motion.layer = level > 6?1:0;
        motion.setBounds(427f, -80f, 1f, 0f);
        motion.hold(6e2f);
        motion.loop();
        motion.start();
        motion.fadeIn(8e2f);
        motion.fadeOut(8e2f);
        motion.endSegment();
        motion.moveTo(427f, -40f, 1.6e3f);
        motion.end();
        track.add(new MotionAction(motion));

        motion = new Motion();
        motion.sourcePath = "Story/ShinrouMemory/ShinrouMemory.cbin";
        motion.layer = level > 5?1:0;
        // y changes by only 5, from -280 to -275, while tweenTo goes from 1.15 to 1.2, both over
        // 1600.
        motion.setBounds(427f, -280f, 1.15f, 0f);
        motion.hold(14e2f);
        motion.loop();
        motion.start();
        motion.fadeIn(8e2f);
        motion.fadeOut(8e2f);
        motion.endSegment();
        motion.moveTo(427f, -275f, 1.6e3f);
        motion.tweenTo(1.2f, 1.6e3f);
        motion.end();
        track.add(new MotionAction(motion));

        // Six layer-1 motions come in three pairs at (600, -375), (800, -375) and (80, 100), and
        // both members of a pair pass the same arguments; 1.4e3f and 14e2f are both 1400. Each
        // shifts 10 in x and 5 in y over 1600. Above level 5 the start alpha and first alphaTo
        // target drop from 0.25 and 0.9 to 0.
        motion = new Motion();
        motion.layer = 1;
        motion.setBounds(600f,-375f,0.9f,0f);
        motion.hold(1.4e3f);
        motion.setAlpha(level > 5?0f:0.25f);
        motion.loop();
        motion.start();
        motion.alphaTo(level > 5?0f:0.9f, 8e2f);
        motion.alphaTo(0f, 8e2f);
        motion.endSegment();
        motion.moveTo(610f, -380f, 1.6e3f);
        motion.tweenTo(0.95f, 1.6e3f);
        motion.end();
        motion.setAlpha(0f);
        track.add(new MotionAction(motion));

        motion = new Motion();
        motion.layer = 1;
        motion.setBounds(600f,-375f,0.9f,0f);
        motion.hold(14e2f);
        motion.setAlpha(level > 5?0f:0.25f);
        motion.loop();
        motion.start();
        motion.alphaTo(level > 5?0f:0.9f, 8e2f);
        motion.alphaTo(0f, 8e2f);
        motion.endSegment();
        motion.moveTo(610f, -380f, 1.6e3f);
        motion.tweenTo(0.95f, 1.6e3f);
        motion.end();
        motion.setAlpha(0f);
        track.add(new MotionAction(motion));

        motion = new Motion();
        motion.layer = 1;
        motion.setBounds(800f,-375f,0.9f,0f);
        motion.hold(1.4e3f);
        motion.setAlpha(level > 5?0f:0.25f);
        motion.loop();
        motion.start();
        motion.alphaTo(level > 5?0f:0.9f, 8e2f);
        motion.alphaTo(0f, 8e2f);
        motion.endSegment();
        motion.moveTo(810f, -380f, 1.6e3f);
        motion.tweenTo(0.95f, 1.6e3f);
        motion.end();
        motion.setAlpha(0f);
        track.add(new MotionAction(motion));

        motion = new Motion();
        motion.layer = 1;
        motion.setBounds(800f,-375f,0.9f,0f);
        motion.hold(14e2f);
        motion.setAlpha(level > 5?0f:0.25f);
        motion.loop();
        motion.start();
        motion.alphaTo(level > 5?0f:0.9f, 8e2f);
        motion.alphaTo(0f, 8e2f);
        motion.endSegment();
        motion.moveTo(810f, -380f, 1.6e3f);
        motion.tweenTo(0.95f, 1.6e3f);
        motion.end();
        motion.setAlpha(0f);
        track.add(new MotionAction(motion));

        motion = new Motion();
        motion.layer = 1;
        motion.setBounds(80f,100f,0.9f,0f);
        motion.hold(1.4e3f);
        motion.setAlpha(level > 5?0f:0.25f);
        motion.loop();
        motion.start();
        motion.alphaTo(level > 5?0f:0.9f, 8e2f);
        motion.alphaTo(0f, 8e2f);
        motion.endSegment();
        motion.moveTo(70f, 95f, 1.6e3f);
        motion.tweenTo(0.95f, 1.6e3f);
        motion.end();
        motion.setAlpha(0f);
        track.add(new MotionAction(motion));

        motion = new Motion();
        motion.layer = 1;
        motion.setBounds(80f,100f,0.9f,0f);
        motion.hold(14e2f);
        motion.setAlpha(level > 5?0f:0.25f);
        motion.loop();
        motion.start();
        motion.alphaTo(level > 5?0f:0.9f, 8e2f);
        motion.alphaTo(0f, 8e2f);
        motion.endSegment();
        motion.moveTo(70f, 95f, 1.6e3f);
        motion.tweenTo(0.95f, 1.6e3f);
        motion.end();
        motion.setAlpha(0f);
        track.add(new MotionAction(motion));

        // This sprite sets no source. Its layer is 9 above level 4 and 8 otherwise, and its 2200
        // hold falls between the 1400 and 3000 path motions.
        motion = new SpriteMotion(0);
        motion.layer = level > 4?9:8;
        motion.setBounds(575f, -10f, 0.8f, 0f);
        motion.hold(22e2f);
        motion.loop();
        motion.start();
        motion.fadeIn(8e2f);
        motion.fadeOut(8e2f);
        motion.endSegment();
        motion.tweenTo(0.85f, 1.6e3f);
        motion.end();
        track.add(new SpriteMotionEvent(motion, 0));

        motion = new Motion();
        motion.sourcePath = "Story/KentaMemory/KentaMemory.cbin";
        motion.layer = level > 3?1:0;
        motion.setBounds(427f, -90f, 1f, 0f);
        motion.hold(3e3f);
        motion.loop();
        motion.start();
        motion.fadeIn(8e2f);
        motion.fadeOut(8e2f);
        motion.endSegment();
        motion.moveTo(427f, -130f, 1.6e3f);
        motion.end();
        track.add(new MotionAction(motion));

        motion = new Motion();
        motion.sourcePath = "Story/HitanMemory/HitanMemory.cbin";
        motion.layer = level > 2?1:0;
        motion.setBounds(427f, -40f, 1f, 0f);
        motion.hold(38e2f);
        motion.loop();
        motion.start();
        motion.fadeIn(8e2f);
        motion.fadeOut(8e2f);
        motion.endSegment();
        motion.tweenTo(0.95f, 1.6e3f);
        motion.end();
        track.add(new MotionAction(motion));

        // The two Fade items start at 3800, like the path motion just above. Here tweenTo sits
        // between loop() and start() instead of after endSegment. Above level 2 the start alpha
        // and both alphaTo targets are 0.
        Fade fade = new Fade(false);
        fade.layer = 2;
        fade.setBounds(550f, 280f, 1f, 0f);
        fade.hold(38e2f);
        fade.setAlpha(level > 2?0f:0.5f);
        fade.loop();
        fade.tweenTo(0.95f, 16e2f);
        fade.start();
        fade.alphaTo(level > 2?0f:1f, 8e2f);
        fade.alphaTo(level > 2?0f:0.75f, 8e2f);
        fade.endSegment();
        fade.end();
        fade.setAlpha(0f);
        track.add(fade.build());

        fade = new Fade(false);
        fade.layer = 2;
        fade.setBounds(900f, 400f, 1f, 0f);
        fade.hold(38e2f);
        fade.setAlpha(level > 2?0f:0.5f);
        fade.loop();
        fade.tweenTo(0.95f, 16e2f);
        fade.start();
        fade.alphaTo(level > 2?0f:1f, 8e2f);
        fade.alphaTo(level > 2?0f:0.75f, 8e2f);
        fade.endSegment();
        fade.end();
        fade.setAlpha(0f);
        track.add(fade.build());
        motion = new Motion();
        motion.sourcePath = "Story/IsamuMemory/IsamuMemory.cbin";
        motion.layer = level > 1?1:0;
        motion.setBounds(427f, -40f, 1f, 0f);
        // The last path starts at 4600 with 1000 fades that sum to 2000, the duration of its
        // moveTo from y -40 to 0. Its hold(2136) after end() is the only hold placed after end()
        // in this method.
        motion.hold(46e2f);
        motion.loop();
        motion.start();
        motion.fadeIn(10e2f);
        motion.fadeOut(10e2f);
        motion.endSegment();
        motion.moveTo(427f, 0f, 2e3f);
        motion.end();
        motion.hold(2136f);
        track.add(new MotionAction(motion));

        // Three centred sprites on layers 5, 4 and 0 start 500 apart (no hold, 500 and 1000), with
        // third setBounds values 0.8, 0.825 and 0.85. Each setAlphaAt second argument is that
        // value plus 0.05, giving 0.85, 0.875 and 0.9.
        motion = new SpriteMotion(0);
        motion.layer = 5;
        motion.setBounds(427f, 0f, 0.8f, 0f);
        motion.loop();
        motion.start();
        motion.fadeIn(5e2f);
        motion.fadeOut(5e2f);
        motion.endSegment();
        motion.setAlphaAt(0,0.85f,1e3f);
        motion.end();
        track.add(new SpriteMotionEvent(motion, 0));

        motion = new SpriteMotion(0);
        motion.layer = 4;
        motion.setBounds(427f, 0f, 0.825f, 0f);
        motion.hold(500f);
        motion.loop();
        motion.start();
        motion.fadeIn(5e2f);
        motion.fadeOut(5e2f);
        motion.endSegment();
        motion.setAlphaAt(0,0.875f,1e3f);
        motion.end();
        track.add(new SpriteMotionEvent(motion, 0));

        motion = new SpriteMotion(0);
        motion.layer = 0;
        motion.setBounds(427f, 0f, 0.85f, 0f);
        motion.hold(1e3f);
        motion.loop();
        motion.start();
        motion.fadeIn(5e2f);
        motion.fadeOut(12e2f);
        motion.endSegment();
        // This sprite alone has a second start and endSegment block, holding setAlphaAt calls at
        // indices 0 and 2. Its fade-out is 1200 instead of 500.
        motion.start();
        motion.setAlphaAt(0,0.9f,1e3f);
        motion.setAlphaAt(2,0.925f,7e2f);
        motion.endSegment();
        motion.end();
        track.add(new SpriteMotionEvent(motion, 0));

        // Seven layer-3 sprites with no loop or end() step across x from 100 to 801.6, with third
        // setBounds values from 0.8 down to 0.2 and alphaTo peaks from 1 down to 0.4. Each hold
        // equals the previous hold plus the previous rise time: 5526 + 400 = 5926, 5926 + 300 =
        // 6226, and so on by 300 up to 7426. Every one of them fades to 0 over 600.
        motion = new SpriteMotion(0);
        motion.layer = 3;
        motion.setBounds(100f, 0f, 0.8f, 0f);
        motion.hold(5526f);
        motion.alphaTo(1f, 4e2f);
        motion.alphaTo(0f, 6e2f);
        track.add(new SpriteMotionEvent(motion, 0));

        motion = new SpriteMotion(0);
        motion.layer = 3;
        motion.setBounds(260.1f, 0f, 0.7f, 0f);
        motion.hold(5926f);
        motion.alphaTo(0.9f, 3e2f);
        motion.alphaTo(0f, 6e2f);
        track.add(new SpriteMotionEvent(motion, 0));

        motion = new SpriteMotion(0);
        motion.layer = 3;
        motion.setBounds(403.2f, 0f, 0.6f, 0f);
        motion.hold(6226f);
        motion.alphaTo(0.8f, 3e2f);
        motion.alphaTo(0f, 6e2f);
        track.add(new SpriteMotionEvent(motion, 0));

        motion = new SpriteMotion(0);
        motion.layer = 3;
        motion.setBounds(528.9f, 0f, 0.5f, 0f);
        motion.hold(6526f);
        motion.alphaTo(0.7f, 3e2f);
        motion.alphaTo(0f, 6e2f);
        track.add(new SpriteMotionEvent(motion, 0));

        motion = new SpriteMotion(0);
        motion.layer = 3;
        motion.setBounds(637.2f, 0f, 0.4f, 0f);
        motion.hold(6826f);
        motion.alphaTo(0.6f, 3e2f);
        motion.alphaTo(0f, 6e2f);
        track.add(new SpriteMotionEvent(motion, 0));

        motion = new SpriteMotion(0);
        motion.layer = 3;
        motion.setBounds(728.1f, 0f, 0.3f, 0f);
        motion.hold(7126f);
        motion.alphaTo(0.5f, 3e2f);
        motion.alphaTo(0f, 6e2f);
        track.add(new SpriteMotionEvent(motion, 0));

        motion = new SpriteMotion(0);
        motion.layer = 3;
        motion.setBounds(801.6f, 0f, 0.2f, 0f);
        motion.hold(7426f);
        motion.alphaTo(0.4f, 3e2f);
        motion.alphaTo(0f, 6e2f);
        track.add(new SpriteMotionEvent(motion, 0));

        // The page is made with new Page(track) instead of track.build() as in the opening scene,
        // and it is the only page this method adds.
        script.addPage(new Page(track));
    }
}
