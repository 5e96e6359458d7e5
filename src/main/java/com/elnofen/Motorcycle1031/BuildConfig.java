package com.elnofen.Motorcycle1031;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
