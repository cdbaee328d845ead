/*
 * Callback contract that carries a submitted search query string to its handler; MainFragment
 * implements it and hands itself to its activity as the receiver.
 */
package finder.pdf.downloader.lite.listener;

public interface OnQuerySubmittedListener {
    public void onQuerySubmit(final String query);
}
