/*
 * Keeps a LinkedList of reusable objects, filled with size items at construction; acquire takes
 * the head or creates one when empty, and release appends.
 */
package app.handwrite.stroke;

import java.util.LinkedList;

public abstract class ObjectPool<T> {
    public final LinkedList<T> pool = new LinkedList<>();

    public ObjectPool(int size) {
        for (int i = 0; i < size; i++) {
            pool.add(createItem());
        }
    }

    public abstract T createItem();

    public T acquire() {
        if (pool.isEmpty()) {
            return createItem();
        } else {
            return pool.remove(0);
        }
    }

    public void release(T item) {
        pool.add(item);
    }
}
