// Stand-in for Realm's io.realm.Realm, which needs native Android libraries: an in-memory object
// store per configuration name, shared by every instance opened with that name.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The store holds its own copies. Objects handed out by queries are copies too, so a change made
 * to one is stored only when it is passed back to copyToRealm inside a transaction.
 */
public class Realm implements Closeable {

    private static final Map<String, Store> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private static Context initializedFor;

    /** The objects stored under one configuration name, by class. */
    private static final class Store {
        final Map<Class<?>, List<Object>> objects = new HashMap<>();
    }

    private final RealmConfiguration configuration;
    private final Store store;
    /** Each object handed out by this instance, mapped to the stored object it was copied from. */
    private final Map<Object, Object> handedOut = new IdentityHashMap<>();
    /** The store's lists as they were when the running transaction began; null outside one. */
    private Map<Class<?>, List<Object>> rollback;
    private boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    /**
     * The first call of an application start empties every store, as the end of the process
     * would, and sets the default configuration, named "default.realm".
     */
    public static void init(Context context) {
        synchronized (STORES) {
            Context application = context.getApplicationContext();
            if (application != initializedFor) {
                initializedFor = application;
                STORES.clear();
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (STORES) {
            defaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (STORES) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.name);
            if (store == null) {
                store = new Store();
                STORES.put(configuration.name, store);
            }
            return new Realm(configuration, store);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction while holding the store. If it throws, the store is put back as it was
     * and the exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        synchronized (store) {
            rollback = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> entry : store.objects.entrySet()) {
                rollback.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                store.objects.clear();
                store.objects.putAll(rollback);
                throw e;
            } finally {
                rollback = null;
            }
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * The transaction runs later on the calling thread's Looper, with its own instance, so it
     * still runs when this instance is closed first. The callback follows it there. Without an
     * error callback, a failure is thrown on that thread.
     */
    public void executeTransactionAsync(final Transaction transaction,
            final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        checkOpen();
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Async transactions need a thread with a Looper");
        }
        new Handler(looper).post(() -> {
            Realm transactionRealm = getInstance(configuration);
            try {
                transactionRealm.executeTransaction(transaction);
            } catch (Throwable e) {
                if (onError == null) {
                    throw new RuntimeException("Async transaction failed", e);
                }
                onError.onError(e);
                return;
            } finally {
                transactionRealm.close();
            }
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        });
    }

    /**
     * A new object whose primary key is already stored is refused. An object this instance handed
     * out replaces the stored object it came from, as a managed object would have been changed.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        return write(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(write(object, false));
        }
        return copies;
    }

    /**
     * Replaces the stored object with the same primary key, or adds the object when there is none.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return write(object, true);
    }

    public void deleteAll() {
        checkInTransaction();
        store.objects.clear();
    }

    @Override
    public void close() {
        closed = true;
        handedOut.clear();
    }

    public boolean isClosed() {
        return closed;
    }

    private <E> E write(E object, boolean update) {
        checkInTransaction();
        List<Object> rows = store.objects.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
        Object stored = handedOut.get(object);
        if (stored == null) {
            Field key = primaryKey(object.getClass());
            if (key == null && update) {
                throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
            }
            Object keyValue = key == null ? null : get(key, object);
            for (Object row : rows) {
                if (key != null && matches(row, key.getName(), keyValue)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + keyValue);
                    }
                    stored = row;
                }
            }
        }
        Object copy = copyOf(object);
        int index = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == stored) {
                index = i;
            }
        }
        if (index < 0) {
            rows.add(copy);
        } else {
            rows.set(index, copy);
        }
        if (handedOut.containsKey(object)) {
            handedOut.put(object, copy);
            return object;
        }
        return handOut(copy);
    }

    /** A snapshot of the stored objects of one class. */
    List<Object> rows(Class<?> clazz) {
        synchronized (store) {
            List<Object> rows = store.objects.get(clazz);
            return rows == null ? Collections.emptyList() : new ArrayList<>(rows);
        }
    }

    @SuppressWarnings("unchecked")
    <E> E handOut(Object stored) {
        Object copy = copyOf(stored);
        handedOut.put(copy, stored);
        return (E) copy;
    }

    /** Numbers compare by value, so an Integer argument matches a long field. */
    static boolean matches(Object row, String fieldName, Object value) {
        Object actual = get(field(row.getClass(), fieldName), row);
        if (actual instanceof Number && value instanceof Number) {
            return new BigDecimal(actual.toString()).compareTo(new BigDecimal(value.toString())) == 0;
        }
        return Objects.equals(actual, value);
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : persistedFields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name '" + name + "' in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : persistedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ignored fields are not stored, so a copy leaves them at their defaults. */
    private static Object copyOf(Object object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Field field : persistedFields(object.getClass())) {
                field.set(copy, field.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (rollback == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
