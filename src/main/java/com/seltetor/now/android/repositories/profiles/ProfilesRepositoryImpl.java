/*
 * Fetches, creates, updates and deletes user profiles and lists avatars through the remote profile
 * service, turning its DTOs into model objects. Each public method asks the account service for a
 * session id and passes it, with the API version from the network settings store, to the profile
 * service on the IO scheduler. It then switches to the Android main thread for mapping, runs
 * errors through mapError, and finally through an ErrorRetryChecker built on the account service.
 * Loading profiles also records success or failure in the service locator's container and selects
 * the profile whose id matches the one kept in the settings repository.
 */
package com.seltetor.now.android.repositories.profiles;

import okhttp3.ResponseBody;

import com.seltetor.now.android.model.profiles.Avatar;
import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.profiles.ProfileError;
import com.seltetor.now.android.model.profiles.Profiles;

import app.injection.ServiceLocator;

import app.base.StringUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Converter;
import retrofit2.HttpException;

import settings.SettingsRepository;

import app.playback3.AccountService;

import retry.ErrorRetryChecker;

import app.network2.NetworkProvider;

import logging.TimberLogger;

public class ProfilesRepositoryImpl implements ProfilesRepository {

    /**
     * Supplies the session id sent with every request and is handed to each ErrorRetryChecker.
     */
    private final AccountService loginRepository;
    private final ProfileService profileService;
    private final SettingsRepository settingsRepository;

    public ProfilesRepositoryImpl(
            final AccountService loginRepository,
            final ProfileService profileService,
            final SettingsRepository settingsRepository) {
        this.loginRepository = loginRepository;
        this.profileService = profileService;
        this.settingsRepository = settingsRepository;
    }

    @Override
    public Single<Profiles> getProfiles() {
        // Single.defer rebuilds the chain on each subscription, so every retry fetches a fresh
        // session id and re-reads the API version instead of reusing values from the first
        // attempt.
        return Single.defer(() -> loginRepository.getSessionId()
                .subscribeOn(Schedulers.io())
                .flatMap(sessionCookie -> profileService.getProfiles(sessionCookie, NetworkProvider.INSTANCE.getSettingsStore().getApiVersion())
                        .doOnSuccess(dto -> ServiceLocator.getContainer().setProfilesLoaded(true))
                        .onErrorResumeNext(throwable -> {
                            // The flag is cleared before the error is mapped, so a failed reload
                            // leaves it false even if an earlier load set it true.
                            ServiceLocator.getContainer().setProfilesLoaded(false);
                            return Single.error(mapError(throwable));
                        })
                        .subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::dtoToProfiles))
                .retryWhen(new ErrorRetryChecker(loginRepository));
    }

    @Override
    public Single<Profile> createProfile(final Profile profile) {
        // This runs when the method is called, outside the deferred chain, so the profile and its
        // avatar must be non-null here; a missing avatar throws at once rather than through the
        // returned Single.
        final UpdateProfileDto updateProfileDto = new UpdateProfileDto(
                profile.getAlias(),
                profile.getAvatar().getAvatarId());
        return Single.defer(() -> loginRepository.getSessionId()
                .subscribeOn(Schedulers.io())
                .flatMap(sessionCookie -> profileService.createProfile(
                        sessionCookie,
                        NetworkProvider.INSTANCE.getSettingsStore().getApiVersion(),
                        updateProfileDto)
                        .onErrorResumeNext(throwable -> Single.error(mapError(throwable)))
                        .subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::map))
                .retryWhen(new ErrorRetryChecker(loginRepository));
    }

    @Override
    public Single<Profile> updateProfile(final Profile profile) {
        // As in createProfile, the body is built eagerly, and the same DTO is resent on every
        // retry.
        UpdateProfileDto updateProfileDto = new UpdateProfileDto(profile.getAlias(), profile.getAvatar().getAvatarId());
        return Single.defer(() -> loginRepository.getSessionId()
                .subscribeOn(Schedulers.io())
                .flatMap(sessionCookie -> profileService.updateProfile(profile.getId(), sessionCookie, NetworkProvider.INSTANCE.getSettingsStore().getApiVersion(), updateProfileDto)
                        .onErrorResumeNext(throwable -> Single.error(mapError(throwable)))
                        .subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::map)).retryWhen(new ErrorRetryChecker(loginRepository));
    }

    @Override
    public Completable deleteProfile(final String profile) {
        // Errors are mapped after ignoreElement, so mapError sees failures from both the session
        // lookup and the delete call.
        return Completable.defer(
                () -> loginRepository.getSessionId()
                        .subscribeOn(Schedulers.io())
                        .flatMap(sessionCookie -> profileService.deleteProfile(profile, sessionCookie, NetworkProvider.INSTANCE.getSettingsStore().getApiVersion())
                                .subscribeOn(Schedulers.io()))
                        .ignoreElement()
                        .onErrorResumeNext(throwable -> Completable.error(mapError(throwable))).observeOn(AndroidSchedulers.mainThread())).retryWhen(new ErrorRetryChecker(loginRepository));
    }

    @Override
    public Single<List<Avatar>> getAvatars(final String category) {
        // Errors are mapped outside the deferred chain here, so failures of the session lookup and
        // of dtoToAvatars also pass through mapError before retryWhen sees them.
        return Single.defer(
                () -> loginRepository.getSessionId()
                        .subscribeOn(Schedulers.io())
                        .flatMap(sessionCookie -> profileService.getAvatars(sessionCookie, NetworkProvider.INSTANCE.getSettingsStore().getApiVersion(), category).subscribeOn(Schedulers.io()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(this::dtoToAvatars)).onErrorResumeNext(throwable -> Single.error(mapError(throwable))).retryWhen(new ErrorRetryChecker(loginRepository));
    }

    /**
     * Maps the items in order, then selects the first profile whose id equals the stored id. For
     * stored id "p2" and items p1, p2, p3 the index becomes 1; an empty stored id or no match
     * leaves the index as Profiles set it.
     */
    private Profiles dtoToProfiles(final ProfilesDto profilesDto) {
        List<ProfileDto> dtos = profilesDto.getItems();
        List<Profile> profiles = new ArrayList<>(dtos.size());
        for (final ProfileDto dto : dtos) {
            profiles.add(map(dto));
        }
        Profiles result = new Profiles(profilesDto.isCanAdd(), profiles);
        String backEndSelectedProfileId = settingsRepository.getSelectedProfileId();
        if (!StringUtils.isEmpty(backEndSelectedProfileId)) {
            for (int i = 0; i < result.getProfiles().size(); i++) {
                final Profile profile = result.getProfiles().get(i);
                if (StringUtils.equalsNullSafe(profile.getId(), backEndSelectedProfileId)) {
                    result.setSelectedProfileIndex(i);
                    break;
                }
            }
        }
        return result;
    }

    private List<Avatar> dtoToAvatars(final AvatarsDto avatarsDto) {
        List<AvatarDto> dtos = avatarsDto.getItems();
        List<Avatar> avatars = new ArrayList<>(dtos.size());
        for (final AvatarDto dto : dtos) {
            avatars.add(map(dto));
        }
        return avatars;
    }

    /**
     * Turns an HTTP error whose body parses into a non-empty reason into a ProfileError carrying
     * that reason and error code. A timeout, an HTTP error with no body, an unreadable body or an
     * empty reason all return the original throwable.
     */
    private static Throwable mapError(final Throwable throwable) {
        if (!(throwable instanceof HttpException)) {
            return throwable;
        }
        final ResponseBody responseBody = ((HttpException) throwable).response().errorBody();
        if (responseBody == null) {
            return throwable;
        }
        final Converter<ResponseBody, ProfileErrorDto> errorConverter = NetworkProvider.INSTANCE.getJacksonRetrofit().responseBodyConverter(ProfileErrorDto.class, new Annotation[0]);
        ProfileErrorDto errorDto;
        try {
            errorDto = errorConverter.convert(responseBody);
        } catch (final IOException exception) {
            // A parse failure is logged, and the HTTP exception is kept so the caller still gets
            // an error.
            TimberLogger.error(exception);
            return throwable;
        }
        if (errorDto == null || StringUtils.isEmpty(errorDto.getReason())) {
            return throwable;
        }
        final ProfileError result = new ProfileError();
        result.setErrorMessage(errorDto.getReason());
        result.setErrorCode(errorDto.getErrorCode());
        return result;
    }

    private Profile map(final ProfileDto dto) {
        return new Profile(
                dto.getId(),
                dto.getAlias(),
                map(dto.getAvatar()),
                dto.canDelete(),
                dto.isForceEdit());
    }

    private Avatar map(final AvatarDto dto) {
        // A profile without an avatar gets an empty Avatar instead of null, so later calls on
        // getAvatar() do not need a null check.
        if (dto == null) {
            return new Avatar();
        }
        return new Avatar(dto.getId(), dto.getUri(), dto.getTags());
    }
}
