/*
 * Subclasses the support-library FileProvider, adding and overriding nothing of its own.
 */
package com.mivorio.dev542547.app596385;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
