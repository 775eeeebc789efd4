package app.settings;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import k.i0.d.q_2;

import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.SerializationConstructorMarker;
import kotlinx.serialization.UnknownFieldException;

import l.a.e0.d0;
import l.a.e0.e1;
import l.a.e0.j1;
import l.a.e0.w;
import l.a.e0.x0;
import l.a.g_2;
import l.a.i_2;
import l.a.o_2;

@Metadata(d1 = {"\u0000&\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0012\b\u0087\b\u0018\u0000 \u001b2\u00020\u0001:\u0002\u001a\u001bB3\b\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\b\u0010\t\u001a\u0004\u0018\u00010\n\u00a2\u0006\u0002\u0010\u000bB\u001d\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\fJ\t\u0010\u0012\u001a\u00020\u0003H\u00c6\u0003J\t\u0010\u0013\u001a\u00020\u0006H\u00c6\u0003J\t\u0010\u0014\u001a\u00020\bH\u00c6\u0003J\'\u0010\u0015\u001a\u00020\u00002\b\b\u0002\u0010\u0004\u001a\u00020\u00032\b\b\u0002\u0010\u0005\u001a\u00020\u00062\b\b\u0002\u0010\u0007\u001a\u00020\bH\u00c6\u0001J\u0013\u0010\u0016\u001a\u00020\b2\b\u0010\u0017\u001a\u0004\u0018\u00010\u0001H\u00d6\u0003J\t\u0010\u0018\u001a\u00020\u0003H\u00d6\u0001J\t\u0010\u0019\u001a\u00020\u0006H\u00d6\u0001R\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\u0000\u001a\u0004\b\r\u0010\u000eR\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0007\u0010\u000fR\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0010\u0010\u0011\u00a8\u0006\u001c"}, d2 = {"Lcom/welviro/ktor/settings/EmailPreference;", "", "seen1", "", "id", "name", "", "isEnabled", "", "serializationConstructorMarker", "Lkotlinx/serialization/SerializationConstructorMarker;", "(IILjava/lang/String;ZLkotlinx/serialization/SerializationConstructorMarker;)V", "(ILjava/lang/String;Z)V", "getId", "()I", "()Z", "getName", "()Ljava/lang/String;", "component1", "component2", "component3", "copy", "equals", "other", "hashCode", "toString", "$serializer", "Companion", "ktor"}, mv = {1, 1, 16})
public final class EmailPreference {
    private final int id;
    private final String name;
    private final boolean isEnabled;
    public static final EmailPreference.Companion companion = new Companion(null);
    
    public final String getName() {
        return name;
    }
    
    public final boolean isEnabled() {
        return isEnabled;
    }
    
    public EmailPreference(int id, java.lang.String name, boolean isEnabled) {
        super();
        q_2.b(name, "name");
        this.id = id;
        this.name = name;
        this.isEnabled = isEnabled;
    }
    
    @java.lang.Override()
    public boolean equals(java.lang.Object other) {
        if (this != other) {
            if (other instanceof EmailPreference) {
                EmailPreference preference = (EmailPreference) other;
                if (id == preference.id && q_2.a(name, preference.name) && isEnabled == preference.isEnabled) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @java.lang.Override()
    public int hashCode() {
        int result = id * 31;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        int enabled = isEnabled ? 1 : 0;
        return result + (enabled != 0 ? 1 : enabled);
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        return "EmailPreference(id=" + id + ", name=" + name + ", isEnabled=" + isEnabled + ")";
    }
    
    // seen1 is a bit mask of the fields present in the decoded input.
    public EmailPreference(int seen1, int id, java.lang.String name, boolean isEnabled,
    SerializationConstructorMarker serializationConstructorMarker) {
        super();
        if ((seen1 & 1) == 0) {
            throw new MissingFieldException("id");
        }
        this.id = id;
        if ((seen1 & 2) == 0) {
            throw new MissingFieldException("name");
        }
        this.name = name;
        if ((seen1 & 4) == 0) {
            throw new MissingFieldException("isEnabled");
        }
        this.isEnabled = isEnabled;
    }
    
    // Writes each property as an element of the serial descriptor.
    public static final void writeSelf(EmailPreference self, l.a.b output, o_2 serialDesc) {
        q_2.b(self, "self");
        q_2.b(output, "output");
        q_2.b(serialDesc, "serialDesc");
        output.a(serialDesc, 0, self.id);
        output.a(serialDesc, 1, self.name);
        output.a(serialDesc, 2, self.isEnabled);
    }
    
    public static final class EmailPreferenceSerializer implements w {
        public static final app.settings.EmailPreference.EmailPreferenceSerializer INSTANCE = new EmailPreferenceSerializer();
        private static final o_2 descriptor;
        
        static {
            x0 builder = new e1("com.welviro.ktor.settings.EmailPreference", INSTANCE, 3);
            builder.a("id", false);
            builder.a("name", false);
            builder.a("isEnabled", false);
            descriptor = builder;
        }
        
        @java.lang.Override()
        public l.a.o_2 a() {
            return descriptor;
        }
        
        public void a(g_2 encoder, app.settings.EmailPreference value) {
            q_2.b(encoder, "encoder");
            q_2.b(value, "value");
            o_2 desc = descriptor;
            l.a.b output = encoder.a(desc, new i_2[0]);
            EmailPreference.writeSelf(value, output, desc);
            output.a(desc);
        }
        
        @java.lang.Override()
        public void a(g_2 encoder, Object value) {
            a(encoder, (EmailPreference) value);
        }
        
        @java.lang.Override()
        public app.settings.EmailPreference a(l.a.c decoder) {
            q_2.b(decoder, "decoder");
            o_2 desc = descriptor;
            l.a.a input = decoder.a(desc);
            int id;
            String name;
            boolean isEnabled;
            int seen;
            if (!input.j()) {
                // Elements arrive in any order until the decoder reports the end.
                id = 0;
                name = null;
                isEnabled = false;
                seen = 0;
                while (true) {
                    int index = input.b(desc);
                    if (index == -1) {
                        break;
                    }
                    switch (index) {
                        case 0:
                            id = input.d(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            name = input.c(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            isEnabled = input.e(desc, 2);
                            seen |= 4;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            } else {
                id = input.d(desc, 0);
                name = input.c(desc, 1);
                isEnabled = input.e(desc, 2);
                seen = Integer.MAX_VALUE;
            }
            input.a(desc);
            return new EmailPreference(seen, id, name, isEnabled, null);
        }
        
        public EmailPreference a(l.a.c decoder, EmailPreference old) {
            q_2.b(decoder, "decoder");
            q_2.b(old, "old");
            w.a.a(this, decoder, old);
            throw null;
        }
        
        @java.lang.Override()
        public Object a(l.a.c decoder, Object old) {
            a(decoder, (EmailPreference) old);
            throw null;
        }
        
        @java.lang.Override()
        public i_2<?>[] b() {
            return new i_2[]{d0.b, j1.b, l.a.e0.i_2.b};
        }
        
        private EmailPreferenceSerializer() {
            super();
        }
    }
    
    public static final class Companion {
        
        public final i_2<app.settings.EmailPreference> serializer() {
            return EmailPreferenceSerializer.INSTANCE;
        }
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
