package com.vungle;

public final class R {
    private R() {}
}
