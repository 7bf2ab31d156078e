/*
 * Fills each Genre's channels list from the links that already exist in Channel.genres, in two
 * passes over the dynamic Realm. The first pass reads every Channel and groups it under the id of
 * each genre it lists. Then transform visits each Genre and appends its group. The map is the only
 * state the two passes share, so the first pass must finish before the transform runs. Genre must
 * already have a channels list field, because this step adds no field.
 */
package app.migrations;

import app.realm.SchemaMigration;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmList;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GenreChannelMigration extends SchemaMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        final RealmSchema schema = realm.getSchema();
        final RealmObjectSchema genre = schema.get("Genre");

        // Cache genre to channel mappings
        final Map<String, List<DynamicRealmObject>> channelsByGenre = new HashMap<>();
        final RealmQuery<DynamicRealmObject> channelsQuery = realm.where("Channel");

        for (DynamicRealmObject channel : channelsQuery.findAll()) {
            RealmList<DynamicRealmObject> genres = channel.getList("genres");

            for(DynamicRealmObject g : genres) {
                String id = g.getString("id");
                // A channel that lists two genres lands in two lists, and one that lists the same
                // genre twice is added to that list twice.
                List<DynamicRealmObject> list = channelsByGenre.get(id);
                if(list == null) {
                    list = new ArrayList<>();
                    channelsByGenre.put(id, list);
                }
                list.add(channel);
            }
        }

        genre.transform(new RealmObjectSchema.Function() {
            @Override
            public void apply(DynamicRealmObject genre) {
                String id = genre.getString("id");
                List<DynamicRealmObject> list = channelsByGenre.get(id);
                // A genre that no channel refers to keeps its channels list unchanged.
                if(list == null) {
                    return;
                }
                for(DynamicRealmObject g : list) {
                    genre.getList("channels").add(g);
                }
            }
        });
    }

    GenreChannelMigration() {
        super(7L);
    }

}
