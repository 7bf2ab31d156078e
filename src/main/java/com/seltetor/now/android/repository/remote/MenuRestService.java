/*
 * Declares two Retrofit GET calls that fetch navigation menus as raw JSON strings through RxJava 1
 * Singles, leaving parsing to the caller. Both send the same authorization header and query
 * parameters. The interface constants feed the annotations, while Companion repeats the same names
 * and values.
 */
package com.seltetor.now.android.repository.remote;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Single;

/**
 * retrofit API interface for getting menu items
 */

public interface MenuRestService {

    /**
     * Interface fields are implicitly static final compile-time constants, which annotation values
     * require. Keep them equal to the Companion copies.
     */
    String COUNTRY_CODE = "country_code";
    String HEADER_AUTHORIZATION = "Authorization";
    String PARAM_PLATFORM_ID = "platform_id";
    String REVISION = "revision";
    String SUBSCRIPTION_PACKAGE = "subscription_package";
    // Kotlin companion instance
    Companion Companion = MenuRestService.Companion.$$INSTANCE;


    /**
     * A null String query value is left out of the URL, while revision, being an int, is always
     * sent.
     */
    @Headers({"api-consumer: ExampleAppClient", "Content-Type: application/json;charset=UTF-8"})
    @GET("api/navigation_menu")
    Single<String> getMenus(
            @Header(HEADER_AUTHORIZATION) String bearerToken,
            @Query(SUBSCRIPTION_PACKAGE) String subscriptionPackage,
            @Query(PARAM_PLATFORM_ID) String platformId,
            @Query(COUNTRY_CODE) String countryCode,
            @Query(REVISION) int revision);

    @Headers({"api-consumer: ExampleAppClient", "Content-Type: application/json;charset=UTF-8"})
    @GET("api/example_app/navigation_menu")
    Single<String> getMenuItem(@Header(HEADER_AUTHORIZATION) String bearerToken,
                               @Query(SUBSCRIPTION_PACKAGE) String subscriptionPlanName,
                               @Query(PARAM_PLATFORM_ID) String platformId,
                               @Query(COUNTRY_CODE) String countryCode,
                               @Query(REVISION) int revision);

    /**
     * Built once as $$INSTANCE when the class is first loaded, and its private constructor blocks
     * any other instance.
     */
    final class Companion {
        public static final String HEADER_AUTHORIZATION = "Authorization";
        public static final String SUBSCRIPTION_PACKAGE = "subscription_package";
        public static final String PARAM_PLATFORM_ID = "platform_id";
        public static final String COUNTRY_CODE = "country_code";
        public static final String REVISION = "revision";
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
