/*
 * Describes the arena as a bounds box and reports its centre; the half-width is taken from that
 * box once, when the Stage is built.
 */
package app.character;

import physics.CharacterStats;

/**
 * The arena: its horizontal middle (getCenterX) and half-width (halfWidth), and
 * its bounds for sprites.
 */
public final class Stage {
    public static final class Bounds {
        public float left = -730.0f, right = 2160.0f, bottom = 0.0f, top = 1000.0f;

        public float centerX() {
            return (left + right) / 2.0f;
        }

        public float centerY() {
            return (bottom + top) / 2.0f;
        }

        /**
         * margin widens every side, so with margin 10 posX from -740 to 2170 passes.
         */
        public boolean contains(CharacterStats body, short margin) {
            return body.posX >= left - margin && body.posX <= right + margin && body.posY >= bottom - margin
                    && body.posY <= top + margin;
        }
    }

    public final Bounds bounds = new Bounds();
    /**
     * Computed once from the default bounds: (2160 - -730) / 2 = 1445; later edits to bounds leave
     * it unchanged.
     */
    public float halfWidth = (bounds.right - bounds.left) / 2.0f;

    public float getCenterX() {
        return bounds.centerX();
    }
}
