// Stand-in for Realm's io.realm.RealmObject: the base class a storable class may extend instead
// of implementing RealmModel.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
