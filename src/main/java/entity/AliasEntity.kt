package entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * An alias of the user, one per tag. A null priority is the lowest; an alias is removed once its
 * expiry has passed.
 */
@Entity(tableName = "aliases")
data class AliasEntity(
    @PrimaryKey val tag: String,
    val name: String,
    val priority: Int?,
    val expiry: Date?
)
