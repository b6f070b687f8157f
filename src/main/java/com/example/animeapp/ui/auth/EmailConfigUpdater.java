/*
 * Function1 that fills an Email.Config from the supabase gotrue library with the email and
 * password captured at construction, and returns Unit.
 */
package com.example.animeapp.ui.auth;

import io.github.jan.supabase.gotrue.providers.builtin.Email;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EmailConfigUpdater implements Function1 {
    public final String email;
    public final String password;
    public final int variant;

    public EmailConfigUpdater(int variant, String email, String password) {
        this.variant = variant;
        this.email = email;
        this.password = password;
    }

    @Override
    public final Object invoke(Object configArg) {
        int i = this.variant;
        String email = this.email;
        String password = this.password;
        // The argument must be an Email.Config, or the cast throws ClassCastException. Both
        // branches set the captured strings exactly as given, so the variant has no effect on the
        // result.
        Email.Config config = (Email.Config) configArg;
        // Both variants fill in the same credentials.
        switch (i) {
            case 0:
                config.setEmail(email);
                config.setPassword(password);
                return Unit.INSTANCE;
            default:
                config.setEmail(email);
                config.setPassword(password);
                return Unit.INSTANCE;
        }
    }
}
