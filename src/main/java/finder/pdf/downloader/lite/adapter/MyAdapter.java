/*
 * Declares an empty class with no fields or methods.
 */
package finder.pdf.downloader.lite.adapter;

public class MyAdapter {

}
