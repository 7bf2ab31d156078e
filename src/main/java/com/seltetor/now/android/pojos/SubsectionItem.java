package com.seltetor.now.android.pojos;

import json.JsonKey;

public final class SubsectionItem implements FilterOption {
    @JsonKey("renderType")
    public String renderType;
    @JsonKey("isActive")
    public Boolean isActive;
    @JsonKey("handlingType")
    public String handlingType;
    @JsonKey("endpoint")
    public String endpoint;
    @JsonKey("name")
    private String name;

    public final void setName(final String value) {
        name = value;
    }

    @Override
    public String getName() {
        // String.valueOf never returns null. An unset name comes back as the four-letter text
        // "null", so callers cannot detect absence by a null check.
        return String.valueOf(name);
    }
}
