package unnamed;

import java.io.IOException;

public final class SourceOpenException extends IOException {
}
