/*
 * An audio renderer type that adds nothing to BaseRenderer's lock and capabilities listener.
 */
package unnamed;

public final class AudioRenderer extends BaseRenderer {
}
