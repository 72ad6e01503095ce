package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services Plus API type; the Plus API is not used here.
 */
public interface h {
}
