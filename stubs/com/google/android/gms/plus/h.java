package com.google.android.gms.plus;

/**
 * Stand-in for a Google Play services Plus API type; the Plus API is not used here.
 */
public interface h {
}
