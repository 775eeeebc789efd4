/*
 * Returns a lambda that invokes link.onClick only when called itself.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

fun signUpLoginLinkClick(link: SignUpLoginLink): () -> Unit = {
  link.onClick.invoke()
}
