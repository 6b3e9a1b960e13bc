package unnamed;

import android.net.Uri;

/** Loads one URI at a time; loading is set while a load is pending. */
public abstract class UriLoader {
    public boolean loading;

    public abstract void load(Uri uri);
}
