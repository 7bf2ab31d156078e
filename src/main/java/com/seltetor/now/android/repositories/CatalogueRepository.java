package com.seltetor.now.android.repositories;

import com.seltetor.now.android.pojos.CatalogueList;

import io.reactivex.Single;

/**
 * Paging is optional. Pass null for both page and pageSize when the endpoint has no paging.
 */
public interface CatalogueRepository {

    /**
     * Get a catalogue
     *
     * @param endpoint to fetch catalogue items from
     * @param page     page number to retrieve, null if endpoint does not support paging
     * @param pageSize page size to use, null if endpoint does not support paging
     * @return a {@link Single} emitting the catalogue
     */
    Single<CatalogueList> getCatalogue(String endpoint, Integer page, Integer pageSize);

}
