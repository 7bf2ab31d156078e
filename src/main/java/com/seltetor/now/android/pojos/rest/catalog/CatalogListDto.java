/*
 * Holds a page of catalog items from a REST response, extending GenericList with a page size and
 * named sub-sections, each listing items with a name, an active flag and an endpoint. page, total,
 * count and items come from GenericList. hashCode folds them into one value that does not depend
 * on item order, by hashing a sorted copy of the items. pageSize, the sub-sections and
 * additionalProperties take no part in the hash, and the nested sub-section classes expose getters
 * only.
 */
package com.seltetor.now.android.pojos.rest.catalog;

import com.seltetor.now.android.pojos.rest.GenericList;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CatalogListDto extends GenericList<CatalogItemDto> {

    @JsonProperty("pageSize")
    protected Integer pageSize;
    /**
     * Bound from the subSections JSON key; it is null when the key is absent.
     */
    @JsonProperty("subSections")
    private List<SubsectionDto> subsectionDtos;
    /**
     * Filled through setAdditionalProperty and written back out through the any-getter; it is not
     * part of hashCode.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    public CatalogListDto() {
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("pageSize")
    public Integer getPageSize() {
        return pageSize;
    }

    @JsonProperty("pageSize")
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public List<SubsectionDto> getSubsectionDtos() {
        return subsectionDtos;
    }

    public void setSubsectionDtos(List<SubsectionDto> subsectionDtos) {
        this.subsectionDtos = subsectionDtos;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int hashCode() {
        // A null page seeds -1 rather than the 0 that a page hashing to 0 would give. If page
        // hashes to 2, the seed is 62. A total hashing to 10 then gives 62*31+10 = 1932, and a
        // count hashing to 5 gives 1932*31+5 = 59897. A null total or count is skipped rather than
        // mixed in as 0.
        int result = page != null ? page.hashCode() * 31 : -1;
        if(total != null) {
            result = result*31 + total.hashCode();
        }
        if(count != null) {
            result = result*31 + count.hashCode();
        }

        // Sorting by CatalogItemDto.compareTo, which orders by hash, makes the result the same
        // whatever order the items arrived in. Items with equal hashes add identical values, so
        // their relative order does not matter. The sort works on a copy, so the list keeps its order.
        if(items != null){
            CatalogItemDto[] sortedItems = items.toArray(new CatalogItemDto[items.size()]);
            Arrays.sort(sortedItems);
            // The items term is added rather than multiplied in, so it sits on top of the page,
            // total and count mix.
            result += Arrays.hashCode(sortedItems);
        }

        return result;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class SubsectionItemDto {
        @JsonProperty("name")
        private String name;
        /**
         * Read back through getActive; it stays null when the JSON has no isActive key.
         */
        @JsonProperty("isActive")
        private Boolean isActive;
        @JsonProperty("endpoint")
        private String endpoint;

        public String getName() {
            return name;
        }

        /**
         * Returns the boxed value, so unboxing a missing flag throws NullPointerException.
         */
        public Boolean getActive() {
            return isActive;
        }

        public String getEndpoint() {
            return endpoint;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class SubsectionDto {
        @JsonProperty("name")
        private String name;
        /**
         * Null when the JSON has no items key.
         */
        @JsonProperty("items")
        private List<SubsectionItemDto> items;

        public List<SubsectionItemDto> getItems() {
            return items;
        }

        public String getName() {
            return name;
        }
    }
}
