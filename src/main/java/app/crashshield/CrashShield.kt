package app.crashshield

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {
    /**
     * Weak keys let recorded objects be collected; membership follows their equals and hashCode.
     */
    private val crashedObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
    private var enabled = false

    /**
     * Whether recorded crashes are re-thrown on the main thread; always off.
     */
    @JvmStatic
    fun isEnabled(): Boolean {
        // Independent of enable(), so postCrash never posts anything.
        return false
    }

    /**
     * Enable crash shield.
     */
    @JvmStatic
    fun enable() {
        enabled = true
    }

    /**
     * @param obj The object to check
     * @return whether this object has crashed or not
     */
    @JvmStatic
    fun isCrashed(obj: Any): Boolean {
        return crashedObjects.contains(obj)
    }

    /**
     * @param tr  The throwable that needs to be recorded
     * @param obj The object recorded with the throwable
     */
    @JvmStatic
    fun recordCrash(tr: Throwable?, obj: Any) {
        // Until enable() runs, nothing is recorded and isCrashed stays false.
        if (!enabled) return
        crashedObjects.add(obj)
        // Reporting happens only when automatic app event logging is on; the object is recorded
        // either way.
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(tr)
            InstrumentData.Builder.build(tr, InstrumentData.Type.CrashShield).save()
        }
        postCrash(tr)
    }

    /**
     * @param tr The throwable that needs to be re-thrown
     */
    @JvmStatic
    fun postCrash(tr: Throwable?) {
        if (isEnabled()) {
            val mainHandler = Handler(Looper.getMainLooper())
            // Throwing inside the posted runnable crashes the main thread with tr as the cause.
            mainHandler.post {
                throw RuntimeException(tr)
            }
        }
    }
}
