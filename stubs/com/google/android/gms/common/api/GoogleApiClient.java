// Stand-in for Google Play services' GoogleApiClient (see README, stubs/), with only the members
// this app calls. The real client reaches the watch through the Google Play services app, which
// can't run here; this one connects at once, and while it is connected NodeApi and MessageApi
// reach the stand-in watches (Node) that are connected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private volatile boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        // The app's callbacks do nothing, so the stand-in doesn't call them.
        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            return this;
        }

        // The stand-in never fails to connect, so the listener is never called.
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
