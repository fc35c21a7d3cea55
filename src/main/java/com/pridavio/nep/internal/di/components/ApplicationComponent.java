/*
 * Declares the application-wide singleton dependency graph and builds it from the NEPApplication
 * instance. The graph can inject the application and the messaging service, and it can create
 * activity-level child components.
 */
package com.pridavio.nep.internal.di.components;

import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.firebase.NepFirebaseMessagingService;
import com.pridavio.nep.internal.di.modules.ActivityModule;
import com.pridavio.nep.internal.di.modules.ApplicationModule;
import com.pridavio.nep.internal.di.modules.NetworkModule;
import com.pridavio.nep.internal.di.modules.PersistenceModule;
import com.pridavio.nep.internal.di.modules.UserModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    static ApplicationComponent component(NEPApplication app) {
        // Each call builds a separate graph with its own singletons, so two calls give two
        // separate sets of @Singleton objects.
        return DaggerApplicationComponent
                .builder()
                .applicationModule(new ApplicationModule(app))
                .networkModule(new NetworkModule())
                .persistenceModule(new PersistenceModule())
                .userModule(new UserModule())
                .build();
    }

    void inject(NEPApplication application);

    void inject(NepFirebaseMessagingService service);

    /**
     * Returns a child component that shares this graph's singletons and adds the bindings of the
     * given ActivityModule.
     */
    ActivityComponent plusActivityModule(ActivityModule module);
}
