package unnamed;

/** A value that its class's BundleCreator (CREATOR) writes to a Bundle and reads back. */
public interface Bundleable {
}
