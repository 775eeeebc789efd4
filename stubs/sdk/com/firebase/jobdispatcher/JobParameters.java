// Stand-in for firebase-jobdispatcher's JobParameters.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    String getTag();

    Bundle getExtras();

    int getLifetime();
}
