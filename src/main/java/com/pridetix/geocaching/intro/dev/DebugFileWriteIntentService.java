package com.pridetix.geocaching.intro.dev;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u0000 \u00122\u00020\u0001:\u0002\u0012\u0013B\u0005¢\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\b\u0010\u0007\u001a\u00020\bH\u0002J\b\u0010\t\u001a\u00020\bH\u0002J\u0012\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0018\u0010\u000e\u001a\u00020\u000b2\u0006\u0010\u000f\u001a\u00020\u00062\u0006\u0010\u0010\u001a\u00020\u0011H\u0002¨\u0006\u0014"}, d2 = {"Lcom/pridetix/geocaching/intro/dev/DebugFileWriteIntentService;", "Landroid/app/IntentService;", "()V", "getPublicAlbumStorageDir", "Ljava/io/File;", "fileName", "", "isExternalStorageReadable", "", "isExternalStorageWritable", "onHandleIntent", "", "intent", "Landroid/content/Intent;", "writeToDraftDebugFile", "data", "config", "Lcom/pridetix/geocaching/intro/dev/DebugFileWriteIntentService$DebugFileConfig;", "Companion", "DebugFileConfig", "app_productionRelease"}, mv = {1, 1, 16})
public final class DebugFileWriteIntentService extends IntentService {
    public static final Companion Companion = new Companion(null);

    public enum DebugFileConfig {
        GENERAL("debug_log_general.txt", "general"),
        DRAFTS("debug_log_drafts.txt", "drafts");

        private final String fileName;

        DebugFileConfig(String fileName, String tag) {
            this.fileName = fileName;
        }

        public final String getFileName() {
            return this.fileName;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public DebugFileWriteIntentService() {
        super("DebugWriteFile");
    }

    @Override 
    protected void onHandleIntent(Intent intent) {
        String data;
        if (intent == null) {
            data = null;
        } else {
            data = intent.getStringExtra("DebugFileWriteIntentService.INTENT_EXTRA_DATA");
        }
        Serializable serializableExtra = intent == null ? null : intent.getSerializableExtra("DebugFileWriteIntentService.DEBUG_FILE_CONFIG");
        Object serializable = serializableExtra instanceof DebugFileConfig ? serializableExtra : null;
        DebugFileConfig debugFileConfig = (DebugFileConfig) serializable;
        if (debugFileConfig == null) {
            debugFileConfig = DebugFileConfig.GENERAL;
        }
        if (data == null) {
            return;
        }
        writeToDraftDebugFile(data, debugFileConfig);
    }

    // Appends the line to the config's file in the public Downloads directory.
    private final void writeToDraftDebugFile(String data, DebugFileConfig debugFileConfig) {
        if (isExternalStorageReadable() && isExternalStorageWritable()) {
            try {
                File publicAlbumStorageDir = getPublicAlbumStorageDir(debugFileConfig.getFileName());
                FileWriter fileWriter = new FileWriter(publicAlbumStorageDir, true);
                try {
                    fileWriter.append(data + "\n");
                    fileWriter.flush();
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable th) {
                    // Close the writer before passing the failure on.
                    CloseableKt.closeFinally(fileWriter, th);
                    throw th;
                }
                CloseableKt.closeFinally(fileWriter, null);
                return;
            } catch (Exception e) {
                Log.e("DebugFileWriteService", "Unable to write to file: " + debugFileConfig.getFileName(), e);
                return;
            }
        }
        Log.e("DebugFileWriteService", "Unable to access external storage");
    }

    private final boolean isExternalStorageWritable() {
        return Intrinsics.areEqual("mounted", Environment.getExternalStorageState());
    }

    private final boolean isExternalStorageReadable() {
        String externalStorageState = Environment.getExternalStorageState();
        return Intrinsics.areEqual("mounted", externalStorageState) || Intrinsics.areEqual("mounted_ro", externalStorageState);
    }

    private final File getPublicAlbumStorageDir(String fileName) {
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new File(externalStoragePublicDirectory, fileName);
    }
}
