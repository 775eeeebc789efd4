package com.pridetix.geocaching.intro.login;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0007\u0003\u0004\u0005\u0006\u0007\b\tB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0007\n\u000b\f\r\u000e\u000f\u0010\u00a8\u0006\u0011"}, d2 = {"Lcom/pridetix/geocaching/intro/login/LoginContract$ViewState;", "", "()V", "CannotFindError", "Forbidden", "Loading", "OfflineError", "ShowPrivacyPolicy", "ShowTOS", "Success", "Lcom/pridetix/geocaching/intro/login/LoginContract$ViewState$Loading;", "Lcom/pridetix/geocaching/intro/login/LoginContract$ViewState$Success;", "Lcom/pridetix/geocaching/intro/login/LoginContract$ViewState$ShowPrivacyPolicy;", "Lcom/pridetix/geocaching/intro/login/LoginContract$ViewState$ShowTOS;", "Lcom/pridetix/geocaching/intro/login/LoginContract$ViewState$OfflineError;", "Lcom/pridetix/geocaching/intro/login/LoginContract$ViewState$Forbidden;", "Lcom/pridetix/geocaching/intro/login/LoginContract$ViewState$CannotFindError;", "app_productionRelease"}, mv = {1, 1, 16})
public abstract class ViewState {
    
    private ViewState() {
        super();
    }
    
    public ViewState(DefaultConstructorMarker marker) {
        this();
    }
    
    public static final class Loading extends ViewState {
        public static final ViewState.Loading INSTANCE = new ViewState.Loading();
        
        private Loading() {
            super(null);
        }
    }
    
    public static final class Success extends ViewState {
        public static final ViewState.Success INSTANCE = new ViewState.Success();
        
        private Success() {
            super(null);
        }
    }
    
    public static final class ShowPrivacyPolicy extends ViewState {
        public static final ViewState.ShowPrivacyPolicy INSTANCE = new ViewState.ShowPrivacyPolicy();
        
        private ShowPrivacyPolicy() {
            super(null);
        }
    }
    
    public static final class ShowTOS extends ViewState {
        public static final ViewState.ShowTOS INSTANCE = new ViewState.ShowTOS();
        
        private ShowTOS() {
            super(null);
        }
    }
    
    public static final class OfflineError extends ViewState {
        public static final ViewState.OfflineError INSTANCE = new ViewState.OfflineError();
        
        private OfflineError() {
            super(null);
        }
    }
    
    public static final class Forbidden extends ViewState {
        public static final ViewState.Forbidden INSTANCE = new ViewState.Forbidden();
        
        private Forbidden() {
            super(null);
        }
    }
    
    public static final class CannotFindError extends ViewState {
        public static final ViewState.CannotFindError INSTANCE = new ViewState.CannotFindError();
        
        private CannotFindError() {
            super(null);
        }
    }
}
