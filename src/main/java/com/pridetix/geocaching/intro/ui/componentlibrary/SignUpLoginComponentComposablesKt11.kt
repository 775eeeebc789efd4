/*
 * Returns a lambda that calls action.onClick each time it runs.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

fun signUpLoginActionClick(action: SignUpLoginAction): () -> Unit = {
  action.onClick.invoke()
}
