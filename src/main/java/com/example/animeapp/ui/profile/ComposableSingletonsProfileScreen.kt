/*
 * Reusable composable lambdas hold pieces of a profile screen: an empty slot, a grid spacer, a
 * button label and a settings icon. Labels are looked up with stringResource at composition, so
 * they follow the current locale.
 */
package com.example.animeapp.ui.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.animeapp.R

// Renders nothing.
val profile_empty_content: @Composable () -> Unit = {}

/**
 * The LazyGridItemScope receiver lets this be passed as a lazy grid item's content, where it adds
 * 80 dp of blank height.
 */
val profile_grid_span: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(Modifier.height(80.dp))
}

/**
 * The RowScope receiver matches a Material3 button's content slot. Color and size are fixed
 * values, not theme values.
 */
val edit_profile_button_text: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.profile_button_label), color = Color.White, fontSize = 12.sp)
}

/**
 * The 44 dp box centers the default-size icon within a larger square area.
 */
val profile_settings_icon: @Composable () -> Unit = {
    Box(modifier = Modifier.size(44.dp), contentAlignment = Alignment.Center) {
        Icon(Icons.Filled.Settings, stringResource(R.string.nav_settings), tint = Color.White)
    }
}
