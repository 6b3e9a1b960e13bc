package unnamed;

public final class CodecInfo {
}
