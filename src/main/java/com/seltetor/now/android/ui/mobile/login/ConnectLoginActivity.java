package com.seltetor.now.android.ui.mobile.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import app.events.EventBus;
import app.injection.ConnectAuthModule;
import callbacks2.EventListener;
import login.LoginFragment;
import session.UserLoggedInEvent;

/**
 * Hosts the Connect login page. When the page reaches the redirect URL, the tokens it carries are
 * handed to the auth session and the activity finishes with RESULT_OK; a redirect without tokens
 * finishes with result code 2 (the login error result) and the "error" and "error_description" extras. Back finishes
 * with RESULT_CANCELED.
 */
public class ConnectLoginActivity extends AppCompatActivity implements EventListener {

    private static final String LOGIN_FRAGMENT_TAG = "connect_login";

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConnectLoginActivity.class));
    }

    /**
     * Starts the login for a result under request code 5432.
     */
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ConnectLoginActivity.class), 5432);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = LoginFragment.newInstance();
            // The callback must be set before the fragment creates its view.
            fragment.setCallback(this);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, LOGIN_FRAGMENT_TAG)
                    .commit();
        } else {
            fragment.setCallback(this);
        }
    }

    /**
     * The redirect URL carries the tokens as key=value pairs after '?' or '#'.
     */
    private static Map<String, String> readParameters(String url) {
        Map<String, String> parameters = new HashMap<>();
        String[] parts = url.split("[?#&]");
        // parts[0] is the address itself.
        for (int i = 1; i < parts.length; i++) {
            int separator = parts[i].indexOf('=');
            if (separator > 0) {
                parameters.put(Uri.decode(parts[i].substring(0, separator)), Uri.decode(parts[i].substring(separator + 1)));
            }
        }
        return parameters;
    }

    @Override
    public void onEvent(String url) {
        ConnectAuthModule.getRepository(this).saveHeaders(readParameters(url));
        EventBus.getInstance().post(new UserLoggedInEvent());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onEventDetails(String errorDetails, String action, String url) {
        Map<String, String> parameters = readParameters(url);
        Intent data = new Intent();
        data.putExtra("error", parameters.get("error"));
        data.putExtra("error_description", errorDetails);
        setResult(2, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG);
        // The page can block back while it shows a prompt.
        if (fragment instanceof LoginFragment && !((LoginFragment) fragment).isBackAllowed()) {
            return;
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
