/*
 * Keeps composable lambdas that each show one string resource as Text, ready to pass into slots of
 * player UI components.
 */
package com.example.animeapp.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.animeapp.R

internal object VideoPlayerActivityComposableSingletons {
  /**
   * Only this label sets a colour, the theme's primary, while the cancel label keeps whatever text
   * colour its container supplies.
   */
  public val `styledTextButtonContent`: @Composable RowScope.() -> Unit = @Composable { Text(text
      = stringResource(id = R.string.exit_watch_mode),
      color = MaterialTheme.colorScheme.primary) }

  public val `textButtonContent`: @Composable RowScope.() -> Unit = @Composable {
      Text(text = stringResource(id = R.string.cancel)) }

  /**
   * These two lambdas take no RowScope receiver, so they fit slots typed as a plain composable
   * function.
   */
  public val `plainTextContent`: @Composable () -> Unit = @Composable { Text(text =
      stringResource(id = R.string.player_pip_close_title)) }

  public val `secondaryTextContent`: @Composable () -> Unit = @Composable { Text(text =
      stringResource(id = R.string.player_pip_close_detail)) }
}
