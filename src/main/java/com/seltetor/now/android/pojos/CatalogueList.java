/*
 * One page of catalogue results: the CatchupDetails items, their subsections, the total count, and
 * the page number and size.
 */
package com.seltetor.now.android.pojos;

import java.util.ArrayList;
import java.util.List;

public class CatalogueList {

    private List<CatchupDetails> catalogItems;
    private List<Subsection> subsections;
    private int total;
    private int page;
    private int pageSize;

    /**
     * Starts with empty lists and total 0, so a page with no results still has non-null lists;
     * page and pageSize stay 0 until set.
     */
    public CatalogueList() {
        this.total = 0;
        this.catalogItems = new ArrayList<>();
        this.subsections = new ArrayList<>();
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

    /**
     * The Integer argument is unboxed into an int, so passing null throws NullPointerException;
     * setPageSize and setTotal behave the same way.
     */
    public void setPage(Integer value) {
        this.page = value;
    }

    public void setPageSize(Integer value) {
        this.pageSize = value;
    }

    public void setTotal(Integer value) {
        this.total = value;
    }

}
