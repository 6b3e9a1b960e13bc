/*
 * Abstract type combining TabController with an Android ServiceConnection; it adds no members of
 * its own.
 */
package unnamed;

import android.content.ServiceConnection;

public abstract class ServiceBinder implements TabController, ServiceConnection {}
