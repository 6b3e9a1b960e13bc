/*
 * Streams an app asset as a data source. open maps the URI path to an asset name, skips to the
 * requested position and works out how many bytes remain; read serves chunks bounded by that
 * count; close releases the stream. A bytesRemaining of -1 means the length is unknown. The opened
 * flag makes close report transferEnded only after a successful open, pairing it with the
 * transferInitializing and transferStarted calls.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class AssetDataSource extends BaseDataSource {
   public final AssetManager assets;
   public boolean opened;
   public Uri uri;
   public InputStream inputStream;
   public long bytesRemaining;

   public AssetDataSource(Context context) {
      super(false);
      this.assets = context.getAssets();
   }

   @Override
   public final Uri getUri() {
      return this.uri;
   }

   @Override
   public final long open(DataSpec dataSpec) {
      try {
         try {
            Uri uri = dataSpec.uri;
            long position = dataSpec.position;
            this.uri = uri;
            String path = uri.getPath();
            // getClass() fails with NullPointerException when the URI has no path.
            path.getClass();
            // Both "/android_asset/foo.mp3" and "/foo.mp3" become the asset name "foo.mp3"; 15 is
            // the length of the prefix.
            if (path.startsWith("/android_asset/")) {
               path = path.substring(15);
            } else if (path.startsWith("/")) {
               path = path.substring(1);
            }

            this.transferInitializing();
            this.inputStream = this.assets.open(path, 1);
            // A short skip means the position lies past the end of the asset, and it is reported
            // with code 2008.
            if (this.inputStream.skip(position) < position) {
               throw new DataSourceException(null, 2008);
            }

            long length = dataSpec.length;
            if (length != -1L) {
               this.bytesRemaining = length;
            } else {
               this.bytesRemaining = this.inputStream.available();
               // Integer.MAX_VALUE is treated as an unknown length
               if (this.bytesRemaining == 2147483647L) {
                  this.bytesRemaining = -1L;
               }
            }
         } catch (DataSourceException e) {
            throw e;
         } catch (IOException e) {
            // A missing asset gets code 2005 and other I/O failures get 2000; the
            // DataSourceException rethrown above keeps its own code.
            throw new DataSourceException(e, e instanceof FileNotFoundException ? 2005 : 2000);
         }

         this.opened = true;
         this.transferStarted(dataSpec);
         return this.bytesRemaining;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public final int read(byte[] buffer, int offset, int length) throws DataSourceException {
      if (length == 0) {
         return 0;
      } else if (this.bytesRemaining == 0L) {
         return -1;
      } else {
         int bytesRead;
         try {
            long remaining = this.bytesRemaining;
            // With a known count, each read asks for at most what is left: with 10 bytes
            // remaining, a 4096-byte request reads only 10.
            int toRead = remaining != -1L ? (int) Math.min(remaining, (long) length) : length;
            InputStream stream = this.inputStream;
            bytesRead = stream.read(buffer, offset, toRead);
         } catch (IOException e) {
            throw new DataSourceException(e, 2000);
         }

         if (bytesRead == -1) {
            return -1;
         } else {
            long remaining = this.bytesRemaining;
            if (remaining != -1L) {
               this.bytesRemaining = remaining - (long) bytesRead;
            }

            this.bytesTransferred(bytesRead);
            return bytesRead;
         }
      }
   }

   @Override
   public final void close() throws DataSourceException {
      this.uri = null;

      try {
         InputStream stream = this.inputStream;
         if (stream != null) {
            stream.close();
         }
      } catch (IOException e) {
         throw new DataSourceException(e, 2000);
      } finally {
         this.inputStream = null;
         if (this.opened) {
            this.opened = false;
            this.transferEnded();
         }
      }
   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
