package com.pridetix.geocaching.intro.recovery;

import k.i0.d.j_2;
import k.m_2;

@m_2(
        d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\b\u0003\u0004\u0005\u0006\u0007\b\t\nB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\b\u000b\f\r\u000e\u000f\u0010\u0011\u0012\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u0013",
        d2 = {"Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$ViewState;", "", "()V", "AlreadyValidated", "CannotFindError", "Loading", "OfflineError", "ShowPrivacyPolicy", "ShowTOS", "Success", "UnauthorizedError", "Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$ViewState$Loading;", "Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$ViewState$Success;", "Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$ViewState$ShowPrivacyPolicy;", "Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$ViewState$ShowTOS;", "Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$ViewState$OfflineError;", "Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$ViewState$UnauthorizedError;", "Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$ViewState$AlreadyValidated;", "Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$ViewState$CannotFindError;", "app_productionRelease"},
        mv = {1, 1, 16}
)
public abstract class RecoverCredentialsViewState {
    private RecoverCredentialsViewState() {
    }

    public RecoverCredentialsViewState(j_2 marker) {
        this();
    }

    public static final class AlreadyValidated extends RecoverCredentialsViewState {
        public static final AlreadyValidated INSTANCE = new AlreadyValidated();

        private AlreadyValidated() {
            super(null);
        }
    }

    public static final class CannotFindError extends RecoverCredentialsViewState {
        public static final CannotFindError INSTANCE = new CannotFindError();

        private CannotFindError() {
            super(null);
        }
    }

    public static final class Loading extends RecoverCredentialsViewState {
        public static final Loading INSTANCE = new Loading();

        private Loading() {
            super(null);
        }
    }

    public static final class OfflineError extends RecoverCredentialsViewState {
        public static final OfflineError INSTANCE = new OfflineError();

        private OfflineError() {
            super(null);
        }
    }

    public static final class ShowPrivacyPolicy extends RecoverCredentialsViewState {
        public static final ShowPrivacyPolicy INSTANCE = new ShowPrivacyPolicy();

        private ShowPrivacyPolicy() {
            super(null);
        }
    }

    public static final class ShowTOS extends RecoverCredentialsViewState {
        public static final ShowTOS INSTANCE = new ShowTOS();

        private ShowTOS() {
            super(null);
        }
    }

    public static final class Success extends RecoverCredentialsViewState {
        public static final Success INSTANCE = new Success();

        private Success() {
            super(null);
        }
    }

    public static final class UnauthorizedError extends RecoverCredentialsViewState {
        public static final UnauthorizedError INSTANCE = new UnauthorizedError();

        private UnauthorizedError() {
            super(null);
        }
    }
}
