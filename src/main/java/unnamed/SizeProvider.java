/*
 * Interface that reports three int values: a count, an index and a limit.
 */
package unnamed;

public interface SizeProvider {
   int getCount();

   int getIndex();

   int getLimit();
}
