/*
 * Subclasses the support library FileProvider and adds no members or behavior.
 */
package finder.pdf.downloader.lite.utils;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
