/*
 * Hands out a fixed set of preallocated objects in round-robin order, marking each slot busy until
 * release finds it by identity. acquire advances the cursor before reading, so with ten slots the
 * first call uses slot 1 and slot 0 comes tenth. If the slot reached is still busy, a new object
 * is returned that no slot tracks, and releasing it changes nothing.
 */
package app.handwrite.stroke;

import android.util.Log;

public abstract class ObjectRing<T> {
    public final Slot<T>[] slots;
    public       int       cursor;

    public ObjectRing(int holderSize) {
        slots = new Slot[holderSize];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Slot<>(createItem());
        }
    }

    public abstract T createItem();

    public T acquire() {
        int index = cursor;
        if (index < slots.length - 1) {
            index += 1;
        } else {
            index = 0;
        }
        cursor = index;

        Slot<T> holder = slots[index];
        T t;
        if (holder.free) {
            holder.free = false;
            t = holder.value;
        } else {
            Log.e("FZ_ObjectHolder", "create new Object, the current thread has done too many things, or the holderSize is too small");
            t = createItem();
        }
        return t;
    }

    public void release(T t) {
        for (Slot<T> slot : slots) {
            if (slot.value == t) {
                slot.free = true;
                break;
            }
        }
    }

    public static class Slot<T> {
        public T       value;
        public boolean free;

        public Slot(T t) {
            value = t;
            free = true;
        }
    }
}
