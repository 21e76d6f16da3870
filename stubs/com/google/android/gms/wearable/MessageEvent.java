// Stand-in for Google Play services' MessageEvent (see README, stubs/): a message's path and bytes.
package com.google.android.gms.wearable;

public class MessageEvent {
    private final String path;

    private final byte[] data;

    public MessageEvent(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}
