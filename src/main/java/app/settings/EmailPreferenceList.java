package app.settings;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import l.a.g_2;
import l.a.i_2;
import l.a.o_2;
import l.a.q_2;

@Metadata(d1 = {"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0007\u0018\u0000 \b2\u00020\u0001:\u0001\bB\u0013\u0012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u00a2\u0006\u0002\u0010\u0005R\u0017\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\t"}, d2 = {"Lcom/welviro/ktor/settings/EmailPreferenceList;", "", "preferences", "", "Lcom/welviro/ktor/settings/EmailPreference;", "(Ljava/util/List;)V", "getPreferences", "()Ljava/util/List;", "Companion", "ktor"}, mv = {1, 1, 16})
public final class EmailPreferenceList {
    private final java.util.List<app.settings.EmailPreference> preferences;
    public static final app.settings.EmailPreferenceList.Companion companion = new Companion(null);
    private static final o_2 descriptor = q_2.a("PreferenceList", l.a.m_2.i_2.a);
    
    public final java.util.List<app.settings.EmailPreference> getPreferences() {
        return preferences;
    }
    
    public EmailPreferenceList(java.util.List<app.settings.EmailPreference> preferences) {
        super();
        k.i0.d.q_2.b(preferences, "preferences");
        this.preferences = preferences;
    }
    
    public static final o_2 getDescriptor() {
        return descriptor;
    }
    
    // Serializes the list as a plain list of its preferences.
    public static final class Companion implements i_2 {
        
        @java.lang.Override()
        public app.settings.EmailPreferenceList a(l.a.c decoder) {
            k.i0.d.q_2.b(decoder, "decoder");
            return new EmailPreferenceList((List) l.a.d0.d_2.c(EmailPreference.companion.serializer()).a(decoder));
        }
        
        public void a(g_2 encoder, app.settings.EmailPreferenceList obj) {
            k.i0.d.q_2.b(encoder, "encoder");
            k.i0.d.q_2.b(obj, "obj");
            l.a.d0.d_2.c(EmailPreference.companion.serializer()).a(encoder, obj.getPreferences());
        }
        
        @java.lang.Override()
        public void a(g_2 encoder, Object obj) {
            a(encoder, (EmailPreferenceList) obj);
        }
        
        public EmailPreferenceList a(l.a.c decoder, EmailPreferenceList old) {
            k.i0.d.q_2.b(decoder, "decoder");
            k.i0.d.q_2.b(old, "old");
            i_2.a.a(this, decoder, old);
            throw null;
        }
        
        @java.lang.Override()
        public Object a(l.a.c decoder, Object old) {
            a(decoder, (EmailPreferenceList) old);
            throw null;
        }
        
        @java.lang.Override()
        public l.a.o_2 a() {
            return EmailPreferenceList.getDescriptor();
        }
        
        public final i_2<EmailPreferenceList> serializer() {
            return EmailPreferenceList.companion;
        }
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
