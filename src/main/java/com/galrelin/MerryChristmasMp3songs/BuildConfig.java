package com.galrelin.MerryChristmasMp3songs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
