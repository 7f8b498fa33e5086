package ru.galrifen.games.island;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
