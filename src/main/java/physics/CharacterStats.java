package physics;

import io.DrawBatchImpl;
import persist.DrawState;

/**
 * Position, velocity, facing and floor contact of a body (a fighter or one of its sprites).
 * Velocities are in units per second; update moves the body by one step of delta ms.
 */
public final class CharacterStats {
    public float posX, posY, posZ;
    public float velX, velY;
    public float prevX, prevY;
    public float angle;
    public boolean onGround;
    /** Set on landing, cleared once an air action is used. */
    public boolean ready;
    public boolean facingLeft;
    public boolean lockFacing;
    public boolean pinned;
    /** Whether gravity and the floor act on this body (fighters yes, sprites no). */
    public boolean falls;

    public void update(float delta) {
        float s = delta / 1000.0f;
        prevX = posX;
        prevY = posY;
        posX += velX * s;
        if (pinned)
            return;
        if (falls)
            velY -= PhysicsConstants.gravity * s;
        posY += velY * s;
        if (!falls)
            return;
        if (posY <= PhysicsConstants.groundY) {
            posY = PhysicsConstants.groundY;
            if (velY < 0.0f)
                velY = 0.0f;
            if (!onGround)
                ready = true;
            onGround = true;
        } else {
            onGround = false;
        }
    }

    /** Position between the last two steps; delta is the share of a step since the last one. */
    public float interpolatedX(float delta) {
        return prevX + (posX - prevX) * Math.min(1.0f, delta);
    }

    public float interpolatedY(float delta) {
        return prevY + (posY - prevY) * Math.min(1.0f, delta);
    }

    public DrawState write(DrawState state) {
        return state.writeFloat(posX).writeFloat(posY).writeFloat(velX).writeFloat(velY).writeBoolean(onGround)
                .writeBoolean(ready).writeBoolean(facingLeft).writeBoolean(lockFacing).writeBoolean(pinned);
    }

    public void read(DrawBatchImpl batch) {
        posX = batch.readFloat();
        posY = batch.readFloat();
        velX = batch.readFloat();
        velY = batch.readFloat();
        onGround = batch.readBoolean();
        ready = batch.readBoolean();
        facingLeft = batch.readBoolean();
        lockFacing = batch.readBoolean();
        pinned = batch.readBoolean();
        prevX = posX;
        prevY = posY;
    }
}
