/*
 * Builds one ValueConverter over a new SharedInstances; DEFAULT is created at class load.
 */
package unnamed;

public final class ParserHolder {
   public static final ParserHolder DEFAULT = new ParserHolder();
   public final ValueConverter converter;

   public ParserHolder() {
      SharedInstances instances = new SharedInstances();
      this.converter = new ValueConverter(instances);
   }
}
