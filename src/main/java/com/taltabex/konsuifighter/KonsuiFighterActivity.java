/*
 * Android entry activity that fills global GameState fields, installs an empty session, and hands
 * off to startGame. startGame calls super.onCreate, sets the content view, builds a hidden menu,
 * initializes GameState and begins the session. Lifecycle callbacks then forward to the global
 * subsystems: pause and resume to GameState, and stop and destroy to each subsystem's stop or
 * shutdown, followed by audio, engine and overlay release. Key presses go to the game input first
 * and reach the default Activity handling only when it returns false.
 */
package com.taltabex.konsuifighter;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.system.licensing.support;
import android.view.KeyEvent;

import com.TaltaBex.KonsuiFighter.R;

import app.config.Config;
import app.core.GameState;
import app.engine.Audio;
import app.engine.Engine;
import app.menu.MenuScene;
import app.session.SessionState;

import java.util.ArrayList;

public class KonsuiFighterActivity extends Activity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		GameState.mode = 0;
		GameState.clientId = getString(R.string.playfab_oauth_client_id);
		GameState.version = "3.2024.12.147";

		SessionState session = new SessionState();
		session.current = null;
		session.first = -1;
		session.second = -1;
		session.enabled = true;
		session.pending = new ArrayList<>();
		session.history = new ArrayList<>();
		new Config();
		GameState.session = session;
		// super.onCreate is called inside startGame, not here, and Android requires it during
		// onCreate, so startGame must keep being called from this method.
		startGame(savedInstanceState);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		GameState.session.shutdown();
		GameState.profile.save();
		GameState.cloud.shutdown();

		//unregister and release resources
		GameState.input.shutdown();
		GameState.resources.shutdown();
		GameState.renderer.shutdown();
		GameState.store.shutdown();
		GameState.menu.shutdown();

		Audio.release();

		GameState.engine.release();

		GameState.overlay.release();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Short-circuit: when handleKey returns true, the event counts as consumed and the
		// Activity default is skipped.
		return
		GameState.input.handleKey(keyCode, event)
		|| super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		return
		GameState.input.handleKey(keyCode, event)
		|| super.onKeyUp(keyCode, event);
	}

	@Override
	public final void onPause() {
		super.onPause();

		GameState.pauseAll();
	}

	@Override
	public final void onResume() {
		super.onResume();

		//resume renderer
		GameState.renderer.start();

		GameState.resumeAll();
	}

	@Override
	public final void onStop() {
		super.onStop();

		GameState.session.stop();
		GameState.profile.getClass();
		GameState.cloud.getClass();
		//disable input
		GameState.input.enabled = false;
		GameState.resources.onDetach();
		GameState.renderer.stop();
		GameState.store.getClass();
		GameState.menu.stop();

		Audio.release();

		GameState.engine.release();

		GameState.overlay.release();
	}

	public final void startGame(Bundle savedInstanceState) {

		support.supportsystem(this);

		GameState.activity = this;

		SystemClock.uptimeMillis();

		// Runs after GameState.activity is assigned, so that field is already set when the layout
		// is applied below.
		super.onCreate(savedInstanceState);

		try {
			GameState.activity.setContentView(Engine.aeaea_layout);

			//volume keys control the music stream throughout the game
			GameState.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			//construct menu and initialize game
			final MenuScene menu = new MenuScene();
			menu.visible = false;
			menu.label = "";
			// The menu is stored in GameState, hidden and with an empty label, before
			// GameState.init runs.
			GameState.menu = menu;

			//init game
			GameState.init();

			//start flow
			GameState.session.begin();
		}
		catch (Exception e) {
			//a startup error ends the start, so no later lifecycle call runs on a half-built game
			throw new RuntimeException(e);
		}

	}
}
