package com.google.android.gms.internal.play_billing;

import kotlin.ResultKt;

/** App helpers the shrinker gathered here; S is kotlin.ResultKt.throwOnFailure. */
public final class v1_2 {
    public static void S(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
