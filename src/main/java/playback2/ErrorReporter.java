/*
 * Turns exceptions into user-facing error states and gathers diagnostics. buildErrorState and
 * applyDownloadError fill MenuEntry builders for screens and downloads, and buildPlaybackError
 * fills an ErrorInfo for the player. Each picks a branch by exception type and takes its texts
 * from the settings store or from string resources. handleError applies a MenuEntry to an
 * ErrorStateView and wires its copy button to reportError. reportError fills the ErrorReport
 * instance, fetches the public IP on the io scheduler, then copies the report to the clipboard on
 * the view's thread. State lives outside any single call: the static disposable container and the
 * object returned by ErrorReport.getInstance.
 */
package playback2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import com.seltetor.now.android.presentation.player.authorization.VideoAuthorizationException;
import com.seltetor.now.android.presentation.player.concurrency.ConcurrencyException;
import com.seltetor.now.android.presentation.player.concurrency.ConcurrencyTooManyStreamsException;
import com.seltetor.now.android.repositories.RepositoryProvider;
import com.seltetor.now.android.repository.common.CountryBlockedException;
import com.seltetor.now.android.repository.common.DeviceDeregistrationLimitReachedException;
import com.seltetor.now.android.repository.common.DeviceNoLeanBackOutSideHomeException;
import com.seltetor.now.android.repository.common.DeviceProximityModeAlreadyInUseException;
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
import com.google.android.material.snackbar.Snackbar;

import app.ads.DeviceInfo;
import app.base.ErrorReport;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.res.StringResources;
import errorstate.ErrorStateView;
import io.reactivex.observers.DisposableSingleObserver;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Locale;
import player.ErrorInfo;
import playback.VideoPlayer;
import publicip.PublicIpResult;
import retrofit2.HttpException;
import shortcut.MenuEntry;
import settings.SettingsRepository;
import logging.TimberLogger;
import io.reactivex.schedulers.Schedulers;
import connectivity.NetworkUtils;

public class ErrorReporter {

  /**
   * Appended to an int to turn it into text (451 + "" gives "451"), and used as the blank device
   * id, package name and class name.
   */
  private static final String KEY_EMPTY_STRING = "";

  /**
   * Holds the in-flight public IP subscription until copyDiagnostics clears it; the container is
   * shared by all reports, so a clear disposes every subscription it holds at that moment.
   */
  private static final CompositeDisposable reporter = new CompositeDisposable();

  /**
   * Writes the message followed by a space and the error code, the user and device ids, app
   * version, device model, disk space, OS label and response code. The timestamp is written only
   * when none is set yet, so an existing timestamp is kept.
   */
  private static void populateReport(Context context, String message, String responseCode,
      String errorCode) {

    // Every field goes into the instance from ErrorReport.getInstance, which the IP callbacks and
    // copyTextAndNotify read later.
    ErrorReport errorReport = ErrorReport.getInstance();

    errorReport.setErrorMessage(message + " " + errorCode);
    errorReport.setContext(context);
    errorReport.setUserId(ServiceLocator.getContainer().getDeviceInfoApi().getUserId());
    // The device id lookup can throw DrmDeviceIdException; the report then carries an empty device
    // id instead of failing.
    try {
      errorReport.setDeviceId(ServiceLocator.getContainer().getDeviceInfoApi().getDeviceId());
    }
    catch (DeviceInfoServiceApi.DrmDeviceIdException e) {
      errorReport.setDeviceId(KEY_EMPTY_STRING);
    }
    errorReport.setAppVersion(NetworkProvider.INSTANCE.getSettingsStore().getAppVersion());

    DeviceInfo deviceInfo = new DeviceInfo(context);
    errorReport.setDeviceModel(deviceInfo.model);
    errorReport.setFreeDiskSpace(deviceInfo.freeSpace);
    // Joins the numeric SDK level with the text from androidVersionLabel, giving the SDK number
    // followed by " Android " and a VERSION_CODES field name.
    errorReport.setOsVersion(deviceInfo.sdkVersion + androidVersionLabel());
    errorReport.setTotalDiskSpace(deviceInfo.totalSpace);

    if (TextUtils.isEmpty(errorReport.getTimestamp())) {
      errorReport.setTimestamp(errorReport.formatSize(System.currentTimeMillis()));
    }

    errorReport.setResponseCode(responseCode);
  }

  /**
   * Entry point of the copy button. It fills the report synchronously, then starts the public IP
   * request; the clipboard copy happens when that request completes. responseCode and errorCode
   * come from the MenuEntry's packageName and className via retryReport.
   */
  public static void reportError(Context context, Throwable ex, View view, ErrorStateView errorView,
      String responseCode, String errorCode) {
    populateReport(context, ex.toString(), responseCode, errorCode);
    reportPublicIp(errorView, view);
  }

  private static void reportPublicIp(ErrorStateView errorView, View view) {
    // Runs the IP request on the io scheduler. doFinally runs after the success or error callback
    // (or on disposal), so the copy sees either the fetched IP or "N/A".
    DisposableSingleObserver<PublicIpResult> publicIpObserver = RepositoryProvider.getRepositoryFactory()
        .createIpRepository()
        .getPublicIp() // API call
        .subscribeOn(Schedulers.io())
        .doFinally(() -> copyDiagnostics(errorView, view))
        .subscribeWith(new DisposableSingleObserver<PublicIpResult>() {
          @Override
          public void onSuccess(PublicIpResult result) {
            String ipResult = result.getIp();
            TimberLogger.info("ip call api %s", ipResult);
            ErrorReport.getInstance().setIpAddress(ipResult);
          }

          @Override
          public void onError(Throwable e) {
            // A failed lookup still lets the report be copied, with the IP field set to N/A.
            ErrorReport.getInstance().setIpAddress("N/A");
          }
        });
    // Keeps the subscription referenced until copyDiagnostics clears the container.
    reporter.add(publicIpObserver);
  }

  /**
   * Runs on whatever thread ended the IP request, so the clipboard and snackbar work is posted to
   * the view. Clearing the container afterwards disposes the finished subscription.
   */
  private static void copyDiagnostics(ErrorStateView errorView, View view) throws Exception {
    TimberLogger.debug("Copy to clip %s", ErrorReport.getInstance().toString());
    postCopy(errorView, view);
    reporter.clear();
  }

  /**
   * View.post queues the work on the view's main-thread message queue.
   */
  private static void postCopy(ErrorStateView errorView, View view) {
    view.post(() -> copyTextAndNotify(view, errorView));
  }

  /**
   * Copies the report text and confirms with a snackbar. It then shows the copy button again,
   * which retryReport had hidden; when errorView is null only the copy and the snackbar happen.
   */
  private static void copyTextAndNotify(View view, ErrorStateView errorView) {
    ErrorReport.getInstance().copyToClipboard("Copy text", ErrorReport.getInstance().toString());
    showCopiedSnackbar(view);
    if (errorView != null) {
      errorView.showCopyButton();
    }
  }

  private static void showCopiedSnackbar(View view) {
    Snackbar.make(view, view.getContext().getString(StringResources.copy_to_clipboard_snackbar_msg),

        0).show();
  }

  /**
   * Reads the public fields of Build.VERSION_CODES by reflection and takes the one whose array
   * position equals the running SDK level; it returns that field's name after " Android ".
   */
  private static String androidVersionLabel() {
    Field[] fields = Build.VERSION_CODES.class.getFields();
    String name = fields[Integer.parseInt(String.valueOf(Build.VERSION.SDK_INT))].getName();
    return " Android " + name;
  }

  /**
   * Maps a screen-level failure to a MenuEntry. label and name carry the message and title, and
   * enabled and visible decide which buttons handleError shows. packageName carries an HTTP code
   * as text, and className carries the detail text.
   */
  public static MenuEntry buildErrorState(Context context, Throwable cause) {

    SettingsRepository settings = NetworkProvider.INSTANCE.getSettingsStore();

    MenuEntry.Builder menuEntryBuilder = new MenuEntry.Builder();

    if (cause instanceof HttpException) {
      HttpException exception = (HttpException) cause;
      // HTTP 451 gets the unavailable texts, stays disabled and stores "451" in packageName;
      // handleError parses that value to hide the retry button.
      if (451 == exception.code()) {
        menuEntryBuilder.setLabel(settings.getUnavailableMessage())
            .setName(settings.getUnavailableTitle())
            .setEnabled(false)
            .setPackageName(exception.code() + KEY_EMPTY_STRING);
      } else {
        // Other HTTP codes join four parts with spaces: the settings error message, the error-code
        // label, the report's stored error code and the HTTP code. For a 500, the label ends with
        // "500" and packageName becomes "500".
        menuEntryBuilder.setLabel(String.format("%1$s %2$s %3$s %4$s", settings.getErrorMessage(),
            context.getString(StringResources.error_code_str), ErrorReport.getInstance()
                .getErrorCode(), exception.code()))
            .setName(settings.getErrorTitle())
            .setEnabled(true)
            .setClassName(KEY_EMPTY_STRING)
            .setPackageName(exception.code() + KEY_EMPTY_STRING);
      }

    } else if (cause instanceof IOException) {
      // An IOException while offline shows the no-connection texts and sets visible; when DRM is
      // unsupported, visible makes handleError show the copy button. While online it falls through
      // to the generic error with the exception's message.
      if (!NetworkUtils.isNetworkAvailable(context)) {
        menuEntryBuilder.setVisible(true)
            .setName(settings.getNoConnectionTitle())
            .setLabel(settings.getNoConnectionMessage());
      } else {
        applyErrorMessage(menuEntryBuilder, cause.getMessage());
      }
    } else if (cause instanceof CredentialsInvalidException
        || cause instanceof ConnectNotLoggedInException) {
      // Login failures attach an Intent for the class the navigator returns from getDetailClass,
      // enable the entry and put the login-required text in className.
      Class loginActivity = ServiceLocator.getContainer().getNavigator(context).getDetailClass();
      menuEntryBuilder.setIntent(new Intent(context.getApplicationContext(), loginActivity))
          .setEnabled(true)
          .setClassName(context.getString(StringResources.error_login_required))
          .setPackageName(KEY_EMPTY_STRING)
          .setName(settings.getErrorTitle())
          .setLabel(settings.getErrorMessage());
    } else if (cause instanceof ConnectLoginException) {
      applyErrorMessage(menuEntryBuilder, context.getString(StringResources.login_server_error));
    } else {
      // Any other throwable uses its getMessage, which may be null, as the className detail.
      applyErrorMessage(menuEntryBuilder, cause.getMessage());
    }
    return menuEntryBuilder.build();
  }

  /**
   * Fills a builder supplied by the caller rather than building one, so earlier fields survive
   * unless a branch overwrites them. Compared with buildErrorState, it adds geo-block,
   * device-limit and account cases. It also treats every IOException as no connection without
   * checking the network, and its fallback uses cause.toString(), which includes the class name.
   */
  public static void applyDownloadError(MenuEntry.Builder menuEntryBuilder, Throwable cause, Context context) {

    NetworkProvider networkProvider = NetworkProvider.INSTANCE;
    SettingsRepository settings = networkProvider.getSettingsStore();

    if (cause instanceof CountryBlockedException) {
      applyErrorMessage(menuEntryBuilder, context.getString(StringResources.geo_blocked));
    } else if (cause instanceof DeviceRegistrationLimitReachedException) {
      // The registration limit takes title and message from the settings store and leaves enabled
      // and the other fields as they were.
      menuEntryBuilder.setLabel(networkProvider.getSettingsStore().getDeviceLimitMessage())
          .setName(networkProvider.getSettingsStore().getDeviceLimitTitle());
    } else if (cause instanceof DeviceDeregistrationLimitReachedException) {
      // The deregistration limit uses the same string resource for both label and name.
      menuEntryBuilder.setLabel(context.getString(StringResources.device_deregistration_limit_reached))
          .setName(context.getString(StringResources.device_deregistration_limit_reached));
    } else if (cause instanceof MissingConnectIdException || cause instanceof UserNotEligibileException) {
      applyErrorMessage(menuEntryBuilder, context.getString(StringResources.must_be_subscriber));
    } else if (cause instanceof DeviceRegisteredToAnotherUserException) {
      applyErrorMessage(menuEntryBuilder,
          context.getString(StringResources.device_access_registered_to_another_user));
    } else if (cause instanceof CredentialsInvalidException || cause instanceof ConnectNotLoggedInException) {
      // Sets the generic texts first, then adds an Intent to the navigator's detail class.
      applyErrorMessage(menuEntryBuilder, context.getString(StringResources.downloads_need_to_login));
      Class loginActivity = ServiceLocator.getContainer().getNavigator(context).getDetailClass();
      menuEntryBuilder.setIntent(new Intent(context.getApplicationContext(), loginActivity));
    } else if (cause instanceof HttpException) {
      // The 451 and other-HTTP handling matches buildErrorState; only the setter order differs.
      HttpException exception = (HttpException) cause;
      if (451 == exception.code()) {
        menuEntryBuilder.setLabel(settings.getUnavailableMessage())
            .setName(settings.getUnavailableTitle())
            .setEnabled(false)
            .setPackageName(exception.code() + KEY_EMPTY_STRING);
      } else {
        menuEntryBuilder.setLabel(String.format("%1$s %2$s %3$s %4$s", settings.getErrorMessage(),
            context.getString(StringResources.error_code_str), ErrorReport.getInstance()
                .getErrorCode(), exception.code()))
            .setName(settings.getErrorTitle())
            .setEnabled(true)
            .setPackageName(exception.code() + KEY_EMPTY_STRING)
            .setClassName(KEY_EMPTY_STRING);
      }
    } else if (cause instanceof IOException) {
      // Every IOException here is treated as no connection and marked visible.
      menuEntryBuilder.setVisible(true)
          .setLabel(settings.getNoConnectionMessage())
          .setName(settings.getNoConnectionTitle());
    } else if (cause instanceof ConnectLoginException) {
      applyErrorMessage(menuEntryBuilder, context.getString(StringResources.login_server_error));
    } else {
      applyErrorMessage(menuEntryBuilder, cause.toString());
    }
  }

  /**
   * Sets the generic settings title and message and puts the specific text in className, which
   * retryReport later sends as the report's error code. packageName is emptied, so handleError
   * skips its 451 check.
   */
  private static void applyErrorMessage(MenuEntry.Builder menuEntryBuilder, String error) {
    SettingsRepository settings = NetworkProvider.INSTANCE.getSettingsStore();

    menuEntryBuilder.setName(settings.getErrorTitle())
        .setLabel(settings.getErrorMessage())
        .setPackageName(KEY_EMPTY_STRING)
        .setClassName(error);
    applyOfflineFlagToState(menuEntryBuilder);
  }

  /**
   * When the device service reports no DRM support, clears the shared error report and enables the
   * entry; with DRM supported the builder is left unchanged.
   */
  private static void applyOfflineFlagToState(MenuEntry.Builder menuEntryBuilder) {
    if (!NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported()) {
      ErrorReport.getInstance().clear();
      menuEntryBuilder.setEnabled(true);
    }
  }

  /**
   * The checks are separate ifs, not else-ifs, so the last matching check wins. When none match,
   * the default stands, including for a null e, because instanceof is false for null. For example,
   * an HttpException gives download_failreason_server, while MissingConnectIdException yields the
   * same text as the default.
   */
  public static String errorMessageFor(Throwable e, Context context) {

    String errorMessage = context.getString(StringResources.login_error_connecting_to_server);

    if (e instanceof MissingConnectIdException || e instanceof UserNotEligibileException) {
      errorMessage = context.getString(StringResources.login_error_connecting_to_server);
    }
    if (e instanceof CredentialsInvalidException || e instanceof ConnectNotLoggedInException) {
      errorMessage = context.getString(StringResources.video_concurrency_token_error_title);
    }
    if (e instanceof HttpException) {
      errorMessage = context.getString(StringResources.download_failreason_server);
    }
    if (e instanceof IOException) {
      errorMessage = context.getString(StringResources.network_error);
    }
    if (e instanceof ConnectLoginException) {
      errorMessage = context.getString(StringResources.login_server_error);
    }
    return errorMessage;
  }

  /**
   * Builds the entry with buildErrorState and copies its title, label and the raw error into the
   * view. It then sets button visibility from enabled, visible and packageName, calls reportError
   * on the view and returns the entry.
   */
  public static MenuEntry handleError(Context context, Throwable err, ErrorStateView errorStateView) {

    MenuEntry state = ErrorReporter.buildErrorState(context, err);
    errorStateView.setAlertTitle(state.getName());
    errorStateView.setRetryMessage(state.getLabel());
    errorStateView.setError(err);

    // Enabled entries show network settings. With DRM unsupported the copy button is also hidden
    // here, though the visible check below can show it again.
    if (state.isEnabled()) {
      errorStateView.showNetworkSettings(context);

      if (!NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported()) {
        errorStateView.hideCopyButton();
      }
    }
    // HTTP 451 cannot be fixed by retrying
    if (!TextUtils.isEmpty(state.packageName) && 451 == Integer.parseInt(state.packageName)) {
      // isEmpty skips a null or empty packageName, as left by applyErrorMessage or the offline
      // branch. Any other value set by buildErrorState is an HTTP code, so parseInt sees digits.
      errorStateView.hideRetryButton();
    }
    // Only visible entries with DRM unsupported get the copy button. These hide network settings
    // and wire the button to retryReport, which captures this entry and error.
    if (state.isVisible() && !NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported()) {
      errorStateView.showCopyButton();
      errorStateView.hideNetworkSettings();
      errorStateView.setCopyListener(view -> retryReport(context, err, errorStateView, state, view));
    }
    errorStateView.reportError();
    return state;
  }

  /**
   * Sends the entry's packageName as the response code and its className as the error code. It
   * then hides the copy button until copyTextAndNotify shows it again.
   */
  private static void retryReport(Context context, Throwable err, ErrorStateView errorStateView, MenuEntry state,
      View view) {
    reportError(context, err, view, errorStateView, state.getPackageName(), state.getClassName());
    errorStateView.hideCopyButton();
  }

  /**
   * Maps a playback failure to an ErrorInfo, with checks in a fixed order. A ConcurrencyException
   * two causes down wins over the outer type; then come the authorization, player, DRM id,
   * integrity, IO, HTTP and watermark checks. Anything else, including a null error, reaches the
   * generic branch, because instanceof is false for null.
   */
  public static ErrorInfo buildPlaybackError(Throwable playbackError, Context context) {

    NetworkProvider networkProvider = NetworkProvider.INSTANCE;

    ErrorInfo.ErrorInfoBuilder errorInfoBuilder = new ErrorInfo.ErrorInfoBuilder().setCause(playbackError);

    // The default error code text for the generic branches; it ends up in the message suffix and
    // in helpUrl.
    String errorCode = context.getString(StringResources.playback_error_code);

    // The null check on each level keeps the getCause() chain from throwing before the instanceof
    // test.
    if (playbackError != null && playbackError.getCause() != null &&
        playbackError.getCause().getCause() != null &&
        playbackError.getCause().getCause() instanceof ConcurrencyException) {
      applyConcurrencyError(errorInfoBuilder, context, (ConcurrencyException) playbackError.getCause().getCause());
    } else if (playbackError instanceof VideoAuthorizationException) {
      applyAuthorizationError(errorInfoBuilder, context, (VideoAuthorizationException) playbackError);
    } else if (playbackError instanceof ExoPlaybackException) {
      applyPlaybackError(errorInfoBuilder, context, (ExoPlaybackException) playbackError);
    } else if (playbackError instanceof DeviceInfoServiceApi.DrmDeviceIdException) {
      TimberLogger.error(playbackError, "Failed to acquire device id");
      applyGenericError(errorInfoBuilder, context.getString(StringResources.video_playback_error_drm),
          errorCode, context);
    } else if (playbackError instanceof PlayIntegrityException) {
      // Integrity failures set only title, message and dismissible, so retryable and the other
      // flags keep the builder's defaults.
      errorInfoBuilder.setTitle(context.getString(StringResources.verification_error_title))
          .setMessage(context.getString(StringResources.verification_error_message))
          .setDismissible(true);
    } else if (playbackError instanceof IOException) {
      // Marks the error reportable and shows the no-connection texts; unlike applyPlaybackError,
      // it does not check whether the network is up.
      errorInfoBuilder.setReportable(true);
      errorInfoBuilder.setTitle(networkProvider.getSettingsStore().getNoConnectionTitle());
      errorInfoBuilder.setMessage(networkProvider.getSettingsStore().getNoConnectionMessage());
    } else if (playbackError instanceof HttpException) {
      HttpException httpException = (HttpException) playbackError;
      // 451 sets only the unavailable texts; other codes get the generic error, with
      // download_failreason_server as detail via errorMessageFor.
      if (451 == httpException.code()) {
        errorInfoBuilder.setTitle(networkProvider.getSettingsStore().getUnavailableTitle());
        errorInfoBuilder.setMessage(networkProvider.getSettingsStore().getUnavailableMessage());
      } else {
        applyGenericError(errorInfoBuilder, errorMessageFor(playbackError, context), errorCode, context);
      }
    } else if (playbackError instanceof WatermarkTokenException) {

      // A watermark failure caused by HTTP fills the watermark_cdn_error_message template with
      // four values: the settings message, the error-code label, the report's error code and the
      // HTTP code. The HTTP code is also stored in helpUrl.
      if (playbackError.getCause() != null && playbackError.getCause() instanceof HttpException) {
        HttpException httpException = (HttpException) playbackError.getCause();
        errorInfoBuilder.setDismissible(true)
            .setRetryable(true)
            .setMessage(
                String.format(Locale.getDefault(), context.getString(StringResources.watermark_cdn_error_message),
                    networkProvider.getSettingsStore().getErrorMessage(),
                    context.getString(StringResources.error_code_str),
                    ErrorReport.getInstance().getErrorCode(), httpException.code()))
            .setTitle(networkProvider.getSettingsStore().getErrorTitle())
            .setHelpUrl(String.valueOf(httpException.code()));
      } else {
        // Without an HTTP cause, the literal code CDNAT is passed as the error code, so it shows
        // in the message and in helpUrl.
        applyGenericError(errorInfoBuilder, errorMessageFor(playbackError, context), "CDNAT", context);
      }

    } else {
      TimberLogger.error(playbackError, "Generic error");
      applyGenericError(errorInfoBuilder, errorMessageFor(playbackError, context), errorCode, context);
    }

    return errorInfoBuilder.build();
  }

  /**
   * Sets message, title, dismissible and retryable, with the error code in helpUrl and the detail
   * text in actionUrl. With an empty code, the message is just the video_authorisation_http_error
   * text, taking the settings message as its argument. Otherwise it is three parts joined by
   * spaces: settings message Oops, label Code: and code P1 give "Oops Code: P1".
   */
  private static void applyGenericError(ErrorInfo.ErrorInfoBuilder errorInfoBuilder, String errorMessage,
      String errorCode, Context context) {

    SettingsRepository settings = NetworkProvider.INSTANCE.getSettingsStore();

    if (TextUtils.isEmpty(errorCode)) {
      errorInfoBuilder.setMessage(String.format(
          "%1$s",

          context.getString(StringResources.video_authorisation_http_error, settings.getErrorMessage())
      ));
    } else {
      errorInfoBuilder.setMessage(String.format(
          "%1$s %2$s %3$s",

          settings.getErrorMessage(),
          context.getString(StringResources.error_code_str), errorCode
      ));
    }
    errorInfoBuilder.setDismissible(true)
        .setRetryable(true)
        .setTitle(settings.getErrorTitle())
        .setHelpUrl(errorCode)
        .setActionUrl(errorMessage);
    applyOfflineFlag(errorInfoBuilder);
  }

  /**
   * When DRM is unsupported, clears the shared error report and forces retryable to true; the
   * authorization branches also call it directly, outside applyGenericError.
   */
  private static void applyOfflineFlag(ErrorInfo.ErrorInfoBuilder errorInfoBuilder) {
    if (!NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported()) {
      ErrorReport.getInstance().clear();
      errorInfoBuilder.setRetryable(true);
    }
  }

  private static void applyPlaybackError(ErrorInfo.ErrorInfoBuilder errorInfoBuilder, Context context,
      ExoPlaybackException playbackError) {

    TimberLogger.error(playbackError, "Video playback error");

    // Offline is checked first, so with no network even a concurrency failure shows the
    // no-connection texts.
    if (!NetworkUtils.isNetworkAvailable(context)) {
      errorInfoBuilder.setReportable(true);

      NetworkProvider networkProvider = NetworkProvider.INSTANCE;
      errorInfoBuilder.setTitle(networkProvider.getSettingsStore().getNoConnectionTitle());
      errorInfoBuilder.setMessage(networkProvider.getSettingsStore().getNoConnectionMessage())
          .setDismissible(true);
    } else if (playbackError.getCause() != null && playbackError.getCause().getCause() != null &&
        playbackError.getCause().getCause().getCause() != null &&
        playbackError.getCause().getCause().getCause() instanceof ConcurrencyException) {
      // Here the ConcurrencyException is looked for three causes down, one level deeper than in
      // buildPlaybackError.
      applyConcurrencyError(errorInfoBuilder, context, (ConcurrencyException) playbackError.getCause()
          .getCause()
          .getCause());
    } else {
      // Otherwise the detail comes from VideoPlayer, and the code is the playback code string, a
      // space, then the player's numeric errorCode.
      String errorMessage = VideoPlayer.getErrorMessage(playbackError, context);
      String errorCode = context.getString(StringResources.playback_error_code);

      applyGenericError(errorInfoBuilder, errorMessage, errorCode + " " + playbackError.errorCode, context);
    }
  }

  /**
   * Title and dismissible are set before branching, so branches that only set the message still
   * carry a title. The branch is chosen by the exception's cause; a null cause uses the
   * exception's own message as detail.
   */
  private static void applyAuthorizationError(ErrorInfo.ErrorInfoBuilder errorInfoBuilder,
      Context context, VideoAuthorizationException playbackError) {

    SettingsRepository settings = NetworkProvider.INSTANCE.getSettingsStore();
    errorInfoBuilder.setTitle(settings.getErrorTitle())
        .setDismissible(true);

    final String errorCode = context.getString(StringResources.playback_error_code);
    Throwable cause = playbackError.getCause();
    if (cause == null) {
      TimberLogger.warn(playbackError.getMessage(), "AUTHORIZATION_ERROR_GENERIC_ERROR");
      applyGenericError(errorInfoBuilder, playbackError.getMessage(), errorCode, context);
    } else if (cause instanceof CountryBlockedException) {
      TimberLogger.error(cause, "AUTHORIZATION_ERROR_COUNTRY_BLOCKED");
      applyGenericError(errorInfoBuilder, context.getString(StringResources.geo_blocked), errorCode, context);
    } else if (cause instanceof DeviceRegistrationLimitReachedException) {
      DeviceRegistrationLimitReachedException exception = (DeviceRegistrationLimitReachedException) cause;
      TimberLogger.error(cause, "AUTHORIZATION_ERROR_DEVICE_REGISTRATION_LIMIT_REACHED");
      // Texts carried by the exception win; firstNonEmpty falls back to the settings store when
      // they are null or empty.
      errorInfoBuilder.setTitle(firstNonEmpty(exception.getTitle(), settings.getDeviceLimitTitle()));
      errorInfoBuilder.setMessage(firstNonEmpty(exception.getErrorMessage(), settings.getDeviceLimitMessage()));
    } else if (cause instanceof DeviceDeregistrationLimitReachedException) {
      DeviceDeregistrationLimitReachedException exception = (DeviceDeregistrationLimitReachedException) cause;
      TimberLogger.error(cause, "AUTHORIZATION_ERROR_DEVICE_DEREGISTERED_TO_ANOTHER_USER");
      errorInfoBuilder.setMessage(
          firstNonEmpty(exception.getErrorMessage(),
              context.getString(StringResources.device_deregistration_limit_reached)));
    } else if (cause instanceof DeviceNoLeanBackOutSideHomeException) {
      DeviceNoLeanBackOutSideHomeException exception = (DeviceNoLeanBackOutSideHomeException) cause;
      TimberLogger.error(cause, "AUTHORIZATION_ERROR_DEVICE_NO_LEAN_BACK_OUT_SIDE_HOME");
      errorInfoBuilder.setTitle(
          firstNonEmpty(exception.getTitle(), context.getString(StringResources.device_no_lean_back_error_title)));
      errorInfoBuilder.setMessage(
          firstNonEmpty(exception.getErrorMessage(), context.getString(StringResources.device_no_lean_back_error_message)));
    } else if (cause instanceof DeviceProximityModeAlreadyInUseException) {
      DeviceProximityModeAlreadyInUseException exception = (DeviceProximityModeAlreadyInUseException) cause;
      TimberLogger.error(cause, "AUTHORIZATION_ERROR_DEVICE_PROXIMITY_MODE_ALREADY_IN_USE");
      errorInfoBuilder.setTitle(
          firstNonEmpty(exception.getTitle(), context.getString(StringResources.device_proximity_already_in_use_error_title)));
      errorInfoBuilder.setMessage(
          firstNonEmpty(exception.getErrorMessage(), context.getString(StringResources.device_proximity_already_in_use_error_title)));
    } else if (cause instanceof MissingConnectIdException || cause instanceof UserNotEligibileException) {
      TimberLogger.error(cause, "AUTHORIZATION_ERROR_INVALID_ACCOUNT_STATUS");
      applyGenericError(errorInfoBuilder, context.getString(StringResources.must_be_subscriber), errorCode,
          context);
    } else if (cause instanceof DeviceRegisteredToAnotherUserException) {
      TimberLogger.error(cause, "AUTHORIZATION_ERROR_DEVICE_REGISTERED_TO_ANOTHER_USER");
      applyGenericError(errorInfoBuilder,
          context.getString(StringResources.device_access_registered_to_another_user), errorCode, context);
    } else if (cause instanceof CredentialsInvalidException || cause instanceof ConnectNotLoggedInException) {
      TimberLogger.error(cause, "AUTHORIZATION_ERROR_LOGIN_REQUIRED");
      // Builds the message itself instead of using applyGenericError, so retryable is set only
      // through applyOfflineFlag, that is, only when DRM is unsupported.
      Class loginActivity = ServiceLocator.getContainer().getNavigator(context).getDetailClass();
      errorInfoBuilder.setTitle(settings.getErrorTitle())
          .setMessage(String.format("%1$s %2$s %3$s",
              context.getString(StringResources.video_authorisation_http_error, settings.getErrorMessage()),
              context.getString(StringResources.error_code_str),
              context.getString(StringResources.playback_error_code)))
          .setIntent(new Intent(context.getApplicationContext(), loginActivity));
      applyOfflineFlag(errorInfoBuilder);
      errorInfoBuilder.setActionUrl(context.getString(StringResources.video_concurrency_token_error_message));
      errorInfoBuilder.setHelpUrl(String.valueOf(context.getString(StringResources.playback_error_code)));
    } else if (cause instanceof HttpException) {
      TimberLogger.error(cause, "AUTHORIZATION_ERROR_HTTP_ERROR");
      HttpException httpException = (HttpException) cause;
      // 451 is marked not retryable and stores "451" in helpUrl.
      if (451 == httpException.code()) {
        errorInfoBuilder.setTitle(settings.getUnavailableTitle());
        errorInfoBuilder.setMessage(settings.getUnavailableMessage());
        errorInfoBuilder.setHelpUrl(String.valueOf(httpException.code()));
        errorInfoBuilder.setRetryable(false);
        errorInfoBuilder.setDismissible(true);

      } else {
        // Other codes join four parts: the authorisation error text, the error-code label, the
        // report's error code and the HTTP code. A 503 ends the message with 503.
        errorInfoBuilder.setMessage(String.format("%1$s %2$s %3$s %4$s",
            context.getString(StringResources.video_authorisation_http_error, settings.getErrorMessage()),
            context.getString(StringResources.error_code_str),
            ErrorReport.getInstance().getErrorCode(),
            httpException.code()));
        errorInfoBuilder.setActionUrl("AUTHORIZATION_ERROR_HTTP_ERROR");
        errorInfoBuilder.setHelpUrl(String.valueOf(httpException.code()));

        applyOfflineFlag(errorInfoBuilder);
      }
    } else if (cause instanceof IOException) {

      TimberLogger.error(cause, "AUTHORIZATION_ERROR_NETWORK_ERROR");
      errorInfoBuilder.setTitle(settings.getNoConnectionTitle());
      errorInfoBuilder.setReportable(true);
      errorInfoBuilder.setMessage(settings.getNoConnectionMessage());
    } else {
      TimberLogger.error(cause, "AUTHORIZATION_ERROR_GENERIC_ERROR");
      // Any other cause passes its localized message, which may be null, as the detail.
      applyGenericError(errorInfoBuilder, cause.getLocalizedMessage(), errorCode, context);
    }
  }

  /**
   * Returns secondary when primary is null or empty: firstNonEmpty("", "Limit") gives "Limit",
   * while firstNonEmpty("Max", "Limit") gives "Max".
   */
  private static String firstNonEmpty(String primary, String secondary) {
    return primary == null || primary.isEmpty() ? secondary : primary;
  }

  /**
   * Chooses by the ConcurrencyException's own cause. Too-many-streams and credential failures are
   * dismissible; any other cause gets the generic concurrency texts and is not dismissible. Only
   * the too-many-streams branch sets helpUrl, to the number 130401 as text.
   */
  private static void applyConcurrencyError(
      ErrorInfo.ErrorInfoBuilder errorInfoBuilder,
      Context context,
      ConcurrencyException error) {

    Throwable cause = error.getCause();
    if (cause instanceof ConcurrencyTooManyStreamsException) {
      TimberLogger.error(error, "CONCURRENCY_STATE_TOO_MANY_STREAMS");
      errorInfoBuilder.setTitle(context.getString(StringResources.video_concurrency_error_title))
          .setMessage(context.getString(StringResources.video_concurrency_error_message))
          .setHelpUrl(String.valueOf(130401))
          .setDismissible(true);
    } else if (cause instanceof CredentialsInvalidException) {
      TimberLogger.error(error, "CONCURRENCY_CREDENTIALS_ERROR");
      errorInfoBuilder.setTitle(context.getString(StringResources.video_concurrency_token_error_title))
          .setMessage(context.getString(StringResources.video_concurrency_token_error_message))
          .setDismissible(true);
    } else {
      TimberLogger.error(error, "CONCURRENCY_STATE_GENERIC_ERROR");
      errorInfoBuilder.setTitle(context.getString(StringResources.video_concurrency_generic_error_title))
          .setMessage(context.getString(StringResources.video_concurrency_generic_error_message))
          .setDismissible(false);
    }
  }
}
