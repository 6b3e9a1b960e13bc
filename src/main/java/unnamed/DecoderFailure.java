package unnamed;

/** Why a decoder could not be set up. */
public final class DecoderFailure extends Exception {
}
