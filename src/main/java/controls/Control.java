package controls;

import java.util.ArrayList;

import io.DrawBatchImpl;
import persist.DrawBatch;
import persist.DrawState;
import physics.CharacterStats;
import sprites.SpriteRenderer;

/**
 * A sprite or widget a fighter owns: a body that moves, a list of frames (beginFrames, addFrame,
 * endFrames) drawn from its host's texture ids, and a phase clock. The long constructors put it
 * in the draw layer they name; moveAlongPath and spawnAt place and start it, updateState runs it,
 * remove stops it.
 */
public class Control {
    public final ControlHost<?> host;
    public final int[] textures;
    public float x, y, width, height;
    public boolean fixed;
    public int layer = -1;
    public boolean[] flags = {};
    public float scaleX = 1.0f, scaleY = 1.0f;
    public int mode;
    public boolean active;
    public final CharacterStats body = new CharacterStats();
    public SpriteRenderer sprite;
    public int phase = -1;
    public float time, phaseTime;
    public float speedX, speedY, offsetX, offsetY;
    public ChangeListener listener;
    private final ArrayList<Integer> frameList = new ArrayList<>();

    public Control(ControlHost<?> host, int[] textures) {
        this.host = host;
        this.textures = textures;
    }

    public Control(ControlHost<?> host, int[] textures, float x, float y, float width, float height, boolean fixed, int layer, boolean... flags) {
        this(host, textures);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.fixed = fixed;
        this.layer = layer;
        this.flags = flags;
        host.world.gameContext.scene.layers.get(layer).controls.add(this);
    }

    public void beginFrames() {
        frameList.clear();
    }

    public void addFrame(int frame) {
        frameList.add(frame);
    }

    public void endFrames() {
        int[] frames = new int[frameList.size()];
        for (int i = 0; i < frames.length; i++)
            frames[i] = frameList.get(i);
        sprite = new SpriteRenderer(this, frames);
    }

    /** Places the control at x, y facing the way it travels and starts it at frame 0, held. */
    public void moveAlongPath(float x, float y, boolean forward, float time) {
        spawnAt(x, y, forward, time, 0, false);
    }

    /** Places and starts the control at frame; play runs its frames on by themselves. */
    public void spawnAt(float x, float y, boolean forward, float time, int frame, boolean play) {
        body.posX = body.prevX = x + offsetX;
        body.posY = body.prevY = y + offsetY;
        body.velX = forward ? speedX : -speedX;
        body.velY = speedY;
        body.facingLeft = !forward;
        this.time = time;
        active = true;
        setPhase(0, true);
        setFrame(frame);
        if (sprite != null)
            sprite.playing = play;
    }

    public int getFrameType() {
        return 0;
    }

    public void drawFrame(float delta) {
        if (active && sprite != null)
            sprite.draw(body.interpolatedX(delta), body.interpolatedY(delta), body.facingLeft, delta);
    }

    public void updateState(float delta) {
        time += delta;
        phaseTime += delta;
        body.update(delta);
        if (sprite != null)
            sprite.update(delta);
    }

    public void setPhase(int phase, boolean resetClock) {
        this.phase = phase;
        if (resetClock)
            phaseTime = 0.0f;
    }

    public void nextPhase(boolean resetClock) {
        setPhase(phase + 1, resetClock);
    }

    public boolean elapsed(float duration) {
        return phaseTime >= duration;
    }

    public void setFrame(int frame) {
        if (sprite != null)
            sprite.setFrame(frame);
        if (listener != null)
            listener.onChange(this);
    }

    /** Fires the control where it stands. */
    public void trigger() {
        spawnAt(body.posX - offsetX, body.posY - offsetY, !body.facingLeft, 0.0f, 0, true);
    }

    public void remove() {
        active = false;
        phase = -1;
    }

    public DrawBatch attachTo(DrawBatch batch) {
        DrawBatchImpl in = (DrawBatchImpl) batch;
        active = in.readBoolean();
        phase = in.readInt();
        phaseTime = in.readFloat();
        int frame = in.readInt();
        if (sprite != null)
            sprite.current = frame;
        body.read(in);
        return batch;
    }

    public DrawState applyTo(DrawState state) {
        state.writeBoolean(active).write(phase).writeFloat(phaseTime).write(sprite != null ? sprite.current : 0);
        return body.write(state);
    }
}
