package unnamed;

/** How the player's audio is used: its content type and usage, as AudioAttributes takes them. */
public final class AudioSettings {
}
