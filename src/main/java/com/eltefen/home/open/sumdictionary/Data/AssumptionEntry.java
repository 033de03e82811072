/*
 * Holds the title and link of one suggested entry. It either parses them from an HTML fragment
 * with jsoup or takes them as given, and it can tell whether the link points to a content page.
 */
package com.eltefen.home.open.sumdictionary.Data;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class AssumptionEntry {
    private String FUrl;
    private String FTitle;

    public AssumptionEntry(String in_HTML) {
        Document doc = Jsoup.parse(in_HTML);
        // Needs at least one anchor in the fragment. The href of the first anchor becomes the URL,
        // and the visible text of the whole fragment becomes the title.
        FUrl = doc.select("a").first().attr("href");
        FTitle = doc.text();
    }

    public AssumptionEntry(String in_HTML, String urlPrefix, Boolean upperCaseTitle) {
        Document doc = Jsoup.parse(in_HTML);
        FUrl = urlPrefix + doc.select("a").first().attr("href");
        if (upperCaseTitle)
            FTitle = doc.text().toUpperCase();
        else
            FTitle = doc.text();
    }

    public AssumptionEntry(String in_text, String in_url) {
        FTitle = in_text;
        FUrl = in_url;
    }

    public String GetTitle() {
        return FTitle;
    }

    public String GetUrl() {
        return FUrl;
    }

    /**
     * A null URL yields false; any other URL yields true only when it contains "/vkazivnyk/".
     */
    public Boolean IsContentURL() {
        if (GetUrl() != null)
            return GetUrl().contains("/vkazivnyk/");

        return false;
    }
}
