package app.launch;

import app.params.ParamSet;

/** What the session opens next: a screen mode and the values handed to it. */
public class StateSpec {
    public int mode;
    public ParamSet params = new ParamSet();
}
