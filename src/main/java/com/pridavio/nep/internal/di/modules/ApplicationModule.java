package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.internal.di.AppContext;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Root module of ApplicationComponent. It brings in the network, persistence and user modules and
 * supplies the application Context they need.
 */
@Module(includes = {NetworkModule.class, PersistenceModule.class, UserModule.class})
public class ApplicationModule {

    private final NEPApplication application;

    public ApplicationModule(NEPApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    @AppContext
    Context providesContext() {
        return application;
    }
}
