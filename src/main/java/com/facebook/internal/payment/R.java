package com.facebook.internal.payment;

public final class R {
    private R() {
    }
}
