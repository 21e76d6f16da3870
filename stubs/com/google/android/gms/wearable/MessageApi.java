// Stand-in for Google Play services' MessageApi (see README, stubs/): hands the path and bytes to
// the connected stand-in watch of that id; fails where the client or that watch is not connected.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class MessageApi {

    public interface SendMessageResult {
        Status getStatus();
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        return () -> {
            for (Node node : Node.CONNECTED) {
                if (client.isConnected() && node.getId().equals(nodeId)) {
                    node.receive(new MessageEvent(path, data));
                    return () -> new Status(true);
                }
            }
            return () -> new Status(false);
        };
    }
}
