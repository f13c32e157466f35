/*
 * A command of a fighter's move set (PlayerCharacter.hitboxGrid row): kind 0 commands are matched by
 * PlayerControl.matchesMove against its buffers, size inputs long; move is the action tried, cues the
 * sound cue played facing right (0) or left (1).
 */
package game.fighter.control;

public final class MoveCommand {
    public int kind;
    public int size;
    public boolean matched;
    public byte[] inputs;
    public int move;
    public String[] cues;
}
