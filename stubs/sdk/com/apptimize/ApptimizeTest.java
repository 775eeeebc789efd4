// Stand-in for the Apptimize SDK's code-block test (com.apptimize.ApptimizeTest, not served by any
// registry). Subclasses add variationN() methods; the stand-in Apptimize.runTest runs baseline().
package com.apptimize;

public abstract class ApptimizeTest {
    public abstract void baseline();
}
