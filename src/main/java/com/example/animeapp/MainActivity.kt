package com.example.animeapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.example.animeapp.ui.theme.AnimeAppTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.ThemeOverlay_OpenAnime)
        super.onCreate(savedInstanceState)
        // setTheme must run before super.onCreate so the overlay applies before any window or view
        // is created.
        setContent {
            AnimeAppTheme {
                MainScreen()
            }
        }
    }
}
