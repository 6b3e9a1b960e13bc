package unnamed;

/** Maps a program's 90 kHz timestamps onto playback time; the readers of one program share it. */
public final class TimeAdjuster {
}
