/*
 * Public class with no members, so it holds no state and has no behaviour.
 */
package finder.pdf.downloader.lite.listener;

public class Ajfd {
}
