package app.text;

/** The game's fixed texts: the fighters' names, in fighter-number order. */
public final class Strings {
    public static final String[] characterNames = {"Isamu", "Hitan", "Kenta", "Yasu", "Shinrou", "Itami", "Yuraku",
        "Kyouki", "Haku", "Kon"};
}
