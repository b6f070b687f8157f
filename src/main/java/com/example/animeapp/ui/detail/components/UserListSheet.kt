/*
 * Shows a sheet body where the user puts the current item into one of four named lists or takes it
 * off. The selection state lives with the caller: selectedStatus comes in, and each tap only
 * reports the new id or null through onStatusSelected. The caller must pass the updated value back
 * before the highlight moves. Each option row compares its id with selectedStatus to choose its
 * color, weight and check mark. A removal row appears only while a status is set.
 */
package com.example.animeapp.ui.detail.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun UserListSheet (
    selectedStatus: String?,
    onStatusSelected: (String?) -> Unit
) {
    // The list is rebuilt on every recomposition, so the first option's color follows the active
    // theme's primary. The ids are exactly what the caller receives and must match in
    // selectedStatus.
    val options = listOf(
        UserListOption(
            id        = "viendo",
            label     = "Viendo ahora",
            icon      = Icons.Filled.Visibility,
            color     = MaterialTheme.colorScheme.primary
        ),
        UserListOption(
            id        = "favorito",
            label     = "Favorito",
            icon      = Icons.Filled.Favorite,
            color     = Color.Red
        ),
        UserListOption(
            id        = "despues",
            label     = "Ver después",
            icon      = Icons.Filled.Bookmark,
            color     = Color(0xFFFFC107)
        ),
        UserListOption(
            id        = "visto",
            label     = "Terminado",
            icon      = Icons.Filled.CheckCircle,
            color     = Color(0xFF4CAF50)
        )
    )

    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = 32.dp)
    ) {
        Text(
            "Gestionar en mi lista",
            modifier = Modifier.padding(16.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        options.forEach { option ->
            val isSelected = selectedStatus == option.id
            // Unselected rows use Color.Unspecified text, which falls back to the ListItem default
            // content color, and a gray icon.
            ListItem(
                headlineContent = {
                    Text(
                        option.label,
                        color = if (isSelected) option.color else Color.Unspecified,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                    )
                },
                // Pulsar la opción ya seleccionada la quita
                modifier = Modifier.clickable { onStatusSelected(if (isSelected) null else option.id) },
                leadingContent = {
                    Icon(
                        option.icon,
                        contentDescription = null,
                        tint = if (isSelected) option.color else Color.Gray
                    )
                },
                trailingContent = {
                    if (isSelected)
                        Icon(Icons.Filled.Check, null, tint = option.color)
                }
            )
        }
        // This tests only for non-null, so an unknown status string still shows the removal row
        // even though no option above is highlighted.
        if (selectedStatus != null) {
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = Color.DarkGray)
            ListItem(
                headlineContent = {
                    Text(
                        "Quitar de mi lista", color = MaterialTheme.colorScheme.error
                    )
                },
                modifier = Modifier.clickable { onStatusSelected(null) },
                leadingContent = {
                    Icon(
                        Icons.Filled.Delete,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error
                    )
                }
            )
        }
    }
}
