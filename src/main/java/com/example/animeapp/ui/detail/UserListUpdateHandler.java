package com.example.animeapp.ui.detail;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;

import com.example.animeapp.data.local.DispatchFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;

/**
 * Saves the chosen user list, then hides the sheet and updates its visibility once hidden.
 */
public final class UserListUpdateHandler implements Function1 {
    public final DetailViewModel viewModel;
    public final CoroutineScope scope;
    public final SheetState sheetState;
    public final MutableState sheetVisible;

    public UserListUpdateHandler(DetailViewModel viewModel, CoroutineScope scope, SheetState sheetState, MutableState sheetVisible) {
        this.viewModel = viewModel;
        this.scope = scope;
        this.sheetState = sheetState;
        this.sheetVisible = sheetVisible;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a String or the cast throws. A null listName is passed on to
        // updateUserList unchecked.
        String listName = (String) obj;
        // The save runs in the view model scope, apart from the sheet scope. The hide below starts
        // without waiting for the save.
        this.viewModel.updateUserList(listName);
        SheetState sheetState = this.sheetState;
        // The hide job is kept only so onHidden can be attached to it.
        Job hideJob = DetailScreenKt.hideSheet(this.scope, sheetState);
        DispatchFunction onHidden = new DispatchFunction(sheetState, 1, this.sheetVisible);
        hideJob.invokeOnCompletion((Function1) onHidden);
        return Unit.INSTANCE;
    }
}
