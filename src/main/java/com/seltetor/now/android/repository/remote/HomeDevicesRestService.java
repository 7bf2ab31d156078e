/*
 * Declares one Retrofit call that fetches the home-device proximity status as an
 * rx.Single<HomeDevice>.
 */
package com.seltetor.now.android.repository.remote;

import com.seltetor.now.android.pojos.HomeDevice;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

import rx.Single;

public interface HomeDevicesRestService {

	final class Companion {
		private Companion() {
		}

		public static final String HEADER_AUTHORIZATION = "Authorization";
		// Kotlin companion object instance
		static final Companion $$INSTANCE = new Companion();
	}

	String HEADER_AUTHORIZATION = "Authorization";

	Companion COMPANION = Companion.$$INSTANCE;

	/**
	 * The slash-prefixed path resolves from the host root. The header name is read from Companion,
	 * whose value matches the interface's own constant.
	 */
	@GET("/proximity/status")
	@Headers({
		"api-consumer: DStvNowAndroid",
		"Content-Type: application/json;charset=UTF-8"
	})
	Single<HomeDevice> getHomeDeviceDetails(@Header(Companion.HEADER_AUTHORIZATION) String authorizationString);
}
