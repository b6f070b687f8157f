package com.example.animeapp.ui.detail;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import com.example.animeapp.data.local.DispatchFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.internal.ContextScope;

/**
 * Saves the chosen user list, then hides the sheet and updates its visibility once hidden.
 */
public final class UserListUpdateHandler implements Function1 {
    public final DetailViewModel viewModel;
    public final ContextScope scope;
    public final SheetState sheetState;
    public final MutableState sheetVisible;

    public UserListUpdateHandler(DetailViewModel viewModel, ContextScope scope, SheetState sheetState, MutableState sheetVisible) {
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
        DetailViewModel viewModel = this.viewModel;
        // The save runs in the view model scope, apart from the sheet scope. The hide below starts
        // without waiting for the save.
        BuildersKt.c(ViewModelKt.getViewModelScope(viewModel), null, null, new DetailViewModel$updateUserList$1(viewModel, listName, null), 3);
        SheetState sheetState = this.sheetState;
        DetailScreenKt$DetailScreen$1$4$1$1$1 hideSheet = new DetailScreenKt$DetailScreen$1$4$1$1$1(sheetState, null);
        // The hide job is kept only so onHidden can be attached to it. The cast below needs the
        // returned Job to be a JobSupport.
        Job hideJob = BuildersKt.c(this.scope, null, null, hideSheet, 3);
        DispatchFunction onHidden = new DispatchFunction(sheetState, 1, this.sheetVisible);
        ((JobSupport) hideJob).h0(onHidden);
        return Unit.INSTANCE;
    }
}
