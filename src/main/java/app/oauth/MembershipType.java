package app.oauth;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import l.a.e0.d0;
import l.a.e0.s;
import l.a.e0.w;
import l.a.e0.x0;
import l.a.o_2;

@Metadata(d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\t\b\u0087\u0001\u0018\0 \u000b2\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0002\n\u000bB\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\t\u00a8\u0006\f", d2 = {"Lcom/welviro/ktor/oauth/MembershipType;",
        "", "id", "", "(Ljava/lang/String;II)V", "getId", "()I", "BASIC", "CHARTER", "PREMIUM", "$serializer",
        "Companion", "ktor"}, mv = {1, 1, 16})
public enum MembershipType {
    BASIC(1),
    CHARTER(2),
    PREMIUM(3);

    public static final Companion Companion = new Companion(null);
    private final int id;
    
    MembershipType(int id) {
        this.id = id;
    }
    
    public final int getId() {
        return id;
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        public final l.a.i_2<MembershipType> serializer() {
            return MembershipTypeSerializer.INSTANCE;
        }
    }

    // Serializes the membership type by its ordinal.
    public static final class MembershipTypeSerializer implements w {
        public static final MembershipTypeSerializer INSTANCE = new MembershipTypeSerializer();
        private static final o_2 descriptor;

        static {
            x0 enumDescriptor = new s("com.welviro.ktor.oauth.MembershipType", 3);
            enumDescriptor.a("1", false);
            enumDescriptor.a("2", false);
            enumDescriptor.a("3", false);
            descriptor = enumDescriptor;
        }
        
        private MembershipTypeSerializer() {
            super();
        }

        public MembershipType a(l.a.c decoder, MembershipType old) {
            Intrinsics.checkParameterIsNotNull(decoder, "decoder");
            Intrinsics.checkParameterIsNotNull(old, "old");
            w.a.a(this, decoder, old);
            throw null;
        }

        @Override
        public Object a(l.a.c decoder, Object old) {
            a(decoder, (MembershipType) old);
            throw null;
        }

        @Override
        public void a(l.a.g_2 encoder, Object value) {
            a(encoder, (MembershipType) value);
        }

        @Override
        public MembershipType a(l.a.c decoder) {
            Intrinsics.checkParameterIsNotNull(decoder, "decoder");
            return MembershipType.values()[decoder.d(descriptor)];
        }

        @Override
        public o_2 a() {
            return descriptor;
        }

        public void a(l.a.g_2 encoder, MembershipType value) {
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
