/*
 * Abstract presenter for a LoginView that takes credentials, submits them, and detaches its view.
 */
package com.pridetix.geocaching.intro.login;

public abstract class LoginPresenter extends com.pridetix.geocaching.intro.presenters.BasePresenter<com.pridetix.geocaching.intro.login.LoginView> {
    
    public abstract void setCredentials(g.c.b.n.d_2 credentials);
    
    public abstract void submitCredentials();
    
    public abstract void unbindView();
}
