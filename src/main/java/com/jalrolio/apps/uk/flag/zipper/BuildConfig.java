package com.jalrolio.apps.uk.flag.zipper;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
