package com.pridetix.geocaching.intro.recovery;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewIds;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.fragments.PresenterFragment;
import com.pridetix.geocaching.intro.fragments.dialogs.InfoDialogFragment;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.subcomponents.ListenerComponent;
import com.pridetix.geocaching.intro.util.ActivityHelper;
import com.pridetix.geocaching.intro.util.DialogUtilsKt;

import java.util.HashMap;

import k.a0;
import k.i0.d.q_2;
import k.m_2;
import k.p0.n_2;

import q.o.o_2;

/**
 * Fragment to recover a password via email.
 */
@m_2(
        d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\u0018\u00002\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0012\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J&\u0010\u0011\u001a\u0004\u0018\u00010\u00122\u0006\u0010\u0013\u001a\u00020\u00142\b\u0010\u0015\u001a\u0004\u0018\u00010\u00162\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J\b\u0010\u0017\u001a\u00020\u000eH\u0016J\b\u0010\u0018\u001a\u00020\u000eH\u0016J\b\u0010\u0019\u001a\u00020\u000eH\u0002J\u0010\u0010\u001a\u001a\u00020\u000e2\u0006\u0010\u001b\u001a\u00020\u001cH\u0016J\u0010\u0010\u001d\u001a\u00020\u000e2\u0006\u0010\u001e\u001a\u00020\u001fH\u0002R$\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00040\u00038\u0014@\u0014X\u0095.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006 ",
        d2 = {"Lcom/pridetix/geocaching/intro/recovery/RecoverPasswordFragment;", "Lcom/pridetix/geocaching/intro/fragments/PresenterFragment;", "Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$View;", "Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$Presenter;", "Lcom/pridetix/geocaching/intro/recovery/CredentialRequest$Password;", "()V", "presenter", "getPresenter", "()Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$Presenter;", "setPresenter", "(Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$Presenter;)V", "subscriptions", "Lrx/subscriptions/CompositeSubscription;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onResume", "onStop", "readInputDoRequest", "render", "state", "Lcom/pridetix/geocaching/intro/recovery/RecoverCredentialsContract$ViewState;", "setLoading", "value", "", "app_productionRelease"},
        mv = {1, 1, 16}
)
public final class RecoverPasswordFragment extends PresenterFragment<RecoverCredentialsView, RecoverCredentialsPresenter<CredentialRequest.Password>>
        implements RecoverCredentialsView {
    private HashMap _$_findViewCache;
    protected RecoverCredentialsPresenter<CredentialRequest.Password> presenter;
    private final q.v.b subscriptions = new q.v.b();

    private final void readInputDoRequest() {
        EditText passwordEditText = (EditText)this._$_findCachedViewById(ViewIds.recover_password_edittext);
        q_2.a(passwordEditText, "recover_password_edittext");
        Editable passwordText = passwordEditText.getText();
        q_2.a(passwordText, "recover_password_edittext.text");
        if (!n_2.a(passwordText)) {
            RecoverCredentialsPresenter<CredentialRequest.Password> presenter = this.getPresenter();
            EditText editText = (EditText)this._$_findCachedViewById(ViewIds.recover_password_edittext);
            q_2.a(editText, "recover_password_edittext");
            presenter.submitRequest(editText.getText().toString(), CredentialRequest.Password.INSTANCE);
        }

    }

    private final void setLoading(boolean value) {
        EditText editText = (EditText)this._$_findCachedViewById(ViewIds.recover_password_edittext);
        q_2.a(editText, "recover_password_edittext");
        editText.setEnabled(!value);
        Button sendButton = (Button)this._$_findCachedViewById(ViewIds.password_reset_button_send);
        q_2.a(sendButton, "password_reset_button_send");
        sendButton.setEnabled(!value);
        ((Button)this._$_findCachedViewById(ViewIds.password_reset_button_send)).setText(value ? R.string.resetting_password : R.string.reset_password);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceLocator.getInstance().plus(new ListenerComponent.ListenerModule()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        q_2.b(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.fragment_recover_password, container, false);
        Toolbar toolbar = (Toolbar)rootView.findViewById(R.id.recover_password_toolbar);
        q_2.a(toolbar, "toolbar");
        String title = this.getString(R.string.reset_password);
        q_2.a(title, "getString(R.string.reset_password)");
        this.setBackNavToolbar(toolbar, title);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.subscriptions.a();
        ((Button)this._$_findCachedViewById(ViewIds.password_reset_button_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                q_2.a(it, "it");
                if (it.isEnabled()) {
                    RecoverPasswordFragment.this.readInputDoRequest();
                }

            }
        });
        Context context = this.requireContext();
        q_2.a(context, "requireContext()");
        TextView disclaimer = (TextView)this._$_findCachedViewById(ViewIds.recover_password_text_disclaimer);
        q_2.a(disclaimer, "recover_password_text_disclaimer");
        ActivityHelper.linkifyDisclaimer(context, disclaimer, new k.i0.c.a() {
            @Override
            public Object invoke() {
                this.invokeAction();
                return a0.a;
            }

            public final void invokeAction() {
                RecoverPasswordFragment.this.getPresenter().showPrivacyPolicy();
            }
        }, new k.i0.c.a() {
            @Override
            public Object invoke() {
                this.invokeAction();
                return a0.a;
            }

            public final void invokeAction() {
                RecoverPasswordFragment.this.getPresenter().showTermsOfService();
            }
        });
        this.subscriptions.a(g.d.b.c.a.c((EditText)this._$_findCachedViewById(ViewIds.recover_password_edittext)).c(new q.o.b<CharSequence>() {
            @Override
            public final void call(CharSequence it) {
                Button sendButton = (Button)RecoverPasswordFragment.this._$_findCachedViewById(ViewIds.password_reset_button_send);
                q_2.a(sendButton, "password_reset_button_send");
                q_2.a(it, "it");
                sendButton.setEnabled(!n_2.a(it));
            }
        }));
        this.subscriptions.a(g.d.b.c.a.b((EditText)this._$_findCachedViewById(ViewIds.recover_password_edittext)).b(new o_2() {
            public final boolean a(g.d.b.c.d_2 it) {
                EditText editText = (EditText)RecoverPasswordFragment.this._$_findCachedViewById(ViewIds.recover_password_edittext);
                q_2.a(editText, "recover_password_edittext");
                Editable text = editText.getText();
                q_2.a(text, "recover_password_edittext.text");
                return !n_2.a(text);
            }

            @Override
            public Object call(Object event) {
                return this.a((g.d.b.c.d_2)event);
            }
        }).c(new q.o.b<g.d.b.c.d_2>() {
            @Override
            public final void call(g.d.b.c.d_2 it) {
                RecoverPasswordFragment.this.readInputDoRequest();
            }
        }));
        Analytics.tagEvent("screen-reset-password_display", new Analytics.EventAttribute[0]);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.subscriptions.a();
    }

    @Override
    protected RecoverCredentialsPresenter<CredentialRequest.Password> getPresenter() {
        RecoverCredentialsPresenter<CredentialRequest.Password> presenter = this.presenter;
        if (presenter == null) {
            q_2.c("presenter");
            throw null;
        }

        return presenter;
    }

    @Override
    public void render(RecoverCredentialsViewState state) {
        q_2.b(state, "state");
        this.setLoading(false);
        if (state instanceof RecoverCredentialsViewState.Success) {
            Analytics.tagEvent("Account - Reset Password", new Analytics.EventAttribute[]{new Analytics.EventAttribute("Result", "Reset Password Email Sent")});
            InfoDialogFragment dialog = InfoDialogFragment.newInstance(this.getString(R.string.email_sent), this.getString(R.string.password_reset_email_sent));
            dialog.setOnDismissListener(new EmailSentDismissListener(dialog));
            q_2.a(dialog, "MessageDialogFragment.ne\u2026                        }");
            super.getHostActivity().showDialogFragment(dialog);
        } else if (state instanceof RecoverCredentialsViewState.OfflineError) {
            Context context = this.requireContext();
            q_2.a(context, "requireContext()");
            String message = this.getString(R.string.error_connection);
            q_2.a(message, "getString(R.string.error_connection)");
            DialogUtilsKt.showAlertDialog(context, message);
        } else if (state instanceof RecoverCredentialsViewState.Loading) {
            this.setLoading(true);
        } else if (state instanceof RecoverCredentialsViewState.UnauthorizedError) {
            Context context = this.requireContext();
            q_2.a(context, "requireContext()");
            String message = this.getString(R.string.error_has_occurred);
            q_2.a(message, "getString(R.string.error_has_occurred)");
            DialogUtilsKt.showAlertDialog(context, message);
        } else if (state instanceof RecoverCredentialsViewState.CannotFindError) {
            Context context = this.requireContext();
            q_2.a(context, "requireContext()");
            String message = this.getString(R.string.error_login_username_invalid);
            q_2.a(message, "getString(R.string.error_login_username_invalid)");
            DialogUtilsKt.showAlertDialog(context, message);
        } else if (state instanceof RecoverCredentialsViewState.ShowPrivacyPolicy) {
            Context context = this.requireContext();
            q_2.a(context, "requireContext()");
            ActivityHelper.openPrivacyPolicy(context);
        } else if (state instanceof RecoverCredentialsViewState.ShowTOS) {
            Context context = this.requireContext();
            q_2.a(context, "requireContext()");
            ActivityHelper.openTermsOfService(context);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View found = (View)this._$_findViewCache.get(id);
        View view = found;
        if (found == null) {
            found = this.getView();
            if (found == null) {
                return null;
            }

            view = found.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }
}
