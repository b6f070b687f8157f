/*
 * Shows a Controls button whose click runs a ToggleFlagAction built over the given controls state.
 */
package com.example.animeapp.ui.player

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.animeapp.ui.auth.ToggleFlagAction

@Composable
internal fun ControlsToggleButton(controlsState: MutableState<Boolean>) {
    // remember has no keys, so the first action is kept and a later different controlsState object
    // is not seen.
    Button(onClick = remember { ToggleFlagAction(controlsState, 6) }::invoke) { Text("Controls") }
}
