// Stand-in for Google Play services' ConnectionResult (see README, stubs/): the stand-in client
// never fails to connect, so nothing creates one; it is here for the listener's signature.
package com.google.android.gms.common;

public class ConnectionResult {
}
