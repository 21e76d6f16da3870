package bl3ck.spacey;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

/**
 * Hands each message a watch sends on "/message_path" to SettingsActivity's MessageReceiver, as a
 * local ACTION_SEND broadcast with the text in the "message" extra.
 */
public class ListenerService extends WearableListenerService {

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if ("/message_path".equals(messageEvent.getPath())) {
            Intent messageIntent = new Intent(Intent.ACTION_SEND);
            messageIntent.putExtra("message", new String(messageEvent.getData()));
            LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
        }
    }
}
