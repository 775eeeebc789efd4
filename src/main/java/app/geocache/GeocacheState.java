package app.geocache;

import l.a.a0;
import l.a.e0.e1;
import l.a.e0.w;
import l.a.e0.x0;

@k.m_2(d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u000e\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0087\b\u0018\0 \u001d2\u00020\u0001:\u0002\u001c\u001dBI\b\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0005\u0012\u0006\u0010\u0007\u001a\u00020\u0005\u0012\u0006\u0010\b\u001a\u00020\u0005\u0012\u0006\u0010\t\u001a\u00020\u0005\u0012\u0006\u0010\n\u001a\u00020\u0005\u0012\b\u0010\u000b\u001a\u0004\u0018\u00010\f\u00a2\u0006\u0002\u0010\rB5\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0005\u0012\u0006\u0010\u0007\u001a\u00020\u0005\u0012\u0006\u0010\b\u001a\u00020\u0005\u0012\u0006\u0010\t\u001a\u00020\u0005\u0012\u0006\u0010\n\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u000eJ\t\u0010\u0010\u001a\u00020\u0005H\u00c6\u0003J\t\u0010\u0011\u001a\u00020\u0005H\u00c6\u0003J\t\u0010\u0012\u001a\u00020\u0005H\u00c6\u0003J\t\u0010\u0013\u001a\u00020\u0005H\u00c6\u0003J\t\u0010\u0014\u001a\u00020\u0005H\u00c6\u0003J\t\u0010\u0015\u001a\u00020\u0005H\u00c6\u0003JE\u0010\u0016\u001a\u00020\u00002\b\b\u0002\u0010\u0004\u001a\u00020\u00052\b\b\u0002\u0010\u0006\u001a\u00020\u00052\b\b\u0002\u0010\u0007\u001a\u00020\u00052\b\b\u0002\u0010\b\u001a\u00020\u00052\b\b\u0002\u0010\t\u001a\u00020\u00052\b\b\u0002\u0010\n\u001a\u00020\u0005H\u00c6\u0001J\u0013\u0010\u0017\u001a\u00020\u00052\b\u0010\u0018\u001a\u0004\u0018\u00010\u0001H\u00d6\u0003J\t\u0010\u0019\u001a\u00020\u0003H\u00d6\u0001J\t\u0010\u001a\u001a\u00020\u001bH\u00d6\u0001R\u0011\u0010\u0006\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u000fR\u0011\u0010\t\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\u000fR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0004\u0010\u000fR\u0011\u0010\b\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u000fR\u0011\u0010\n\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000fR\u0011\u0010\u0007\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\u000f\u00a8\u0006\u001e", d2 = {"Lcom/welviro/ktor/geocaches/GeocacheState;", "", "seen1", "", "isLocked", "", "isArchived", "isRecommended", "isPremiumOnly", "isAvailable", "isPublished", "serializationConstructorMarker", "Lkotlinx/serialization/SerializationConstructorMarker;", "(IZZZZZZLkotlinx/serialization/SerializationConstructorMarker;)V", "(ZZZZZZ)V", "()Z", "component1", "component2", "component3", "component4", "component5", "component6", "copy", "equals", "other", "hashCode", "toString", "", "$serializer", "Companion", "ktor"}, mv = {1, 1, 16})
public final class GeocacheState {
   public static final GeocacheState.Companion Companion = new GeocacheState.Companion(null);
   private final boolean isArchived;
   private final boolean isAvailable;
   private final boolean isLocked;
   private final boolean isPremiumOnly;
   private final boolean isPublished;
   private final boolean isRecommended;

   // Each bit of seen marks one property that was present in the input; a missing one fails.
   public GeocacheState(int seen, boolean isLocked, boolean isArchived, boolean isRecommended, boolean isPremiumOnly, boolean isAvailable, boolean isPublished, l.a.u marker) {
      if((seen & 1) == 0) {
         throw new l.a.j_2("isLocked");
      }
      this.isLocked = isLocked;
      if((seen & 2) == 0) {
         throw new l.a.j_2("isArchived");
      }
      this.isArchived = isArchived;
      if((seen & 4) == 0) {
         throw new l.a.j_2("isRecommended");
      }
      this.isRecommended = isRecommended;
      if((seen & 8) == 0) {
         throw new l.a.j_2("isPremiumOnly");
      }
      this.isPremiumOnly = isPremiumOnly;
      if((seen & 0x10) == 0) {
         throw new l.a.j_2("isAvailable");
      }
      this.isAvailable = isAvailable;
      if((seen & 0x20) == 0) {
         throw new l.a.j_2("isPublished");
      }
      this.isPublished = isPublished;
   }

   public static final void writeSelf(GeocacheState self, l.a.b output, l.a.o_2 serialDesc) {
      k.i0.d.q_2.b(self, "self");
      k.i0.d.q_2.b(output, "output");
      k.i0.d.q_2.b(serialDesc, "serialDesc");
      output.a(serialDesc, 0, self.isLocked);
      output.a(serialDesc, 1, self.isArchived);
      output.a(serialDesc, 2, self.isRecommended);
      output.a(serialDesc, 3, self.isPremiumOnly);
      output.a(serialDesc, 4, self.isAvailable);
      output.a(serialDesc, 5, self.isPublished);
   }

   public final boolean isArchived() {
      return this.isArchived;
   }

   public final boolean isAvailable() {
      return this.isAvailable;
   }

   public final boolean isLocked() {
      return this.isLocked;
   }

   public final boolean isPremiumOnly() {
      return this.isPremiumOnly;
   }

   public final boolean isPublished() {
      return this.isPublished;
   }

   public final boolean isRecommended() {
      return this.isRecommended;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof GeocacheState) {
            GeocacheState state = (GeocacheState)other;
            if(this.isLocked != state.isLocked || this.isArchived != state.isArchived || this.isRecommended != state.isRecommended || this.isPremiumOnly != state.isPremiumOnly || this.isAvailable != state.isAvailable || this.isPublished != state.isPublished) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      int published = 1;
      int locked;
      if(this.isLocked) {
         locked = 1;
      } else {
         locked = 0;
      }

      boolean value = this.isArchived;
      int archived;
      if(value) {
         archived = 1;
      } else {
         archived = value ? 1 : 0;
      }

      value = this.isRecommended;
      int recommended;
      if(value) {
         recommended = 1;
      } else {
         recommended = value ? 1 : 0;
      }

      value = this.isPremiumOnly;
      int premiumOnly;
      if(value) {
         premiumOnly = 1;
      } else {
         premiumOnly = value ? 1 : 0;
      }

      value = this.isAvailable;
      int available;
      if(value) {
         available = 1;
      } else {
         available = value ? 1 : 0;
      }

      value = this.isPublished;
      if(!value) {
         published = value ? 1 : 0;
      }

      return (((recommended + ((locked * 31 + archived) * 31)) * 31 + premiumOnly) * 31 + available) * 31 + published;
   }

   @Override
   public String toString() {
      return "GeocacheState(isLocked=" + this.isLocked + ", isArchived=" + this.isArchived + ", isRecommended=" + this.isRecommended + ", isPremiumOnly=" + this.isPremiumOnly + ", isAvailable=" + this.isAvailable + ", isPublished=" + this.isPublished + ")";
   }

   public static final class GeocacheStateSerializer implements w {
      public static final GeocacheState.GeocacheStateSerializer INSTANCE;
      private static final l.a.o_2 descriptor;

      static {
         GeocacheState.GeocacheStateSerializer serializer = new GeocacheState.GeocacheStateSerializer();
         INSTANCE = serializer;
         x0 descriptorBuilder = new e1("com.welviro.ktor.geocaches.GeocacheState", serializer, 6);
         descriptorBuilder.a("isLocked", false);
         descriptorBuilder.a("isArchived", false);
         descriptorBuilder.a("isRecommended", false);
         descriptorBuilder.a("isPremiumOnly", false);
         descriptorBuilder.a("isAvailable", false);
         descriptorBuilder.a("isPublished", false);
         descriptor = descriptorBuilder;
      }

      private GeocacheStateSerializer() {
      }

      public GeocacheState deserializeWithOld(l.a.c decoder, GeocacheState old) {
         k.i0.d.q_2.b(decoder, "decoder");
         k.i0.d.q_2.b(old, "old");
         w.a.a(this, decoder, old);
         throw null;
      }

      @Override
      public Object a(l.a.c decoder, Object old) {
         deserializeWithOld(decoder, (GeocacheState)old);
         throw null;
      }

      @Override
      public void a(l.a.g_2 encoder, Object value) {
         serialize(encoder, (GeocacheState)value);
      }

      @Override
      public l.a.o_2 a() {
         return descriptor;
      }

      public void serialize(l.a.g_2 encoder, GeocacheState value) {
         k.i0.d.q_2.b(encoder, "encoder");
         k.i0.d.q_2.b(value, "value");
         l.a.o_2 desc = descriptor;
         l.a.b output = encoder.a(desc, new l.a.i_2[0]);
         GeocacheState.writeSelf(value, output, desc);
         output.a(desc);
      }

      @Override
      public l.a.i_2<?>[] b() {
         l.a.i_2[] serializers = new l.a.i_2[6];
         l.a.e0.i_2 booleanSerializer = l.a.e0.i_2.b;
         serializers[0] = booleanSerializer;
         serializers[1] = booleanSerializer;
         serializers[2] = booleanSerializer;
         serializers[3] = booleanSerializer;
         serializers[4] = booleanSerializer;
         serializers[5] = booleanSerializer;
         return serializers;
      }

      @Override
      public GeocacheState a(l.a.c decoder) {
         k.i0.d.q_2.b(decoder, "decoder");
         l.a.o_2 desc = descriptor;
         l.a.a input = decoder.a(desc);
         boolean locked;
         boolean archived;
         boolean published;
         boolean recommended;
         boolean premiumOnly;
         boolean available;
         boolean reading;
         int seen;
         if(!input.j()) {
            locked = false;
            archived = false;
            published = false;
            recommended = false;
            premiumOnly = false;
            available = false;

            reading = true;
            seen = 0;
            while(reading) {
               int index = input.b(desc);
               switch(index) {
               case -1:
                  reading = false;
                  break;
               case 0:
                  locked = input.e(desc, 0);
                  seen |= 1;
                  break;
               case 1:
                  archived = input.e(desc, 1);
                  seen |= 1 << 1;
                  break;
               case 2:
                  recommended = input.e(desc, 2);
                  seen |= 1 << 2;
                  break;
               case 3:
                  premiumOnly = input.e(desc, 3);
                  seen |= 1 << 3;
                  break;
               case 4:
                  available = input.e(desc, 4);
                  seen |= 1 << 4;
                  break;
               case 5:
                  published = input.e(desc, 5);
                  seen |= 1 << 5;
                  break;
               default:
                  throw new a0(index);
               }
            }
         } else {
            locked = input.e(desc, 0);
            archived = input.e(desc, 1);
            recommended = input.e(desc, 2);
            premiumOnly = input.e(desc, 3);
            available = input.e(desc, 4);
            published = input.e(desc, 5);
            // Sequential decoding reads every property, so all bits count as seen
            seen = Integer.MAX_VALUE;
         }

         input.a(desc);
         return new GeocacheState(seen, locked, archived, recommended, premiumOnly, available, published, null);
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(k.i0.d.j_2 marker) {
         this();
      }

      public final l.a.i_2<GeocacheState> serializer() {
         return GeocacheState.GeocacheStateSerializer.INSTANCE;
      }
   }
}
