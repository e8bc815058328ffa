// Stand-in for Realm Java 3.x/4.x (io.realm.RealmResults): the objects a query found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Removes these objects from the Realm; must run inside a transaction. */
    public boolean deleteAllFromRealm() {
        boolean any = !items.isEmpty();
        realm.delete(items);
        items.clear();
        return any;
    }
}
