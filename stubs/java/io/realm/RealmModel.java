// Stand-in for Realm's io.realm.RealmModel: the marker interface of every storable class.
package io.realm;

public interface RealmModel {
}
