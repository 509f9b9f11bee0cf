package com.example.bvpu2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
