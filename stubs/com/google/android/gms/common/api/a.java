package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services Plus API type; the Plus API is not used here.
 */
public class a {
    private final h builder;
    private final i key;

    public a(h builder, i key) {
        this.builder = builder;
        this.key = key;
    }
}
