/*
 * Same as signUpLoginLinkClick: the returned lambda defers link.onClick until invoked.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

fun signUpLoginLinkClickHandler(link: SignUpLoginLink): () -> Unit = {
  link.onClick.invoke()
}
