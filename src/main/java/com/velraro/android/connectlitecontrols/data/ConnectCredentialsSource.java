/*
 * Contract for checking a username and password; it returns the session response or throws
 * IOException.
 */
package com.velraro.android.connectlitecontrols.data;

import com.velraro.android.connectlitecontrols.domain.json.ConfirmCredentialsResponse;

import java.io.IOException;

public interface ConnectCredentialsSource {
    ConfirmCredentialsResponse authenticate(String u, String p) throws IOException;
}
