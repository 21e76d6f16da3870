// Stand-in for a Wearable node (see README, stubs/): a watch that a test or a run connects and
// disconnects. It keeps each message that MessageApi hands it, in the order they came.
package com.google.android.gms.wearable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Node {
    static final CopyOnWriteArrayList<Node> CONNECTED = new CopyOnWriteArrayList<>();

    private final String id;

    private final String displayName;

    private final BlockingQueue<MessageEvent> received = new LinkedBlockingQueue<>();

    public Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void connect() {
        CONNECTED.addIfAbsent(this);
    }

    public void disconnect() {
        CONNECTED.remove(this);
    }

    void receive(MessageEvent message) {
        received.add(message);
    }

    /** The next message received, waiting for it up to timeoutMillis; null if none came. */
    public MessageEvent nextMessage(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }
}
