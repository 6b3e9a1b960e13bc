/*
 * Wraps a connection result. The constructor's state check throws unless the status code is
 * nonzero and a resolution is present.
 */
package unnamed;

public final class ConnectionResolutionException extends Exception {
   public final ConnectionResultInfo result;

   public ConnectionResolutionException(ConnectionResultInfo result) {
      CheckUtil.checkState("ResolvableConnectionException can only be created with a connection result containing a resolution.", result.statusCode != 0 && result.resolution != null);
      this.result = result;
   }
}
