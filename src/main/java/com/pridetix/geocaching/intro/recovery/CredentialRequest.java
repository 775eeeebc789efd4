package com.pridetix.geocaching.intro.recovery;

import k.i0.d.j_2;
import k.m_2;

@m_2(
        d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0003\u0003\u0004\u0005B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0003\u0006\u0007\b\u00a8\u0006\t",
        d2 = {"Lcom/pridetix/geocaching/intro/recovery/CredentialRequest;", "", "()V", "Email", "Password", "Username", "Lcom/pridetix/geocaching/intro/recovery/CredentialRequest$Password;", "Lcom/pridetix/geocaching/intro/recovery/CredentialRequest$Email;", "Lcom/pridetix/geocaching/intro/recovery/CredentialRequest$Username;", "app_productionRelease"},
        mv = {1, 1, 16}
)
public abstract class CredentialRequest {
    private CredentialRequest() {
    }

    public CredentialRequest(j_2 marker) {
        this();
    }

    public static final class Password extends CredentialRequest {
        public static final Password INSTANCE = new Password();

        private Password() {
            super(null);
        }

        @Override
        public String toString() {
            return "Password";
        }
    }

    public static final class Email extends CredentialRequest {
        public static final Email INSTANCE = new Email();

        private Email() {
            super(null);
        }

        @Override
        public String toString() {
            return "Email";
        }
    }

    public static final class Username extends CredentialRequest {
        public static final Username INSTANCE = new Username();

        private Username() {
            super(null);
        }

        @Override
        public String toString() {
            return "Username";
        }
    }
}
