/*
 * Implements the leaderboard interface by getting an object from games.c for the given client and
 * delegating each call to it.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

import com.google.android.gms.common.api.p;

public final class g
    implements com.google.android.gms.games.a.a
{

    public g()
    {
    }

    @Override
    public Intent a(p apiClient)
    {
        return com.google.android.gms.games.c.a(apiClient).f();
    }

    @Override
    public void a(p apiClient, String leaderboardId, long score)
    {
        // Submitting without a tag goes through the four-argument overload with a null score tag.
        a(apiClient, leaderboardId, score, null);
    }

    public void a(p apiClient, String leaderboardId, long score, String scoreTag)
    {
        com.google.android.gms.games.c.a(apiClient).a(null, leaderboardId, score, scoreTag);
    }
}
