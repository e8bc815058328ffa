// Stand-in for Realm Java 3.x/4.x (io.realm.RealmQuery): filters and sorts stored objects by
// their field names.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> items;

    RealmQuery(Realm realm, Class<E> clazz, List<E> items) {
        this.realm = realm;
        this.clazz = clazz;
        this.items = items;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = field(fieldName);
        List<E> kept = new ArrayList<>();
        for (E item : items) {
            Object v = read(field, item);
            if (value == null ? v == null : value.equals(v)) {
                kept.add(item);
            }
        }
        items.retainAll(kept);
        return this;
    }

    /**
     * Results copy the objects found when where() ran; the library's results are live and follow
     * later changes to the Realm.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, new ArrayList<>(items));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        final Field field = field(fieldName);
        List<E> sorted = new ArrayList<>(items);
        Comparator<E> byField = new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                Comparable x = (Comparable) read(field, a);
                Comparable y = (Comparable) read(field, b);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : -1) : 1;
                }
                return x.compareTo(y);
            }
        };
        Collections.sort(sorted, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(byField) : byField);
        return new RealmResults<>(realm, sorted);
    }

    private Field field(String name) {
        try {
            // Dotted paths through linked objects, which the library accepts, throw here.
            Field f = clazz.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
        }
    }

    private static Object read(Field field, Object item) {
        try {
            return field.get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
