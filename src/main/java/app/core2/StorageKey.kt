/*
 * Names the persisted entries and, for most, builds a Repository bound to that name. Each object
 * fixes its key string, and its property() uses either the factory's string store or a store for a
 * reflective Type built with Moshi's Types, so generic arguments are kept at runtime. VersionKey
 * and ConfigurationKey carry only a name. Nothing checks that a Kotlin type argument matches the
 * Type passed with it.
 */
package app.core2

import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState
import com.welredor.android.state.PersistedState
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.util.Date

/**
 * key is the stored name for each read and write, so changing a string leaves values saved under
 * the old name unread.
 */
internal sealed class StorageKey(val key: String) {

    protected fun stringProperty(factory: ValueStoreFactory): Repository<String> =
        RepositoryProperty(key, factory.asStringStore())

    /**
     * Each caller must keep T and type describing the same shape; the compiler does not compare
     * them.
     */
    protected fun <T : Any> typedProperty(
        factory: ValueStoreFactory,
        type: Type
    ): Repository<T> = RepositoryProperty(key, factory.forType(type))

    object VersionKey : StorageKey("version")

    object UserIdKey : StorageKey("userId") {
        fun property(factory: ValueStoreFactory) = stringProperty(factory)
    }

    object ScriptKey : StorageKey("script") {
        fun property(factory: ValueStoreFactory) = stringProperty(factory)
    }

    object SessionIdKey : StorageKey("sessionId") {
        fun property(factory: ValueStoreFactory) = stringProperty(factory)
    }

    object LastActivityTimestampKey : StorageKey("lastActivityTimestamp") {
        /**
         * Kept as a String, so callers parse and format the timestamp themselves.
         */
        fun property(factory: ValueStoreFactory) = stringProperty(factory)
    }

    object ConfigurationKey : StorageKey("configuration")

    object CachedSegmentsKey : StorageKey("cachedSegments") {
        /**
         * Int::class.javaObjectType yields java.lang.Integer, as a generic argument can't be
         * primitive int; the Type reads List<Integer>.
         */
        fun property(factory: ValueStoreFactory) = typedProperty<List<Int>>(
            factory,
            Types.newParameterizedType(List::class.java, Int::class.javaObjectType)
        )
    }

    object CachedReactionsKey : StorageKey("cachedReactions") {
        /**
         * Types are nested so the factory sees the whole Map<String, List<Integer>> shape, not
         * just a raw Map.
         */
        fun property(factory: ValueStoreFactory) = typedProperty<Map<String, List<Int>>>(
            factory,
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.newParameterizedType(List::class.java, Int::class.javaObjectType)
            )
        )
    }

    object UserIdToLatestFetchedEventTimeKey : StorageKey("userIdToLatestFetchedEventTime") {
        /**
         * Only one pair is held under this key: a single String with its Date, not a map of them.
         */
        fun property(factory: ValueStoreFactory) = typedProperty<Pair<String, Date>>(
            factory,
            Types.newParameterizedType(Pair::class.java, String::class.java, Date::class.java)
        )
    }

    object UserIdToLastEventFetchMillisKey : StorageKey("userIdToLastEventFetchMillis") {
        /**
         * javaObjectType gives java.lang.Long for the boxed second part of the pair.
         */
        fun property(factory: ValueStoreFactory) = typedProperty<Pair<String, Long>>(
            factory,
            Types.newParameterizedType(Pair::class.java, String::class.java, Long::class.javaObjectType)
        )
    }

    object LookalikeDataKey : StorageKey("lookalikeData") {
        fun property(factory: ValueStoreFactory) =
            typedProperty<LookalikeData>(factory, LookalikeData::class.java)
    }

    object SoltaVanKey : StorageKey("soltaVan") {
        /**
         * T is inferred from the declared return type here instead of an explicit type argument;
         * the first part is Map<String, String>, the second Map<String, List<String>>.
         */
        fun property(factory: ValueStoreFactory): Repository<Pair<Map<String, String>, Map<String, List<String>>>> =
            typedProperty(
                factory,
                Types.newParameterizedType(
                    Pair::class.java,
                    Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
                    Types.newParameterizedType(
                        Map::class.java,
                        String::class.java,
                        Types.newParameterizedType(List::class.java, String::class.java)
                    )
                )
            )
    }

    object UserIdToMetricChanceKey : StorageKey("userIdToMetricChance") {
        fun property(factory: ValueStoreFactory) = typedProperty<Pair<String, Int>>(
            factory,
            Types.newParameterizedType(Pair::class.java, String::class.java, Int::class.javaObjectType)
        )
    }

    object QueryStatesKey : StorageKey("queryStates") {
        /**
         * The map value is the EventSyncQueryState subtype itself, so this store and
         * InternalQueryStatesKey's differ only in that subtype and key.
         */
        fun property(factory: ValueStoreFactory) =
            typedProperty<Pair<String, Map<String, QueryState.EventSyncQueryState>>>(
                factory,
                Types.newParameterizedType(
                    Pair::class.java,
                    String::class.java,
                    Types.newParameterizedType(
                        Map::class.java,
                        String::class.java,
                        QueryState.EventSyncQueryState::class.java
                    )
                )
            )
    }

    object InternalQueryStatesKey : StorageKey("internalQueryStates") {
        fun property(factory: ValueStoreFactory) =
            typedProperty<Pair<String, Map<String, QueryState.StateSyncQueryState>>>(
                factory,
                Types.newParameterizedType(
                    Pair::class.java,
                    String::class.java,
                    Types.newParameterizedType(
                        Map::class.java,
                        String::class.java,
                        QueryState.StateSyncQueryState::class.java
                    )
                )
            )
    }

    object ExternalQueryStatesKey : StorageKey("externalQueryStates") {
        /**
         * Same Pair<String, String> shape as MigratedLegacyQueryStatesKey; only the key string
         * keeps them apart.
         */
        fun property(factory: ValueStoreFactory) = typedProperty<Pair<String, String>>(
            factory,
            Types.newParameterizedType(Pair::class.java, String::class.java, String::class.java)
        )
    }

    object MigratedLegacyQueryStatesKey : StorageKey("migratedLegacyQueryStates") {
        fun property(factory: ValueStoreFactory) = typedProperty<Pair<String, String>>(
            factory,
            Types.newParameterizedType(Pair::class.java, String::class.java, String::class.java)
        )
    }

    object LastSentStateKey : StorageKey("lastSentState") {
        /**
         * PersistedState is passed as a plain class, with no generic arguments to describe.
         */
        fun property(factory: ValueStoreFactory) =
            typedProperty<PersistedState>(factory, PersistedState::class.java)
    }

    object DeviceIdKey : StorageKey("deviceId") {
        fun property(factory: ValueStoreFactory) = stringProperty(factory)
    }

    object StateSyncChanceKey : StorageKey("stateSyncChance") {
        /**
         * A single boxed Integer, unlike UserIdToMetricChanceKey, which pairs its Int with a
         * String.
         */
        fun property(factory: ValueStoreFactory) =
            typedProperty<Int>(factory, Int::class.javaObjectType)
    }

    object StateSyncScriptKey : StorageKey("stateSyncScript") {
        fun property(factory: ValueStoreFactory) = stringProperty(factory)
    }
}
