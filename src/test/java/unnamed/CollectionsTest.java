/*
 * Covers the collection helpers: immutable sets and lists, multimap map views, a list view over
 * part of an int array, a line iterator, a composite iterator over views or read-only lists, an
 * ArrayMap key view and a trimming iterator. Sets are built by regular(), which fills the hash
 * table from the test side. drain() turns any iterator into a list for comparison. Android views
 * come from Robolectric, so CompositeIterator can act on a real LinearLayout.
 */
package unnamed;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class CollectionsTest {
    /** Lays the elements out in an 8-slot table the way RegularImmutableSet.contains probes it. */
    private static RegularImmutableSet regular(Object... elements) {
        Object[] table = new Object[8];
        // The set's hash is the sum of its members' hashes, the value the Set contract expects.
        int hash = 0;
        for (Object element : elements) {
            hash += element.hashCode();
            // Mixes each element's hash and masks it with 7 to pick one of the 8 slots.
            int slot = Integer.rotateLeft(element.hashCode() * -862048943, 15) * 461845907 & 7;
            // On a collision the slot moves to the next index, and & 7 wraps index 7 back to 0.
            while (table[slot] != null) {
                slot = (slot + 1) & 7;
            }
            table[slot] = element;
        }
        // Passes the hash sum, the mask 7, the element count, the elements in insertion order, and
        // the probed table.
        return new RegularImmutableSet(hash, 7, elements.length, elements, table);
    }

    @Test
    public void immutableSetsHoldFindAndListTheirMembers() {
        RegularImmutableSet set = regular("a", "b", "c");
        assertTrue(set.contains("c"));
        assertFalse(set.contains("z"));
        // Iteration follows insertion order, not table order.
        assertEquals(List.of("a", "b", "c"), new ArrayList(set));
        assertEquals(List.of("a", "b", "c"), set.asList());
        assertArrayEquals(new Object[] {"a", "b", "c"}, set.toArray());
        assertEquals(Set.of("a", "b", "c"), set);
        // The hash matches a standard set's because regular() passed in the sum of the element
        // hashes.
        assertEquals(Set.of("a", "b", "c").hashCode(), set.hashCode());

        SingletonImmutableSet one = new SingletonImmutableSet("x");
        assertTrue(one.contains("x"));
        assertEquals(List.of("x"), new ArrayList(one));
        assertEquals(List.of("x"), one.asList());
        assertArrayEquals(new Object[] {"x"}, one.toArray());
        assertEquals("[x]", one.toString());
    }

    @Test
    public void immutableListComesBackFromItsSerialisedForm() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serialises the list view of a set, not the set itself.
        new ObjectOutputStream(bytes).writeObject(regular("a", "b").asList());
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The list comes back as an ImmutableSequence with the same members.
        assertTrue(back instanceof ImmutableSequence);
        assertEquals(List.of("a", "b"), back);
    }

    @Test
    public void immutableCollectionsRefuseChangesAndBadIndexes() {
        assertThrows(UnsupportedOperationException.class, () -> regular("a").add("b"));
        Iterator members = regular("a").iterator();
        members.next();
        assertThrows(UnsupportedOperationException.class, members::remove);
        Iterator single = new SingletonImmutableSet("x").iterator();
        single.next();
        assertThrows(NoSuchElementException.class, single::next);

        // The count of 1 limits the list to the first array slot, so "stale" can never be read.
        ImmutableSequence list = ImmutableSequence.fromArray(1, new Object[] {"a", "stale"});
        assertThrows(UnsupportedOperationException.class, () -> list.add("b"));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(1));
        // The highest valid list iterator start is the size, 1, so 2 throws.
        assertThrows(IndexOutOfBoundsException.class, () -> list.listIterator(2));
        // Starting at 1 places the iterator at the end, so previous() returns "a" once and then
        // throws.
        ListIterator back = list.listIterator(1);
        assertEquals("a", back.previous());
        assertThrows(NoSuchElementException.class, back::previous);
        assertFalse(ImmutableSequence.emptyIterator.hasNext());
    }

    @Test
    public void multimapMapViewReadsRemovesAndIteratesKeepingTotalSize() {
        Map backing = new LinkedHashMap();
        backing.put("a", new ArrayList(List.of(1, 2)));
        backing.put("b", new ArrayList(List.of(3)));
        backing.put("c", new LinkedList(List.of(4, 5, 6)));
        MultimapStore store = new MultimapStore(backing, ArrayList::new);
        MultimapAsMap map = new MultimapAsMap(store, backing);
        // The total is 2 + 1 + 3 = 6 values across the three keys.
        assertEquals(6, store.totalSize);

        // A list stored as an ArrayList is handed out as a RandomAccess view; the LinkedList is
        // not.
        assertTrue(map.get("a") instanceof RandomAccess);
        assertFalse(map.get("c") instanceof RandomAccess);
        assertNull(map.get("z"));
        ((List) map.get("a")).add(7);
        // Adding through the view writes into the backing list.
        assertEquals(List.of(1, 2, 7), backing.get("a"));
        assertEquals(List.of(3), map.remove("b"));
        // The total stays at 6 because it rose to 7 with the added value and fell back by the one
        // value under "b".
        assertEquals(6, store.totalSize);
        assertEquals(List.of("a", "c"), new ArrayList(map.keySet()));
        assertEquals(List.of(List.of(1, 2, 7), List.of(4, 5, 6)), new ArrayList(map.values()));

        Iterator keys = map.keySet().iterator();
        // remove() before next() has no current key to remove.
        assertThrows(IllegalStateException.class, keys::remove);
        keys.next();
        keys.remove();
        // Removing "a" drops its three values, 6 - 3 = 3.
        assertEquals(3, store.totalSize);
        assertTrue(map.entrySet().remove(new AbstractMap.SimpleEntry("c", List.of(4, 5, 6))));
        // Removing the entry for "c" takes its three values, leaving 0.
        assertEquals(0, store.totalSize);
        assertTrue(map.isEmpty());
    }

    @Test
    public void sortedMultimapViewKeepsRangesBackedByTheStore() {
        TreeMap backing = new TreeMap();
        for (String key : new String[] {"a", "b", "c", "d"}) {
            // Four keys with two values each give a starting total of 8.
            backing.put(key, new ArrayList(List.of(key, key)));
        }
        MultimapStore store = new MultimapStore(backing, ArrayList::new);
        // A sorted backing map makes even the plain map view hand out a SortedSet of keys.
        assertTrue(new MultimapAsMap(store, backing).keySet() instanceof SortedSet);
        WrappedSortedMap map = new WrappedSortedMap(store, backing);
        assertEquals("a", map.firstKey());
        assertEquals("d", map.lastKey());

        SortedMap head = map.headMap("c");
        assertEquals(List.of("a", "b"), new ArrayList(head.keySet()));
        head.clear();
        assertEquals(List.of("c", "d"), new ArrayList(backing.keySet()));
        // Clearing the head view removed "a" and "b" from the backing map and their four values
        // from the total, 8 - 4 = 4.
        assertEquals(4, store.totalSize);
        SortedSet keys = (SortedSet) map.keySet();
        assertEquals("c", keys.first());
        keys.tailSet("d").clear();
        // Clearing the tail set from "d" removes its two values, 4 - 2 = 2.
        assertEquals(2, store.totalSize);
        map.clear();
        assertEquals(0, store.totalSize);
        assertTrue(backing.isEmpty());
    }

    @Test
    public void intArrayViewReadsWritesThroughSearchesSlicesAndCompares() {
        int[] array = {9, 1, 2, 3, 2, 9};
        // Covers array indexes 1 up to 4, so the view reads 1, 2, 3, 2 and leaves both 9s out.
        IntArrayView view = new IntArrayView(1, 5, array);
        assertEquals(4, view.size());
        // View index 2 is array index 3, so the write lands in array[3] and the old 3 is returned.
        assertEquals(Integer.valueOf(3), view.set(2, 7));
        assertEquals(7, array[3]);
        assertEquals(1, view.indexOf(2));
        // Search results are indexes into the view, not into the array.
        assertEquals(3, view.lastIndexOf(2));
        assertFalse(view.contains(9));
        List slice = view.subList(1, 3);
        assertEquals(List.of(2, 7), slice);
        // Equality ignores the offset: a slice over indexes 2 to 3 equals a view over a separate
        // two-element array.
        assertEquals(new IntArrayView(0, 2, new int[] {2, 7}), slice);
        assertEquals(List.of(2, 7).hashCode(), slice.hashCode());
        assertEquals("[1, 2, 7, 2]", view.toString());
        assertEquals(Collections.emptyList(), view.subList(2, 2));

        assertThrows(IndexOutOfBoundsException.class, () -> view.get(4));
        // A start after the end is rejected, as is an end beyond the view's size of 4.
        assertThrows(IndexOutOfBoundsException.class, () -> view.subList(3, 1));
        assertThrows(IndexOutOfBoundsException.class, () -> view.subList(0, 5));
        assertThrows(NullPointerException.class, () -> view.set(0, null));
        // The rejected null set left the array unchanged.
        assertEquals(1, array[1]);
    }

    private static List drain(Iterator iterator) {
        List out = new ArrayList();
        iterator.forEachRemaining(out::add);
        return out;
    }

    @Test
    public void lineIteratorSplitsOnEachSeparator() {
        // "\n", "\r\n" and "\r" each end a line, and "\r\n" counts as one separator.
        assertEquals(List.of("a", "b", "c", "d"), drain(new LineIterator("a\nb\r\nc\rd")));
        // A trailing separator gives an empty last line, and an empty string still gives one empty
        // line.
        assertEquals(List.of("a", ""), drain(new LineIterator("a\n")));
        assertEquals(List.of(""), drain(new LineIterator("")));
        LineIterator done = new LineIterator("a");
        done.next();
        assertThrows(NoSuchElementException.class, done::next);
        assertThrows(UnsupportedOperationException.class, done::remove);
    }

    @Test
    public void compositeIteratorWalksChildrenAndRemovesThem() {
        LinearLayout group = new LinearLayout(RuntimeEnvironment.getApplication());
        View[] children = new View[3];
        for (int i = 0; i < 3; i++) {
            group.addView(children[i] = new View(group.getContext()));
        }
        // Kind 1 walks a ViewGroup's children; remove() takes the current child out of the group.
        CompositeIterator it = new CompositeIterator(group, 1);
        assertSame(children[0], it.next());
        it.remove();
        assertEquals(List.of(children[1], children[2]), drain(it));
        assertEquals(2, group.getChildCount());

        ReadOnlyList list = new ReadOnlyList() {
            public Object get(int index) { return "r" + index; }
            public int getSize() { return 2; }
        };
        // Kind 0 walks a ReadOnlyList through get() and getSize(), and removing through it is
        // unsupported.
        CompositeIterator readOnly = new CompositeIterator(list, 0);
        assertEquals(List.of("r0", "r1"), drain(readOnly));
        assertThrows(NoSuchElementException.class, readOnly::next);
        assertThrows(UnsupportedOperationException.class, readOnly::remove);
    }

    @Test
    public void arraySetViewWalksAndRemovesArrayMapKeys() {
        ArrayMap map = new ArrayMap();
        // The map's arrays and size are filled directly, so the key view works on exactly these
        // five keys.
        map.keys = new Object[] {"a", "b", "c", "d", "e"};
        map.values = new Object[5];
        map.size = 5;
        ArraySetView keys = new ArraySetView(map);
        assertEquals(List.of("a", "b", "c", "d", "e"), drain(keys.iterator()));
        Iterator it = keys.iterator();
        it.next();
        it.remove();
        // A second remove() without a next() in between has no current key.
        assertThrows(IllegalStateException.class, it::remove);
        assertEquals(-1, map.indexOf("a"));
        assertTrue(keys.removeAll(List.of("b", "c")));
        assertEquals(List.of("d", "e"), drain(keys.iterator()));
        assertTrue(keys.retainAll(List.of("e")));
        // When the given array has room to spare, the slot after the last key is set to null.
        assertArrayEquals(new String[] {"e", null}, keys.toArray(new String[2]));
        assertThrows(UnsupportedOperationException.class, () -> keys.add("f"));
        keys.clear();
        // Clearing the key view empties the map it was built over.
        assertTrue(map.isEmpty());
    }

    @Test
    public void mappedIteratorTrimsKeysAndIsReadOnly() {
        // Spaces and tabs around each key are trimmed as the iterator hands it out.
        MappedIterator it = new MappedIterator(new KeyListHolder(() -> List.of(" a ", "b\t").iterator()));
        assertEquals(List.of("a", "b"), drain(it));
        assertThrows(UnsupportedOperationException.class, it::remove);
    }
}
