// Stand-in for Realm's io.realm.RealmConfiguration: names the in-memory store a Realm opens and
// the schema version it expects.
package io.realm;

public class RealmConfiguration {
    /** Instances opened with the same name share one store. */
    final String name;
    final long schemaVersion;
    final byte[] encryptionKey;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        encryptionKey = builder.encryptionKey;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private byte[] encryptionKey;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /**
         * The data never leaves memory, so the key is only kept with the configuration.
         */
        public Builder encryptionKey(byte[] key) {
            encryptionKey = key;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
