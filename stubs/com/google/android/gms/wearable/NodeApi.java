// Stand-in for Google Play services' NodeApi (see README, stubs/): the connected stand-in
// watches, none while the client is not connected.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {

    public interface GetConnectedNodesResult {
        List<Node> getNodes();
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return () -> {
            List<Node> nodes = client.isConnected() ? new ArrayList<>(Node.CONNECTED) : new ArrayList<>();
            return () -> nodes;
        };
    }
}
