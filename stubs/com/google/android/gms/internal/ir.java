package com.google.android.gms.internal;

/**
 * Stand-in for a Google Play services Plus API type; the Plus API is not used here.
 */
public class ir implements com.google.android.gms.plus.a {
}
