/*
 * On each activity creation, makes sure the activity holds a LifecycleReportFragment under a fixed
 * tag. On Android Q and later it also registers a LifecycleReportFragment.LifecycleCallbacks
 * instance on that activity.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;

public final class LifecycleFragmentInjector extends ActivityLifecycleCallbacksAdapter {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LifecycleReportFragment.LifecycleCallbacks.Companion.getClass();
            activity.registerActivityLifecycleCallbacks(new LifecycleReportFragment.LifecycleCallbacks());
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag lookup keeps a second fragment from being added when one is already attached.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new LifecycleReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Executing the transaction at once attaches the fragment before this callback
            // returns.
            fragmentManager.executePendingTransactions();
        }
    }
}
