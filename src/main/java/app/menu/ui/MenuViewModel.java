/*
 * Holds two LiveData streams for the menu screen: the current profile and navigation requests.
 * Navigation labels are mapped to an IndexPair of a string resource id and -1, then posted. The
 * profile is rebuilt from the settings store whenever the LiveData becomes active.
 */
package app.menu.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.seltetor.now.android.model.profiles.Avatar;
import com.seltetor.now.android.model.profiles.Profile;

import app.network2.NetworkProvider;
import app.res.StringResources;
import settings.SettingsRepository;

public class MenuViewModel extends ViewModel {
        private MutableLiveData<Profile> profileLiveData = new ProfileLiveData();
        private MutableLiveData<IndexPair> navigationLiveData = new MutableLiveData<>();

        /**
         * Case-insensitive match against four labels; for example "live tv" yields
         * IndexPair(nav_livetv, -1). Any other label, including null, publishes nothing.
         */
        public void navigateTo(String navItem) {
            IndexPair indexPair = null;
            if ("LIVE TV".equalsIgnoreCase(navItem)) {
                indexPair = new IndexPair(StringResources.nav_livetv, -1);
            } else if ("CATCHUP".equalsIgnoreCase(navItem)) {
                indexPair = new IndexPair(StringResources.nav_catchup, -1);
            } else if ("SETTINGS".equalsIgnoreCase(navItem)) {
                indexPair = new IndexPair(StringResources.nav_settings, -1);
            } else if ("MYLIST".equalsIgnoreCase(navItem)) {
                indexPair = new IndexPair(StringResources.nav_my_list, -1);
            }

            if (indexPair != null) {
                publishNavigation(indexPair);
            }
        }

        public MutableLiveData<Profile> getProfile() {
            return profileLiveData;
        }

        /**
         * onActive runs each time the first observer becomes active, so the profile is refreshed
         * from settings on every reactivation.
         */
        private static class ProfileLiveData extends MutableLiveData<Profile> {
            @Override
            protected void onActive() {
                super.onActive();
                SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();
                // setValue is called on the main thread, where LiveData invokes onActive.
                setValue(new Profile(
                        settingsStore.getProfileId(),
                        settingsStore.getProfileName(),
                        new Avatar(null, settingsStore.getAvatarUrl(), null),
                        false,
                        false));
            }
        }

        public MutableLiveData<IndexPair> getNavigation() {
            return navigationLiveData;
        }

        public void publishNavigation(IndexPair indexPair) {
            // postValue works from any thread; if several values are posted before dispatch,
            // observers get only the last.
            navigationLiveData.postValue(indexPair);
        }
    }
