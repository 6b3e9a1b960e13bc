/*
 * Immutable set of exactly one element. Equality checks and hashing delegate to that element, and
 * copyInto writes it at index 0 and reports a count of 1.
 */
package unnamed;

import java.util.Iterator;

public final class SingletonImmutableSet extends ConfigHolder {
   public final transient Object element;

   public SingletonImmutableSet(Object element) {
      this.element = element;
   }

   @Override
   public final int copyInto(Object[] target) {
      target[0] = this.element;
      return 1;
   }

   public final boolean contains(Object other) {
      // Calls equals on the held element, so a null element throws here.
      return this.element.equals(other);
   }

   @Override
   public final ImmutableSequence asList() {
      Object[] items = new Object[]{this.element};

      // Checks the single element for null. On null it reports the index and returns null instead
      // of a list.
      for(int index = 0; index < 1; ++index) {
         if (items[index] == null) {
            Logger.report(StringUtil.concat(index, "at index "));
            return null;
         }
      }

      return ImmutableSequence.fromArray(1, items);
   }

   public final int hashCode() {
      return this.element.hashCode();
   }

   public final Iterator iterator() {
      return new SingletonIterator(this.element);
   }

   public final int size() {
      return 1;
   }

   public final String toString() {
      return StringUtil.concat("[", this.element.toString(), "]");
   }
}
