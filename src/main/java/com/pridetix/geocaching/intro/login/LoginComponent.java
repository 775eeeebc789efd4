package com.pridetix.geocaching.intro.login;

import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\u0018\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001:\u0001\u0006J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0007"}, d2 = {"Lcom/pridetix/geocaching/intro/login/LoginComponent;", "", "inject", "", "fragment", "Lcom/pridetix/geocaching/intro/login/LoginFragment;", "Module", "app_productionRelease"}, mv = {1, 1, 16})
public interface LoginComponent {
    
    void inject(LoginFragment fragment);
    
    final class Module {
        
        public Module() {
            super();
        }
        
        public final LoginPresenter providePresenter(PushRegistrationManager pushRegistrationManager,
                GeocacheCollectionProvider geocacheProvider, UserProfile user) {
            return new LoginPresenterImpl(pushRegistrationManager, geocacheProvider, user);
        }
    }
}
