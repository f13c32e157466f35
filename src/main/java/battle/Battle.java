package battle;

import app.character.PlayerCharacter;

/**
 * The fight that a fighter takes part in: whether it runs, the two teams' fighters, and one
 * control context per side.
 */
public final class Battle {
    public static final class Teams {
        public final PlayerCharacter[] players = new PlayerCharacter[2];
    }

    /** Which side a player's controls currently act for. */
    public static final class Context {
        public int side;

        public void setSide(int side) {
            this.side = side;
        }
    }

    public boolean running;
    public final Teams teams = new Teams();
    public final Context[] contexts = {new Context(), new Context()};
}
