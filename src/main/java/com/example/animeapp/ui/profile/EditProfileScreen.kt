@file:OptIn(ExperimentalMaterial3Api::class)

package com.example.animeapp.ui.profile

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage

/** Username and avatar editing; the save action stores the name and goes back. */
@Composable
fun EditProfileScreen(onBack: () -> Unit, viewModel: ProfileViewModel) {
    val profile by viewModel.profileFlow.collectAsStateWithLifecycle()
    val loading by viewModel.loadingFlow.collectAsStateWithLifecycle()
    val username = remember(profile?.username) { mutableStateOf(profile?.username ?: "") }
    // The picked image is uploaded as the avatar of the signed-in user.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), ProfileCallback(0, viewModel))

    Scaffold(
        topBar = {
            TopAppBar(
                title = edit_profile_title,
                navigationIcon = { IconButton(onClick = onBack, content = edit_profile_back_icon) },
                actions = { IconButton(onClick = UpdateProfileAction(viewModel, onBack, username), content = edit_profile_save_icon) }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.size(110.dp).clip(CircleShape).background(Color(0xFF1A1A1A)).clickable { picker.launch("image/*") },
                contentAlignment = Alignment.Center
            ) {
                if (profile?.avatarUrl != null) {
                    AsyncImage(model = profile?.avatarUrl, contentDescription = "Foto de perfil", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                } else {
                    Icon(Icons.Filled.Person, null, Modifier.size(56.dp), tint = Color.Gray)
                }
                if (loading) CircularProgressIndicator()
            }
            Spacer(modifier = Modifier.height(24.dp))
            OutlinedTextField(
                value = username.value,
                onValueChange = ProfileCallback(1, username),
                label = edit_profile_username_label,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
