// Stand-in for db4o's query result (com.db4o): the objects found, as a list.
package com.db4o;

import java.util.List;

public interface ObjectSet<Item> extends List<Item> {
}
