/*
 * Runs a multi-step training setup menu as a state machine over the `state`, `phase` and
 * `previousState` values it inherits, with two separate behaviours chosen by `screenType`. In the
 * type-1 flow, state 0 offers guided tutorial or free training, states 1 and 2 show the category
 * and lesson menus, states 3 and 4 the two fighter selects, state 6 the arena select, and state 7
 * writes every choice into `params` and leaves. `goToState` shows the widgets and buttons for a
 * state, `tick` fades them by the transition clock and runs per-state work, and `advanceStep`
 * picks the next state from the current selections. The type-0 variant only reacts to confirm keys
 * or a tap and moves between a few states. The lesson menus are found by the category menu's
 * `selectedIndex`, so their insertion order matters.
 */
package app.tutorial;

import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.ArrayList;
import java.util.Iterator;

import app.config.Config;
import app.core.GameState;
import app.params.ParamSet;
import app.session.SessionState;
import control.LocalController;
import cursor.MenuCursor;
import gfx.ColorUtils;
import items.ItemIcon;
import items.MenuItem;
import items.TextLabel;
import overlay.Overlay;
import panels.Panel;
import players.PlayerSlot;
import touch.HitRegion;
import tutorial.SequenceEntry;
import tutorial.SequenceTable;
import ui.Element;
import util.Vec2;
import widgets.ArenaSelect;
import widgets.ConfirmButton;
import widgets.FighterSelect;
import widgets.LessonMenu;
import widgets.MenuWidget;
import widgets.PlayerSelect;
import widgets.StageSelect;
import widgets.TrainingTypeMenu;

// Training menu screen. screenType 1 is built by the first constructor and runs the
// guided tutorial / free training flow; screenType 0 is built by the second constructor.
public final class TrainingMenuScreen extends BaseScreen {
    /**
     * Set once by the constructor (1 or 0); the overridden methods branch on it, so the two
     * constructors give two independent behaviours that share one class.
     */
    public final int screenType;
    /**
     * First fighter picker; state 3 shows it, and its selection becomes `CHARACTER_0` in state 7.
     */
    public MenuWidget fighterOneSelect;
    /**
     * Second fighter picker, linked to the first through `partner`; state 4 shows it, and its
     * selection becomes `CHARACTER_1` in state 7.
     */
    public MenuWidget fighterTwoSelect;
    /**
     * Top choice of the type-1 flow; `selectedIndex` 0 leads to the tutorial path (category reset,
     * `SEQUENCEID` written) and 1 to free training.
     */
    public MenuWidget trainingTypeMenu;
    /**
     * Four-entry category menu; its `selectedIndex` picks both the lesson menu from `lessonMenus`
     * and the preset from `SequenceTable.entries`.
     */
    public MenuWidget categoryMenu;
    /**
     * Cast to `ConfirmButton` in the type-1 flow and to `Overlay` in `onConfirm`, the type-0
     * `goToState` and `onTap`, so the stored object must fit the cast used by each path.
     */
    public Element confirmButton;
    public MenuWidget stageSelect;
    /**
     * Declared as `Object` because the type-1 constructor stores an `ArrayList` of lesson menus
     * here, while the type-0 `onTap` treats it as a `HitRegion`.
     */
    public Object lessonMenus;

    /**
     * Builds every widget of the type-1 flow up front. The order of `widgets.add` calls is also
     * the hit-test order in `onTouchDown`, `onTouchUp` and `onTap`, where the first widget
     * containing the point wins.
     */
    public TrainingMenuScreen(int[] resourceArray, EffectBuilder effectFactory) {
        super(resourceArray, true, effectFactory);
        screenType = 1;
        new Config();
        // The list is created before any lesson menu, so each menu's list index is its insertion
        // position, starting at 0 with `menu2`.
        ArrayList arrayList = new ArrayList();
        lessonMenus = arrayList;
        MenuWidget widget = new TrainingTypeMenu(this, resourceArray, 427, 155, 0, 2, 13);
        // The two entries sit 180 units left and right of the menu's centre; their index arguments
        // 0 and 1 are the values the flow later tests through `selectedIndex`.
        widget.items.add(new MenuItem(resourceArray[9], resourceArray[10], -180.0F, 0, new TextLabel("GUIDED\nTUTORIAL", 42.0F, 0.65F), new ItemIcon(resourceArray[73], 0.0F, 80.0F, 0.6333333F)));
        widget.items.add(new MenuItem(resourceArray[9], resourceArray[10], 180.0F, 1, new TextLabel("FREE\nTRAINING", 42.0F, 0.65F), new ItemIcon(resourceArray[72], 0.0F, 75.0F, 0.6F)));
        // The cursor starts on item 0, so the tutorial entry is highlighted when the screen opens.
        widget.cursor = new MenuCursor(widget, new Vec2(2.0F, 2.0F), 5, new Vec2(0.0F, 3.0F), (MenuItem) widget.items.get(0));
        trainingTypeMenu = widget;
        LessonMenu menu = new LessonMenu(this, resourceArray, 110);
        categoryMenu = menu;
        // Category entries 0 to 3, in this order, line up with the first four lesson menus added
        // to `lessonMenus` below.
        menu.addEntry(resourceArray[102], 0, "Basics", "Learn the basics of Konsui Fighter");
        menu.addEntry(resourceArray[101], 1, "Specials", "Unleash special attacks to overpower your foes");
        menu.addEntry(resourceArray[100], 2, "Advanced", "Maximize your offensive tactics with advanced techniques");
        menu.addEntry(resourceArray[99], 3, "Techs", "Undermine your opponents with technical maneuvers");
        LessonMenu menu2 = new LessonMenu(this, resourceArray, 110);
        // Lesson entries pass -1 where category entries pass an image resource. The second
        // argument is a running lesson number across all menus.
        menu2.addEntry(-1, 1, "Movement", "Learn how to move your fighter across the arena");
        menu2.addEntry(-1, 2, "Jumping", "Learn how to jump with your fighter");
        menu2.addEntry(-1, 3, "Health Meter", "Learn how to track your fighter's health");
        menu2.addEntry(-1, 4, "Basic Attacks", "Learn how to strike your opponent with light attacks");
        menu2.addEntry(-1, 5, "Blocking", "Learn how to defend against your opponent's attacks");
        menu2.addEntry(-1, 6, "Power Slides", "Learn how to boost your actions with Power Slides");
        // Each lesson menu goes into two lists: `lessonMenus` for lookup by category index, and
        // `widgets` so the generic reset and hit-test loops reach it.
        arrayList.add(menu2);
        widgets.add(menu2);
        LessonMenu menu3 = new LessonMenu(this, resourceArray, 110);
        menu3.addEntry(-1, 7, "Special Attacks", "Learn how to perform special attacks");
        menu3.addEntry(-1, 8, "Move List", "Learn how to find your fighter's move list");
        menu3.addEntry(-1, 9, "Chip Damage", "Learn how to damage a blocking opponent");
        menu3.addEntry(-1, 10, "Charge Meter", "Learn how to gain charge");
        menu3.addEntry(-1, 11, "Enhanced Special Attacks", "Learn how to use charge to enhance your attacks");
        menu3.addEntry(-1, 12, "Super Special Attack", "Learn how to perform super special attacks");
        arrayList.add(menu3);
        widgets.add(menu3);
        LessonMenu menu4 = new LessonMenu(this, resourceArray, 110);
        menu4.addEntry(-1, 13, "Throws", "Learn how to throw your opponent");
        menu4.addEntry(-1, 14, "Holds", "Learn how to grapple your opponent");
        menu4.addEntry(-1, 15, "Repeats", "Learn how to deal repeated blows");
        menu4.addEntry(-1, 16, "Shadow Buffer", "Learn how to make the most of your inputs");
        menu4.addEntry(-1, 17, "Combos", "Learn how to deal a barrage of blows to your opponent");
        menu4.addEntry(-1, 18, "Juggling", "Learn how to strike your opponent in mid-air");
        menu4.addEntry(-1, 19, "Hit Strength", "Learn how attack strength stuns your opponent");
        menu4.addEntry(-1, 20, "Countering", "Learn how to counter an incoming attack");
        arrayList.add(menu4);
        widgets.add(menu4);
        LessonMenu menu5 = new LessonMenu(this, resourceArray, 110);
        menu5.addEntry(-1, 21, "Utility Maneuvers", "Learn how utility maneuvers change the tide of battle");
        menu5.addEntry(-1, 22, "Snap Blocking", "Learn to turn your opponent's strike into an advantage");
        menu5.addEntry(-1, 23, "Quick Recovery", "Learn how to quickly recover from a knockdown");
        menu5.addEntry(-1, 24, "Throw Busting", "Learn how to recover from being thrown");
        menu5.addEntry(-1, 25, "Hold Breaking", "Learn how to snap out of your opponent's grapple");
        menu5.addEntry(-1, 26, "Bursting", "Learn how to knock your opponent across the arena");
        menu5.addEntry(-1, 27, "Power Charging", "Learn how to quickly top-off your charge meter");
        menu5.addEntry(-1, 28, "Cross-ups", "Learn how to strike your opponent from behind");
        menu5.addEntry(-1, 29, "Attack Cancelling", "Learn how to swiftly chain attacks");
        menu5.addEntry(-1, 30, "SS Counters", "Learn how to counter an opponent's super special attack");
        arrayList.add(menu5);
        widgets.add(menu5);
        // From here the lesson menus are per-fighter sets, appended after the four that match the
        // category entries; `lessonMenus` ends up holding fourteen menus.
        LessonMenu menu6 = new LessonMenu(this, resourceArray, 110);
        menu6.addEntry(-1, 31, "Basics", "Learn the dynamics of Isamu's Light Attacks");
        menu6.addEntry(-1, 32, "Grapple", "Learn the dynamics of Isamu's Grapple Attack");
        menu6.addEntry(-1, 33, "Special Attacks", "Learn the dynamics of Isamu's Special Attacks");
        menu6.addEntry(-1, 34, "Super Special Attack", "Learn the dynamics of Isamu's Super Special Attack");
        arrayList.add(menu6);
        widgets.add(menu6);
        LessonMenu menu7 = new LessonMenu(this, resourceArray, 110);
        menu7.addEntry(-1, 35, "Basics", "Learn the dynamics of Hitan's Light Attacks");
        menu7.addEntry(-1, 36, "Grapple", "Learn the dynamics of Hitan's Grapple Attack");
        menu7.addEntry(-1, 37, "Utility Maneuver", "Learn the dynamics of Hitan's Utility Maneuver");
        menu7.addEntry(-1, 38, "Special Attacks", "Learn the dynamics of Hitan's Special Attacks");
        menu7.addEntry(-1, 39, "Super Special Attack", "Learn the dynamics of Hitan's Super Special Attack");
        arrayList.add(menu7);
        widgets.add(menu7);
        LessonMenu menu8 = new LessonMenu(this, resourceArray, 110);
        menu8.addEntry(-1, 40, "Basics", "Learn the dynamics of Kenta's Light Attacks");
        menu8.addEntry(-1, 41, "Grapple", "Learn the dynamics of Kenta's Grapple Attack");
        menu8.addEntry(-1, 42, "Special Attacks", "Learn the dynamics of Kenta's Special Attacks");
        menu8.addEntry(-1, 43, "Super Special Attack", "Learn the dynamics of Kenta's Super Special Attack");
        arrayList.add(menu8);
        widgets.add(menu8);
        LessonMenu menu9 = new LessonMenu(this, resourceArray, 110);
        menu9.addEntry(-1, 44, "Basics", "Learn the dynamics of Yasu's Light Attacks");
        menu9.addEntry(-1, 45, "Strong Attacks", "Learn the dynamics of Yasu's Strong Attacks");
        menu9.addEntry(-1, 46, "Grapple", "Learn the dynamics of Yasu's Grapple Attack");
        menu9.addEntry(-1, 48, "Special Attacks", "Learn the dynamics of Yasu's Special Attacks");
        menu9.addEntry(-1, 49, "Enhanced Special Attacks", "Learn the dynamics of Yasu's Enhanced Special Attacks");
        menu9.addEntry(-1, 50, "Super Special Attack", "Learn the dynamics of Yasu's Super Special Attack");
        arrayList.add(menu9);
        widgets.add(menu9);
        LessonMenu menu10 = new LessonMenu(this, resourceArray, 110);
        menu10.addEntry(-1, 51, "Basics", "Learn the dynamics of Shinrou's Light Attacks");
        menu10.addEntry(-1, 52, "Strong Attacks", "Learn the dynamics of Shinrou's Strong Attacks");
        menu10.addEntry(-1, 53, "Grapple", "Learn the dynamics of Shinrou's Grapple Attack");
        menu10.addEntry(-1, 54, "Utility Maneuver", "Learn the dynamics of Shinrou's Utility Maneuver");
        menu10.addEntry(-1, 55, "Special Attacks", "Learn the dynamics of Shinrou's Special Attacks");
        menu10.addEntry(-1, 56, "Enhanced Special Attacks", "Learn the dynamics of Shinrou's Enhanced Special Attacks");
        menu10.addEntry(-1, 57, "Super Special Attack", "Learn the dynamics of Shinrou's Super Special Attack");
        arrayList.add(menu10);
        widgets.add(menu10);
        LessonMenu menu11 = new LessonMenu(this, resourceArray, 110);
        menu11.addEntry(-1, 58, "Basics", "Learn the dynamics of Itami's Light Attacks");
        menu11.addEntry(-1, 59, "Strong Attacks", "Learn the dynamics of Itami's Strong Attacks");
        menu11.addEntry(-1, 60, "Grapple", "Learn the dynamics of Itami's Grapple Attack");
        menu11.addEntry(-1, 62, "Special Attacks", "Learn the dynamics of Itami's Special Attacks");
        menu11.addEntry(-1, 63, "Enhanced Special Attacks", "Learn the dynamics of Itami's Enhanced Special Attacks");
        menu11.addEntry(-1, 64, "Super Special Attack", "Learn the dynamics of Itami's Super Special Attack");
        arrayList.add(menu11);
        widgets.add(menu11);
        LessonMenu menu12 = new LessonMenu(this, resourceArray, 110);
        menu12.addEntry(-1, 65, "Basics", "Learn the dynamics of Yuraku's Light Attacks");
        menu12.addEntry(-1, 66, "Strong Attacks", "Learn the dynamics of Yuraku's Strong Attacks");
        menu12.addEntry(-1, 67, "Grapple", "Learn the dynamics of Yuraku's Grapple Attack");
        menu12.addEntry(-1, 68, "Utility Maneuver", "Learn the dynamics of Yuraku's Utility Maneuver");
        menu12.addEntry(-1, 69, "Special Attacks", "Learn the dynamics of Yuraku's Special Attacks");
        menu12.addEntry(-1, 70, "Enhanced Special Attacks", "Learn the dynamics of Yuraku's Enhanced Special Attacks");
        menu12.addEntry(-1, 71, "Super Special Attack", "Learn the dynamics of Yuraku's Super Special Attack");
        arrayList.add(menu12);
        widgets.add(menu12);
        LessonMenu menu13 = new LessonMenu(this, resourceArray, 110);
        menu13.addEntry(-1, 72, "Basics", "Learn the dynamics of Kyouki's Light Attacks");
        menu13.addEntry(-1, 73, "Strong Attacks", "Learn the dynamics of Kyouki's Strong Attacks");
        menu13.addEntry(-1, 74, "Grapple", "Learn the dynamics of Kyouki's Grapple Attack");
        menu13.addEntry(-1, 75, "Utility Maneuver", "Learn the dynamics of Kyouki's Utility Maneuver");
        menu13.addEntry(-1, 76, "Special Attacks", "Learn the dynamics of Kyouki's Special Attacks");
        menu13.addEntry(-1, 77, "Enhanced Special Attacks", "Learn the dynamics of Kyouki's Enhanced Special Attacks");
        menu13.addEntry(-1, 78, "Super Special Attack", "Learn the dynamics of Kyouki's Super Special Attack");
        arrayList.add(menu13);
        widgets.add(menu13);
        LessonMenu menu14 = new LessonMenu(this, resourceArray, 110);
        menu14.addEntry(-1, 79, "Basics", "Learn the dynamics of Haku's Light Attacks");
        menu14.addEntry(-1, 80, "Strong Attacks", "Learn the dynamics of Haku's Strong Attacks");
        menu14.addEntry(-1, 81, "Grapple", "Learn the dynamics of Haku's Grapple Attack");
        menu14.addEntry(-1, 83, "Special Attacks", "Learn the dynamics of Haku's Special Attacks");
        menu14.addEntry(-1, 84, "Enhanced Special Attacks", "Learn the dynamics of Haku's Enhanced Special Attacks");
        menu14.addEntry(-1, 85, "Super Special Attack", "Learn the dynamics of Haku's Super Special Attack");
        arrayList.add(menu14);
        widgets.add(menu14);
        LessonMenu menu15 = new LessonMenu(this, resourceArray, 110);
        menu15.addEntry(-1, 86, "Basics", "Learn the dynamics of Kon's Light Attacks");
        menu15.addEntry(-1, 87, "Strong Attacks", "Learn the dynamics of Kon's Strong Attacks");
        menu15.addEntry(-1, 88, "Grapple", "Learn the dynamics of Kon's Grapple Attack");
        menu15.addEntry(-1, 89, "Utility Maneuver", "Learn the dynamics of Kon's Utility Maneuver");
        menu15.addEntry(-1, 90, "Special Attacks", "Learn the dynamics of Kon's Special Attacks");
        menu15.addEntry(-1, 91, "Enhanced Special Attacks", "Learn the dynamics of Kon's Enhanced Special Attacks");
        menu15.addEntry(-1, 92, "Super Special Attack", "Learn the dynamics of Kon's Super Special Attack");
        arrayList.add(menu15);
        widgets.add(menu15);
        // Starts disabled; `reloadProgress` disables it again on every reload.
        ConfirmButton confirmBtn = new ConfirmButton(this, resourceArray, 160);
        confirmButton = confirmBtn;
        confirmBtn.enabled = false;
        StageSelect stageSel = new StageSelect(this, resourceArray);
        stageSelect = stageSel;
        FighterSelect fighterOne = new FighterSelect(this, resourceArray);
        fighterOneSelect = fighterOne;
        FighterSelect fighterTwo = new FighterSelect(this, resourceArray);
        fighterTwoSelect = fighterTwo;
        // Links the opponent picker to the player's picker.
        fighterTwo.partner = fighterOne;
        // All three pickers write to the screen's own button bar, so their button updates and the
        // screen's `setButtons` calls act on the same object.
        stageSel.buttonBar = buttonBar;
        fighterOne.buttonBar = buttonBar;
        fighterTwo.buttonBar = buttonBar;
        // Every button stays off until a state is entered and `goToState` or `updateButtonBar`
        // turns some on.
        buttonBar.setButtons(false, false, false, false);
        // Three non-interactive `ArenaSelect` decorations, differing only in their height and last
        // argument (0, 2, 1). Each gets two items at x -294 and 306, sized 86 by 56.67, tagged -1
        // and 1, with a final `false`.
        MenuWidget arenaSelectLoader = new ArenaSelect(this, resourceArray, 427, 280, 0);
        arenaSelectLoader.interactive = false;
        arenaSelectLoader.items.add(new MenuItem(resourceArray[64], resourceArray[65], -294.0F, 3.0F, 86.0F, 56.666668F, -1, false));
        arenaSelectLoader.items.add(new MenuItem(resourceArray[66], resourceArray[67], 306.0F, 3.0F, 86.0F, 56.666668F, 1, false));
        MenuWidget arenaSelectTs = new ArenaSelect(this, resourceArray, 427, 280, 2);
        arenaSelectTs.interactive = false;
        arenaSelectTs.items.add(new MenuItem(resourceArray[64], resourceArray[65], -294.0F, 3.0F, 86.0F, 56.666668F, -1, false));
        arenaSelectTs.items.add(new MenuItem(resourceArray[66], resourceArray[67], 306.0F, 3.0F, 86.0F, 56.666668F, 1, false));
        MenuWidget arenaSelectSS = new ArenaSelect(this, resourceArray, 427, 160, 1);
        arenaSelectSS.interactive = false;
        arenaSelectSS.items.add(new MenuItem(resourceArray[64], resourceArray[65], -294.0F, 3.0F, 86.0F, 56.666668F, -1, false));
        arenaSelectSS.items.add(new MenuItem(resourceArray[66], resourceArray[67], 306.0F, 3.0F, 86.0F, 56.666668F, 1, false));
        // This order fixes hit-testing: the lesson menus were added first, then these widgets, and
        // the training-type and category menus come last.
        widgets.add(arenaSelectLoader);
        widgets.add(confirmBtn);
        widgets.add(arenaSelectTs);
        widgets.add(arenaSelectSS);
        widgets.add(stageSel);
        widgets.add(fighterOne);
        widgets.add(fighterTwo);
        widgets.add(widget);
        widgets.add(menu);
        // Indexed by `state` (0 to 9); states 5, 7, 8 and 9 have empty titles. `toString` reads
        // this with a bounds check.
        titles = new String[]{"select training mode", "select tutorial", "select tutorial", "select fighter", "select opponent", "", "select arena", "", "", ""};
        // Parallel to `titles`, one hint per state. The entries are padded with spaces.
        hints = new String[]{"   choose between guided tutorials or free training   ", "   choose a tutorial module on a particular topic for specialized training   ", "   choose a tutorial module on a particular topic for specialized training   ", "   ", "   ", "   ", "   choose the arena that will host your training session   ", "   ", "   ", "   "};
        panelImage = resourceArray[61];
        panelWidth = 730;
        panelHeight = 421;
        iconImages = new int[]{resourceArray[68], resourceArray[69], resourceArray[70]};
        titleImage = resourceArray[25];
        // -287 is the vertical offset of the title image.
        titleOffset = -287;
    }

    /**
     * Builds the type-0 variant. It passes the input flags and anchor placement to the base screen
     * and creates no widgets.
     */
    public TrainingMenuScreen(int[] resourceArray, boolean justPressed, boolean justReleased, int anchorType, int anchorX, int anchorY, EffectBuilder effectFactory) {
        super(resourceArray, justPressed, justReleased, anchorType, anchorX, anchorY, effectFactory);
        screenType = 0;
    }

    @Override
    public final void onUpdate() {
        // Type 0 re-enters the current state when it is positive and otherwise goes to state 4,
        // which `tick` turns into `leave()`. Type 1 requests state 8, where `tick` also calls
        // `leave()`, and starts the transition.
        switch (screenType) {
            case (0): {
                if (state > 0) {
                    onStateEnter();
                } else {
                    goToState(4);
                }
                return;
            }
            default: {
                requestState(8);
                playTransition();
                return;
            }
        }
    }

    @Override
    public boolean onKeyPressed(int keyCode, int keyEvent) {
        // Only type 0 handles keys here, and only while in state -1; any other type defers to the
        // base screen.
        switch (screenType) {
            case (0): {
                boolean handled = false;
                if (this.state == -1) {
                    // The input mode decides which keys count. In mode 0, any key with event 15
                    // confirms. In modes 1 and 2, the listed codes confirm, and so does event 15
                    // with any key except ENTER; for example, mode 1 with keyCode 66 and event 15
                    // is not handled. Any other mode never confirms here.
                    int inputMode = InputManager.getInputMode(0);
                    // key codes: DEL, ESCAPE, BUTTON_START, BUTTON_SELECT; 66 is ENTER
                    if (inputMode != 0
                            ? (inputMode == 1 || inputMode == 2)
                            && (keyCode == 67 || keyCode == 111 || keyCode == 108 || keyCode == 109 || keyEvent == 15 && keyCode != 66)
                            : keyEvent == 15) {
                        onConfirm();
                        handled = true;
                    }
                }
                // `false` tells the caller the key was not consumed, so it can handle it
                // elsewhere.
                return handled;
            }
            default:
                return super.onKeyPressed(keyCode, keyEvent);
        }
    }

    @Override
    public void updateButtonBar() {
        // Only type 1 updates the button bar. In state 1, all four buttons turn on once a category
        // is picked (`selectedIndex > -1`). In state 2, they turn on once a lesson is picked in
        // the current category's menu. Otherwise both states fall through to only the last two
        // buttons. States 3 and 4 delegate to their fighter picker, and every other state leaves
        // the bar alone.
        switch (screenType) {
            case (1): {
                int state = this.state;
                // Read before the state test because states 1 and 2 both need it.
                MenuWidget category = (LessonMenu) categoryMenu;
                if (state != 1) {
                    if (state != 2) {
                        MenuWidget fighterSelect;
                        if (state != 3) {
                            if (state != 4) {
                                return;
                            }
                            fighterSelect = fighterTwoSelect;
                        } else {
                            fighterSelect = fighterOneSelect;
                        }
                        ((FighterSelect) fighterSelect).updateButtons();
                        return;
                    }
                    // The lesson menu checked is the one at the category's index in `lessonMenus`,
                    // matching the one `goToState(2)` showed.
                    if (((LessonMenu) ((ArrayList) lessonMenus).get(category.selectedIndex)).selectedIndex > -1) {
                        buttonBar.setButtons(true, true, true, true);
                        return;
                    }
                } else if (category.selectedIndex > -1) {
                    buttonBar.setButtons(true, true, true, true);
                    return;
                }
                buttonBar.setButtons(false, false, true, true);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Toggles the overlay's panel (closes it if the overlay is visible, opens it otherwise) and
     * then requests state 0 in both cases.
     */
    public void onConfirm() {
        Overlay overlay = (Overlay) confirmButton;
        boolean visible = overlay.visible;
        Panel panel = overlay.panel;
        if (visible) {
            panel.close();
        } else {
            panel.open();
        }
        requestState(0);
    }

    /**
     * Type 1 decides the next step from the current state and selections; type 0 defers entirely
     * to the base screen.
     */
    @Override
    public void advanceStep() {
        switch (screenType) {
            case (1): {
                int state = this.state;
                // State 4 jumps straight to state 5 without the base step. `tick` in state 5 later
                // calls `advanceStep` again once the opponent picker stops animating.
                if (state == 4) {
                    goToState(5);
                } else {
                    StageSelect stageSel = (StageSelect) stageSelect;
                    // In state 6 the step is blocked until the stage picker can confirm. Every
                    // other state (except 4) always advances.
                    if (state != 6 || stageSel.canConfirm()) {
                        super.advanceStep();
                        // The checks below read the state as it stands after the base step, not
                        // the state this call started in.
                        int state2 = this.state;
                        LessonMenu category = (LessonMenu) categoryMenu;
                        if (state2 != 0) {
                            FighterSelect fighterTwoSelect = (FighterSelect) this.fighterTwoSelect;
                            FighterSelect fighterOneSelect = (FighterSelect) this.fighterOneSelect;
                            if (state2 != 1) {
                                if (state2 == 2) {
                                    // This branch resets all three pickers and loads fixed picks
                                    // (fighters 2 and 6, stage 0) before requesting state 7, which
                                    // writes them into `params`.
                                    fighterOneSelect.reset();
                                    fighterTwoSelect.reset();
                                    stageSel.reset();
                                    fighterOneSelect.select(2);
                                    fighterTwoSelect.select(6);
                                    stageSel.select(0);
                                    requestState(7);
                                }
                            } else {
                                // Resets all three pickers first, so the preset below replaces any
                                // earlier picks instead of mixing with them.
                                fighterOneSelect.reset();
                                fighterTwoSelect.reset();
                                stageSel.reset();
                                // The preset is looked up by the category index, not by the lesson
                                // index, so every lesson in one category gets the same fighters
                                // and stage.
                                SequenceEntry entry = SequenceTable.entries[category.selectedIndex];
                                fighterOneSelect.select(entry.fighterOne);
                                fighterTwoSelect.select(entry.fighterTwo);
                                stageSel.select(entry.stage);
                                // The bar is hidden because the flow goes straight on to state 7
                                // with no further input.
                                buttonBar.hide();
                                requestState(7);
                            }
                        } else {
                            // In state 0 the training type only sets `phase`: 1 for the tutorial
                            // path, which also clears the category pick, and 3 for free training.
                            // `onStateEnter` and `tick` read these values later.
                            int selected = ((TrainingTypeMenu) trainingTypeMenu).selectedIndex;
                            if (selected != 0) {
                                if (selected == 1) {
                                    phase = 3;
                                }
                            } else {
                                category.reset();
                                phase = 1;
                            }
                        }
                        // Phase 7 is not set anywhere in this method; whenever it holds after the
                        // step, the transition is played.
                        if (phase == 7) {
                            playTransition();
                        }
                    }
                }
                return;
            }
            default: {
                super.advanceStep();
                return;
            }
        }
    }

    /**
     * Draws the base screen first, then, for type 1 in state 9 only, a notice made of a framed
     * image, a second image and two lines of text.
     */
    @Override
    public void render(float confidence) {
        super.render(confidence);
        switch (screenType) {
            case (1): {
                if (state == 9) {
                    GLRenderer renderer = GameState.renderer;
                    int[] res = this.resources;
                    int image = res[76];
                    // All three draws use the same alpha. It is 1 when `phase` is -1, fades out
                    // when `phase` is 9, and fades in otherwise. Since `onStateEnter` sets `phase`
                    // to 1 and `elapsed` to 0 on entering state 9, the notice starts fading in
                    // from the start.
                    int phase = this.phase;
                    renderer.drawRegionFlippedSized(image, 427.0F, 60.0F, false, 734.0F, 360.0F,
                            phase != -1 ? (phase == 9 ? fadeOut(250.0F, 0.0F) : fadeIn(250.0F, 0.0F)) : 1.0F);
                    renderer.drawRegionScaled(res[223], 427.0F, 144.0F, 0.5F,
                            phase != -1 ? (phase == 9 ? fadeOut(250.0F, 0.0F) : fadeIn(250.0F, 0.0F)) : 1.0F, false);
                    // The text colour keeps the base value -1 and takes only its alpha from the
                    // same fade as the images.
                    int color = ColorUtils.withAlpha(-1,
                            phase != -1 ? (phase == 9 ? fadeOut(250.0F, 0.0F) : fadeIn(250.0F, 0.0F)) : 1.0F);
                    renderer.drawTextInternal("Join Early Access to practice with the " + "techs tutorial,\ncovering advanced techniques to counter" + " your foes!", 427.0F, 112.0F, 0.5F, color, 105, false, 1);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onStateEnter() {
        switch (screenType) {
            case (0): {
                super.onStateEnter();
                if (this.state == 5) {
                    phase = 0;
                }
                return;
            }
            default: {
                super.onStateEnter();
                int state = this.state;
                // State 9 restarts `elapsed` so the fade in `render` begins from zero; state 6
                // sets phase 4.
                if (state == 9) {
                    elapsed = 0.0F;
                    phase = 1;
                } else if (state == 6) {
                    phase = 4;
                }
                LessonMenu lessonMenu = (LessonMenu) categoryMenu;
                // State 1 clears the category menu's pick and state 2 clears the pick of the
                // lesson menu for the chosen category, so returning to either state starts with no
                // selection.
                if (state != 1) {
                    if (state != 2) {
                        if (state == 3) {
                            // On entering state 3, phase becomes 2 after a tutorial choice and 0
                            // after free training; `tick` checks phase 0 to fade the first picker.
                            int selected = ((TrainingTypeMenu) trainingTypeMenu).selectedIndex;
                            if (selected != 0) {
                                if (selected == 1) {
                                    phase = 0;
                                }
                            } else {
                                phase = 2;
                            }
                        }
                    } else {
                        ((LessonMenu) ((ArrayList) lessonMenus).get(lessonMenu.selectedIndex)).reset();
                    }
                } else {
                    lessonMenu.reset();
                }
                return;
            }
        }
    }

    @Override
    public final void goToState(int newState) {
        super.goToState(newState);
        switch (screenType) {
            case (0): {
                MenuWidget trainingMode = (TrainingTypeMenu) trainingTypeMenu;
                MenuWidget modeMenu = (TrainingTypeMenu) stageSelect;
                switch (newState) {
                    case -1:
                        phase = -1;
                        return;
                    case 0:
                        modeMenu.show();
                        break;
                    case 1: {
                        // What state 1 does depends on where the flow came from. From state 0, the
                        // mode menu's pick maps to a new state: 0 to 4, 1 to 2, 2 to 5; any other
                        // pick stays put. From state 2 it goes back to 0.
                        int previous = this.previousState;
                        if (previous == 0) {
                            int selected = modeMenu.selectedIndex;
                            int target;
                            if (selected != 0) {
                                if (selected == 1) {
                                    requestState(2);
                                    return;
                                }
                                if (selected != 2) {
                                    return;
                                }
                                target = 5;
                            } else {
                                target = 4;
                            }
                            requestState(target);
                            return;
                        }
                        if (previous == 2) {
                            requestState(0);
                            return;
                        }
                        return;
                    }
                    case 2: {
                        // The player owning the mode menu's device is assigned to one picker. If
                        // both slots are local, player one goes to the first picker and player two
                        // to the second. If only slot 0 or only slot 1 is local, that slot's
                        // picker gets the player, whatever their number.
                        int player = GameState.input.getPlayerForDevice(modeMenu.deviceId);
                        PlayerSlot[] slots = ((Overlay) confirmButton).slots;
                        boolean firstLocal = slots[0].controller instanceof LocalController;
                        if (firstLocal && slots[1].controller instanceof LocalController) {
                            if (player == SessionState.playerOne) {
                                ((PlayerSelect) fighterOneSelect).assignPlayer(player);
                                return;
                            }
                            if (player == SessionState.playerTwo) {
                                ((PlayerSelect) fighterTwoSelect).assignPlayer(player);
                            }
                            return;
                        }
                        if (firstLocal) {
                            ((PlayerSelect) fighterOneSelect).assignPlayer(player);
                            return;
                        }
                        if (slots[1].controller instanceof LocalController) {
                            ((PlayerSelect) fighterTwoSelect).assignPlayer(player);
                        }
                        return;
                    }
                    case 3: {
                        int deviceId = modeMenu.deviceId;
                        MenuWidget categorySelect = (TrainingTypeMenu) categoryMenu;
                        categorySelect.show();
                        categorySelect.devices.clear();
                        InputManager input = GameState.input;
                        // The category menu's device list is replaced by all devices of the player
                        // who owns the mode menu's device, so only that player steers the next
                        // menu.
                        categorySelect.addDevices(input.getDevicesForPlayer(input.getPlayerForDevice(deviceId)));
                        return;
                    }
                    case 4:
                        modeMenu.hide();
                        return;
                    case 5:
                        trainingMode.show();
                        break;
                    case 6: {
                        // On state 6, pick 0 leaves the screen and pick 1 returns to state 0; any
                        // other pick does nothing.
                        int selected = trainingMode.selectedIndex;
                        if (selected != 0) {
                            if (selected != 1) {
                                return;
                            }
                            requestState(0);
                            return;
                        }
                        leave();
                        return;
                    }
                    default:
                        return;
                }
                buttonBar.setButtons(true, false, true, false);
                buttonBar.show();
                return;
            }
            default: {
                // Type 1 shows the widget for the new state and sets the buttons. The picker
                // states 3 and 4 move the cursor to entry 0 and switch the bar to mode 1,
                // returning before `buttonBar.show()`. States 5, 7 and 8 return without touching
                // the bar.
                StageSelect stageSel = (StageSelect) stageSelect;
                FighterSelect fighterOne = (FighterSelect) fighterOneSelect;
                FighterSelect fighterTwo = (FighterSelect) fighterTwoSelect;
                if (newState != 0) {
                    LessonMenu category = (LessonMenu) categoryMenu;
                    if (newState != 1) {
                        if (newState != 2) {
                            if (newState == 3) {
                                fighterOne.setCursor(0);
                                fighterOne.show();
                                buttonBar.setMode(1);
                                return;
                            }
                            if (newState == 4) {
                                fighterTwo.setCursor(0);
                                fighterTwo.show();
                                buttonBar.setMode(1);
                                return;
                            }
                            if (newState != 6) {
                                if (newState != 9) {
                                    return;
                                }
                                // State 9 only enables the last two buttons, leaving nothing to
                                // confirm while the notice is up.
                                buttonBar.setButtons(false, false, true, true);
                            } else {
                                stageSel.show();
                                buttonBar.setButtons(true, true, true, true);
                            }
                        } else {
                            // Shows the lesson menu at the category's index in `lessonMenus`, the
                            // same one `updateButtonBar` and `tick` read in state 2.
                            int selected = category.selectedIndex;
                            ((LessonMenu) ((ArrayList) lessonMenus).get(selected)).show();
                            buttonBar.setButtons(true, false, true, true);
                        }
                    } else {
                        category.show();
                        buttonBar.setButtons(true, false, true, true);
                    }
                } else {
                    // Returning to state 0 clears both fighters and the stage, so a new run
                    // through the flow starts from empty picks.
                    fighterOne.reset();
                    fighterTwo.reset();
                    stageSel.reset();
                    ((TrainingTypeMenu) trainingTypeMenu).show();
                    buttonBar.setButtons(true, false, true, true);
                }
                buttonBar.show();
                return;
            }
        }
    }

    @Override
    public void reloadProgress() {
        super.reloadProgress();
        switch (screenType) {
            case (1): {
                devices.clear();
                devices.addAll(GameState.input.getDevicesForPlayer(SessionState.playerOne));
                for (MenuWidget widget : (ArrayList<MenuWidget>) widgets) {
                    widget.reset();
                }
                ((ConfirmButton) confirmButton).enabled = false;
                buttonBar.setButtons(false, false, false, false);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void tick(float time) {
        switch (screenType) {
            case (0): {
                super.tick(time);
                if (this.state == 4) {
                    leave();
                    goToState(-1);
                }
                return;
            }
            default: {
                super.tick(time);
                int state = this.state;
                ArrayList menus = (ArrayList) lessonMenus;
                MenuWidget category = (LessonMenu) categoryMenu;
                MenuWidget trainingMode = (TrainingTypeMenu) trainingTypeMenu;
                StageSelect stageSel = (StageSelect) stageSelect;
                FighterSelect fighterOne = (FighterSelect) fighterOneSelect;
                FighterSelect fighterTwo = (FighterSelect) fighterTwoSelect;
                switch (state) {
                    case -1:
                        // State -1 advances once and binds player one's input to this screen,
                        // starting the flow.
                        advanceStep();
                        GameState.input.bindScreen(SessionState.playerOne, this);
                        break;
                    case 0: {
                        // The button bar fades only on the first entry (no previous state, clock
                        // step 1) or in phase 8 at clock step 3; the training-type menu fades on
                        // every tick of state 0.
                        if (previousState < 0 && clock.step == 1 || this.phase == 8 && clock.step == 3) {
                            buttonBar.alpha = clock.getProgress(0.0F);
                        }
                        trainingMode.alpha = clock.getProgress(0.0F);
                        int phase = this.phase;
                        // The title progress only moves in phase 3, or in phase 0 when coming back
                        // from state 3. It runs 0.025 ahead of the clock: a progress of 0.5 gives
                        // 0.525.
                        if (phase != 3 && (phase != 0 || previousState != 3)) {
                            break;
                        }
                        titleProgress = clock.getProgress(0.0F) + 0.025F;
                        break;
                    }
                    case 1:
                        // In states 1, 2 and 6 the bar fades with the clock only in phase 7, while
                        // the state's own menu always follows the clock.
                        if (this.phase == 7) {
                            buttonBar.alpha = clock.getProgress(0.0F);
                        }
                        category.alpha = clock.getProgress(0.0F);
                        break;
                    case 2:
                        if (this.phase == 7) {
                            buttonBar.alpha = clock.getProgress(0.0F);
                        }
                        ((LessonMenu) menus.get(category.selectedIndex)).alpha = clock.getProgress(0.0F);
                        break;
                    case 3:
                        // The first picker fades while leaving in phase 0 or while entering from
                        // state 0, and is fully opaque otherwise, so a mid-fade alpha never
                        // sticks.
                        if (this.phase == 0 && clock.isLeaving() || previousState == 0 && clock.isEntering()) {
                            fighterOne.alpha = clock.getProgress(0.0F);
                            break;
                        }
                        fighterOne.alpha = 1.0F;
                        break;
                    case 4:
                        // The second picker fades in only when entering back from state 6; any
                        // other path shows it at full opacity.
                        if (previousState == 6 && clock.isEntering()) {
                            fighterTwo.alpha = clock.getProgress(0.0F);
                            break;
                        }
                        fighterTwo.alpha = 1.0F;
                        break;
                    case 5:
                        // State 5 fades the second picker out only in phase 6 and waits for its
                        // animation to finish. Outside phase 6 it then calls `advanceStep`, which
                        // leads on from the picks.
                        if (this.phase == 6 && clock.isLeaving()) {
                            fighterTwo.alpha = clock.getProgress(0.0F);
                        } else {
                            fighterTwo.alpha = 1.0F;
                        }
                        if (!fighterTwo.isAnimating() && this.phase != 6) {
                            advanceStep();
                        }
                        break;
                    case 6:
                        if (this.phase == 7) {
                            buttonBar.alpha = clock.getProgress(0.0F);
                        }
                        stageSel.alpha = clock.getProgress(0.0F);
                        break;
                    case 7: {
                        // hand the chosen setup to the loader
                        ParamSet param = this.params;
                        // `TRAINING_TYPE` is the top menu's index. `SEQUENCEID`, the chosen lesson
                        // menu's `selectedIndex`, is only written for index 0 with a category
                        // picked. The rest is fixed: loader mode 1, control modes 0 and 3,
                        // difficulties 0 and 3, round time -1, a single round, and the picked
                        // fighters and stage.
                        param.putInt(trainingMode.selectedIndex, "TRAINING_TYPE");
                        if (trainingMode.selectedIndex == 0) {
                            int selected = category.selectedIndex;
                            if (selected > -1) {
                                param.putInt(((LessonMenu) menus.get(selected)).selectedIndex, "SEQUENCEID");
                            }
                        }
                        param.putByte("LOADER_MODE", (byte) 1);
                        param.putInt(fighterOne.getSelection(), "CHARACTER_0");
                        param.putInt(fighterTwo.getSelection(), "CHARACTER_1");
                        param.putByte("CONTROLMODE_0", (byte) 0);
                        param.putByte("CONTROLMODE_1", (byte) 3);
                        param.putInt(0, "DIFFICULTY_0");
                        param.putInt(3, "DIFFICULTY_1");
                        param.putInt(-1, "ROUND_TIME");
                        param.putInt(1, "ROUND_COUNT");
                        param.putInt(stageSel.getSelection(), "STAGE");
                        // The parameters must be fully written before `leave()`, because leaving
                        // hands them to the next screen.
                        leave();
                        break;
                    }
                    case 8:
                        // State 8 is what `onUpdate` requests, so it leaves without writing any
                        // parameters.
                        leave();
                        break;
                    default:
                        break;
                }
                return;
            }
        }
    }

    @Override
    public boolean onTouchDown(int controllerId, float x, float y, float pressure, float areaMajor, float areaMinor) {
        switch (screenType) {
            case (1): {
                boolean handled = false;
                if (controllerId == 0 && this.phase == -1) {
                    touchConsumed = false;
                    for (MenuWidget hit : (ArrayList<MenuWidget>) widgets) {
                        if (!touchConsumed && hit.contains(x, y, true)) {
                            touchConsumed = true;
                            if (hit.equals((StageSelect) stageSelect) || hit instanceof LessonMenu) {
                                hit.handleTouchDown(controllerId, x, y, pressure, areaMajor, areaMinor);
                            }
                            if (hit.resetOnHit) {
                                hit.clearPress();
                            }
                            return true;
                        }
                        if (hit.resetOnMiss) {
                            hit.clearPress();
                        }
                    }
                    return handled;
                }
                return handled;
            }
            default:
                return super.onTouchDown(controllerId, x, y, pressure, areaMajor, areaMinor);
        }
    }

    @Override
    public boolean onTouchUp(int controllerId, float x, float y, float pressure, float areaMajor, float areaMinor) {
        switch (screenType) {
            case (1): {
                boolean handled = false;
                if (controllerId == 0 && phase == -1) {
                    Iterator iterator = widgets.iterator();
                    while (iterator.hasNext()) {
                        MenuWidget widget = (MenuWidget) iterator.next();
                        if (widget.contains(x, y, false)) {
                            if (widget.equals((StageSelect) stageSelect)) {
                                handled = ((StageSelect) stageSelect).handleTouchUp(controllerId, x, y, pressure, areaMajor, areaMinor);
                            }
                            break;
                        }
                    }
                }
                return handled;
            }
            default:
                return super.onTouchUp(controllerId, x, y, pressure, areaMajor, areaMinor);
        }
    }

    @Override
    public final boolean onTap(int controllerId, float x, float y) {
        switch (screenType) {
            case (0): {
                boolean handled;
                // the hit region works in bottom-up coordinates
                if (!((Overlay) confirmButton).visible && InputManager.usesTouch(SessionState.playerOne) && ((HitRegion) lessonMenus).contains(x, 480.0F - y)) {
                    onConfirm();
                    handled = true;
                } else {
                    handled = super.onTap(controllerId, x, y);
                }
                return handled;
            }
            default: {
                boolean handled = false;
                // Type 1 behaves like `onTouchUp`: the first widget containing the point ends the
                // search, and only the stage picker may report the tap handled.
                if (controllerId == 0 && phase == -1) {
                    Iterator iterator = widgets.iterator();
                    while (iterator.hasNext()) {
                        MenuWidget widget = (MenuWidget) iterator.next();
                        if (widget.contains(x, y, false)) {
                            StageSelect stageSel = (StageSelect) stageSelect;
                            if (widget.equals(stageSel)) {
                                handled = stageSel.handleTap(controllerId, x, y);
                            }
                            break;
                        }
                    }
                }
                return handled;
            }
        }
    }

    /** What the screen shows: its state and title, and each choice made so far (-1: none). */
    @Override
    public String toString() {
        // The type-0 variant has no pickers, so only the state is reported.
        if (screenType == 0) {
            return "training overlay state " + state;
        }
        // The bounds check gives states -1 or 10 and above no title; state 6 gives " (select
        // arena)".
        String title = state >= 0 && state < titles.length ? " (" + titles[state] + ")" : "";
        int category = categoryMenu.selectedIndex;
        // The lesson shows -1 until a category is picked, because there is no lesson menu to ask
        // before that. The hand-off parameters are appended only after the screen has left.
        return "training menu state " + state + title + ": type " + trainingTypeMenu.selectedIndex + ", category " + category
                + ", lesson " + (category > -1 ? ((LessonMenu) ((ArrayList) lessonMenus).get(category)).selectedIndex : -1)
                + ", fighter " + fighterOneSelect.selectedIndex + ", opponent " + fighterTwoSelect.selectedIndex
                + ", arena " + stageSelect.selectedIndex + (left ? ", hand-off " + params.values : "");
    }
}
