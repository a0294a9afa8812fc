// Stand-in for db4o's object container (com.db4o): stores, finds and deletes objects; commit
// makes the changes durable.
package com.db4o;

public interface ObjectContainer {

    /** Stores a new object, or the current state of one stored or found before. */
    void store(Object obj);

    /** Every stored object of this class or its subclasses. */
    <T> ObjectSet<T> query(Class<T> clazz);

    /**
     * Query by example: objects of the template's class whose fields equal every field the
     * template sets (not null, not a zero or false primitive); null matches everything.
     */
    <T> ObjectSet<T> queryByExample(Object template);

    void delete(Object obj);

    void commit();

    /** Commits, then closes; false when it was already closed. */
    boolean close();
}
