package app.geo.client;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(
        mv = {1, 1, 16},
        d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\0*\u0006\b\0\u0010\u0001 \u0001*\u0006\b\u0001\u0010\u0002 \u00012\u00020\u0003:\u0002\f\rB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0004J>\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u0002H\u0006\u0012\u0004\u0012\u00028\u00010\0\"\u0004\b\u0002\u0010\u00062!\u0010\u0007\u001a\u001d\u0012\u0013\u0012\u00118\0\u00a2\u0006\f\b\t\u0012\b\b\n\u0012\u0004\b\b(\u000b\u0012\u0004\u0012\u0002H\u00060\bH\u0086\b\u0082\u0001\u0002\u000e\u000f\u00a8\u0006\u0010"},
        d2 = {"Lcom/welviro/ktor/GeoResult;", "T", "E", "", "()V", "map", "R", "transform", "Lkotlin/Function1;", "Lkotlin/ParameterName;", "name", "oldVal", "Failure", "Success", "Lcom/welviro/ktor/GeoResult$Success;", "Lcom/welviro/ktor/GeoResult$Failure;", "ktor"}
)
public abstract class GeoResult<T, E> {
    private GeoResult() {

    }

    // Used by the nested subclasses; the marker is always passed as null.
    public GeoResult(DefaultConstructorMarker marker) {
        this();
    }

    @Metadata(
            mv = {1, 1, 16},
            d1 = {"\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0001\n\u0002\b\u000f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00020\u0001:\u000e\u0004\u0005\u0006\u0007\b\t\n\u000b\f\r\u000e\u000f\u0010\u0011B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003\u0082\u0001\u000e\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u00a8\u0006 "},
            d2 = {"Lcom/welviro/ktor/GeoResult$Failure;", "Lcom/welviro/ktor/GeoResult;", "", "()V", "BadRequest", "Conflict", "CriticalFailure", "Default", "Forbidden", "NoConnection", "NotFound", "RetryLimitExceeded", "ServerError", "Timeout", "TooManyRequests", "UnauthorizedError", "UnprocessableEntity", "UserInterrupted", "Lcom/welviro/ktor/GeoResult$Failure$Default;", "Lcom/welviro/ktor/GeoResult$Failure$NoConnection;", "Lcom/welviro/ktor/GeoResult$Failure$Timeout;", "Lcom/welviro/ktor/GeoResult$Failure$BadRequest;", "Lcom/welviro/ktor/GeoResult$Failure$UnauthorizedError;", "Lcom/welviro/ktor/GeoResult$Failure$Forbidden;", "Lcom/welviro/ktor/GeoResult$Failure$NotFound;", "Lcom/welviro/ktor/GeoResult$Failure$Conflict;", "Lcom/welviro/ktor/GeoResult$Failure$UnprocessableEntity;", "Lcom/welviro/ktor/GeoResult$Failure$TooManyRequests;", "Lcom/welviro/ktor/GeoResult$Failure$ServerError;", "Lcom/welviro/ktor/GeoResult$Failure$RetryLimitExceeded;", "Lcom/welviro/ktor/GeoResult$Failure$UserInterrupted;", "Lcom/welviro/ktor/GeoResult$Failure$CriticalFailure;", "ktor"}
    )
    public abstract static class Failure extends GeoResult {
        private Failure() {
            super((DefaultConstructorMarker)null);
        }

        public Failure(DefaultConstructorMarker marker) {
            this();
        }

        public static final class Default extends GeoResult.Failure {
            private final Throwable cause;

            public final Throwable getCause() {
                return this.cause;
            }

            public Default(Throwable cause) {
                super((DefaultConstructorMarker)null);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cause, "cause");
                this.cause = cause;
            }
        }

        public static final class NoConnection extends GeoResult.Failure {
            public static final GeoResult.Failure.NoConnection INSTANCE = new GeoResult.Failure.NoConnection();

            private NoConnection() {
                super((DefaultConstructorMarker)null);
            }

            @Override
            public String toString() {
                return "Failure - No Connection";
            }
        }

        public static final class Timeout extends GeoResult.Failure {
            public static final GeoResult.Failure.Timeout INSTANCE = new GeoResult.Failure.Timeout();

            private Timeout() {
                super((DefaultConstructorMarker)null);
            }

            @Override
            public String toString() {
                return "Failure - Timeout";
            }
        }

        public static final class BadRequest extends GeoResult.Failure {
            public static final GeoResult.Failure.BadRequest INSTANCE = new GeoResult.Failure.BadRequest();

            private BadRequest() {
                super((DefaultConstructorMarker)null);
            }

            @Override
            public String toString() {
                return "Failure - Bad Request";
            }
        }

        public static final class Unauthorized extends GeoResult.Failure {
            public static final GeoResult.Failure.Unauthorized INSTANCE = new GeoResult.Failure.Unauthorized();

            private Unauthorized() {
                super((DefaultConstructorMarker)null);
            }

            @Override
            public String toString() {
                return "Failure - Unauthorized";
            }
        }

        @Metadata(
                mv = {1, 1, 16},
                d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\0 \u00052\u00020\u0001:\u0006\u0003\u0004\u0005\u0006\u0007\bB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0005\t\n\u000b\f\r\u00a8\u0006\u000e"},
                d2 = {"Lcom/welviro/ktor/GeoResult$Failure$Forbidden;", "Lcom/welviro/ktor/GeoResult$Failure;", "()V", "AccountBanned", "AccountDisabled", "Companion", "Default", "EmailBanned", "PasswordIncorrect", "Lcom/welviro/ktor/GeoResult$Failure$Forbidden$Default;", "Lcom/welviro/ktor/GeoResult$Failure$Forbidden$EmailBanned;", "Lcom/welviro/ktor/GeoResult$Failure$Forbidden$AccountBanned;", "Lcom/welviro/ktor/GeoResult$Failure$Forbidden$AccountDisabled;", "Lcom/welviro/ktor/GeoResult$Failure$Forbidden$PasswordIncorrect;", "ktor"}
        )
        public abstract static class Forbidden extends GeoResult.Failure {
            public static final GeoResult.Failure.Forbidden.Companion COMPANION = new GeoResult.Failure.Forbidden.Companion((DefaultConstructorMarker)null);

            private Forbidden() {
                super((DefaultConstructorMarker)null);
            }

            public Forbidden(DefaultConstructorMarker marker) {
                this();
            }

            public static final class Default extends GeoResult.Failure.Forbidden {
                public static final GeoResult.Failure.Forbidden.Default INSTANCE = new GeoResult.Failure.Forbidden.Default();

                private Default() {
                    super((DefaultConstructorMarker)null);
                }

                @Override
                public String toString() {
                    return "Failure - Forbidden";
                }
            }

            public static final class EmailBanned extends GeoResult.Failure.Forbidden {
                public static final GeoResult.Failure.Forbidden.EmailBanned INSTANCE = new GeoResult.Failure.Forbidden.EmailBanned();

                private EmailBanned() {
                    super((DefaultConstructorMarker)null);
                }

                @Override
                public String toString() {
                    return "Failure - Forbidden - Email Banned";
                }
            }

            public static final class AccountBanned extends GeoResult.Failure.Forbidden {
                public static final GeoResult.Failure.Forbidden.AccountBanned INSTANCE = new GeoResult.Failure.Forbidden.AccountBanned();

                private AccountBanned() {
                    super((DefaultConstructorMarker)null);
                }

                @Override
                public String toString() {
                    return "Failure - Forbidden - Account Banned";
                }
            }

            public static final class AccountDisabled extends GeoResult.Failure.Forbidden {
                public static final GeoResult.Failure.Forbidden.AccountDisabled INSTANCE = new GeoResult.Failure.Forbidden.AccountDisabled();

                private AccountDisabled() {
                    super((DefaultConstructorMarker)null);
                }

                @Override
                public String toString() {
                    return "Failure - Forbidden - Account Disabled";
                }
            }

            public static final class PasswordIncorrect extends GeoResult.Failure.Forbidden {
                public static final GeoResult.Failure.Forbidden.PasswordIncorrect INSTANCE = new GeoResult.Failure.Forbidden.PasswordIncorrect();

                private PasswordIncorrect() {
                    super((DefaultConstructorMarker)null);
                }

                @Override
                public String toString() {
                    return "Failure - Forbidden - Password Incorrect";
                }
            }

            public static final class Companion {
                // Maps a server error code to its Forbidden variant; unknown or missing codes give Default.
                public final GeoResult.Failure.Forbidden fromCode(Integer code) {
                    GeoResult.Failure.Forbidden result;
                    if (code != null && code == 1) {
                        result = GeoResult.Failure.Forbidden.EmailBanned.INSTANCE;
                    } else if (code != null && code == 3) {
                        result = GeoResult.Failure.Forbidden.AccountBanned.INSTANCE;
                    } else if (code != null && code == 4) {
                        result = GeoResult.Failure.Forbidden.AccountDisabled.INSTANCE;
                    } else if (code != null && code == 5) {
                        result = GeoResult.Failure.Forbidden.PasswordIncorrect.INSTANCE;
                    } else {
                        result = GeoResult.Failure.Forbidden.Default.INSTANCE;
                    }

                    return result;
                }

                private Companion() {
                }

                public Companion(DefaultConstructorMarker marker) {
                    this();
                }
            }
        }

        public static final class NotFound extends GeoResult.Failure {
            public static final GeoResult.Failure.NotFound INSTANCE = new GeoResult.Failure.NotFound();

            private NotFound() {
                super((DefaultConstructorMarker)null);
            }

            @Override
            public String toString() {
                return "Failure - Not Found";
            }
        }

        @Metadata(
                mv = {1, 1, 16},
                d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\0 \u00042\u00020\u0001:\u0005\u0003\u0004\u0005\u0006\u0007B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0004\b\t\n\u000b\u00a8\u0006\f"},
                d2 = {"Lcom/welviro/ktor/GeoResult$Failure$Conflict;", "Lcom/welviro/ktor/GeoResult$Failure;", "()V", "AccountWithEmailAlreadyExists", "Companion", "Default", "OAuthAccountLinkedToDifferentAccount", "UsernameAlreadyExists", "Lcom/welviro/ktor/GeoResult$Failure$Conflict$Default;", "Lcom/welviro/ktor/GeoResult$Failure$Conflict$UsernameAlreadyExists;", "Lcom/welviro/ktor/GeoResult$Failure$Conflict$AccountWithEmailAlreadyExists;", "Lcom/welviro/ktor/GeoResult$Failure$Conflict$OAuthAccountLinkedToDifferentAccount;", "ktor"}
        )
        public abstract static class Conflict extends GeoResult.Failure {
            public static final GeoResult.Failure.Conflict.Companion COMPANION = new GeoResult.Failure.Conflict.Companion((DefaultConstructorMarker)null);

            private Conflict() {
                super((DefaultConstructorMarker)null);
            }

            public Conflict(DefaultConstructorMarker marker) {
                this();
            }

            public static final class Default extends GeoResult.Failure.Conflict {
                public static final GeoResult.Failure.Conflict.Default INSTANCE = new GeoResult.Failure.Conflict.Default();

                private Default() {
                    super((DefaultConstructorMarker)null);
                }

                @Override
                public String toString() {
                    return "Failure - Conflict";
                }
            }

            public static final class UsernameAlreadyExists extends GeoResult.Failure.Conflict {
                public static final GeoResult.Failure.Conflict.UsernameAlreadyExists INSTANCE = new GeoResult.Failure.Conflict.UsernameAlreadyExists();

                private UsernameAlreadyExists() {
                    super((DefaultConstructorMarker)null);
                }

                @Override
                public String toString() {
                    return "Failure - Conflict - Username Already Exists";
                }
            }

            public static final class AccountWithEmailAlreadyExists extends GeoResult.Failure.Conflict {
                public static final GeoResult.Failure.Conflict.AccountWithEmailAlreadyExists INSTANCE = new GeoResult.Failure.Conflict.AccountWithEmailAlreadyExists();

                private AccountWithEmailAlreadyExists() {
                    super((DefaultConstructorMarker)null);
                }

                @Override
                public String toString() {
                    return "Failure - Conflict - Account With Email Already Exists";
                }
            }

            public static final class OAuthAccountLinkedToDifferentAccount extends GeoResult.Failure.Conflict {
                public static final GeoResult.Failure.Conflict.OAuthAccountLinkedToDifferentAccount INSTANCE = new GeoResult.Failure.Conflict.OAuthAccountLinkedToDifferentAccount();

                private OAuthAccountLinkedToDifferentAccount() {
                    super((DefaultConstructorMarker)null);
                }

                @Override
                public String toString() {
                    return "Failure - Conflict - OAuth Account Linked To Different Account";
                }
            }

            public static final class Companion {
                // Maps a server error code to its Conflict variant; unknown or missing codes give Default.
                public final GeoResult.Failure.Conflict fromCode(Integer code) {
                    GeoResult.Failure.Conflict result;
                    if (code != null && code == 1) {
                        result = GeoResult.Failure.Conflict.UsernameAlreadyExists.INSTANCE;
                    } else if (code != null && code == 2) {
                        result = GeoResult.Failure.Conflict.AccountWithEmailAlreadyExists.INSTANCE;
                    } else if (code != null && code == 3) {
                        result = GeoResult.Failure.Conflict.OAuthAccountLinkedToDifferentAccount.INSTANCE;
                    } else {
                        result = GeoResult.Failure.Conflict.Default.INSTANCE;
                    }

                    return result;
                }

                private Companion() {
                }

                public Companion(DefaultConstructorMarker marker) {
                    this();
                }
            }
        }

        public static final class UnprocessableEntity extends GeoResult.Failure {
            public static final GeoResult.Failure.UnprocessableEntity INSTANCE = new GeoResult.Failure.UnprocessableEntity();

            private UnprocessableEntity() {
                super((DefaultConstructorMarker)null);
            }

            @Override
            public String toString() {
                return "Failure - Unprocessable Entity";
            }
        }

        public static final class TooManyRequests extends GeoResult.Failure {
            public static final GeoResult.Failure.TooManyRequests INSTANCE = new GeoResult.Failure.TooManyRequests();

            private TooManyRequests() {
                super((DefaultConstructorMarker)null);
            }

            @Override
            public String toString() {
                return "Failure - Too Many Requests";
            }
        }

        public static final class ServerError extends GeoResult.Failure {
            public static final GeoResult.Failure.ServerError INSTANCE = new GeoResult.Failure.ServerError();

            private ServerError() {
                super((DefaultConstructorMarker)null);
            }

            @Override
            public String toString() {
                return "Failure - Server Error";
            }
        }

        public static final class RetryLimitExceeded extends GeoResult.Failure {
            public static final GeoResult.Failure.RetryLimitExceeded INSTANCE = new GeoResult.Failure.RetryLimitExceeded();

            private RetryLimitExceeded() {
                super((DefaultConstructorMarker)null);
            }

            @Override
            public String toString() {
                return "Failure - Retry Limit Exceeded";
            }
        }

        public static final class UserInterrupted extends GeoResult.Failure {
            public static final GeoResult.Failure.UserInterrupted INSTANCE = new GeoResult.Failure.UserInterrupted();

            private UserInterrupted() {
                super((DefaultConstructorMarker)null);
            }

            @Override
            public String toString() {
                return "Failure - User Interrupted";
            }
        }

        public abstract static class CriticalFailure extends GeoResult.Failure {
            public CriticalFailure() {
                super((DefaultConstructorMarker)null);
            }

            public abstract void report(Throwable cause);

            public abstract GeoResult.Failure.CriticalFailure withCause(Throwable cause);

            @Override
            public String toString() {
                return "Failure - CRITICAL!!";
            }
        }
    }

    public static final class Success<T, E> extends GeoResult<T, E> {
        private final T value;

        public final T getValue() {
            return this.value;
        }

        public Success(T value) {
            super((DefaultConstructorMarker)null);
            this.value = value;
        }
    }
}
