package com.google.android.gms.games.a;

import android.content.Intent;

import com.google.android.gms.common.api.p;

/**
 * Stand-in for Google Play services' leaderboards interface.
 */
public interface a {
    Intent a(p apiClient);

    void a(p apiClient, String leaderboardId, long score);
}
