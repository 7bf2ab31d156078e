/*
 * Builds repository instances on demand, each wired from the shared ServiceContainer with a
 * Retrofit service proxy created from the container's API Retrofit instance. All but the IP
 * repository also receive the container's analytics client. Nothing is cached: each call returns a
 * new repository and a new proxy, so callers needing one shared instance must keep it themselves.
 * The package-private constructor leaves creation to RepositoryProvider within this package.
 */
package com.seltetor.now.android.repositories;

import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.subsection.SubsectionRepository;
import app.subsection.SubsectionRepositoryImpl;
import updatewatch.UpdateWatchButtonRepository;
import updatewatch.UpdateWatchButtonSource;
import app.watchlist4.WatchlistRepository;
import app.watchlist4.WatchlistService;

import com.seltetor.now.android.repositories.fetchip.IPService;
import com.seltetor.now.android.repositories.profiles.ProfileService;
import com.seltetor.now.android.repositories.profiles.ProfilesRepository;
import com.seltetor.now.android.repositories.profiles.ProfilesRepositoryImpl;
import com.seltetor.now.android.repositories.subsections.SubsectionService;
import com.seltetor.now.android.repositories.updatewatchbuttoninfo.UpdateWatchButtonService;
import com.seltetor.now.android.repositories.watchlist.WatchlistAddRemoveService;

import publicip.PublicIpRepository;
import publicip.PublicIpSource;

public class RepositoryFactory {

    RepositoryFactory() {}

    public CatalogueRepository createCatalogueRepository() {
        ServiceContainer container = ServiceLocator.getContainer();
        // The analytics client fills the AccountService parameter, so it supplies the session ids
        // and drives retry decisions for catalogue loads.
        return new CatalogueRepositoryImpl(container.getApiRetrofit().create(CatalogueService.class), container.getAnalyticsClient());
    }

    public ProfilesRepository createProfilesRepository() {
        ServiceContainer container = ServiceLocator.getContainer();
        // Profiles also get the settings store from NetworkProvider in addition to the container's
        // services.
        return new ProfilesRepositoryImpl(container.getAnalyticsClient(), container.getApiRetrofit().create(ProfileService.class), NetworkProvider.INSTANCE.getSettingsStore());
    }

    public SubsectionRepository createSubsectionRepository() {
        ServiceContainer container = ServiceLocator.getContainer();
        return new SubsectionRepositoryImpl(container.getApiRetrofit().create(SubsectionService.class), container.getAnalyticsClient());
    }

    public UpdateWatchButtonSource createUpdateWatchButtonRepository() {
        ServiceContainer container = ServiceLocator.getContainer();
        return new UpdateWatchButtonRepository(container.getAnalyticsClient(), container.getApiRetrofit().create(UpdateWatchButtonService.class));
    }

    public WatchlistService createWatchlistRepository() {
        ServiceContainer container = ServiceLocator.getContainer();
        // The watchlist repository additionally gets the container's storage.
        return new WatchlistRepository(container.getAnalyticsClient(), container.getApiRetrofit().create(WatchlistAddRemoveService.class), container.getStorage());
    }

    public PublicIpSource createIpRepository() {
        ServiceContainer container = ServiceLocator.getContainer();
        // Only the Retrofit service is passed here, with no analytics client.
        return new PublicIpRepository(container.getApiRetrofit().create(IPService.class));
    }

}
