package unnamed;

/** The player's audio focus handling: keeps the last platform focus change. */
public final class AudioFocusController {
    public int lastFocusChange;
}
