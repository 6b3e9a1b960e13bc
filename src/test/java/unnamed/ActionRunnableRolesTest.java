/*
 * Checks that running an ActionRunnable gives its listener the window index held by the
 * LoadEventDispatcher it was built with, along with the given period id and media data.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class ActionRunnableRolesTest {
    @Test
    public void mediaSourceEventCarriesTheDispatchersWindow() {
        List<Object> heard = new ArrayList<>();
        LoadEventDispatcher dispatcher = new LoadEventDispatcher(new CopyOnWriteArrayList<>(), 3, null);
        MediaPeriodIdWithUid period = new MediaPeriodIdWithUid("p");
        MediaData data = new MediaData(1, 2, null, 0, null, 0, 10);
        MediaSourceListener listener = (window, id, d) -> heard.addAll(Arrays.asList(window, id, d));
        new ActionRunnable(dispatcher, listener, period, data, 9).run();
        // The expected list starts with 3, the dispatcher's window, not the 9 passed to the
        // runnable, so the runnable's own number never reaches the listener.
        assertEquals(Arrays.asList(3, period, data), heard);
    }
}
