package com.ellaza.util;

/**
 * Chained hash table of String keys, bucketed by their hash code. Buckets hold HashEntry chains,
 * and count tracks the number of entries.
 */
public class StringHashMap {

    private transient int count;
    private float loadFactor;
    private transient HashEntry[] table;
    private int threshold;

    /**
     * Constructs a new, empty HashMap with a default capacity and load factor,
     * which is <code>20</code> and <code>0.75</code> respectively.
     */
    public StringHashMap() {
        this(20, 0.75f);
    }

    /**
     * Constructs a new, empty HashMap with the specified initial capacity and
     * default load factor, which is <code>0.75</code>.
     * 
     * @param initialCapacity
     *            the initial capacity of the HashMap.
     * @exception IllegalArgumentException
     *                if the initial capacity is less than zero.
     */
    public StringHashMap(int initialCapacity) {
        this(initialCapacity, 0.75f);
    }

    /**
     * Constructs a new, empty HashMap with the specified initial capacity and
     * the specified load factor.
     * 
     * @param initialCapacity
     *            the initial capacity of the HashMap.
     * @param loadFactor
     *            a number greater than zero.
     * @exception IllegalArgumentException
     *                if the initial capacity is less than zero, or if the load
     *                factor is less or equal to zero.
     */
    public StringHashMap(int initialCapacity, float loadFactor) {
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal Capacity: "
                    + initialCapacity);
        if (loadFactor <= 0)
            throw new IllegalArgumentException("Illegal Load: " + loadFactor);
        // A zero-length table would make the modulo index divide by zero, so capacity is at least
        // 1.
        if (initialCapacity == 0)
            initialCapacity = 1;

        this.loadFactor = loadFactor;
        table = new HashEntry[initialCapacity];
        // Insertions rehash once count reaches this value. The defaults give 20 * 0.75 = 15.
        threshold = (int) (initialCapacity * loadFactor);
    }

    /**
     * Clears this HashMap so that it contains no keys.
     */
    public synchronized void clear() {
        HashEntry tab[] = table;
        // The table length is kept; only the buckets are emptied.
        for (int index = tab.length; --index >= 0;)
            tab[index] = null;
        count = 0;
    }

    /**
     * Returns true if some key maps into the specified value in the HashMap.
     * This operation is more expensive than the containsKey method.
     * <p>
     * Note that this method is identical in functionality to containsValue.
     * 
     * @param value
     *            a value to search for.
     * @return true if and only if some key maps to the <code>value</code>
     *         argument in this HashMap as determined by the equals method;
     *         false otherwise.
     * @exception NullPointerException
     *                if the value is <code>null</code>.
     * @see #containsValue
     * @see #containsKey
     */

    public boolean contains(Object value) {
        // Null is rejected up front, so equals below is always called on a non-null value.
        if (value == null) {
            throw new NullPointerException();
        }

        HashEntry tab[] = table;

        for (int i = tab.length; i-- > 0;) {
            for (HashEntry e = tab[i]; e != null; e = e.next) {
                if (value.equals(e.value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests if the specified object is a key in this HashMap.
     * 
     * @param key
     *            possible key.
     * @return true if and only if the specified object is a key in this
     *         HashMap; false otherwise.
     * @see #contains
     */
    public boolean containsKey(String key) {
        HashEntry tab[] = table;
        int hash = key.hashCode();
        // Clearing the sign bit keeps the modulo result in 0..length-1 even for negative hash
        // codes, including Integer.MIN_VALUE. A null key throws NullPointerException on the line
        // above.
        int index = (hash & 0x7FFFFFFF) % tab.length;

        for (HashEntry e = tab[index]; e != null; e = e.next) {

            if (e.hash == hash && key.equals(e.key))
                return true;


        }
        return false;
    }

    /**
     * Returns true if this HashMap maps one or more keys to this value.
     * <p>
     * Note that this method is identical in functionality to contains.
     * 
     * @param value
     *            value whose presence in this HashMap is to be tested.
     * @return true if the value is contained in this HashMap.
     * @see #contains
     */
    public boolean containsValue(Object value) {
        return contains(value);
    }

    /**
     * Returns the value to which the specified key is mapped in this map.
     * 
     * @param key
     *            a key in the HashMap.
     * @return the value to which the key is mapped in this HashMap; null if the
     *         key is not mapped to any value in this HashMap.
     * @see #put
     */
    public Object get(String key) {
        HashEntry tab[] = table;
        int hash = key.hashCode();
        int index = (hash & 0x7FFFFFFF) % tab.length;
        for (HashEntry e = tab[index]; e != null; e = e.next) {

            if (e.hash == hash && key.equals(e.key))
                return e.value;


        }
        return null;
    }

    /**
     * Tests if this HashMap maps no keys to values.
     * 
     * @return <code>true</code> if this HashMap maps no keys to values;
     *         <code>false</code> otherwise.
     */
    public boolean isEmpty() {
        return count == 0;
    }


    /**
     * Maps the specified key to the specified value in this HashMap. The key
     * cannot be <code>null</code>.
     * <p>
     * The value can be retrieved by calling the <code>get</code> method with a
     * key that is equal to the original key.
     * 
     * @param key
     *            the HashMap key.
     * @param value
     *            the value.
     * @return the previous value of the specified key in this HashMap, or
     *         <code>null</code> if it did not have one.
     * @exception NullPointerException
     *                if the key is <code>null</code>.
     * @see #get
     */
    public Object put(String key, Object value) {
        HashEntry tab[] = table;
        int hash = key.hashCode();
        int index = (hash & 0x7FFFFFFF) % tab.length;
        // Check if key already exists
        for (HashEntry e = tab[index]; e != null; e = e.next) {
            // An existing match only replaces the value, so count and table size stay unchanged.
            if (e.hash == hash && key.equals(e.key)) {
                Object old = e.value;
                e.value = value;
                return old;
            }
        }
        // Check if it's time to rehash
        if (count >= threshold) {
            // Rehash runs before the insert, so the index must be recomputed against the new
            // length.
            rehash();

            tab = table;
            index = (hash & 0x7FFFFFFF) % tab.length;
        }
        // Create a new entry
        HashEntry e = tab[index];
        tab[index] = new HashEntry(hash, key, value, e);
        count++;
        return null;
    }


    /**
     * Grows to 2n+1: 20 becomes 41, with threshold (int)(41*0.75) = 30. Entries are relinked
     * rather than copied, and each chain comes out reversed.
     */
    protected void rehash() {
        int oldCapacity = table.length;
        HashEntry oldMap[] = table;
        int newCapacity = oldCapacity * 2 + 1;
        HashEntry newMap[] = new HashEntry[newCapacity];
        threshold = (int) (newCapacity * loadFactor);
        table = newMap;

        for (int i = oldCapacity; i-- > 0;) {
            for (HashEntry old = oldMap[i]; old != null;) {
                HashEntry e = old;
                old = old.next;
                // Uses the same sign-clearing modulo as the lookups, so entries land where get
                // will search.
                int index = (e.hash & 0x7FFFFFFF) % newCapacity;
                e.next = newMap[index];
                newMap[index] = e;
            }
        }
    }

    /**
     * Removes the key (and its corresponding value) from this HashMap. This
     * method does nothing if the key is not present in the HashMap.
     * 
     * @param key
     *            the key that needs to be removed.
     * @return the value to which the key had been mapped in this HashMap, or
     *         <code>null</code> if the key did not have a mapping.
     */
    public Object remove(String key) {
        HashEntry tab[] = table;
        int hash = key.hashCode();
        int index = (hash & 0x7FFFFFFF) % tab.length;
        for (HashEntry e = tab[index], prev = null; e != null;) {
            if (e.hash == hash && key.equals(e.key)) {
                if (prev != null) {
                    prev.next = e.next;
                } else {
                    tab[index] = e.next;
                }
                // Count drops only when an entry is unlinked; an absent key leaves it untouched.
                count--;
                Object oldValue = e.value;
                e.value = null;
                return oldValue;
            } else {
                prev = e;
                e = e.next;
            }
        }
        return null;
    }

    /**
     * Returns the number of keys in this HashMap.
     * 
     * @return the number of keys in this HashMap.
     */
    public int size() {
        return count;
    }


}
