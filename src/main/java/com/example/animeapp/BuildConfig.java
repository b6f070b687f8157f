package com.example.animeapp;

public final class BuildConfig {
}
