// Stand-in for Realm's io.realm.RealmQuery: filters the stored objects of one class.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    /** The stored objects that still match every condition given so far. */
    private List<Object> rows;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        rows = realm.rows(clazz);
    }

    /**
     * fieldName is the name of the entity's field, not of its accessor.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Realm.field(clazz, fieldName);
        List<Object> kept = new ArrayList<>();
        for (Object row : rows) {
            if (Realm.matches(row, fieldName, value)) {
                kept.add(row);
            }
        }
        rows = kept;
        return this;
    }

    public E findFirst() {
        return rows.isEmpty() ? null : realm.<E>handOut(rows.get(0));
    }

    public RealmResults<E> findAll() {
        List<E> results = new ArrayList<>();
        for (Object row : rows) {
            results.add(realm.<E>handOut(row));
        }
        return new RealmResults<>(results);
    }
}
