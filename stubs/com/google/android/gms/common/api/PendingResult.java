// Stand-in for Google Play services' PendingResult (see README, stubs/): await() does the call
// and gives its result.
package com.google.android.gms.common.api;

public interface PendingResult<R> {
    R await();
}
