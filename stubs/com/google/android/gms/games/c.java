package com.google.android.gms.games;

import com.google.android.gms.common.api.p;

/**
 * Stand-in for Google Play services' games entry point: its leaderboards and the games client
 * of a signed-in API client.
 */
public final class c {
    public static final com.google.android.gms.games.a.a j = new com.google.android.gms.games.internal.a.g();

    private static final GamesClient client = new GamesClient();

    public static GamesClient a(p apiClient) {
        if (!apiClient.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return client;
    }
}
