package unnamed;

/** The player's own listener on its renderers and outputs; each change it hears is about player. */
public abstract class PlayerListener {
    public final PlayerController player;

    protected PlayerListener(PlayerController player) {
        this.player = player;
    }

    public abstract void onAudioSettingsChanged(AudioSettings settings);

    public abstract void onCues(TextCues cues);

    public abstract void onFormatChanged(TrackFormat format);

    public abstract void onMediaDetailsChanged(MediaDetails details);

    public abstract void onMetadata(MetadataList metadata);

    public abstract void onVideoDetailsChanged(VideoDetails details);
}
