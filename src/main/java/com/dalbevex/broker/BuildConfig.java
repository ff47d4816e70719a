package com.dalbevex.broker;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
