package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.navigation.Navigator;

import javax.inject.Inject;

/**
 * Base of every screen: injects the Navigator before the subclass runs, and tells the screen when
 * the network comes back while it is in front.
 */
public class BaseActivity extends AppCompatActivity {

    @Inject
    Navigator navigator;

    /**
     * Set while the screen is shown without a network, so only a real reconnect is reported.
     */
    private boolean networkLost;

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            if (networkLost) {
                networkLost = false;
                // Connectivity callbacks arrive off the main thread.
                runOnUiThread(BaseActivity.this::networkReconnect);
            }
        }

        @Override
        public void onLost(Network network) {
            networkLost = true;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses such as SplashScreen use the navigator before their own injection.
        ActivityComponent.component(this).inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkLost = !isNetworkAvailable();
        getConnectivityManager().registerNetworkCallback(new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getConnectivityManager().unregisterNetworkCallback(networkCallback);
    }

    protected View.OnClickListener backButtonClickListener() {
        return v -> onBackPressed();
    }

    boolean isNetworkAvailable() {
        NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Called on the main thread when the network returns; screens that load on start retry here.
     */
    public void networkReconnect() {
    }

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
