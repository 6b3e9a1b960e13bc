package unnamed;

import android.app.Fragment;

/** Headless fragment that LifecycleFragmentInjector adds to each activity, once. */
public final class LifecycleReportFragment extends Fragment {
    public static int initMarker;

    /** Registered on the activity itself from API 29. */
    public static final class LifecycleCallbacks extends ActivityLifecycleCallbacksAdapter {
        public static final Object Companion = new Object();
    }
}
