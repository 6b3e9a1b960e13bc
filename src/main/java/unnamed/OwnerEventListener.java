/*
 * Passes any timeline event to the owner's player by posting message 22 to its handler, ignoring
 * the source and timeline.
 */
package unnamed;

public final class OwnerEventListener implements EventListener {
    public final MediaSourceList owner;

    public OwnerEventListener(MediaSourceList owner) {
        this.owner = owner;
    }

    @Override // unnamed.EventListener
    public final void onEventDispatched(BaseMediaSource source, Timeline timeline) {
        this.owner.player.handler.sendEmptyMessage(22);
    }
}
