/*
 * Exposes a name; ChannelGenreItem and EpgSection both implement it.
 */
package com.seltetor.now.android.pojos;

public interface FilterOption {
    String getName();
}
