/*
 * Empty FileProvider subclass; all behaviour comes from the androidx base class.
 */
package com.pridetix.geocaching.intro.worker;

import androidx.core.content.FileProvider;

public final class WorkerFileProvider extends FileProvider {
}
