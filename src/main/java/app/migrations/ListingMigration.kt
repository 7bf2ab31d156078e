package app.migrations

import app.realm.RealmMigration
import io.realm.n_2

class ListingMigration : RealmMigration(20L) {
    override fun migrateSchema(realmSchema: n_2?) {
        val schema = realmSchema!!.s()
        val menuItemTable = schema.f("MenuItem")
        val listingTable = schema.d("Listing")
        listingTable.a("listingType", String::class.java)
        listingTable.a("method", String::class.java)
        listingTable.a("url", String::class.java)
        // The Listing fields are always added, but the MenuItem columns are added only when
        // schema.f returns a table.
        if (menuItemTable != null) {
            menuItemTable.a("internal", Boolean::class.javaPrimitiveType!!)
            menuItemTable.a("endpoint", String::class.java)
            // This refers to listingTable, so the Listing steps above must run first.
            menuItemTable.b("listing", listingTable)
        }
    }
}
