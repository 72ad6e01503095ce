/*
 * Declares static Plus constants: b and a, which are combined into c, four implementations from
 * the internal package, and two OAuth Scope values.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.i;
import com.google.android.gms.internal.ir;
import com.google.android.gms.internal.is;
import com.google.android.gms.internal.it;
import com.google.android.gms.internal.iu;
import com.google.android.gms.internal.iv;

public final class d
{
    static final com.google.android.gms.common.api.h b = new e();
    public static final i a = new i();
    public static final com.google.android.gms.plus.a h = new ir();
    /**
     * The b and a fields are declared above, so static initialisation has already assigned them
     * when c is built; moving c above them would pass nulls.
     */
    public static final a c = new a(com.google.android.gms.plus.d.b, com.google.android.gms.plus.d.a);
    public static final b f = new iu();
    public static final c g = new iv();
    public static final h i = new it();
    public static final Scope d = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope e = new Scope("https://www.googleapis.com/auth/plus.me");
    public static final g j = new is();

}
