/*
 * Listener action that carries a video size: invoke casts the given listener to
 * PlayerEventListener and passes the size to onVideoSizeChanged, so any other listener type throws
 * ClassCastException.
 */
package unnamed;

public final class VideoSizeEvent implements ListenerAction {
    public final VideoDimensions videoSize;

    public VideoSizeEvent(VideoDimensions videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public void invoke(Object listener) {
        ((PlayerEventListener) listener).onVideoSizeChanged(videoSize);
    }
}
