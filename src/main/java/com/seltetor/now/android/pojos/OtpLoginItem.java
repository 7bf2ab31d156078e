/*
 * Tracks one one-time-password login: the code, the tokens it yields, a tracking id and a state
 * constant. toMap turns the tokens and tracking id into a map of request parameters.
 */
package com.seltetor.now.android.pojos;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class OtpLoginItem {
	/**
	 * Values for loginState; a new item starts at STATE_WAITING.
	 */
	public static final int STATE_ERROR      = 1;
	public static final int STATE_SUCCESS    = 2;
	public static final int STATE_WAITING    = 3;
	public static final int STATE_CONNECTING = 4;

	/**
	 * Source-only marker for the state constants. It is not kept at run time, and setLoginState
	 * accepts any int.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface LoginState {
	}

	private String    idToken;
	private String    authToken;
	private String    trackingId;
	private String    otpCode;
	private @LoginState int loginState = STATE_WAITING;

	public String getAuthToken() {
		return authToken;
	}

	public String getIdToken() {
		return idToken;
	}

	public void setLoginState(int loginState) {
		this.loginState = loginState;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setIdToken(String idToken) {
		this.idToken = idToken;
	}

	public int getLoginState() {
		return loginState;
	}

	public String getOtpCode() {
		return otpCode;
	}

	public void setOtpCode(String otpCode) {
		this.otpCode = otpCode;
	}

	/**
	 * Builds a new HashMap on each call with the keys id_token, access_token and trackingId. Unset
	 * fields go in as null values, and otpCode and loginState are left out.
	 */
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<>();
		map.put("id_token", idToken);
		map.put("access_token", authToken);
		map.put("trackingId", trackingId);

		return map;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public String getTrackingId() {
		return trackingId;
	}
}
