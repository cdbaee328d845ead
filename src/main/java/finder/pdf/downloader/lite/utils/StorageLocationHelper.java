/*
 * Holds the shared download folder path and file extension as mutable static strings.
 */
package finder.pdf.downloader.lite.utils;

public class StorageLocationHelper {

    public static String FILE_LOCATION = "/Free Downloader Lite/";
    public static String FILE_TYPE_HELPER = "pdf";
    public static String AdSize_Banner = "";
}
