/*
 * Stand-in for PendingResult of Google Play services (com.google.android.gms:play-services-base).
 * The stand-in APIs answer inside this process, so the result is ready when the call returns and
 * await() hands it over. Result comes from the real play-services-basement.
 */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }
}
