/*
 * Turns throwables raised around playback and REST calls into user-facing error models with
 * localized titles and messages. toErrorInfo dispatches on the exception type to private handlers
 * that fill one shared ErrorInfo builder, then builds it once at the end. The concurrency and
 * authorization handlers look at getCause to pick their text. getErrorMessage supplies the text
 * for unmatched errors, and toErrorModel produces a MenuEntry for REST failures, often using
 * server-provided strings from the settings store. Every method is static and no state is kept
 * between calls.
 */
package player;

import android.content.Context;
import android.content.Intent;

import com.seltetor.now.android.presentation.player.authorization.VideoAuthorizationException;
import com.seltetor.now.android.presentation.player.concurrency.ConcurrencyException;
import com.seltetor.now.android.presentation.player.concurrency.ConcurrencyTooManyStreamsException;
import com.seltetor.now.android.repository.common.CountryBlockedException;
import com.seltetor.now.android.repository.common.DeviceDeregistrationLimitReachedException;
import com.seltetor.now.android.repository.common.DeviceRegisteredToAnotherUserException;
import com.seltetor.now.android.repository.common.DeviceRegistrationLimitReachedException;
import com.seltetor.now.android.repository.common.MissingConnectIdException;
import com.seltetor.now.android.repository.common.PlayIntegrityException;
import com.seltetor.now.android.repository.common.UserNotEligibileException;
import com.seltetor.now.android.repository.common.WatermarkTokenException;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.velraro.android.connectlitecontrols.exceptions.ConnectLoginException;
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.IOException;
import java.util.Locale;

import app.base.ErrorReport;
import app.base.StringUtils;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.res.StringResources;

import connectivity.NetworkUtils;

import playback.VideoPlayer;

import shortcut.MenuEntry;

import settings.SettingsRepository;

import logging.TimberLogger;

import retrofit2.HttpException;

@Deprecated
public class PlaybackErrorMapper
{

	/**
	 * Creates an errorInfo object based on the given exception.
	 *
	 * @param error   error exception
	 * @param context context used to retrieve resources and services.
	 * @return an errorInfo instance.
	 */
	public static ErrorInfo toErrorInfo(Throwable error, Context context)
	{
		// Each branch below sets the title, the message and the dismissible flag. ErrorInfo stores
		// the dismissible flag as the value that isRetryable later reports.
		ErrorInfo.ErrorInfoBuilder builder = new ErrorInfo.ErrorInfoBuilder().setCause(error);

		// Branches are tested in order and only the first matching type is handled, so a throwable
		// that is an instance of several listed types gets the earliest branch.
		if (error instanceof ConcurrencyException)
		{
			handleConcurrencyError(builder, context, (ConcurrencyException) error);
		}
		else if (error instanceof VideoAuthorizationException)
		{
			handleAuthorizationError(builder, context, (VideoAuthorizationException) error);
		}
		else if (error instanceof ExoPlaybackException)
		{
			handlePlaybackError(builder, context, (ExoPlaybackException) error);
		}
		else if (error instanceof DeviceInfoServiceApi.DrmDeviceIdException)
		{
			// A failure to get the DRM device id keeps the general playback title but shows a
			// DRM-specific message.
			TimberLogger.i(error, "Failed to acquire device id");
			builder.setTitle(context.getString(StringResources.video_playback_error))
					.setMessage(context.getString(StringResources.video_playback_error_drm))
					.setDismissible(true);
		}
		else if (error instanceof PlayIntegrityException)
		{
			builder.setTitle(context.getString(StringResources.verification_error_title))
					.setMessage(context.getString(StringResources.verification_error_message))
					.setDismissible(true);
		}
		else
		{
			// Anything unmatched takes its text from getErrorMessage. If that text is empty, the
			// throwable's own toString is shown instead.
			TimberLogger.i(error, "Generic error");
			String errorMessage = getErrorMessage(error, context);
			builder.setTitle(context.getString(StringResources.video_playback_error))
					.setMessage(StringUtils.isEmpty(errorMessage) ? error.toString() : errorMessage)
					.setDismissible(true);
		}
		return builder.build();
	}

	/**
	 * Starts from a default connection-failure text, then runs every check in turn with no else,
	 * so the last matching check decides. For example, a throwable matching both the IOException
	 * check and the ConnectLoginException check ends with the login-server text.
	 */
	public static String getErrorMessage(Throwable error, Context context)
	{
		String errorMessage = context.getString(StringResources.login_error_connecting_to_server);

		// Sets the same text as the default, so these two types keep the connection-failure
		// message unless a later check also matches.
		if (error instanceof MissingConnectIdException || error instanceof UserNotEligibileException)
		{
			errorMessage = context.getString(StringResources.login_error_connecting_to_server);
		}
		if (error instanceof CredentialsInvalidException || error instanceof ConnectNotLoggedInException)
		{
			errorMessage = context.getString(StringResources.video_concurrency_token_error_title);
		}
		if (error instanceof retrofit2.HttpException)
		{
			errorMessage = context.getString(StringResources.download_failreason_server);
		}
		if (error instanceof IOException)
		{
			errorMessage = context.getString(StringResources.network_error);
		}
		if (error instanceof ConnectLoginException)
		{
			errorMessage = context.getString(StringResources.login_server_error);
		}
		return errorMessage;
	}

	private static void handleConcurrencyError(ErrorInfo.ErrorInfoBuilder builder, Context context,
											   ConcurrencyException error)
	{
		// Only the direct cause is examined, not the wrapper itself or deeper causes. A null cause
		// matches no instanceof test and lands in the generic branch.
		Throwable cause = error.getCause();

		if (cause instanceof ConcurrencyTooManyStreamsException)
		{
			TimberLogger.i(error, "CONCURRENCY_STATE_TOO_MANY_STREAMS");
			builder.setTitle(context.getString(StringResources.video_concurrency_error_title))
					.setMessage(context.getString(StringResources.video_concurrency_error_message))
					.setDismissible(true);
		}
		else if (cause instanceof CredentialsInvalidException)
		{
			TimberLogger.i(error, "CONCURRENCY_CREDENTIALS_ERROR");
			builder.setTitle(context.getString(StringResources.video_concurrency_token_error_title))
					.setMessage(context.getString(StringResources.video_concurrency_token_error_message))
					.setDismissible(true);
		}
		else
		{
			// This generic concurrency case is the only place in this class that sets dismissible
			// to false, so the resulting ErrorInfo reports isRetryable as false.
			TimberLogger.i(error, "CONCURRENCY_STATE_GENERIC_ERROR");
			builder.setTitle(context.getString(StringResources.video_concurrency_generic_error_title))
					.setMessage(context.getString(StringResources.video_concurrency_generic_error_message))
					.setDismissible(false);
		}
	}

	private static void handlePlaybackError(ErrorInfo.ErrorInfoBuilder builder, Context context,
											ExoPlaybackException error)
	{
		TimberLogger.i(error, "Video playback error");
		// The message comes from VideoPlayer.getErrorMessage, which is given the
		// ExoPlaybackException itself.
		builder.setDismissible(true)
				.setTitle(context.getString(StringResources.video_playback_error))
				.setMessage(VideoPlayer.getErrorMessage(error, context));
	}

	private static void handleAuthorizationError(ErrorInfo.ErrorInfoBuilder builder, Context context,
												 VideoAuthorizationException error)
	{
		// The title and the dismissible flag are set up front for every cause. Only the device
		// registration limit branch replaces the title afterwards.
		builder.setTitle(context.getString(StringResources.video_authorisation_error))
				.setDismissible(true);

		// Cause types are tested in the order below, and the first match picks the message.
		Throwable cause = error.getCause();
		if (cause instanceof CountryBlockedException)
		{
			TimberLogger.i(cause, "AUTHORIZATION_ERROR_COUNTRY_BLOCKED");
			builder.setMessage(context.getString(StringResources.geo_blocked));
		}
		else if (cause instanceof DeviceRegistrationLimitReachedException)
		{
			TimberLogger.i(cause, "AUTHORIZATION_ERROR_DEVICE_REGISTRATION_LIMIT_REACHED");
			// Both the title and the message use the same server-supplied device limit text from
			// the settings store, overriding the resource title set above.
			NetworkProvider settingsProvider = NetworkProvider.INSTANCE;
			builder.setTitle(settingsProvider.getSettingsStore().getDeviceLimitMessage());
			builder.setMessage(settingsProvider.getSettingsStore().getDeviceLimitMessage());
		}
		else if (cause instanceof DeviceDeregistrationLimitReachedException)
		{
			TimberLogger.i(cause, "AUTHORIZATION_ERROR_DEVICE_DEREGISTERED_TO_ANOTHER_USER");
			builder.setMessage(context.getString(StringResources.device_deregistration_limit_reached));
		}
		else if (cause instanceof MissingConnectIdException || cause instanceof UserNotEligibileException)
		{
			TimberLogger.i(cause, "AUTHORIZATION_ERROR_INVALID_ACCOUNT_STATUS");
			builder.setMessage(context.getString(StringResources.must_be_subscriber));
		}
		else if (cause instanceof DeviceRegisteredToAnotherUserException)
		{
			TimberLogger.i(cause, "AUTHORIZATION_ERROR_DEVICE_REGISTERED_TO_ANOTHER_USER");
			builder.setMessage(context.getString(StringResources.device_access_registered_to_another_user));
		}
		else if (cause instanceof CredentialsInvalidException || cause instanceof ConnectNotLoggedInException)
		{
			TimberLogger.i(cause, "AUTHORIZATION_ERROR_LOGIN_REQUIRED");
			// Login-required causes also attach an intent to the app's main activity class, which
			// is resolved from the player support object and built with the application context.
			Class mainActivity = ServiceLocator.getContainer().createPlayerSupport(context).getMainClass();
			builder.setMessage(context.getString(StringResources.video_concurrency_token_error_message))
					.setIntent(new Intent(context.getApplicationContext(), mainActivity));
		}
		else if (cause instanceof HttpException)
		{
			HttpException httpException = (HttpException) cause;
			TimberLogger.i(cause, "AUTHORIZATION_ERROR_HTTP_ERROR");
			// Joins four pieces with single spaces: the localized HTTP error text filled with the
			// response message, the error-code label, the code from ErrorReport, and the HTTP
			// status. A 403 response therefore ends the message with the report code followed by
			// 403.
			builder.setMessage(String.format("%1$s %2$s %3$s %4$s",
					context.getString(StringResources.video_authorisation_http_error, httpException.message()),
					context.getString(StringResources.error_code_str),
					ErrorReport.getInstance().getErrorCode(), httpException.code()));
		}
		else if (cause instanceof IOException)
		{
			// Network causes use the server-configured network error message rather than a
			// resource string.
			TimberLogger.i(cause, "AUTHORIZATION_ERROR_NETWORK_ERROR");
			builder.setMessage(NetworkProvider.INSTANCE.getSettingsStore().getNetworkErrorMessage());
		}
		else
		{
			TimberLogger.i(cause, "AUTHORIZATION_ERROR_GENERIC_ERROR");
			// Any other cause shows its localized message as it is.
			builder.setMessage(cause.getLocalizedMessage());
		}

	}


	// #############################################################################################
	// REST ERROR MESSAGE
	// #####################################################################################
	public static MenuEntry toErrorModel(Context context, Throwable error)
	{
		// Builds a MenuEntry whose name holds the title and whose label holds the message. Exactly
		// one branch runs, chosen by the throwable's type.
		SettingsRepository settingRepository = NetworkProvider.INSTANCE.getSettingsStore();
		MenuEntry.Builder builder = new MenuEntry.Builder();

		if (error instanceof retrofit2.HttpException)
		{
			retrofit2.HttpException httpException = (retrofit2.HttpException) error;
			builder.setName(settingRepository.getGenericErrorTitle());
			// Uses the same space-joined four-part layout as the authorization HTTP message, but
			// starts with the generic message from the settings store.
			builder.setLabel(String.format("%1$s %2$s %3$s %4$s",
					settingRepository.getGenericErrorMessage(),
					context.getString(StringResources.error_code_str),
					ErrorReport.getInstance().getErrorCode(), httpException.code()));
		}
		else if (error instanceof IOException)
		{
			// Check if we have a network connection
			if (!NetworkUtils.isConnected(context))
			{
				// With no active connection, the network title and message are shown. An
				// IOException while connected is treated as a generic error.
				builder.setName(settingRepository.getNetworkErrorTitle());
				builder.setLabel(settingRepository.getNetworkErrorMessage());
			}
			else
			{
				builder.setName(settingRepository.getGenericErrorTitle());
				builder.setLabel(settingRepository.getGenericErrorMessage());
			}
		}
		else if (error instanceof CredentialsInvalidException || error instanceof ConnectNotLoggedInException)
		{
			builder.setName(context.getString(StringResources.login_error));
			builder.setLabel(context.getString(StringResources.error_login_required));
			// Login-required errors also carry an intent to the app's main activity class, built
			// with the application context.
			Class mainActivity = ServiceLocator.getContainer().createPlayerSupport(context).getMainClass();
			builder.setIntent(new Intent(context.getApplicationContext(), mainActivity));
		}
		else if (error instanceof ConnectLoginException)
		{
			builder.setName(context.getString(StringResources.login_error));
			builder.setLabel(context.getString(StringResources.login_server_error));
		}
		else if (error instanceof WatermarkTokenException)
		{
			// CDN error
			builder.setName(settingRepository.getGenericErrorTitle());
			// The watermark label includes an HTTP status only when the direct cause is a retrofit
			// HttpException. Otherwise the format without a code is used, and a fixed code string
			// is passed as its third argument.
			if (error.getCause() != null && error.getCause() instanceof HttpException)
			{
				HttpException httpException = (HttpException) error.getCause();
				builder.setLabel(String.format(Locale.getDefault(), context.getString(StringResources.watermark_cdn_error_message),
						settingRepository.getGenericErrorMessage(),
						context.getString(StringResources.error_code_str),
						ErrorReport.getInstance().getErrorCode(),
						httpException.code()));
			}
			else
			{
				builder.setLabel(String.format(Locale.getDefault(), context.getString(StringResources.watermark_cdn_error_message_without_code),
						settingRepository.getGenericErrorMessage(),
						context.getString(StringResources.error_code_str),
						"CDNAT"));
			}
		}
		else
		{
			// Every other throwable falls back to the generic title and message from the settings
			// store.
			builder.setName(settingRepository.getGenericErrorTitle());
			builder.setLabel(settingRepository.getGenericErrorMessage());
		}
		return builder.build();

	}
}
