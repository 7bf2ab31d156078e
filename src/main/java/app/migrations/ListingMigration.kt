package app.migrations

import app.realm.RealmMigration
import io.realm.DynamicRealm

class ListingMigration : RealmMigration(20L) {
    override fun migrateSchema(realmSchema: DynamicRealm?) {
        val schema = realmSchema!!.getSchema()
        val menuItemTable = schema.get("MenuItem")
        val listingTable = schema.create("Listing")
        listingTable.addField("listingType", String::class.java)
        listingTable.addField("method", String::class.java)
        listingTable.addField("url", String::class.java)
        // The Listing fields are always added, but the MenuItem columns are added only when
        // schema.get returns a table.
        if (menuItemTable != null) {
            menuItemTable.addField("internal", Boolean::class.javaPrimitiveType!!)
            menuItemTable.addField("endpoint", String::class.java)
            // This refers to listingTable, so the Listing steps above must run first.
            menuItemTable.addRealmObjectField("listing", listingTable)
        }
    }
}
