/*
 * Holds one snapshot of a paged catalogue list: items, subsections, page bookkeeping and the
 * loading, refreshing and error flags. The factory methods and every with* method return a new
 * instance and leave the receiver as it was. withPage builds up the list page by page. It appends
 * items only when the incoming page follows the last one directly and keeps the same page size.
 * Otherwise it starts over, stops paging or yields an error state. The loading and error fields
 * come from the parent state, and copy() carries them across.
 */
package com.seltetor.now.android.viewmodels;

import com.seltetor.now.android.pojos.CatalogueList;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.Subsection;

import java.util.ArrayList;
import java.util.List;

import ui.BaseState;

public class CatalogueDataState extends BaseState {
    private int pageSize = 30;
    /**
     * A value of -1 means no page has been loaded yet; hasPage and hasMorePages both depend on
     * this value.
     */
    private int page = -1;
    private int total = 0;
    private boolean refreshing = false;

    private List<CatchupDetails> catalogItems = new ArrayList<>();
    private List<Subsection> subsections = new ArrayList<>();

    private CatalogueDataState() {
    }

    /**
     * The lists are copied, so adding to the new state's lists does not change this state's lists.
     */
    private CatalogueDataState copy() {
        CatalogueDataState dataState = new CatalogueDataState();
        dataState.catalogItems = new ArrayList<>(catalogItems);
        dataState.page = page;
        dataState.pageSize = pageSize;
        dataState.subsections = new ArrayList<>(subsections);
        dataState.total = total;
        dataState.loading = loading;
        dataState.refreshing = refreshing;
        dataState.error = error;
        return dataState;
    }

    /**
     * The lists from the response are taken as they are, and loading, refreshing and error keep
     * their defaults.
     */
    static CatalogueDataState fromCatalogueList(CatalogueList list) {
        CatalogueDataState dataState = new CatalogueDataState();
        dataState.total = list.getTotal();
        dataState.page = list.getPage();
        dataState.pageSize = list.getPageSize();
        dataState.catalogItems = list.getCatalogItems();
        dataState.subsections = list.getSubsections();
        return dataState;
    }

    public static CatalogueDataState loading() {
        CatalogueDataState dataState = new CatalogueDataState();
        dataState.loading = true;
        return dataState;
    }

    public static CatalogueDataState error(Throwable error) {
        CatalogueDataState dataState = new CatalogueDataState();
        dataState.error = error;
        return dataState;
    }

    public CatalogueDataState withPage(CatalogueList list) {
        // Without a loaded page, only page 0 is accepted as a start; a first response for page 3
        // becomes an error state holding InvalidPageException.
        if (!hasPage()) {
            return list.getPage() == 0 ? fromCatalogueList(list) : error(new InvalidPageException());
        }

        // A change of page size means earlier offsets no longer line up, so all accumulated items
        // are dropped.
        if (pageSize != list.getPageSize()) {
            return empty();
        }

        // If the total shrank or the page is not the next one, paging stops. For example, with
        // pages 0–1 loaded (60 items, total 100), a page 3 response sets total to 60, so
        // hasMorePages becomes false.
        if (total > list.getTotal() || (page + 1) != list.getPage()) {
            CatalogueDataState dataState = copy();
            dataState.total = dataState.catalogItems.size();
            dataState.loading = false;
            dataState.refreshing = false;
            return dataState;
        }

        // The new state takes its page number and total from the response and puts the old items
        // first. For example, 30 existing items plus 30 new ones give 60.
        CatalogueDataState dataState = fromCatalogueList(list);
        List<CatchupDetails> allItems = new ArrayList<>();
        allItems.addAll(catalogItems);
        allItems.addAll(dataState.getCatalogItems());
        dataState.catalogItems = allItems;
        return dataState;
    }

    public CatalogueDataState withRefreshing(boolean isRefreshing) {
        CatalogueDataState copiedState = copy();
        copiedState.refreshing = isRefreshing;
        return copiedState;
    }

    public CatalogueDataState withLoading(boolean isLoading) {
        CatalogueDataState copiedState = copy();
        copiedState.loading = isLoading;
        return copiedState;
    }

    /**
     * Before any page is loaded this answers true, so the first fetch always happens.
     */
    public boolean hasMorePages() {
        if (page == -1) {
            return true;
        }

        return catalogItems.size() < total;
    }

    public static CatalogueDataState empty() {
        return new CatalogueDataState();
    }

    public List<CatchupDetails> getCatalogItems() {
        return catalogItems;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<Subsection> getSubsections() {
        return subsections;
    }

    public int getTotal() {
        return total;
    }

    public boolean hasPage() {
        return page != -1;
    }

    /**
     * Checked exception that is only wrapped into an error state, never thrown here.
     */
    public static class InvalidPageException extends Exception {
    }
}
