/*
 * Serialized form of an immutable list. readResolve replaces this holder with
 * ImmutableSequence.copyOf(elements) on deserialization.
 */
package unnamed;

import java.io.Serializable;

public final class SerializedImmutableList implements Serializable {
   private static final long serialVersionUID = 0L;
   public final Object[] elements;

   public SerializedImmutableList(Object[] elements) {
      this.elements = elements;
   }

   public Object readResolve() {
      return ImmutableSequence.copyOf(this.elements);
   }
}
