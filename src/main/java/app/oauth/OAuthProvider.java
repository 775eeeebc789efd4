package app.oauth;

import java.util.NoSuchElementException;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import l.a.e0.d0;
import l.a.e0.s;
import l.a.e0.w;
import l.a.e0.x0;
import l.a.o_2;
import l.a.q_2;

@Metadata(d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\t\b\u0087\u0001\u0018\0 \u000b2\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0002\n\u000bB\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\t\u00a8\u0006\f", d2 = {"Lcom/welviro/ktor/oauth/OAuthProvider;",
        "", "id", "", "(Ljava/lang/String;II)V", "getId", "()I", "FACEBOOK", "GOOGLE", "APPLE", "$serializer",
        "Companion", "ktor"}, mv = {1, 1, 16})
public enum OAuthProvider {
    FACEBOOK(1),
    GOOGLE(2),
    APPLE(3);

    public static final Companion Companion = new Companion(null);
    private static final o_2 descriptor = q_2.a("OAuthProvider", l.a.m_2.i_2.a);
    private final int id;
    
    OAuthProvider(int id) {
        this.id = id;
    }

    public static final o_2 getDescriptor() {
        return descriptor;
    }
    
    public final int getId() {
        return id;
    }
    
    // Serializes the provider as its numeric id.
    public static final class Companion implements l.a.i_2 {
        
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public OAuthProvider a(l.a.c decoder, OAuthProvider old) {
            Intrinsics.checkParameterIsNotNull(decoder, "decoder");
            Intrinsics.checkParameterIsNotNull(old, "old");
            l.a.i_2.a.a(this, decoder, old);
            throw null;
        }

        @Override
        public Object a(l.a.c decoder, Object old) {
            a(decoder, (OAuthProvider) old);
            throw null;
        }

        @Override
        public void a(l.a.g_2 encoder, Object obj) {
            a(encoder, (OAuthProvider) obj);
        }
        
        @Override
        public o_2 a() {
            return OAuthProvider.getDescriptor();
        }

        @Override
        public OAuthProvider a(l.a.c decoder) {
            Intrinsics.checkParameterIsNotNull(decoder, "decoder");
            int id = decoder.d();
            for (OAuthProvider provider : OAuthProvider.values()) {
                if (provider.getId() == id) {
                    return provider;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }

        public void a(l.a.g_2 encoder, OAuthProvider obj) {
            Intrinsics.checkParameterIsNotNull(encoder, "encoder");
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            encoder.a(obj.getId());
        }

        public final l.a.i_2<OAuthProvider> serializer() {
            return OAuthProviderSerializer.INSTANCE;
        }
    }
    
    // Serializes the provider by its ordinal.
    public static final class OAuthProviderSerializer implements w {
        public static final OAuthProviderSerializer INSTANCE = new OAuthProviderSerializer();
        private static final o_2 descriptor;

        static {
            x0 enumDescriptor = new s("com.welviro.ktor.oauth.OAuthProvider", 3);
            enumDescriptor.a("FACEBOOK", false);
            enumDescriptor.a("GOOGLE", false);
            enumDescriptor.a("APPLE", false);
            descriptor = enumDescriptor;
        }
        
        private OAuthProviderSerializer() {
            super();
        }

        public OAuthProvider a(l.a.c decoder, OAuthProvider old) {
            Intrinsics.checkParameterIsNotNull(decoder, "decoder");
            Intrinsics.checkParameterIsNotNull(old, "old");
            w.a.a(this, decoder, old);
            throw null;
        }

        @Override
        public Object a(l.a.c decoder, Object old) {
            a(decoder, (OAuthProvider) old);
            throw null;
        }

        @Override
        public void a(l.a.g_2 encoder, Object value) {
            a(encoder, (OAuthProvider) value);
        }

        @Override
        public OAuthProvider a(l.a.c decoder) {
            Intrinsics.checkParameterIsNotNull(decoder, "decoder");
            return OAuthProvider.values()[decoder.d(descriptor)];
        }

        @Override
        public o_2 a() {
            return descriptor;
        }

        public void a(l.a.g_2 encoder, OAuthProvider value) {
            Intrinsics.checkParameterIsNotNull(encoder, "encoder");
            Intrinsics.checkParameterIsNotNull(value, "value");
            encoder.a(descriptor, value.ordinal());
        }

        @Override
        public l.a.i_2<?>[] b() {
            return new l.a.i_2[]{d0.b};
        }
    }
}
