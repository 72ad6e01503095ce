/*
 * Immutable holder for one score result: the raw value, its formatted text, an optional tag and
 * whether it is a new best, with a toString that labels each field.
 */
package com.google.android.gms.games.a;

import com.google.android.gms.internal.ft;

public final class d
{
    public final String b;
    public final boolean d;
    public final long a;
    public final String c;

    public d(long rawScore, String formattedScore, String scoreTag, boolean newBest)
    {
        this.a = rawScore;
        this.b = formattedScore;
        this.c = scoreTag;
        this.d = newBest;
    }

    public String toString()
    {
        return ft.a(this).a("RawScore", Long.valueOf(a)).a("FormattedScore", b).a("ScoreTag", c).a("NewBest", Boolean.valueOf(d)).toString();
    }
}
