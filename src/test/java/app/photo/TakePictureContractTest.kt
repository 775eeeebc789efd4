package app.photo

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TakePictureContractTest {

    // The screen is recreated (a rotation) while the camera is open: the recreated screen registers a new contract,
    // and the camera's success comes back to that one.
    @Test
    fun aPictureTakenWhileTheScreenWasRecreatedComesBackWithItsUri() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val target = Uri.fromFile(File(context.cacheDir, "temp_1.png"))
        TakePictureContract().createIntent(context, target)
        assertEquals(true to target, TakePictureContract().parseResult(Activity.RESULT_OK, null))
    }
}
