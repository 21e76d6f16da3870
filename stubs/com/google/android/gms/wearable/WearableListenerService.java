// Stand-in for Google Play services' WearableListenerService (see README, stubs/). The real one is
// bound by the Google Play services app and handed each message a watch sends; here the host (a
// test or a run) starts the service and calls onMessageReceived itself.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
