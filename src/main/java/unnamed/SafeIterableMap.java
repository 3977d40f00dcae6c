/*
 * Keeps key/value entries in a doubly linked list in insertion order, with a linear scan for
 * lookup. Every iterator created by iterator() is stored in a weak map. remove tells each stored
 * iterator about the node before unlinking it, so an iterator in use skips the removed entry
 * instead of breaking. Iterators fix their last node when created, so entries added later are not
 * visited.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * mStart and mEnd are the head and tail; both are null when the map is empty.
     */
    public Node<K, V> mEnd;
    /**
     * Weak keys let iterators the caller drops be garbage-collected without an explicit
     * unregister; the Boolean values are not read.
     */
    public WeakHashMap<SupportRemove<K, V>, Boolean> mIterators = new WeakHashMap<>();
    /**
     * Counts nodes, including second nodes that put adds for a key already present.
     */
    public int mSize = 0;
    public Node<K, V> mStart;

    /**
     * Entry with a fixed key and value and mutable links. equals and hashCode call methods on mKey
     * and mValue, so a null key or value throws NullPointerException there.
     */
    public static class Node<K, V> implements Map.Entry<K, V> {
        public final K mKey;
        public Node<K, V> mNext;
        public Node<K, V> mPrevious;
        public final V mValue;

        public Node(K key, V value) {
            this.mKey = key;
            this.mValue = value;
        }

        @Override
        public boolean equals(Object obj) {
            boolean z = false;
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            if (this.mKey.equals(node.mKey) && this.mValue.equals(node.mValue)) {
                z = true;
            }
            return z;
        }

        @Override
        public K getKey() {
            return this.mKey;
        }

        @Override
        public V getValue() {
            return this.mValue;
        }

        @Override
        public V setValue(V v) {
            // Values can only be changed by removing the entry and putting it again.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public int hashCode() {
            return this.mKey.hashCode() ^ this.mValue.hashCode();
        }

        @Override
        public String toString() {
            return ((Object) this.mKey) + "=" + ((Object) this.mValue);
        }
    }

    /**
     * Walks from mNext to mExpectedEnd inclusive. Subclasses set the direction by defining forward
     * and backward.
     */
    public abstract static class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
        public Node<K, V> mExpectedEnd;
        public Node<K, V> mNext;

        public abstract Node<K, V> backward(Node<K, V> node);

        public abstract Node<K, V> forward(Node<K, V> node);

        public BaseIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.mExpectedEnd = expectedEnd;
            this.mNext = start;
        }

        /**
         * Example with A,B,C: mNext = B and mExpectedEnd = C. Removing C moves the end back to B.
         * Removing B instead advances mNext to C. This needs the removed node's links intact,
         * which remove ensures by calling here first.
         */
        @Override
        public void supportRemove(Node<K, V> entry) {
            Node<K, V> mNext = null;

            // When the removed node is both the next and the last node, iteration ends. Both
            // fields become null, so the checks below do nothing.
            if (this.mExpectedEnd == entry && entry == this.mNext) {
                this.mNext = null;
                this.mExpectedEnd = null;
            }
            if (this.mExpectedEnd == entry) {
                this.mExpectedEnd = backward(this.mExpectedEnd);
            }
            if (this.mNext == entry) {
                Node node = this.mNext;
                if (!(node == this.mExpectedEnd || this.mExpectedEnd == null)) {
                    mNext = forward(this.mNext);
                }
                this.mNext = mNext;
            }
        }

        @Override
        public boolean hasNext() {
            return this.mNext != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> result = this.mNext;
            Node<K, V> node = this.mNext;
            // Returning the expected end stops the iteration, even if nodes were appended after
            // it.
            if (node == this.mExpectedEnd || this.mExpectedEnd == null) {
                node = null;
            } else {
                node = forward(this.mNext);
            }
            this.mNext = node;
            return result;
        }
    }

    /**
     * Walks the live links from mCurrent, so unlike BaseIterator it also sees entries appended
     * after it was created.
     */
    public class IteratorImpl implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
        public boolean mBeforeStart = true;
        public Node<K, V> mCurrent;

        @Override
        public void supportRemove(Node<K, V> entry) {
            if (entry == this.mCurrent) {
                // Steps back to the previous node so next() continues from its mNext, which is the
                // removed node's successor after unlinking. With no previous node it returns to
                // before-start, where next() reads mStart.
                this.mCurrent = this.mCurrent.mPrevious;
                this.mBeforeStart = this.mCurrent == null;
            }
        }

        @Override
        public boolean hasNext() {
            boolean z = false;
            if (this.mBeforeStart) {
                if (SafeIterableMap.this.mStart != null) {
                    z = true;
                }
                return z;
            }
            if (this.mCurrent != null && this.mCurrent.mNext != null) {
                z = true;
            }
            return z;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (this.mBeforeStart) {
                this.mBeforeStart = false;
                this.mCurrent = SafeIterableMap.this.mStart;
            } else {
                this.mCurrent = this.mCurrent != null ? this.mCurrent.mNext : null;
            }
            return this.mCurrent;
        }
    }

    public static class AscendingIterator<K, V> extends BaseIterator<K, V> {
        public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> forward(Node<K, V> entry) {
            return entry.mNext;
        }

        @Override
        public Node<K, V> backward(Node<K, V> entry) {
            return entry.mPrevious;
        }
    }

    public static class DescendingIterator<K, V> extends BaseIterator<K, V> {
        public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> forward(Node<K, V> entry) {
            return entry.mPrevious;
        }

        @Override
        public Node<K, V> backward(Node<K, V> entry) {
            return entry.mNext;
        }
    }

    public interface SupportRemove<K, V> {
        void supportRemove(Node<K, V> node);
    }

    /**
     * Linear scan from the head that returns the first node with an equal key, or null. A stored
     * null key throws here.
     */
    public Node<K, V> get(K k) {
        Node<K, V> currentNode = this.mStart;
        while (currentNode != null && !currentNode.mKey.equals(k)) {
            currentNode = currentNode.mNext;
        }
        return currentNode;
    }

    /**
     * Returns the existing value without replacing it, or inserts and returns null. A stored null
     * value also returns null, the same as a fresh insert.
     */
    public V putIfAbsent(K key, V v) {
        Node<K, V> current = get(key);
        if (current != null) {
            return current.mValue;
        }
        put(key, v);
        return null;
    }

    /**
     * Always appends a new node at the tail without checking the key. A repeated key leaves two
     * nodes, and get finds the older one.
     */
    public Node<K, V> put(K key, V v) {
        Node<K, V> newNode = new Node<>(key, v);
        this.mSize++;
        if (this.mEnd == null) {
            this.mStart = newNode;
            this.mEnd = newNode;
            return newNode;
        }
        this.mEnd.mNext = newNode;
        newNode.mPrevious = this.mEnd;
        this.mEnd = newNode;
        return newNode;
    }

    public V remove(K key) {
        Node<K, V> toRemove = get(key);
        if (toRemove == null) {
            return null;
        }
        this.mSize--;
        // Iterators must be notified before the node is unlinked, because supportRemove reads its
        // mNext and mPrevious.
        if (!this.mIterators.isEmpty()) {
            for (SupportRemove<K, V> iter : this.mIterators.keySet()) {
                iter.supportRemove(toRemove);
            }
        }
        if (toRemove.mPrevious != null) {
            toRemove.mPrevious.mNext = toRemove.mNext;
        } else {
            this.mStart = toRemove.mNext;
        }
        if (toRemove.mNext != null) {
            toRemove.mNext.mPrevious = toRemove.mPrevious;
        } else {
            this.mEnd = toRemove.mPrevious;
        }
        // The removed node no longer points at its old neighbours.
        toRemove.mNext = null;
        toRemove.mPrevious = null;
        return toRemove.mValue;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // The iterator is bounded by the head and tail as they are now and is registered so
        // removals reach it.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(this.mStart, this.mEnd);
        this.mIterators.put(iterator, Boolean.valueOf(false));
        return iterator;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        // Sizes are compared first. Then entries are compared pairwise in insertion order, so the
        // same entries put in a different order are not equal.
        if (this.mSize != map.mSize) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if (next1 == null && next2 != null) {
                return false;
            }
            if (next1 != null && !next1.equals(next2)) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        int h = 0;
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            h += it.next().hashCode();
        }
        return h;
    }

    @Override
    public String toString() {
        // Produces text such as "[a=1, b=2]". Like equals and hashCode, this registers an iterator
        // in mIterators.
        StringBuilder builder = StringUtils.createBuilder("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
