package app.geo.client;

import io.ktor.client.HttpClient;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonConfiguration;
import kotlinx.serialization.modules.SerialModule;

@Metadata(d1 = {"\0|\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0003\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b&\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0015\u0010\u001f\u001a\u00020 2\u0006\u0010!\u001a\u00020\u0016H\0\u00a2\u0006\u0002\b\"J$\u0010#\u001a\u00020\u0016\"\n\b\0\u0010$\u0018\u0001*\u00020\u00012\u0006\u0010%\u001a\u0002H$H\u0080\b\u00a2\u0006\u0004\b&\u0010'JX\u0010(\u001a\u000e\u0012\u0004\u0012\u0002H$\u0012\u0004\u0012\u00020*0)\"\n\b\0\u0010$\u0018\u0001*\u00020\u00012\b\b\u0002\u0010+\u001a\u00020,2\b\b\u0002\u0010-\u001a\u00020.2\u0017\u0010/\u001a\u0013\u0012\u0004\u0012\u00020\u000e\u0012\u0004\u0012\u00020100\u00a2\u0006\u0002\b2H\u0080H\u00f8\u0001\0\u00a2\u0006\u0004\b3\u00104J\u0010\u00105\u001a\u0002062\u0006\u00107\u001a\u00020\u0016H&J\u001f\u00108\u001a\b\u0012\u0004\u0012\u0002H$09\"\n\b\0\u0010$\u0018\u0001*\u00020\u0001*\u00020\u001aH\u0082\bR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0012\u0010\t\u001a\u00020\nX\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000b\u0010\fR\u0012\u0010\r\u001a\u00020\u000eX\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000f\u0010\u0010R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\u0014R\u0014\u0010\u0015\u001a\u0004\u0018\u00010\u0016X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0017\u0010\u0018R\u000e\u0010\u0019\u001a\u00020\u001aX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\u001b\u001a\u0004\u0018\u00010\u0016X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u0018\"\u0004\b\u001d\u0010\u001e\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006:"}, d2 = {"Lcom/welviro/ktor/GeoClient;", "", "criticalFailure", "Lcom/welviro/ktor/GeoResult$Failure$CriticalFailure;", "jsonConfiguration", "Lkotlinx/serialization/json/JsonConfiguration;", "(Lcom/welviro/ktor/GeoResult$Failure$CriticalFailure;Lkotlinx/serialization/json/JsonConfiguration;)V", "getCriticalFailure", "()Lcom/welviro/ktor/GeoResult$Failure$CriticalFailure;", "currentBuildEnvironment", "Lcom/welviro/ktor/ApiEnvironment;", "getCurrentBuildEnvironment", "()Lcom/welviro/ktor/ApiEnvironment;", "httpClient", "Lio/ktor/client/HttpClient;", "getHttpClient", "()Lio/ktor/client/HttpClient;", "json", "Lkotlinx/serialization/json/Json;", "getJsonConfiguration", "()Lkotlinx/serialization/json/JsonConfiguration;", "jwtCookie", "", "getJwtCookie", "()Ljava/lang/String;", "serializationContext", "Lkotlinx/serialization/modules/SerialModule;", "userToken", "getUserToken", "setUserToken", "(Ljava/lang/String;)V", "createHttpThrowable", "", "code", "createHttpThrowable$ktor", "serialize", "T", "obj", "serialize$ktor", "(Ljava/lang/Object;)Ljava/lang/String;", "serverRequest", "Lcom/welviro/ktor/GeoResult;", "Lcom/welviro/ktor/GeoResult$Failure;", "retryCount", "", "throwOnCriticalError", "", "block", "Lkotlin/Function1;", "Lio/ktor/client/statement/HttpStatement;", "Lkotlin/ExtensionFunctionType;", "serverRequest$ktor", "(IZLkotlin/jvm/functions/Function1;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "storeJwt", "", "token", "getContextualOrThrow", "Lkotlinx/serialization/KSerializer;", "ktor"}, mv = {1, 1, 16})
public abstract class GeoClient {
  private final GeoResult.Failure.CriticalFailure criticalFailure;
  
  private final JsonConfiguration jsonConfiguration;
  
  private final SerialModule serializationContext;
  
  private final Json json;
  
  private String userToken;
  
  // Static accessors for the private json and serialization context
  public static final Json getJson(GeoClient client) {
    return client.json;
  }
  
  public static final SerialModule getSerializationContext(GeoClient client) {
    return client.serializationContext;
  }
  
  public final GeoResult.Failure.CriticalFailure getCriticalFailure() {
    return this.criticalFailure;
  }
  
  public final JsonConfiguration getJsonConfiguration() {
    return this.jsonConfiguration;
  }
  
  public final String getUserToken() {
    return this.userToken;
  }
  
  public final void setUserToken(String userToken) {
    this.userToken = userToken;
  }
  
  public final Throwable createHttpThrowable(String code) {
    Intrinsics.checkParameterIsNotNull(code, "code");
    return new Throwable("HttpResponse failure. Code: " + code);
  }
  
  public GeoClient(GeoResult.Failure.CriticalFailure criticalFailure, JsonConfiguration jsonConfiguration) {
    Intrinsics.checkParameterIsNotNull(criticalFailure, "criticalFailure");
    Intrinsics.checkParameterIsNotNull(jsonConfiguration, "jsonConfiguration");
    this.criticalFailure = criticalFailure;
    this.jsonConfiguration = jsonConfiguration;
    this.serializationContext = l.a.g0.c.a(ModuleConfig.INSTANCE);
    this.json = new Json(this.jsonConfiguration, this.serializationContext);
  }
  
  // Uses the default JSON configuration when bit 2 of the mask is set
  public GeoClient(GeoResult.Failure.CriticalFailure criticalFailure, JsonConfiguration jsonConfiguration, int mask, DefaultConstructorMarker marker) {
    this(criticalFailure, (mask & 2) != 0
        ? new JsonConfiguration(false, true, true, false, false, false, false, null, false, null, null, 2041, null)
        : jsonConfiguration);
  }
  
  public abstract HttpClient getHttpClient();
  
  public abstract ApiEnvironment getCurrentBuildEnvironment();
  
  public abstract void storeJwt(String token);
}
