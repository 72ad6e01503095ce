package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.a.d;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' games client, with no leaderboard server: it keeps each
 * leaderboard's best score in memory.
 */
public class GamesClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    private final Map<String, Long> bestScores = new HashMap<>();

    /**
     * The leaderboards screen's intent; no activity answers it here.
     */
    public Intent f() {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    /**
     * Keeps the score when it beats the leaderboard's best; callback is not called, the result
     * is logged.
     */
    public d a(Object callback, String leaderboardId, long score, String scoreTag) {
        Long best = bestScores.get(leaderboardId);
        boolean newBest = best == null || score > best;
        if (newBest) {
            bestScores.put(leaderboardId, score);
        }
        d result = new d(score, String.valueOf(score), scoreTag, newBest);
        Log.i("GamesClient", leaderboardId + ": " + result);
        return result;
    }
}
