/*
 * Holds only a private constant naming the Authorization header.
 */
package com.seltetor.now.android.repository.remote;

public final class LeanbackAuthenticationRestServiceKt {

    private static final String HEADER_AUTHORIZATION = "Authorization";
}
