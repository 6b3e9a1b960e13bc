/*
 * IOException carrying an error code and a subCode; the constructors rewrite code 2000 to 2001,
 * the first one only when subCode is 1. fromIOException picks the code from the cause's type or
 * message, and returns a CleartextException for the cleartext case.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class UnifiedIOException extends CodedIOException {
   public final int subCode;

   public UnifiedIOException(IOException cause, int errorCode, int subCode) {
      // Example: errorCode 2000 with subCode 1 becomes 2001, while 2000 with subCode 3 stays 2000.
      super(cause, errorCode == 2000 && subCode == 1 ? 2001 : errorCode);
      this.subCode = subCode;
   }

   public UnifiedIOException(String message, int errorCode) {
      super(message, errorCode == 2000 ? 2001 : errorCode);
      this.subCode = 1;
   }

   public UnifiedIOException() {
      super(2008);
      this.subCode = 1;
   }

   public static UnifiedIOException fromIOException(IOException cause, int subCode) {
      String message = cause.getMessage();
      int errorCode;
      // SocketTimeoutException is a subclass of InterruptedIOException, so it must be tested first
      // or it would get 1004.
      if (cause instanceof SocketTimeoutException) {
         errorCode = 2002;
      } else if (cause instanceof InterruptedIOException) {
         errorCode = 1004;
      } else if (message != null && StringUtil.lowerCase(message).matches("cleartext.*not permitted.*")) {
         errorCode = 2007;
      } else {
         errorCode = 2001;
      }

      if (errorCode == 2007) {
         // The cleartext case returns CleartextException with code 2007, and the caller's subCode
         // is not passed on.
         return new CleartextException("Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted", cause, 2007);
      } else {
         return new UnifiedIOException(cause, errorCode, subCode);
      }
   }

   public UnifiedIOException(String message, IOException cause, int errorCode) {
      super(message, cause, errorCode == 2000 ? 2001 : errorCode);
      this.subCode = 1;
   }
}
