package app.guide2;

import com.seltetor.now.android.repository.realm.data.EditorialGroup;
import com.seltetor.now.android.repository.remote.CatalogueRestService;

import app.injection.ServiceLocator;
import app.repository.CatalogueRepositoryImpl;
import cyroro.AppConfig;
import app.network2.NetworkProvider;

import java.util.List;

import rx.Single;
import rx.functions.Func1;

/**
 * Turns a session id into the editorial request for the loader's video id.
 */
class DratanexFetcher implements Func1<String, Single<? extends List<EditorialGroup>>> {
    final DratanexLoader loader;

    @Override
    public Single<? extends List<EditorialGroup>> call(String sessionId) {
        AppConfig config = ServiceLocator.getHelper();
        NetworkProvider networkProvider = NetworkProvider.INSTANCE;
        String tertiaryClientId = ServiceLocator.getHelper().getTertiaryClientId();
        CatalogueRestService catalogueService = loader.repository.catalogueService;
        // Client ids, device type and country are all read at call time. The argument order
        // follows getEditorialForItem, which differs from getVideo's order.
        return catalogueService
                .getEditorialForItem(
                        sessionId,
                        tertiaryClientId,
                        config.getClientId(),
                        networkProvider.getDeviceInfoService().getDeviceType(),
                        loader.videoId,
                        loader.repository.getCountryCode())
                .map(new CatalogueRepositoryImpl.EditorialGroupListMapper());
    }

    DratanexFetcher(DratanexLoader loader) {
        this.loader = loader;
    }
}
