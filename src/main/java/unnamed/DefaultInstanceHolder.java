/*
 * Exposes DEFAULT, one shared instance built at class initialisation from a freshly constructed
 * InstanceBuilder.
 */
package unnamed;

public final class DefaultInstanceHolder extends InstanceBase {
   public static final DefaultInstanceHolder DEFAULT;

   static {
      InstanceBuilder builder = new InstanceBuilder();
      DEFAULT = new DefaultInstanceHolder(builder);
   }

   public DefaultInstanceHolder(InstanceBuilder builder) {
      super(builder);
   }
}
