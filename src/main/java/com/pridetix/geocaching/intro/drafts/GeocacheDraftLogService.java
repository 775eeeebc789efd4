/*
 * Keeps geocache log drafts in a local DraftDatabase and syncs them with the remote
 * LogDraftsService, including each draft's single photo. Each job intent goes through a(): it
 * stops when the user has no token, applies a CREATE, EDIT or DELETE request to the local database
 * through flushIntent, and otherwise runs flushDb, which sends every stored draft to the API
 * according to its DraftState. flushIntent finishes by enqueueing a plain flush, so a local change
 * reaches the server in a later job. Per draft, processDraftImages compares the stored photoUri
 * and imageId to choose between removing, replacing or uploading an image. The Enqueuer builds the
 * job intents, using the same extra keys that the handlers read.
 */
package com.pridetix.geocaching.intro.drafts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.SafeJobIntentService;
import android.util.Log;

import com.welviro.api.logDrafts.LogDraft;
import com.welviro.api.logDrafts.LogDraftsService;
import com.welviro.api.type.Image;
import com.welviro.common.log.LogType;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.LogGeocacheActivity;
import com.pridetix.geocaching.intro.analytics.data.Analytics;
import com.pridetix.geocaching.intro.analytics.logging.events.EventLogger;
import com.pridetix.geocaching.intro.db.DraftDatabase;
import com.pridetix.geocaching.intro.db.drafts.DraftLogTable.DraftData;
import com.pridetix.geocaching.intro.db.drafts.DraftLogTable.DraftState;
import com.pridetix.geocaching.intro.dev.DebugLogger;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.user.User;

import d.e.b.h;
import d.e.b.o;
import d.e.b.q;
import d.p;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Job service whose callbacks share state through the injected db, api and bus fields, the static
 * logger and debugSettings; the static *For accessors let anonymous callbacks reach the private
 * helpers.
 */
public final class GeocacheDraftLogService extends SafeJobIntentService {
  @Override
  public void onCreate() {
    super.onCreate();
    // Runs before any job work, so db, api, bus and user are in place by the time a() and the
    // flush methods read them.
    AppComponent.getInstance().inject(this);
    // debugSettings must be built here, because getDebugSettings and every DebugLogger.isEnabled()
    // branch below read it.
    debugSettings = new DebugLogger(this.getApplicationContext());
    if (DebugLogger.isEnabled()) {
      DebugLogger settings = this.debugSettings;
      if (settings == null) {
        h.b("debugSettings");
      }

      settings.log("GeocacheDraftLogService start");
    }

  }

  /**
   * Work entry for one queued intent; it chooses between the database-wide flush and a single
   * intent request.
   */
  @Override
  protected void a(Intent intent) {
    h.b(intent, "intent");
    logger.log("GeocacheDraftLogService", "job started");
    User currentUser = this.user;
    if (currentUser == null) {
      h.b("user");
    }

    // Without a token no server call could be made, so the job only logs and returns.
    if (currentUser.getToken() == null) {
      logger.log("GeocacheDraftLogService", "null user token - killing job");
    } else {
      String action = intent.getStringExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.ACTION");
      // enqueueFlush puts no ACTION extra, so its intents come here with a null action and go to
      // flushDb; the CREATE, EDIT and DELETE names put by the other Enqueuer methods go to
      // flushIntent.
      if (!h.a((Object) action, (Object) DraftState.CREATE.name()) && !h.a((Object) action, (Object) DraftState.EDIT.name()) && !h.a((Object) action, (Object) DraftState.DELETE.name())) {
        this.flushDb();
      } else {
        this.flushIntent(intent);
      }
    }
  }

  /**
   * Sends each stored draft to the API according to its draftState, then waits on the whole chain
   * with the final calls on the last line.
   */
  private final void flushDb() {
    logger.log("GeocacheDraftLogService", "flushing db");
    DraftDatabase database = this.db;
    if (database == null) {
      h.b("db");
    }

    // flatten the list of stored drafts into single items
    database.getDraftLogs().e().f((g.c.g_2) (new g.c.g_2() {
      @Override
      public Object call(Object drafts) {
        return (List) drafts;
      }
    })).e((g.c.g_2) (new g.c.g_2() {
      @Override
      public Object call(Object value) {
        // draftData is final because every callback below reads it, including the error handler at
        // the end.
        final DraftData draftData = (DraftData) value;
        g.e_2 log;
        DraftState state = draftData.draftState;
        if (state != null) {
          switch (state) {
            case CREATE:
              if (DebugLogger.isEnabled()) {
                GeocacheDraftLogService.getDebugSettings(GeocacheDraftLogService.this).log("Creating draft: " + draftData.draft.getReferenceCode() + " gcRefCode: " + draftData.draft.getGeocache().referenceCode);
              }

              GeocacheDraftLogService.getLogger().log("GeocacheDraftLogService", "DraftState.CREATE guid: " + draftData.draft.getGuid());
              // CREATE sends the local draft to the server; the server reply, not the local copy,
              // is what later callbacks receive.
              LogDraftsService service = GeocacheDraftLogService.this.getApi();
              LogDraft localDraft = draftData.draft;
              h.a(localDraft, "draftData.draft");
              g.e_2 request = service.createDraft(localDraft);
              // Stores the server's reference code against the guid, so a later EDIT or DELETE for
              // this draft passes its reference-code test.
              g.c.b_2 saveReferenceCode = (g.c.b_2) (new g.c.b_2() {
                @Override
                public void call(Object value) {
                  LogDraft draft = (LogDraft) value;
                  GeocacheDraftLogService.this.getDb().setReferenceCode(draft.getGuid(), draft.getReferenceCode());
                }
              });
              log = request.b(saveReferenceCode).e((g.c.g_2) (new g.c.g_2() {
                @Override
                public Object call(Object value) {
                  // Image work needs the server draft because attachImage and removeImage need a
                  // reference code, which only the server reply is sure to hold.
                  final LogDraft apiDraft = (LogDraft) value;
                  h.a(apiDraft, "apiDraft");
                  // Both callbacks ignore their argument and return apiDraft, so the step yields
                  // the draft itself and not an Image or other image result.
                  return GeocacheDraftLogService.processDraftImagesFor(GeocacheDraftLogService.this, apiDraft).g((g.c.g_2) (new g.c.g_2() {
                    @Override
                    public Object call(Object it) {
                      return apiDraft;
                    }
                  })).i((g.c.g_2) (new g.c.g_2() {
                    @Override
                    public Object call(Object it) {
                      return apiDraft;
                    }
                  }));
                }
              }));
              break;
            // EDIT runs only for drafts that already have a server reference code; the same image
            // step as CREATE follows the update.
            case EDIT:
              if (DebugLogger.isEnabled()) {
                GeocacheDraftLogService.getDebugSettings(GeocacheDraftLogService.this).log("Editing draft: " + draftData.draft.getReferenceCode() + " gcRefCode: " + draftData.draft.getGeocache().referenceCode);
              }

              GeocacheDraftLogService.getLogger().log("GeocacheDraftLogService", "DraftState.EDIT guid: " + draftData.draft.getGuid());
              log = g.e_2.a((Object) draftData.draft).d((g.c.g_2) (new g.c.g_2() {
                @Override
                public Object call(Object value) {
                  // False for a draft that was never created on the server, for example one whose
                  // CREATE failed earlier, so the update callback is not given a draft without a
                  // code.
                  return draftData.draft.getReferenceCode() != null;
                }
              })).e((g.c.g_2) (new g.c.g_2() {
                @Override
                public Object call(Object value) {
                  // The null check stays even after the predicate, because updateDraft needs a
                  // non-null code.
                  LogDraftsService service = GeocacheDraftLogService.this.getApi();
                  String referenceCode = draftData.draft.getReferenceCode();
                  if (referenceCode == null) {
                    h.a();
                  }

                  LogDraft draft = draftData.draft;
                  h.a(draft, "draftData.draft");
                  return service.updateDraft(referenceCode, draft);
                }
              })).b((g.c.b_2) (new g.c.b_2() {
                @Override
                public void call(Object value) {
                  LogDraft it = (LogDraft) value;
                  // Writes back the guid and reference code from the server's reply, as the CREATE
                  // path does.
                  GeocacheDraftLogService.this.getDb().setReferenceCode(it.getGuid(), it.getReferenceCode());
                }
              })).e((g.c.g_2) (new g.c.g_2() {
                @Override
                public Object call(Object value) {
                  final LogDraft apiDraft = (LogDraft) value;
                  h.a(apiDraft, "apiDraft");
                  return GeocacheDraftLogService.processDraftImagesFor(GeocacheDraftLogService.this, apiDraft).g((g.c.g_2) (new g.c.g_2() {
                    @Override
                    public Object call(Object it) {
                      return apiDraft;
                    }
                  })).i((g.c.g_2) (new g.c.g_2() {
                    @Override
                    public Object call(Object it) {
                      return apiDraft;
                    }
                  }));
                }
              }));
              break;
            // DELETE calls the API only when a reference code exists; no image step follows.
            case DELETE:
              if (DebugLogger.isEnabled()) {
                GeocacheDraftLogService.getDebugSettings(GeocacheDraftLogService.this).log("Deleting draft: " + draftData.draft.getReferenceCode() + " gcRefCode: " + draftData.draft.getGeocache().referenceCode);
              }

              GeocacheDraftLogService.getLogger().log("GeocacheDraftLogService", "DraftState.DELETE guid: " + draftData.draft.getGuid());
              log = g.e_2.a((Object) draftData.draft).d((g.c.g_2) (new g.c.g_2() {
                @Override
                public Object call(Object value) {
                  return draftData.draft.getReferenceCode() != null;
                }
              })).e((g.c.g_2) (new g.c.g_2() {
                @Override
                public Object call(Object value) {
                  LogDraftsService service = GeocacheDraftLogService.this.getApi();
                  String referenceCode = draftData.draft.getReferenceCode();
                  if (referenceCode == null) {
                    h.a();
                  }

                  return service.deleteDraft(referenceCode);
                }
              })).b((g.c.b_2) (new g.c.b_2() {
                @Override
                public void call(Object value) {
                  // Unlike CREATE and EDIT, this uses the local draft's own guid and code, because
                  // deleteDraft's reply is not a LogDraft.
                  GeocacheDraftLogService.this.getDb().setReferenceCode(draftData.draft.getGuid(), draftData.draft.getReferenceCode());
                }
              })).g((g.c.g_2) (new g.c.g_2() {
                @Override
                public Object call(Object value) {
                  // Replaces the delete reply with the local draft, so every state's branch yields
                  // a LogDraft.
                  return draftData.draft;
                }
              }));
              break;
            // Any other DraftState, and a null state below, makes no API call for that draft.
            default:
              log = g.e_2.a();
          }
        } else {
          log = g.e_2.a();
        }

        // Per-draft error handler: it logs and returns the local draft in place of the error, so
        // one failed draft does not stop the others in the flush.
        return log.h((g.c.g_2) (new g.c.g_2() {
          @Override
          public Object call(Object value) {
            Throwable e = (Throwable) value;
            Log.w("GeocacheDraftLogService", "Error on dbFlush", e);
            if (DebugLogger.isEnabled()) {
              GeocacheDraftLogService.getDebugSettings(GeocacheDraftLogService.this).log("Error on draft: " + draftData.draft.getReferenceCode() + " gcRefCode: " + draftData.draft.getGeocache().referenceCode);
              GeocacheDraftLogService.getDebugSettings(GeocacheDraftLogService.this).log("resuming");
            }

            // Reads draftState.name(), so this message assumes the failing draft had a state,
            // which holds for the three branches that make calls.
            GeocacheDraftLogService.getLogger().log("GeocacheDraftLogService", "Error: " + draftData.draftState.name() + " guid: " + draftData.draft.getGuid() + "\nSwallowing error and moving on");
            return g.e_2.a((Object) draftData.draft);
          }
        }));
      }
    })).n().m().a(d.a.g_2.a());
  }

  /**
   * Applies one CREATE, EDIT or DELETE request to the local database only; the server sync is left
   * to the flush enqueued at the end.
   */
  private final void flushIntent(final Intent intent) {
    logger.log("GeocacheDraftLogService", "flushing intent: " + intent.getStringExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.ACTION"));
    g.e_2.a((Object) intent).d((g.c.g_2) (new g.c.g_2() {
      @Override
      public Object call(Object value) {
        Intent it = (Intent) value;
        // The predicate needs the ACTION extra; a() only routes intents here whose action is one
        // of the three state names.
        return it.getStringExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.ACTION") != null;
      }
    })).e((g.c.g_2) (new g.c.g_2() {
      @Override
      public Object call(Object value) {
        String guid = intent.getStringExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.GUID");
        String action = intent.getStringExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.ACTION");
        h.a(action, "intent.getStringExtra(EXTRA_ACTION)");
        g.e_2 result;
        // DraftState.valueOf throws IllegalArgumentException for a name that is not a constant,
        // which is why the action must already match a state name.
        switch (DraftState.valueOf(action)) {
          case CREATE:
            if (DebugLogger.isEnabled()) {
              GeocacheDraftLogService.getDebugSettings(GeocacheDraftLogService.this).log("Intent flush, create draft");
            }

            h.a(intent, "intent");
            // Creates the database row, then posts a GeocacheUpdatedEvent with the cache code so
            // listeners for that geocache can refresh.
            result = GeocacheDraftLogService.createLocalDraftFor(GeocacheDraftLogService.this, intent).a(g.a.b.a_2.a()).b((g.c.b_2) (new g.c.b_2() {
              @Override
              public void call(Object value) {
                com.squareup.b.b_2 bus = GeocacheDraftLogService.this.getBus();
                String geocacheCode = intent.getStringExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.GEOCACHE_CODE");
                h.a(geocacheCode, "intent.getStringExtra(EXTRA_GEOCACHE_CODE)");
                bus.c(new LogGeocacheActivity.GeocacheUpdatedEvent(geocacheCode));
              }
            }));
            break;
          case EDIT:
            if (DebugLogger.isEnabled()) {
              GeocacheDraftLogService.getDebugSettings(GeocacheDraftLogService.this).log("Intent flush, edit draft guid: " + guid);
            }

            // EDIT overwrites note, favorite (false when the extra is missing) and photo URI for
            // the guid; the server update happens in the next flushDb.
            GeocacheDraftLogService.this.getDb().updateDraft(guid, intent.getStringExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.NOTE"), intent.getBooleanExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.FAVORITE", false), (Uri) intent.getParcelableExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.PHOTO_URI"));
            result = g.e_2.a((Object) p.a);
            break;
          case DELETE:
            if (DebugLogger.isEnabled()) {
              GeocacheDraftLogService.getDebugSettings(GeocacheDraftLogService.this).log("Intent flush, delete draft guid: " + guid);
            }

            // enqueueDelete puts only ACTION and GUID, which is all this branch reads.
            GeocacheDraftLogService.this.getDb().deleteDraft(guid);
            result = g.e_2.a((Object) p.a);
            break;
          default:
            if (DebugLogger.isEnabled()) {
              GeocacheDraftLogService.getDebugSettings(GeocacheDraftLogService.this).log("Intent flush, other? guid: " + guid);
            }

            result = g.e_2.a((Object) intent);
        }

        // Each branch's result is replaced by the intent, so all cases yield the same type.
        return result.g((g.c.g_2) (new g.c.g_2() {
          @Override
          public Object call(Object it) {
            return intent;
          }
        }));
      }
    })).m().a();
    // Called after the chain above, so the flush job finds the row that was just written, edited
    // or deleted.
    Companion.enqueueFlush((Context) this);
  }

  /**
   * Builds the work that inserts a new draft row from the intent extras; the returned String is
   * whatever db.createDraft returns.
   */
  private final g.e_2<String> createLocalDraft(final Intent intent) {
    final String gcCode = intent.getStringExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.GEOCACHE_CODE");
    logger.log("GeocacheDraftLogService", "creating local draft for cache: " + gcCode);
    g.e_2 result = g.e_2.a((Callable) (new Callable() {
      public final String call() {
        if (DebugLogger.isEnabled()) {
          GeocacheDraftLogService.getDebugSettings(GeocacheDraftLogService.this).log("Creating local draft, gcCode: " + gcCode);
        }

        // Missing extras fall back to defaults: LOG_TYPE_ID to the FOUND_IT id and FAVORITE to
        // false. A missing photo gives a null Uri.
        return GeocacheDraftLogService.this.getDb().createDraft(intent.getStringExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.NOTE"), intent.getIntExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.LOG_TYPE_ID", LogType.FOUND_IT.getId()), intent.getBooleanExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.FAVORITE", false), (Uri) intent.getParcelableExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.PHOTO_URI"), gcCode);
      }
    }));
    h.a(result, "Observable.fromCallable \u2026          code)\n        }");
    return result;
  }

  /**
   * Reloads the draft's row by guid and chooses the image action from photoUri and imageId. A null
   * photoUri with a null imageId means nothing to do. A new URI with no imageId uploads. A new URI
   * with an imageId removes and then uploads. Uri.EMPTY with an imageId only removes.
   */
  private final g.e_2<Object> processDraftImages(final LogDraft draft) {
    logger.log("GeocacheDraftLogService", "processing images on draft GUID: " + draft.getGuid());
    DraftDatabase database = this.db;
    if (database == null) {
      h.b("db");
    }

    g.e_2 images = database.getDraftLogByGUID(draft.getGuid()).e().e((g.c.g_2) (new g.c.g_2() {
      @Override
      public Object call(Object value) {
        final DraftData draftImgData = (DraftData) value;
        g.e_2 result;
        // Uri.EMPTY is the local marker that the photo was cleared, as distinct from null, which
        // means no pending change.
        if (h.a(draftImgData.photoUri, Uri.EMPTY) && draftImgData.imageId != null) {
          // photo was removed locally: drop the uploaded image
          result = GeocacheDraftLogService.removeImageFor(GeocacheDraftLogService.this, draft, draftImgData.imageId).b((g.c.b_2) (new g.c.b_2() {
            @Override
            public void call(Object it) {
              GeocacheDraftLogService.this.getDb().setPhotoUri(draft, null);
            }
          }));
        } else if (h.a(draftImgData.photoUri, Uri.EMPTY)) {
          // photo was removed before it was ever uploaded: only the empty link is cleared
          GeocacheDraftLogService.this.getDb().setPhotoUri(draft, null);
          result = g.e_2.a();
        } else if (draftImgData.photoUri != null && draftImgData.imageId != null) {
          // photo was replaced: drop the uploaded image, then upload the new one
          result = GeocacheDraftLogService.removeImageFor(GeocacheDraftLogService.this, draft, draftImgData.imageId).e((g.c.g_2) (new g.c.g_2() {
            @Override
            public Object call(Object it) {
              return GeocacheDraftLogService.attachImageFor(GeocacheDraftLogService.this, draft, draftImgData.photoUri);
            }
          }));
        } else if (draftImgData.photoUri != null) {
          // First upload for this draft; attachImage then stores the Image and clears photoUri.
          result = GeocacheDraftLogService.attachImageFor(GeocacheDraftLogService.this, draft, draftImgData.photoUri);
        } else {
          // Both values null: either the draft never had a photo, or its upload already finished
          // and attachImage cleared photoUri.
          result = g.e_2.a();
          h.a(result, "Observable.empty()");
        }

        return result;
      }
    }));
    h.a(images, "db.getDraftLogByGUID(dra\u2026      }\n                }");
    return images;
  }

  /**
   * Reads the whole photo into memory and uploads it to the draft with the server reference code.
   * The draft needs a code and the URI must be non-null; otherwise there is no upload.
   */
  private final g.e_2<Image> attachImage(final LogDraft draft, final Uri photoUri) {
    final String code = draft.getReferenceCode();
    logger.log("GeocacheDraftLogService", "attaching image to draft guid: " + draft.getGuid());
    g.e_2 result;
    if (code != null && photoUri != null) {
      // sentBytes is a holder object, so the callback below can set a count that the last callback
      // reads. It stays 0 when reading the photo fails before the byte array exists.
      final d.e.b.p.a_2 sentBytes = new d.e.b.p.a_2();
      sentBytes.a = 0;
      result = g.e_2.a((Callable) (new Callable() {
        public final byte[] call() throws IOException {
          InputStream it = GeocacheDraftLogService.this.getContentResolver().openInputStream(photoUri);
          Throwable error = (Throwable) null;

          byte[] bytes;
          try {
            InputStream input = it;
            OutputStream out = (OutputStream) (new ByteArrayOutputStream());
            Throwable outError = (Throwable) null;

            try {
              h.a(input, "input");
              d.d.a_2.a(input, out, 0, 2, (Object) null);
              // The complete image is held as one byte array; for example a 3 MB photo takes about
              // 3 MB of heap until the upload finishes.
              bytes = ((ByteArrayOutputStream) out).toByteArray();
            } catch (Throwable e) {
              outError = e;
              throw e;
            } finally {
              d.d.b_2.a(out, outError);
            }
          } catch (Throwable e) {
            error = e;
            throw e;
          } finally {
            d.d.b_2.a(it, error);
          }

          return bytes;
        }
      })).e((g.c.g_2) (new g.c.g_2() {
        @Override
        public Object call(Object value) {
          byte[] byteArray = (byte[]) value;
          // Records the size actually sent, for example 2,400,000 for a 2.4 MB photo, which the
          // last callback reports to analytics.
          sentBytes.a = byteArray.length;
          // Sends the bytes with a null MIME type, a new random UUID string, the geocache's
          // reference code and the default description string as the upload parts.
          return GeocacheDraftLogService.this.getApi().attachImage(code, new TypedByteArray((String) null, byteArray), new TypedString(UUID.randomUUID().toString()), new TypedString(draft.getGeocache().referenceCode), new TypedString(GeocacheDraftLogService.getDefaultImageDescriptionFor(GeocacheDraftLogService.this)));
        }
      })).b((g.c.b_2) (new g.c.b_2() {
        @Override
        public void call(Object value) {
          Image image = (Image) value;
          // Clears photoUri and stores the returned Image, so the next processDraftImages run
          // takes the last else branch and does not upload the photo again.
          GeocacheDraftLogService.this.getDb().setPhotoUri(draft, null);
          GeocacheDraftLogService.this.getDb().setImage(draft.getGuid(), image);
        }
      })).a((g.c.b_2) (new g.c.b_2() {
        @Override
        public void call(Object it) {
          // Reports sentBytes.a as Analytics bytes sent for this source.
          Analytics.logBytesSent("GeocacheDraftLogService", sentBytes.a);
        }
      }));
      h.a(result, "Observable\n             \u2026(SOURCE_TAG, bytesSent) }");
    } else {
      result = g.e_2.a();
      h.a(result, "Observable.empty()");
    }
    return result;
  }

  /**
   * Removes one uploaded image from the server draft; both the draft's reference code and
   * imageCode are needed, otherwise no call is made.
   */
  private final g.e_2<Void> removeImage(final LogDraft draft, final String imageCode) {
    String draftCode = draft.getReferenceCode();
    logger.log("GeocacheDraftLogService", "removing image from draft guid: " + draft.getGuid());
    g.e_2<Void> result;
    if (draftCode != null && imageCode != null) {
      LogDraftsService service = this.api;
      if (service == null) {
        h.b("api");
      }

      result = service.removeImage(draftCode, imageCode).b((g.c.b_2) (new g.c.b_2() {
        @Override
        public void call(Object it) {
          // Clears the stored image for the guid, so a later run no longer sees an imageId and
          // does not try to remove the image again.
          GeocacheDraftLogService.this.getDb().setImage(draft.getGuid(), (Image) null);
        }
      }));
      h.a(result, "api.removeImage(draftCod\u2026eData(draft.guid, null) }");
    } else {
      result = g.e_2.a();
      h.a(result, "Observable.empty()");
    }
    return result;
  }

  /**
   * Returns the string made by the callback in defaultImageDescription$delegate, which reads
   * R.string.default_image_description from resources.
   */
  private final String getDefaultImageDescription() {
    d.e_2 lazy = this.defaultImageDescription$delegate;
    d.h.g_2 property = $$delegatedProperties[0];
    return (String) lazy.a();
  }

  @Override
  public boolean a() {
    return true;
  }

  /**
   * Static accessors like this one give the anonymous callbacks access to private members; each
   * forwards with no logic of its own.
   */
  public static final DebugLogger getDebugSettings(GeocacheDraftLogService service) {
    DebugLogger settings = service.debugSettings;
    if (settings == null) {
      h.b("debugSettings");
    }

    return settings;
  }

  public static final g.e_2 createLocalDraftFor(GeocacheDraftLogService service, Intent intent) {
    return service.createLocalDraft(intent);
  }

  public static final g.e_2 processDraftImagesFor(GeocacheDraftLogService service, LogDraft draft) {
    return service.processDraftImages(draft);
  }

  public static final g.e_2 attachImageFor(GeocacheDraftLogService service, LogDraft draft, Uri photoUri) {
    return service.attachImage(draft, photoUri);
  }

  public static final g.e_2 removeImageFor(GeocacheDraftLogService service, LogDraft draft, String imageCode) {
    return service.removeImage(draft, imageCode);
  }

  public static final String getDefaultImageDescriptionFor(GeocacheDraftLogService service) {
    return service.getDefaultImageDescription();
  }

  public static final EventLogger getLogger() {
    return logger;
  }

  /**
   * Enqueues the action-less intent that a() routes to flushDb.
   */
  public static final void enqueueDbFlush(Context context) {
    Companion.enqueueFlush(context);
  }

  /**
   * Despite its name, this enqueues a DELETE request for the guid, which flushIntent applies
   * locally before a full flush.
   */
  public static final void enqueueDbFlushFor(Context context, String guid) {
    Companion.enqueueDelete(context, guid);
  }

  /**
   * Property metadata for defaultImageDescription, read as $$delegatedProperties[0] in
   * getDefaultImageDescription.
   */
  static final d.h.g_2[] $$delegatedProperties = {(d.h.g_2) q.a(new o(q.a(GeocacheDraftLogService.class), "defaultImageDescription", "getDefaultImageDescription()Ljava/lang/String;"))};
  /**
   * One static logger shared by the service instance, its callbacks and the Enqueuer.
   */
  private static final EventLogger logger = new EventLogger();
  /**
   * db, api, bus and user are public and never assigned in this class; each getter checks the
   * field before it returns it.
   */
  public DraftDatabase db;
  public LogDraftsService api;
  public com.squareup.b.b_2 bus;
  public User user;
  private final d.e_2 defaultImageDescription$delegate = d.f_2.a((d.e.a.a_2) (new d.e.a.a_2() {
    @Override
    public Object invoke() {
      return this.getDescription();
    }

    public final String getDescription() {
      return GeocacheDraftLogService.this.getResources().getString(R.string.default_image_description);
    }
  }));
  /**
   * Set in onCreate and read only through getDebugSettings and the onCreate check.
   */
  private DebugLogger debugSettings;
  public static final GeocacheDraftLogService.Enqueuer Companion = new GeocacheDraftLogService.Enqueuer((d.e.b.e_2) null);

  public final DraftDatabase getDb() {
    DraftDatabase database = this.db;
    if (database == null) {
      h.b("db");
    }

    return database;
  }

  public final LogDraftsService getApi() {
    LogDraftsService service = this.api;
    if (service == null) {
      h.b("api");
    }

    return service;
  }

  public final com.squareup.b.b_2 getBus() {
    com.squareup.b.b_2 eventBus = this.bus;
    if (eventBus == null) {
      h.b("bus");
    }

    return eventBus;
  }

   /**
    * Builds explicit intents for this service and enqueues them with the same job id, 4590, so
    * every draft request goes to the same job queue.
    */
   public static final class Enqueuer {
      /**
       * Puts no extras, which is what makes a() choose flushDb.
       */
      public final void enqueueFlush(Context context) {
         h.b(context, "context");
         Intent intent = new Intent(context, GeocacheDraftLogService.class);
         GeocacheDraftLogService.logger.log("GeocacheDraftLogService", (String)"enqueuing DB flush");
         SafeJobIntentService.a(context, GeocacheDraftLogService.class, 4590, intent);
      }

      public final void enqueueDelete(Context context, String guid) {
         h.b(context, "context");
         h.b(guid, "guid");
         Intent intent = new Intent(context, GeocacheDraftLogService.class);
         // Only ACTION and GUID are put, which is all the DELETE branch of flushIntent reads.
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.ACTION", DraftState.DELETE.name());
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.GUID", guid);
         GeocacheDraftLogService.logger.log("GeocacheDraftLogService", (String)("enqueueing deleted draft, guid: " + guid));
         SafeJobIntentService.a(context, GeocacheDraftLogService.class, 4590, intent);
      }

      /**
       * Puts every extra that createLocalDraft and the CREATE branch read. photo is not checked
       * and may be null, which makes a null Uri in the stored draft.
       */
      public final void enqueueCreate(Context context, String guid, String note, int logTypeId, boolean favorite, Uri photo, String cacheCode) {
         h.b(context, "context");
         h.b(guid, "guid");
         h.b(note, "note");
         h.b(cacheCode, "cacheCode");
         Intent intent = new Intent(context, GeocacheDraftLogService.class);
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.ACTION", DraftState.CREATE.name());
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.GUID", guid);
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.NOTE", note);
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.LOG_TYPE_ID", logTypeId);
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.FAVORITE", favorite);
         // Uri implements Parcelable, so the photo travels in the intent and comes back through
         // getParcelableExtra.
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.PHOTO_URI", (Parcelable)photo);
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.GEOCACHE_CODE", cacheCode);
         GeocacheDraftLogService.logger.log("GeocacheDraftLogService", (String)("enqueueing created draft, guid: " + guid));
         SafeJobIntentService.a(context, GeocacheDraftLogService.class, 4590, intent);
      }

      /**
       * Puts the fields that the EDIT branch writes with updateDraft. No log type or cache code is
       * sent, so an edit cannot change them.
       */
      public final void enqueueEdit(Context context, String guid, String note, boolean favourite, Uri photo) {
         h.b(context, "context");
         h.b(guid, "guid");
         h.b(note, "note");
         Intent intent = new Intent(context, GeocacheDraftLogService.class);
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.ACTION", DraftState.EDIT.name());
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.GUID", guid);
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.NOTE", note);
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.FAVORITE", favourite);
         intent.putExtra("com.pridetix.geocaching.intro.drafts.GeocacheDraftLogService.PHOTO_URI", (Parcelable)photo);
         GeocacheDraftLogService.logger.log("GeocacheDraftLogService", (String)("enqueuing edited draft, guid " + guid));
         SafeJobIntentService.a(context, GeocacheDraftLogService.class, 4590, intent);
      }

      private Enqueuer() {
      }

      public Enqueuer(d.e.b.e_2 $constructor_marker) {
         this();
      }
   }
}
