/*
 * A unit of blocking load work that may throw IOException, paired with a separate cancel call.
 */
package unnamed;

import java.io.IOException;

public interface Loadable {
    void cancel();

    void load() throws IOException;
}
