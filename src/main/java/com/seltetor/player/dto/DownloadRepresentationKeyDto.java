/*
 * Value object that locates one stream representation by period, adaptation set and representation
 * index, and carries its bitrate and an integer type.
 */
package com.seltetor.player.dto;

public final class DownloadRepresentationKeyDto {
    private final int adaptationSetIndex;
    private final long bitrate;
    /**
     * The only non-final field, so the period index can be reassigned after construction through
     * setPeriodIndex.
     */
    private int periodIndex;
    private final int representationIndex;
    private final int type;

    /**
     * The argument order is period, adaptation set, representation, bitrate, type, which differs
     * from the field declaration order.
     */
    public DownloadRepresentationKeyDto(int periodIndex, int adaptationSetIndex, int representationIndex, long bitrate, int type) {
        this.periodIndex = periodIndex;
        this.adaptationSetIndex = adaptationSetIndex;
        this.representationIndex = representationIndex;
        this.bitrate = bitrate;
        this.type = type;
    }

    public final int getAdaptationSetIndex() {
        return this.adaptationSetIndex;
    }

    public final long getBitrate() {
        return this.bitrate;
    }

    public final int getPeriodIndex() {
        return this.periodIndex;
    }

    public final int getRepresentationIndex() {
        return this.representationIndex;
    }

    public final int getType() {
        return this.type;
    }

    public final void setPeriodIndex(int periodIndex) {
        this.periodIndex = periodIndex;
    }
}
