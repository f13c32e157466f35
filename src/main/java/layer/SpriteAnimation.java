package layer;

import java.util.ArrayList;

import app.core.GameState;

/**
 * A keyframed sprite of a story page. place() sets where it starts; each step then runs after the
 * one before it, except that the steps between beginParallel() and endParallel() all start
 * together (a beginSequence() block inside runs in turn again). (x, y) is the sprite's
 * bottom-centre on the 854x480 screen, y up; times are in ms. A looping sprite starts over from
 * its placed values once its last step ends.
 */
public class SpriteAnimation {
    static final int MOVE = 0, SCALE = 1, ALPHA = 2, WOBBLE = 3;

    /** One timed change of a value, from what it is when the step starts to its target. */
    static final class Step {
        final int kind;
        final float start, duration, toA, toB;
        float fromA, fromB;
        boolean started;

        Step(int kind, float start, float duration, float toA, float toB) {
            this.kind = kind;
            this.start = start;
            this.duration = duration;
            this.toA = toA;
            this.toB = toB;
        }
    }

    /** The entry drawn, an index into the ids the sprite is drawn from. */
    public int sprite;
    public boolean looping;
    /** Ids of the sheet this sprite is drawn from; null draws from the page's ids. */
    public int[] ids;
    /** Pages draw deeper layers first. */
    public int depth;
    public boolean mirrored;
    public float x, y, scale = 1f, alpha = 1f, wobble;
    /** The direction of the wobble in degrees; 0 shakes sideways. */
    public float angle;
    public float time;
    float startX, startY, startScale = 1f, startAlpha = 1f;
    final ArrayList<Step> steps = new ArrayList<>();
    /** Open blocks: {1 if parallel, start, end}; the first is the whole run. */
    final ArrayList<float[]> blocks = new ArrayList<>();

    public SpriteAnimation() {
        blocks.add(new float[] {0, 0, 0});
    }

    public void place(float x, float y, float scale, float alpha) {
        this.x = startX = x;
        this.y = startY = y;
        this.scale = startScale = scale;
        this.alpha = startAlpha = alpha;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    float nextStart() {
        float[] block = blocks.get(blocks.size() - 1);
        return block[0] == 1 ? block[1] : block[2];
    }

    void add(int kind, float duration, float toA, float toB) {
        float start = nextStart();
        if (kind >= 0) {
            steps.add(new Step(kind, start, duration, toA, toB));
        }
        end(start + duration);
    }

    /** Closes a step or block ending at the given time within the innermost open block. */
    void end(float at) {
        float[] block = blocks.get(blocks.size() - 1);
        block[2] = block[0] == 1 ? Math.max(block[2], at) : at;
    }

    public void hold(float ms) {
        add(-1, ms, 0, 0);
    }

    public void moveTo(float x, float y, float ms) {
        add(MOVE, ms, x, y);
    }

    public void scaleTo(float scale, float ms) {
        add(SCALE, ms, scale, 0);
    }

    public void fadeTo(float alpha, float ms) {
        add(ALPHA, ms, alpha, 0);
    }

    public void fadeIn(float ms) {
        fadeTo(1f, ms);
    }

    public void fadeOut(float ms) {
        fadeTo(0f, ms);
    }

    /** Sets the alpha at once, at this point of the run. */
    public void setAlpha(float alpha) {
        fadeTo(alpha, 0f);
    }

    /** Shakes with an amplitude going from one value to the other. */
    public void wobble(float from, float to, float ms) {
        add(WOBBLE, 0f, from, 0);
        add(WOBBLE, ms, to, 0);
    }

    public void beginParallel() {
        float start = nextStart();
        blocks.add(new float[] {1, start, start});
    }

    public void beginSequence() {
        float start = nextStart();
        blocks.add(new float[] {0, start, start});
    }

    public void endParallel() {
        end(blocks.remove(blocks.size() - 1)[2]);
    }

    public void endSequence() {
        endParallel();
    }

    /** How long the run lasts; a looping sprite never ends. */
    public float duration() {
        return looping ? Float.POSITIVE_INFINITY : blocks.get(0)[2];
    }

    public void update(float delta) {
        time += delta;
        float length = blocks.get(0)[2];
        if (looping && length > 0 && time >= length) {
            time %= length;
            place(startX, startY, startScale, startAlpha);
            wobble = 0;
            for (Step step : steps) {
                step.started = false;
            }
        }
        for (Step step : steps) {
            if (step.start > time) {
                continue;
            }
            if (!step.started) {
                step.started = true;
                step.fromA = step.kind == MOVE ? x : step.kind == SCALE ? scale : step.kind == ALPHA ? alpha : wobble;
                step.fromB = y;
            }
            float done = step.duration > 0 ? Math.min(1f, (time - step.start) / step.duration) : 1f;
            float a = step.fromA + (step.toA - step.fromA) * done;
            switch (step.kind) {
                case MOVE:
                    x = a;
                    y = step.fromB + (step.toB - step.fromB) * done;
                    break;
                case SCALE:
                    scale = a;
                    break;
                case ALPHA:
                    alpha = a;
                    break;
                default:
                    wobble = a;
            }
        }
    }

    /** Draws the sprite from its own ids, or else the page's, with the page's alpha. */
    public void draw(int[] pageIds, float pageAlpha) {
        int[] from = ids != null ? ids : pageIds;
        if (from == null || sprite < 0 || sprite >= from.length || alpha * pageAlpha <= 0) {
            return;
        }
        double shake = wobble * Math.sin(time / 40.0);
        double direction = Math.toRadians(angle);
        GameState.renderer.drawRegionScaled(from[sprite], x + (float) (shake * Math.cos(direction)),
                y + (float) (shake * Math.sin(direction)), scale, alpha * pageAlpha, mirrored);
    }
}
