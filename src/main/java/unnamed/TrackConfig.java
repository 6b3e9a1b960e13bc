/*
 * Immutable holder of an id, a count and an enabled flag; the constructor takes count before
 * enabled.
 */
package unnamed;

public final class TrackConfig {
  public final int id;
  public final boolean enabled;
  public final int count;

  public TrackConfig(int id, int count, boolean enabled) {
    this.id = id;
    this.enabled = enabled;
    this.count = count;
  }
}
