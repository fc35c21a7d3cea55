// Stand-in for Realm's io.realm.internal.RealmObjectProxy, the interface of generated managed
// proxies. The in-memory store keeps plain copies, so no object implements it at run time.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
