/*
 * Licence exception subtype and so an IOException, distinguished only by its type.
 */
package com.seltetor.now.android.repository.common;

public class WidevineLicenceRegionBlockedException extends WidevineLicenceException {
}
