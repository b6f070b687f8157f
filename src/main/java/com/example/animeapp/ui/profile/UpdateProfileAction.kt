package com.example.animeapp.ui.profile

class UpdateProfileAction(
    val viewModel: ProfileViewModel,
    val onSuccess: () -> Unit,
    val usernameState: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    /**
     * onSuccess runs once updateProfile returns; no result is checked here.
     */
    override fun invoke() {
        val newName = usernameState.value 
        viewModel.updateProfile(newName)
        onSuccess()
    }
}
