/*
 * Stand-in for Api of Google Play services (com.google.android.gms:play-services-base): the handle
 * of an API that a GoogleApiClient is built with (Wearable.API). The stand-in client needs nothing
 * from it.
 */
package com.google.android.gms.common.api;

public final class Api {
}
