// Stand-in for Google Play services' Wearable entry point (see README, stubs/).
package com.google.android.gms.wearable;

public class Wearable {
    public static final Object API = "Wearable.API";

    public static final NodeApi NodeApi = new NodeApi();

    public static final MessageApi MessageApi = new MessageApi();
}
