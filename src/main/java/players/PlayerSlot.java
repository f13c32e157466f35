package players;

/** One side of a match and the controller that plays it (null while none does). */
public class PlayerSlot {
    public Object controller;
}
