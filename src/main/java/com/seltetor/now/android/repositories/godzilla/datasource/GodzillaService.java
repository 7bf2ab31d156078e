/*
 * The leading slash resolves godzilla.json at the host root rather than under the base URL's path.
 */
package com.seltetor.now.android.repositories.godzilla.datasource;

import retrofit2.Call;
import retrofit2.http.GET;

import promo.Godzilla;

public interface GodzillaService {

    @GET("/godzilla.json")
    Call<Godzilla> getGodzillaStatus();
}
