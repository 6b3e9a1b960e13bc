package unnamed;

/** A GL framebuffer drawn into an RGBA texture; ids are 0 until first allocated. */
public final class TextureFrameBuffer {
    public int width;
    public int height;
    public int textureId;
    public int frameBufferId;
}
