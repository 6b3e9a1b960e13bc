/*
 * Exception that carries the details of a failed decoder initialisation: the decoder name, whether
 * a secure decoder was required, codec info and a diagnostic string.
 */
package unnamed;

public final class DecoderInitException extends Exception {
   public final CodecInfo codecInfo;
   public final String decoderName;
   public final String diagnosticInfo;
   public final boolean secureDecoderRequired;

   public DecoderInitException(AudioConfig config, DecoderFailure cause, boolean secureDecoderRequired, int errorCode) {
      // The config's mimeType fills the decoderName field and codecInfo is null. The diagnostic
      // suffix marks negative codes, so -5 gives neg_5 and 5 gives 5.
      this("Decoder init failed: [" + errorCode + "], " + config, cause, config.mimeType, secureDecoderRequired, null, "com.google.android.exoplayer2.mediacodec.MediaCodecRenderer_" + (errorCode < 0 ? "neg_" : "") + Math.abs(errorCode));
   }

   public DecoderInitException(String message, Throwable cause, String decoderName, boolean secureDecoderRequired, CodecInfo codecInfo, String diagnosticInfo) {
      super(message, cause);
      this.decoderName = decoderName;
      this.secureDecoderRequired = secureDecoderRequired;
      this.codecInfo = codecInfo;
      this.diagnosticInfo = diagnosticInfo;
   }
}
