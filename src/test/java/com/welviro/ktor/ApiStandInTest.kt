package com.welviro.ktor

import app.privacy.PrivacyPolicyApi
import app.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.drafts.GeocacheReference
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProviderLoginRequestBody
import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody
import com.pridetix.geocaching.intro.network.api.user.CreateUserBody
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.welviro.ktor.drafts.DraftCreateBody
import com.welviro.ktor.drafts.DraftsApi
import com.welviro.ktor.drafts.createDraft
import com.welviro.ktor.drafts.getDrafts
import com.welviro.ktor.geocaches.Bootstrap
import com.welviro.ktor.geocaches.CacheSort
import com.welviro.ktor.geocaches.CacheType
import com.welviro.ktor.geocaches.Coordinate
import com.welviro.ktor.geocaches.getRecommendedCache
import com.welviro.ktor.geocaches.searchForGeocaches
import com.welviro.ktor.oauth.InitTrigger
import com.welviro.ktor.oauth.login
import com.welviro.ktor.privacypolicy.getLatestEtagFromWebsite
import com.welviro.ktor.privacypolicy.getUserLatestEtag
import com.welviro.ktor.privacypolicy.sendUserTOUToServer
import com.welviro.ktor.profile.logUserIn
import com.welviro.ktor.profile.requestUserProfileByGuid
import com.welviro.ktor.user.UserMarker
import com.welviro.ktor.user.createNewUser
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngineBase
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.callContext
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import java.net.InetSocketAddress

// The app's own Ktor API calls against the API stand-in (stubs/server), which geo.api.url points them at.
class ApiStandInTest {

    private val standIn = ApiStandIn.start()

    /**
     * The CriticalFailure handed to the constructor is exposed as criticalFailure; the portal 403
     * test checks by identity that this very object comes back.
     */
    private val client = object : GeoClient(ApiResult.Failure.CriticalFailure()) {
        override val environment = ApiEnvironment("legacy.invalid", "payments.invalid", "api.invalid", "bq.invalid", "adventure.invalid", "test-key")
        // As the app's AndroidGeoClient: the token that a response's Set-Cookie hands back is sent as each request's Cookie.
        var cookie: String? = null
        override val httpClient = HttpClient(OkHttp) {
            // defaultRequest runs for each request, so the cookie is read at send time and a token
            // stored by one call goes out with every later one; while cookie is null no header is
            // added.
            defaultRequest { cookie?.let { headers.append("Cookie", it) } }
        }
        override fun setAuthToken(authToken: String) {
            // The whole string is kept, attributes included: after a sign-in it reads jwt=<token>;
            // Path=/, and that is what later requests send as Cookie.
            cookie = authToken
        }
    }

    @Before
    fun setUp() {
        System.setProperty("geo.api.url", standIn.baseUrl())
        // Reassigned before each test, so the in-memory client one test installs does not carry
        // over to the next.
        geoClient = client
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun oAuthSignInHandsBackTheStoredAccountWithItsToken() = runBlocking {
        // The empty InitTrigger object only satisfies the parameter type; a failure result fails
        // the test at the cast to Success.
        val user = (login(object : InitTrigger {}, OAuthProviderLoginRequestBody(1, "google-token-ana")) as ApiResult.Success).value
        assertEquals("ana", user.username)
        assertEquals("jwt=${user.accessToken}; Path=/", client.cookie)
    }

    @Test
    fun signInWithAWrongPasswordIsForbidden() = runBlocking {
        assertEquals(ApiResult.Failure.ForbiddenFailure(5), object : ProfileApi {}.logUserIn(UserLoginRequestBody("ana", "wrong")))
    }

    // Nothing listens on port 1: each attempt is refused, the retries wait 500 and 1000 ms, and the third refusal ends the call
    @Test(timeout = 10_000)
    fun signInGivesUpOnAnUnreachableServerAfterThreeAttempts() = runBlocking {
        System.setProperty("geo.api.url", "http://127.0.0.1:1")
        assertEquals(ApiResult.Failure.RetryLimitFailure, object : ProfileApi {}.logUserIn(UserLoginRequestBody("ana", "trail-pass-1")))
    }

    // A captive portal in the way answers every request with its own HTML page and the given status
    private fun portalAnswering(status: Int) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val page = "<html>Sign in to the Wi-Fi</html>".toByteArray()
            // The page length is sent as a fixed Content-Length before the body is written; use
            // closes the body stream, which ends the exchange.
            exchange.sendResponseHeaders(status, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        start()
        System.setProperty("geo.api.url", "http://127.0.0.1:${address.port}")
    }

    // 511 is no status the API maps: each answer is reported and counted, and the third ends the sign-in
    @Test(timeout = 10_000)
    fun signInBehindACaptivePortalGivesUpAfterThreeAttempts() = runBlocking {
        val portal = portalAnswering(511)
        try {
            assertEquals(ApiResult.Failure.ServerErrorFailure, object : ProfileApi {}.logUserIn(UserLoginRequestBody("ana", "trail-pass-1")))
        } finally {
            // stop(0) in finally shuts the portal down at once, without waiting on open exchanges,
            // even when the assertion fails.
            portal.stop(0)
        }
    }

    // A 403 page that is no ErrorResponse comes back as the critical failure, not as a thrown decoding error
    @Test
    fun signInRefusedByAPortalPageIsACriticalFailure() = runBlocking {
        val portal = portalAnswering(403)
        try {
            // assertSame passes only for the very CriticalFailure given to this client's
            // constructor, not for an equal one.
            assertSame(client.criticalFailure, object : ProfileApi {}.logUserIn(UserLoginRequestBody("ana", "trail-pass-1")))
        } finally {
            portal.stop(0)
        }
    }

    @Test
    fun profileIsReadByAccountGuid() = runBlocking {
        val profile = (object : ProfileApi {}.requestUserProfileByGuid("a1b2c3d4-0000-4000-8000-000000001001") as ApiResult.Success).value
        assertEquals(42, profile.findCount)
    }

    @Test
    fun acceptedTermsAreReadBack() = runBlocking {
        // Its result is not checked; the terms calls below run after it, with whatever token it
        // left in the client.
        object : ProfileApi {}.logUserIn(UserLoginRequestBody("ana@example.org", "trail-pass-1"))
        val api = object : PrivacyPolicyApi {}
        assertEquals(ApiResult.Success(SuccessfulEmptyResponse), api.sendUserTOUToServer("2026-12-17T04:00:00", "tou-2026-12"))
        assertEquals("tou-2026-12", (api.getUserLatestEtag() as ApiResult.Success).value.touEtag)
    }

    // The policy site answers a HEAD of the terms page at its address with the page's ETag, and any other address with 404
    @OptIn(InternalAPI::class)
    @Test
    fun theLatestTermsEtagIsReadFromTheTermsPage() = runBlocking {
        // Replaces geoClient for this test only, with an engine that answers in memory, so no
        // socket is opened.
        geoClient = object : GeoClient(ApiResult.Failure.CriticalFailure()) {
            override val environment = client.environment
            override val httpClient = HttpClient(object : HttpClientEngineBase("policy-site") {
                override val config = HttpClientEngineConfig()
                @OptIn(InternalAPI::class)
                override suspend fun execute(data: HttpRequestData): HttpResponseData {
                    val page = data.url.host == "www.policy.example" && data.url.encodedPath == "/account/documents/termsofuse"
                    // Every answer has an empty body, so the expected result can only come from
                    // the ETag header; callContext() ties the response to the running call.
                    return HttpResponseData(if (page) HttpStatusCode.OK else HttpStatusCode.NotFound, GMTDate(),
                        if (page) headersOf("ETag", "tou-2026-12") else headersOf(), HttpProtocolVersion.HTTP_1_1, ByteReadChannel.Empty, callContext())
                }
            })
            override fun setAuthToken(authToken: String) {}
        }
        assertEquals(ApiResult.Success("tou-2026-12"), object : PrivacyPolicyApi {}.getLatestEtagFromWebsite())
    }

    // A server that answers every request with 200 and no body
    private fun answeringEmpty() = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A length of -1 tells HttpServer there is no body, and close ends the exchange, so the
        // client sees 200 with nothing to decode.
        createContext("/") { exchange -> exchange.sendResponseHeaders(200, -1); exchange.close() }
        start()
        System.setProperty("geo.api.url", "http://127.0.0.1:${address.port}")
    }

    // A 2xx answer with no body carries no accepted terms: it is a server error, not a crash
    @Test
    fun anEmptyAnswerForTheAcceptedTermsIsAServerError() = runBlocking {
        val server = answeringEmpty()
        try {
            // getUserLatestEtag needs a body with touEtag; an empty one must yield
            // ServerErrorFailure rather than an exception.
            assertEquals(ApiResult.Failure.ServerErrorFailure, object : PrivacyPolicyApi {}.getUserLatestEtag())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun anEmptyAnswerForARecommendedCacheIsAServerError() = runBlocking {
        val server = answeringEmpty()
        try {
            assertEquals(ApiResult.Failure.ServerErrorFailure, object : Bootstrap {}.getRecommendedCache(Coordinate(47.6062, -122.3321)))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun anEmptyAnswerForASearchIsAServerError() = runBlocking {
        val server = answeringEmpty()
        try {
            assertEquals(ApiResult.Failure.ServerErrorFailure, object : Bootstrap {}.searchForGeocaches(Coordinate(47.6062, -122.3321)))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun searchListsTheNearbyCachesOfTheAskedTypesInTheAskedOrder() = runBlocking {
        val found = (object : Bootstrap {}.searchForGeocaches(Coordinate(47.6062, -122.3321), listOf(CacheType.TRADITIONAL, CacheType.MYSTERY),
            radius = 5000, sort = CacheSort.FAVORITE_POINTS) as ApiResult.Success).value
        assertEquals(listOf("GC1002", "GC1001"), found.map { it.referenceCode })
    }

    @Test
    fun aPostedDraftIsReadBackWithItsGeocache() = runBlocking {
        object : ProfileApi {}.logUserIn(UserLoginRequestBody("ana", "trail-pass-1"))
        val drafts = object : DraftsApi {}
        // Posted after a sign-in, so the draft belongs to that account; a failure fails the test
        // at the cast.
        val posted = (drafts.createDraft(DraftCreateBody(GeocacheReference("GC1003"), "d-1", 2, "Found it", "2026-12-17T05:00:00", false)) as ApiResult.Success).value
        // List equality means the account must hold exactly this one draft, matched by the
        // server's reference code to the name of geocache GC1003.
        assertEquals(listOf(posted.referenceCode to "Hilltop Multi"), (drafts.getDrafts() as ApiResult.Success).value.map { it.referenceCode to it.geocacheListItem.name })
    }

    @Test
    fun aNewAccountSignsInAtOnceAndItsUsernameIsThenTaken() = runBlocking {
        val created = (object : UserMarker {}.createNewUser(CreateUserBody(email = "bo@example.org", homeCoordinate = null, locale = "en-US",
            password = "moss-pass-2", subscribeToWeeklyNewsletter = false, username = "bo")) as ApiResult.Success).value
        // Creating the account already stores its token in the client, so the user is signed in
        // without a separate login.
        assertEquals("jwt=${created.accessToken}; Path=/", client.cookie)
        assertEquals("bo", (object : ProfileApi {}.logUserIn(UserLoginRequestBody("bo", "moss-pass-2")) as ApiResult.Success).value.username)
        assertEquals(ApiResult.Failure.ConflictFailure(1), object : UserMarker {}.createNewUser(CreateUserBody(email = "other@example.org",
            homeCoordinate = null, locale = "en-US", password = "x", subscribeToWeeklyNewsletter = false, username = "BO")))
    }
}
