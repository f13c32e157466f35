package group;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import app.menu.MenuScene;

/** Input handlers registered as one: each event goes to the members in turn until one takes it. */
public class SceneGroup extends MenuScene {
    public final ArrayList<MenuScene> members = new ArrayList<>();

    public void add(MenuScene member) {
        members.add(member);
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        for (MenuScene member : members) {
            if (member != null && member.onKey(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        for (MenuScene member : members) {
            if (member != null && member.onTouch(event)) {
                return true;
            }
        }
        return false;
    }
}
