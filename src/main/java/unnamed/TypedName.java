/*
 * Wraps a name string. Instances are ordered by kind first, then by name length, then
 * lexicographically. Every instance passes the same byte 96 to kindOf, so the kind is 3 for all of
 * them and ordering depends only on the name. Equality compares the name alone, and toString
 * returns it in double quotes.
 */
package unnamed;

import java.util.Arrays;

public final class TypedName
  implements Comparable
{
  public final String name;
  
  public TypedName(String name)
  {
    this.name = name;
  }
  
  public static int kindOf(byte value)
  {
    // Takes the top three bits of the byte; for example, 96 (binary 01100000) gives 3. The & 7
    // drops the sign-extended bits of negative bytes.
    return (value >> 5) & 0x7;
  }
  
  public final int getKind()
  {
    return kindOf((byte)96);
  }
  
  @Override
  public final int compareTo(Object other)
  {
    TypedName typedName = (TypedName)other;
    int otherKind = typedName.getKind();
    int kind = kindOf((byte)96);
    if (kind != otherKind)
    {
      return kind - typedName.getKind();
    }
    String otherName = typedName.name;
    int otherLength = otherName.length();
    String ownName = name;
    if (ownName.length() != otherLength)
    {
      // Shorter names sort first whatever their letters, so "z" comes before "ab".
      return ownName.length() - otherLength;
    }
    return ownName.compareTo(otherName);
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (other != null)
    {
      if (getClass() != other.getClass()) {
        return false;
      }
      return name.equals(((TypedName)other).name);       
    }
    return false;
  }
  
  @Override
  public final int hashCode()
  {
    // The hash includes the kind while equals ignores it; the two stay consistent because the kind
    // is always 3.
    return Arrays.hashCode(new Object[] { Integer.valueOf(getKind()), name });
  }
  
  @Override
  public final String toString()
  {
    return TextUtil.concat(new StringBuilder("\""), name, "\"");
  }
}
