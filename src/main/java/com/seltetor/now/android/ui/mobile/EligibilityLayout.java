/*
 * A scrollable view that inflates its layout in both constructors, then on each attach loads four
 * feature images with Glide and wires four buttons. The link button asks the AccountService for a
 * session id on an IO thread and retries through HttpRetryFunction. On success it opens
 * LinkSmartCardActivity with that id; on failure it maps the error type to a toast message. The
 * single subscription field holds the request in flight; it is cancelled before each new request
 * and when the view is detached. The live chat, website and phone buttons open a browser or the
 * dialer.
 */
package com.seltetor.now.android.ui.mobile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import app.playback3.AccountService;

import token.AccessTokenSession;
import token.AccessTokenProvider;

import com.bumptech.glide.Glide;
import com.seltetor.now.android.repository.common.CountryBlockedException;
import com.seltetor.now.android.repository.common.DeviceDeregistrationLimitReachedException;
import com.seltetor.now.android.repository.common.DeviceRegisteredToAnotherUserException;
import com.seltetor.now.android.repository.common.DeviceRegistrationLimitReachedException;
import com.seltetor.now.android.repository.common.MissingConnectIdException;
import com.seltetor.now.android.repository.common.UserNotEligibileException;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;

import app.injection.ServiceLocator;

import interop.RxInterop;

import java.io.IOException;

import timber.log.Timber;

import app.network2.NetworkProvider;

import resources.DrawableIds;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import retrofit2.HttpException;

import retry.HttpRetryFunction;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Explains why the user is not eligible to watch, with buttons to link a smart card, open live
 * chat, visit the website or call the support line.
 */
public class EligibilityLayout extends NestedScrollView {

    /**
     * The pending session-id request started by the link button, or null; at most one is live,
     * because unsubscribeSession runs before each new request and on detach.
     */
    private Subscription subscription;

    /**
     * Used when the view is inflated from XML; the layout content is inflated into this view right
     * away, so the lookups in bindButtonListeners find their views once attached.
     */
    public EligibilityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    /**
     * Runs on every attach, so each call replaces the listeners set by the previous one rather
     * than adding to them.
     */
    private void bindButtonListeners() {
        View linkButton = findViewById(ViewIds.eligibility_button_link);
        View liveChatButton = findViewById(ViewIds.eligibility_button_connect_livechat);
        View websiteButton = findViewById(ViewIds.eligibility_button_connect_website);
        View phoneButton = findViewById(ViewIds.eligibility_button_connect_phone);

        linkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap while the first request is still running drops the first result, so
                // only the latest request can open LinkSmartCardActivity.
                unsubscribeSession();

                AccountService accountService = ServiceLocator.getContainer().getAnalyticsClient();
                // The source from getSessionId is adapted to an RxJava 1 Single. The work runs on
                // the IO scheduler and results arrive on the main thread. HttpRetryFunction
                // decides whether failed attempts are retried before onError is reached.
                subscription = RxInterop.toV1Single(accountService.getSessionId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new HttpRetryFunction(accountService))
                    .subscribe(new SingleSubscriber<String>() {
                        @Override
                        public void onSuccess(String sessionId) {
                            Timber.d("retrieved sessionId");
                            // Guards the launch: the activity is started only when the view still
                            // has a context.
                            if (getContext() != null) {
                                LinkSmartCardActivity.start(getContext(), sessionId);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.i(e, "failed to get sessionId");

                            Context context = getContext();

                            if (context != null) {
                                // This is the default message when the error matches none of the
                                // types below. The branches are tested in order and the first
                                // match wins; for example, a CredentialsInvalidException shows the
                                // downloads_need_to_login text.
                                String message = context.getString(StringIds.not_logged_in);

                                if (e instanceof CountryBlockedException) {
                                    message = context.getString(StringIds.geo_blocked);
                                } else if (e instanceof DeviceRegistrationLimitReachedException) {
                                    // For this error, the text comes from the settings store
                                    // rather than from string resources.
                                    message = NetworkProvider.INSTANCE.getSettingsStore().getDeviceLimitMessage();
                                } else if (e instanceof DeviceDeregistrationLimitReachedException) {
                                    message = context.getString(StringIds.device_deregistration_limit_reached);
                                } else if (e instanceof MissingConnectIdException || e instanceof UserNotEligibileException) {
                                    message = context.getString(StringIds.must_be_subscriber);
                                } else if (e instanceof DeviceRegisteredToAnotherUserException) {
                                    message = context.getString(StringIds.device_access_registered_to_another_user);
                                } else if (e instanceof CredentialsInvalidException || e instanceof ConnectNotLoggedInException) {
                                    message = context.getString(StringIds.downloads_need_to_login);
                                    // This is the only branch that navigates as well as showing a
                                    // toast: it opens the login screen, and the toast still shows
                                    // afterwards.
                                    ConnectLoginActivity.start(context);
                                } else if (e instanceof HttpException) {
                                    // Uses the HTTP reason phrase from the failed response as the
                                    // toast text.
                                    message = ((HttpException) e).message();
                                } else if (e instanceof IOException) {
                                    // Other I/O failures, such as lost connectivity, take the
                                    // network error text from the settings store.
                                    message = NetworkProvider.INSTANCE.getSettingsStore().getNetworkErrorMessage();
                                }

                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
            }
        });

        liveChatButton.setOnClickListener(v -> openLiveChat(v));
        websiteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The address comes from a string resource, and a scheme is added below when it
                // has none.
                String address = getContext().getString(StringIds.dstv_website);

                if (!address.startsWith("https://") && !address.startsWith("http://")){
                    address = "http://" + address;
                }

                intent.setData(Uri.parse(address));
                if (getContext() != null) {
                    getContext().startActivity(intent);
                }
            }
        });
        phoneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is involved.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + getContext().getString(StringIds.dstv_phone_number)));
                if (getContext() != null) {
                    try {
                        getContext().startActivity(phoneIntent);
                    } catch (ActivityNotFoundException e) {
                        Timber.e(e);
                    }
                }
            }
        });
    }

    /**
     * Cancels and clears the request, so later calls do nothing until a new request is stored.
     */
    private void unsubscribeSession() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Records a "Live Chat" URL open with the tracking manager, then builds the chat URL from the
     * website base, the product code and the current access token, and opens it in a browser.
     */
    private void openLiveChat(View view) {
        ServiceLocator.getContainer().getTrackingManager().onUrlOpen("Live Chat");
        final AccessTokenSession accessTokenProvider = new AccessTokenProvider(getContext());

        final Uri.Builder builder = Uri.parse(ServiceLocator.getHelper().getWebsiteUrl()).buildUpon();
        builder.appendPath("chat")
            .appendPath("index.html")
            .appendQueryParameter("product", NetworkProvider.INSTANCE.getSettingsStore().getProductCode())
            .appendQueryParameter("accessToken", accessTokenProvider.getAccessToken());

        try {
            final Intent liveChatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.build().toString()));
            getContext().startActivity(liveChatIntent);
        } catch (Exception e) {
            // Any failure while parsing or starting the activity is logged, so the tap does
            // nothing visible.
            Timber.e(e);
        }
    }

    /**
     * Each of the four drawables is loaded through Glide into its image view; nothing loads when
     * there is no context.
     */
    private void loadSmartCardImages() {
        final Context context = this.getContext();

        if (context != null) {
            ImageView liveTvImage = (ImageView) findViewById(ViewIds.eligibility_image_live_tv);
            ImageView catchUpImage = (ImageView) findViewById(ViewIds.eligibility_image_catch_up);
            ImageView downloadImage = (ImageView) findViewById(ViewIds.eligibility_image_download);
            ImageView recordingImage = (ImageView) findViewById(ViewIds.eligibility_image_remote_recording);

            Glide.with(context)
                .load(DrawableIds.ic_eligibility_live_tv)
                .into(liveTvImage);

            Glide.with(context)
                .load(DrawableIds.ic_eligibility_catch_up)
                .into(catchUpImage);

            Glide.with(context)
                .load(DrawableIds.ic_eligibility_download)
                .into(downloadImage);

            Glide.with(context)
                .load(DrawableIds.ic_eligibility_recording)
                .into(recordingImage);
        }
    }

    /**
     * Images and listeners are set up here, after inflation has put the child views in place, and
     * again on every reattach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadSmartCardImages();
        bindButtonListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before calling super, so a late session-id result cannot start an activity after
        // the view has left the window.
        unsubscribeSession();
        super.onDetachedFromWindow();
    }

    private void inflateLayout(Context context) {
        // Passing this view as the root attaches the inflated views as its children.
        inflate(context, ResourceIds.layout_eligibility, this);
    }

    /**
     * Style-aware constructor; it inflates the same layout as the two-argument one.
     */
    public EligibilityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }
}
