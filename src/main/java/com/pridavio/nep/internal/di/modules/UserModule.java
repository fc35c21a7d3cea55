package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.session.UserSession;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class UserModule {

    /**
     * One session for the whole app; the login screens fill it and every screen reads it.
     */
    @Provides
    @Singleton
    UserSession provideUserSession() {
        return new UserSession();
    }
}
