// Stand-in for Realm's RealmConfiguration (see Realm.kt): the builder calls the app makes.
package io.realm

class RealmConfiguration private constructor(
    val name: String,
    val schemaVersion: Long,
    val deleteRealmIfMigrationNeeded: Boolean
) {
    /**
     * Needs no Realm.init beforehand; Realm's builder throws without it.
     */
    class Builder {
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var deleteRealmIfMigrationNeeded = false

        fun name(name: String): Builder = apply { this.name = name }
        fun schemaVersion(schemaVersion: Long): Builder = apply { this.schemaVersion = schemaVersion }
        fun deleteRealmIfMigrationNeeded(): Builder = apply { deleteRealmIfMigrationNeeded = true }
        fun build() = RealmConfiguration(name, schemaVersion, deleteRealmIfMigrationNeeded)
    }
}
