/*
 * Shows the user's downloads from other devices, grouped under one header row per device, in a
 * pull-to-refresh list. A presenter created with each view loads the data and calls back through
 * the DownloadsView methods to show rows, loading, errors or a login prompt. Refreshes run on
 * resume and on pull, and each refresh also notifies the host activity. Login problems show an
 * error view whose button opens the login screen, and its result either reloads or returns to the
 * login prompt.
 */
package app.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.download2.RefreshRequestListener;
import app.events.EventBus;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.resources3.AppColors;
import app.resources3.DrawableIds;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;
import app.rx.DownloadsLoadedEvent;
import settings.SettingsRepository;

import com.seltetor.now.android.model.UserDownload;
import com.seltetor.now.android.presentation.widgets.DrawableDividerDecoration;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;
import com.google.android.material.snackbar.Snackbar;

import downloads.DownloadsPresenter;
import downloads.DownloadsPresenterImpl;
import downloads.DownloadsView;

import errorstate.ErrorStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import playback2.ErrorReporter;

import timber.log.Timber;

public class OtherDevicesDownloadsFragment extends Fragment implements DownloadsView {
    /**
     * Replaced in onCreateView by the value given to newInstance, and sent with each
     * DownloadsLoadedEvent.
     */
    private int fragmentType = 2;
    private DownloadsPresenter presenter;
    private SettingsRepository userSettings;
    private ErrorStateView errorView;

    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    private CoordinatorLayout coordinatorLayout;
    private RefreshRequestListener listener;

    private ActivityResultLauncher<Intent> loginLauncher;
    private DownloadsOtherDevicesAdapter adapter;

    /**
     * Hides the list and turns the error view into a login prompt; its button opens the login
     * screen instead of reloading.
     */
    private void showErrorState(String errorString, String buttonText) {
        hideRefreshing();
        swipeRefreshLayout.setVisibility(View.GONE);
        errorView.setRetryText(buttonText);
        errorView.setRetryMessage(errorString);
        errorView.setRetryListener(this::onLoginRetry);
        errorView.reportError();
    }

    /**
     * The type is stored in the arguments so it survives re-creation; onCreateView reads it back
     * with requireArguments.
     */
    public static OtherDevicesDownloadsFragment newInstance(int fragmentType) {
        Bundle b = new Bundle();
        b.putInt("arg_fragment_type", fragmentType);
        OtherDevicesDownloadsFragment f = new OtherDevicesDownloadsFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * The listener is checked because onDetach clears it. If refresh throws DrmDeviceIdException, it is
     * logged and the listener is not notified.
     */
    private void loadDownloads() {
        try {
            presenter.refresh();
            if (listener != null) {
                listener.onRefreshRequested();
            }
        } catch (DeviceInfoServiceApi.DrmDeviceIdException e) {
            Timber.e(e, "Exception");
        }

    }


    private void showSnackbar(View view) {
        // The snackbar stays for 10000 ms unless the user taps the OK action.
        final Snackbar snackbar = Snackbar.make(view, StringIds.downloads_other_devices_snackbar_text, 10000);
        TextView textView = snackbar.getView().findViewById(ViewIds.snackbar_text);
        // Lets longer text wrap to up to five lines instead of being cut short.
        textView.setMaxLines(5);
        snackbar.setAction(StringIds.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    // A header row (type 0) precedes each device's downloads, which follow as item rows (type 1)
    private List<Pair<Integer, UserDownload>> groupByDevice(List<UserDownload> downloads) {
        // Sorts the caller's list in place. A header is added whenever the device id differs from
        // the previous item's, so a device whose items are not adjacent after sorting gets more
        // than one header. Example: devices A, A, B give header A, A, A, header B, B. Because
        // TextUtils.equals treats two nulls as equal, a first item with a null device id gets no
        // header. An empty list gives no rows.
        Collections.sort(downloads, UserDownload.COMPARATOR);
        List<Pair<Integer, UserDownload>> items = new ArrayList<>();
        String lastDevice = null;
        for (UserDownload item : downloads) {
            if (!TextUtils.equals(lastDevice, item.getDeviceId())) {
                items.add(new Pair<>(0, item));
            }
            lastDevice = item.getDeviceId();
            items.add(new Pair<>(1, item));
        }
        return items;
    }

    private void handleLoginResult(ActivityResult result) {
        // Cancelling login returns to the login prompt; success needs no action here, since
        // onResume reloads when this screen is resumed.
        switch (result.getResultCode()) {
            case Activity.RESULT_CANCELED:
                showLoginRequired();
                break;
            case Activity.RESULT_OK:
                break;
            default:
                // A result with no Intent is shown with null extras; any other exception while
                // reading the extras is swallowed and no error is shown.
                try {
                    Intent data = result.getData();
                    String errorMessage = data != null ? data.getStringExtra("error_description") : null;
                    String errorCode = data != null ? data.getStringExtra("error") : null;
                    // With extras "msg" and "err" the message becomes "msg [code: err]"; without
                    // them it reads "null [code: null]".
                    showError(new CredentialsInvalidException(errorMessage + " [code: " + errorCode + "]"));
                } catch (Exception ignored) {
                }
                break;
        }
    }

    private void retryLoad(View v) {
        // The error view shows its own spinner until showError clears it or showDownloads hides
        // the view.
        errorView.setLoading(true);
        loadDownloads();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement RefreshRequestListener, or attaching throws
        // ClassCastException.
        listener = (RefreshRequestListener) context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here satisfies the Activity Result API rule that launchers are registered
        // before the fragment is started.
        registerLoginLauncher();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without arguments from newInstance, requireArguments throws IllegalStateException.
        this.fragmentType = requireArguments().getInt("arg_fragment_type");

        View view = inflater.inflate(ResourceIds.fragment_downloads_other_devices, container, false);

        coordinatorLayout = view.findViewById(ViewIds.downloads_other_coordinatorlayout);

        swipeRefreshLayout = view.findViewById(ViewIds.downloads_pull_to_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDownloads();
            }
        });

        View retry = view.findViewById(ViewIds.other_downloads_retry);
        // Shown by showError and showErrorState, hidden again once downloads are shown.
        errorView = new ErrorStateView(retry);


        swipeRefreshLayout.setColorSchemeResources(AppColors.app_primary_color);

        recyclerView = view.findViewById(ViewIds.downloads_recycler_view_other_downloads);

        LinearLayoutManager llm = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);

        Timber.d("onLoadFinished()");
        recyclerView.setLayoutManager(llm);

        // Starts empty; showDownloads fills it.
        adapter = new DownloadsOtherDevicesAdapter(new ArrayList<>());

        // The divider is added only when a context is available.
        if (getContext() != null) {
            Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.list_item_divider);
            recyclerView.addItemDecoration(new DrawableDividerDecoration(dividerDrawable));
        }

        recyclerView.setAdapter(adapter);

        ServiceContainer serviceContainer = ServiceLocator.getContainer();
        // A new presenter is created and attached with each view; onDestroyView detaches it.
        presenter = new DownloadsPresenterImpl(serviceContainer.getAnalyticsClient(), serviceContainer.createEventFilter());
        presenter.attachView(this);

        // Read by setUserVisibleHint; it stays null until the first view is created, so an earlier
        // visibility hint shows no snackbar.
        userSettings = NetworkProvider.INSTANCE.getSettingsStore();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching before the view goes away stops the presenter from calling back into views
        // that no longer exist.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so later refreshes no longer call into the detached activity.
        listener = null;
    }

    @Override
    public void showDownloads(List<UserDownload> list) {
        Timber.d("displayUserDownloads() called with: userDownloadList = [ %s ]", list);


        swipeRefreshLayout.setVisibility(View.VISIBLE);
        hideRefreshing();
        // setItems sends the change notification for both steps.
        adapter.clearItems();
        adapter.setItems(groupByDevice(list));

        // The count is of downloads, not rows, so header rows are excluded; a null list counts as
        // 0.
        EventBus.getInstance().post(new DownloadsLoadedEvent(fragmentType, list != null ? list.size() : 0));

        errorView.hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadDownloads handles its own DrmDeviceIdException, so this catch applies to
        // presenter.loadDownloads.
        try {
            loadDownloads();
            presenter.loadDownloads();
        } catch (DeviceInfoServiceApi.DrmDeviceIdException e) {
            Timber.e(e);
        }
    }

    @Override
    public void showCredentialsInvalid() {
        showErrorState(getString(StringIds.downloads_reauthenticate), getString(StringIds.downloads_reauthenticate_button));
    }

    @Override
    public void showLoginRequired() {
        showErrorState(getString(StringIds.downloads_need_to_login), getString(StringIds.downloads_login));
    }

    @Override
    public void showLoading() {
        showRefreshing();
    }

    @Override
    public void refreshView() {
        // Only stops the pull-to-refresh spinner; the rows and the error view stay as they are.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(Throwable throwable) {
        hideRefreshing();
        errorView.setLoading(false);
        swipeRefreshLayout.setVisibility(View.GONE);
        // Unlike showErrorState, retrying here reloads instead of opening login.
        errorView.setRetryListener(this::retryLoad);
        // Choosing the message and showing it in the error view is left to ErrorReporter.
        ErrorReporter.handleError(getContext(), throwable, errorView);
    }

    public void openLogin() {
        Intent loginIntent = new Intent(requireContext(), ConnectLoginActivity.class);
        // The result is handled by handleLoginResult.
        loginLauncher.launch(loginIntent);
    }

    private void registerLoginLauncher() {
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::handleLoginResult);
    }

    private void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onLoginRetry(View v) {
        openLogin();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pending flag is cleared right after showing, so the snackbar appears once per
        // pending request.
        if (isVisibleToUser && userSettings != null && userSettings.isSnackbarPending()) {
            showSnackbar(coordinatorLayout);
            userSettings.setSnackbarPending(false);
        }
    }
}
