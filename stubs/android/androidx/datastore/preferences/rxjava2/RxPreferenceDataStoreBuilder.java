// Stand-in for androidx.datastore (preferences-rxjava2), which the registry does not serve: builds
// a preferences store whose string values persist in a private SharedPreferences file of the
// given name.
package androidx.datastore.preferences.rxjava2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesFactory;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.rxjava2.RxDataStore;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;

public final class RxPreferenceDataStoreBuilder {

    private final Context context;
    private final String name;

    public RxPreferenceDataStoreBuilder(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public RxDataStore<Preferences> build() {
        final SharedPreferences file = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        MutablePreferences initial = PreferencesFactory.createMutable();
        for (Map.Entry<String, ?> entry : file.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                initial.set(PreferencesKeys.stringKey(entry.getKey()), (String) entry.getValue());
            }
        }
        final BehaviorProcessor<Preferences> current = BehaviorProcessor.createDefault((Preferences) initial);
        return new RxDataStore<Preferences>() {
            @Override
            public Flowable<Preferences> data() {
                return current.onBackpressureLatest();
            }

            @Override
            public Single<Preferences> updateDataAsync(Function<Preferences, Single<Preferences>> transform) {
                // The update runs at once, whether or not the result is subscribed to.
                synchronized (current) {
                    try {
                        Preferences updated = transform.apply(current.getValue()).blockingGet();
                        SharedPreferences.Editor editor = file.edit().clear();
                        for (Map.Entry<Preferences.Key<?>, Object> entry : updated.asMap().entrySet()) {
                            if (entry.getValue() instanceof String) {
                                editor.putString(entry.getKey().getName(), (String) entry.getValue());
                            }
                        }
                        editor.commit();
                        current.onNext(updated);
                        return Single.just(updated);
                    } catch (Exception e) {
                        return Single.error(e);
                    }
                }
            }
        };
    }
}
