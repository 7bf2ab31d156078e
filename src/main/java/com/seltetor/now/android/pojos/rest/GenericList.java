/*
 * A generic paged list wrapper for JSON. Jackson fills count, page, total and the items of type T.
 * newData is a flag kept in memory, set through sethasNewData and read through hasNewData.
 * hashCode combines the paging numbers and the items.
 */
package com.seltetor.now.android.pojos.rest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GenericList<T> {

    /**
     * Defaults to false until sethasNewData is called.
     */
    private boolean      newData;
    // fields annotated with @JsonProperty to match
    // input into the deserializer
    @JsonProperty("count")
    protected Integer count;
    @JsonProperty("items")
    protected List<T> items = new ArrayList<>();
    @JsonProperty("page")
    protected Integer page;
    @JsonProperty("total")
    protected Integer total;

    @Override
    public int hashCode() {
        // Starts at -1 for a null page and mixes in total and count only when they are present, so
        // a null is skipped rather than counted as 0. getItems() must return non-null here. For
        // page 2, no total, count 5 and an empty list (hash 1): the result is 2, then 31*2+5 = 67,
        // then 31*67+1 = 2078.
        int result = this.page != null ? this.page.hashCode() : -1;
        if (this.total != null) {
            result = 31 * result + this.total.hashCode();
        }

        if (this.count != null) {
            result = 31 * result + this.count.hashCode();
        }

        result = 31 * result + this.getItems().hashCode();
        return result;
    }

    // getter methods
    @JsonProperty("count")
    public Integer getCount() {
        return this.count;
    }

    @JsonProperty("items")
    public List<T> getItems() {
        return this.items;
    }

    @JsonProperty("page")
    public Integer getPage() {
        return this.page;
    }

    @JsonProperty("total")
    public Integer getTotal() {
        return this.total;
    }

    public boolean hasNewData() {
        return newData;
    }

    @JsonProperty("count")
    public void setCount(Integer count) {
        this.count = count;
    }

    @JsonProperty("items")
    public void setItems(List<T> items) {
        this.items = items;
    }

    @JsonProperty("page")
    public void setPage(Integer page) {
        this.page = page;
    }

    @JsonProperty("total")
    public void setTotal(Integer total) {
        this.total = total;
    }

    public void sethasNewData(boolean newData) {
        this.newData = newData;
    }
}
