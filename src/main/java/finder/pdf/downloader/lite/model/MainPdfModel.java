/*
 * Holds one result's title and PDF link; both are set only by the constructor and read through the
 * two getters, so an instance never changes after it is built.
 */
package finder.pdf.downloader.lite.model;

/**
 * One search result: the title shown to the user and the link of the PDF.
 */
public class MainPdfModel {
    private String title;
    private String link;

    public MainPdfModel(String title, String link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getlink() {
        return link;
    }
}
