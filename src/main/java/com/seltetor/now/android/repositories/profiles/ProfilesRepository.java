/*
 * Contract for profile data in app model types: fetch all profiles, fetch avatars for one profile,
 * create or update a profile and get the result, and delete one by id as a Completable.
 */
package com.seltetor.now.android.repositories.profiles;

import com.seltetor.now.android.model.profiles.Avatar;
import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.profiles.Profiles;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface ProfilesRepository {

    Single<Profiles> getProfiles();

    Single<List<Avatar>> getAvatars(String profileId);

    Single<Profile> createProfile(Profile profile);

    Single<Profile> updateProfile(Profile profile);

    Completable deleteProfile(String profileId);
}
