package com.taltabex.aeaeaengine.platform.input;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import app.core.GameState;
import app.menu.MenuScene;
import app.session.SessionState;
import app.tutorial.BaseScreen;
import flow.SceneFlow;
import game.fighter.control.KeyControl;

/** Takes the activity's keys and the view's touches and hands them to the current screen. */
public class InputManager {
    public boolean enabled = true;
    /** Handlers a screen registered on each input layer; those of SceneFlow.currentLayer get what the screen does not take. */
    public final HashMap<Integer, ArrayList<MenuScene>> layers = new HashMap<>();

    public void register(int layer, MenuScene handler) {
        layers.computeIfAbsent(layer, key -> new ArrayList<>()).add(handler);
    }

    /** Drops every registered handler, so nothing more reaches them. */
    public void clear() {
        layers.clear();
    }

    /** Each player's input mode, set by the player's last input: 0 touch, 1 keys, 2 gamepad. */
    public static final int[] inputModes = {1, 1};

    public boolean handleKey(int keyCode, KeyEvent event) {
        MenuScene screen = GameState.session.current;
        int player = getPlayerForDevice(event.getDeviceId());
        inputModes[player < 0 ? SessionState.playerOne : player] = (event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD ? 2 : 1;
        for (KeyControl control : controls) {
            if (enabled && control != null && control.onKey(keyCode, event)) {
                return true;
            }
        }
        if (enabled && screen != null && screen.onKey(keyCode, event)) {
            return true;
        }
        for (MenuScene handler : layers.getOrDefault(SceneFlow.currentLayer, new ArrayList<>())) {
            if (enabled && handler.onKey(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    public boolean handleTouch(MotionEvent event) {
        MenuScene screen = GameState.session.current;
        inputModes[SessionState.playerOne] = 0;
        if (enabled && screen != null && screen.onTouch(event)) {
            return true;
        }
        for (MenuScene handler : layers.getOrDefault(SceneFlow.currentLayer, new ArrayList<>())) {
            if (enabled && handler.onTouch(event)) {
                return true;
            }
        }
        return false;
    }

    public void shutdown() {
        enabled = false;
    }

    public static int getInputMode(int player) {
        return inputModes[player];
    }

    public static boolean usesTouch(int player) {
        return getInputMode(player) == 0;
    }

    /** The player who claimed the device (SessionState.first and second), or -1. */
    public int getPlayerForDevice(int deviceId) {
        SessionState session = GameState.session;
        return deviceId == -1 ? -1 : deviceId == session.first ? SessionState.playerOne : deviceId == session.second ? SessionState.playerTwo : -1;
    }

    /** The devices the player claimed; empty while none. */
    public Collection<Integer> getDevicesForPlayer(int player) {
        SessionState session = GameState.session;
        int device = player == SessionState.playerOne ? session.first : player == SessionState.playerTwo ? session.second : -1;
        ArrayList<Integer> devices = new ArrayList<>();
        if (device != -1) {
            devices.add(device);
        }
        return devices;
    }

    /** The screen then takes keys from the player's devices only (from any while the player has none). */
    public void bindScreen(int player, BaseScreen screen) {
        screen.devices.clear();
        screen.devices.addAll(getDevicesForPlayer(player));
    }

    /** The fighters' key controllers by player: a bound one takes its fighting keys before the screen. */
    public final KeyControl[] controls = new KeyControl[2];

    public void bind(int player, KeyControl control) {
        controls[player] = control;
    }
}
