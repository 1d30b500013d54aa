package com.drarivex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
