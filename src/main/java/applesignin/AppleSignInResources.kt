package applesignin

import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleConfiguration

/**
 * The Sign in with Apple settings (service id, redirect URI and requested scope), read from the
 * app's string resources.
 */
object AppleSignInResources {
    fun get(): SignInWithAppleConfiguration {
        val resources = GeoApplication.instance.resources
        return SignInWithAppleConfiguration.Builder()
            .clientId(resources.getString(R.string.apple_client_id))
            .redirectUri(resources.getString(R.string.apple_redirect_uri))
            .scope(resources.getString(R.string.apple_scope))
            .build()
    }
}
