/*
 * Fetches pages from the dictionary site with Jsoup on background AsyncTasks and turns them into
 * Word objects for the main activity. Each public search first checks connectivity. When offline
 * it shows a toast and calls OnDataError; otherwise it starts a new one-shot task.
 * ParseHTMLDocument handles word lookups given either a search term or a full URL, and
 * ParseHTMLContent collects list entries from a content page. Each task reports back through
 * IMainActivity on the UI thread, passing along the caller's clearBackStack flag unchanged.
 */
package com.eltefen.home.open.sumdictionary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eltefen.home.open.sumdictionary.Data.AssumptionEntry;
import com.eltefen.home.open.sumdictionary.Data.EnhancedMeaning;
import com.eltefen.home.open.sumdictionary.Data.Word;
import com.eltefen.home.open.sumdictionary.Data.WordMeaning;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DataProvider {
    /**
     * Jsoup timeout in milliseconds, so a request may wait up to 60 seconds before failing.
     */
    private static final int TIMEOUT = 60000;
    /**
     * Base for search URLs (URL_ADDRESS + "/?swrd=" + encoded term), also handed to every
     * AssumptionEntry built from a content page.
     */
    private static final String URL_ADDRESS = "http://sum.in.ua";

    private IMainActivity FMainActivity;
    private Context FContext;

    /**
     * The context is read once here and reused for connectivity checks and toasts.
     */
    public DataProvider(IMainActivity mainActivity){
        FMainActivity = mainActivity;
        FContext = mainActivity.GetContext();
    }

    private boolean checkNetworkAvailable(){
        // getActiveNetworkInfo returns null when no network is active, hence the null test before
        // isConnected.
        ConnectivityManager connectivityManager = (ConnectivityManager)FContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if(!isConnected) {
            Toast.makeText(FContext, R.string.connection_error_msg, Toast.LENGTH_SHORT).show();
            // Callers start no task when this returns false, so this error callback is the only
            // signal the activity receives.
            FMainActivity.OnDataError();
        }
        return isConnected;
    }

    /**
     * text may be a plain term or a full URL; the task decides by whether it contains "http".
     */
    public void SearchAWord(String text, Boolean clearBackStack){
        if(checkNetworkAvailable()) {
            // An AsyncTask can execute only once, so a new task is created for every search.
            new ParseHTMLDocument(clearBackStack).execute(text);
        }
    }

    public void SearchContent(String url, Boolean clearBackStack){
        if(checkNetworkAvailable()) {
            new ParseHTMLContent(clearBackStack).execute(url);
        }
    }

    /**
     * Class to retrive the Content page from the SUM dictionary
     */
    private class ParseHTMLContent extends AsyncTask<String, Void, Word> {
        private Boolean FWithClear;
        public ParseHTMLContent(Boolean withClear){
            FWithClear = withClear;
        }

        @Override
        protected Word doInBackground(String... urls) {
            try{
                // Input without "http" gives a null result, which onPostExecute reports as
                // OnDataError.
                String url = urls[0].contains("http") ? urls[0] : null;
                if(url != null) {
                    Document mDoc = Jsoup.connect(url).timeout(TIMEOUT).get();
                    // Jsoup's first() returns null when nothing matches, so a page without this
                    // block makes the next select throw; the catch turns that into a null result.
                    Element elVkazivnyk = mDoc.select("div[id=vkazivnyk]").first();
                    Elements elRows = elVkazivnyk.select("div[class=left]");
                    List<AssumptionEntry> items = new ArrayList<>();
                    // Every li under every div.left becomes one entry, in page order, built from
                    // its inner HTML rather than its plain text.
                    for (int cur = 0; cur < elRows.size(); cur++) {
                        Element elRow = elRows.get(cur);
                        Elements elDiv = elRow.select("li");
                        for (int i = 0; i < elDiv.size(); i++) {
                            String text = elDiv.get(i).html();
                            AssumptionEntry item = new AssumptionEntry(text, URL_ADDRESS, true);
                            items.add(item);
                        }
                    }
                    AssumptionEntry[] list = new AssumptionEntry[items.size()];
                    items.toArray(list);
                    // true sits where ParseHTMLDocument passes FNotFound, with no meanings and
                    // only the collected entries.
                    return new Word(url, true, null, list);
                }else return null;
            }catch (Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        @Override
        protected void onPostExecute(Word word) {
            if(word!= null) FMainActivity.OnDataResult(word, FWithClear);
            else FMainActivity.OnDataError();

            super.onPostExecute(word);
        }
    }

    /**
     * Class to retrive the web page from the SUM dictionary
     */
    private class ParseHTMLDocument extends AsyncTask<String, Void, Word> {
        /**
         * Parse state shared by ParseDoc, CheckWordFound and ParseWordMeaning. ParseWordMeaning
         * resets the header and description fields on each call, so they describe only the latest
         * meaning parsed.
         */
        private String FSharedDescriptionURL;
        private String FSharedDescriptionTitle;
        private Boolean FNotFound;
        private String FHeader;
        private String FHeaderAddition;
        private String FDescription;
        private String FDescriptionHTML;
        private Document FDoc;
        private String FID;
        private WordMeaning[] FFoundMeanings;
        private AssumptionEntry[] FAssumptions;
        private EnhancedMeaning FEnhancedMeaning;
        /**
         * One description HTML string per article body, index-aligned with FFoundMeanings.
         */
        private String FHTMLs[];
        private Boolean FWithClear;

        public ParseHTMLDocument(Boolean withClear){
            FWithClear = withClear;
        }
        @Override
        protected Word doInBackground(String... strings) {
            try {
                // A search term is URL-encoded as UTF-8, so "two words" becomes URL_ADDRESS +
                // "/?swrd=two+words", and non-ASCII letters become %XX escapes.
                String url = strings[0].contains("http") ? strings[0] : URL_ADDRESS + "/?swrd=" + URLEncoder.encode(strings[0], "UTF-8");
                FDoc = Jsoup.connect(url).timeout(TIMEOUT).get();
                // The loaded document's location becomes the Word's id and the key of the
                // EnhancedMeaning built later.
                FID = FDoc.location();

                ParseDoc(FDoc);
            } catch (Exception e) {
                FDoc = null;
                return null;
            }
            return new Word(FID, FNotFound, FFoundMeanings, FAssumptions);
        }

        /**
         * Check if we are redirected to "word not found" page
         *
         * @param doc http doc
         * @return True if the word was found
         */
        private Boolean CheckWordFound(Document doc) {
            // The search-res block marks a not-found page; the method returns !found, so true
            // means a regular article page.
            Element elResult = doc.select("div[id=search-res]").first();
            Boolean found = elResult != null;
            if (found) {
                // On a not-found page the first paragraph becomes a single meaning, and each li of
                // the first ul becomes a suggestion built from its inner HTML.
                Element elEntry = elResult.select("p").first();
                if (elEntry != null) {
                    FFoundMeanings = new WordMeaning[1];
                    FFoundMeanings[0] = new WordMeaning(elEntry.text());
                }
                Element elAssumption = elResult.select("ul").first();
                if (elAssumption != null) {
                    Integer size = elAssumption.select("li").size();
                    FAssumptions = new AssumptionEntry[size];

                    // size is taken before the loop because each pass reads and removes the first
                    // li. With three items, indices 0, 1 and 2 receive items one, two and three in
                    // order.
                    for (int i = 0; i <= size - 1; i++) {
                        String text = elAssumption.select("li").first().html();
                        FAssumptions[i] = new AssumptionEntry(text);
                        elAssumption.select("li").first().remove();
                    }
                }
            }
            return !found;
        }

        /**
         * Actually parse only one meaning on page
         *
         * @param articleMeaning Article body of one meaning
         */
        private WordMeaning ParseWordMeaning(Element articleMeaning) {
            Element elHeader = null;
            Element elDescription = null;
            // -1 means no article was given, 0 a single-paragraph article, and a positive count
            // the number of p.znach paragraphs.
            Integer meaningsCount = -1;
            if (articleMeaning != null) {
                meaningsCount = articleMeaning.select("p.znach").size();
                elHeader = articleMeaning.select("strong.title").first();
                elDescription = articleMeaning.select("p").first();
            }
            FSharedDescriptionURL = "";
            FSharedDescriptionTitle = "";
            FHeader = FHeaderAddition = FDescription = FDescriptionHTML = "";
            if (elHeader != null) {
                FHeader = elHeader.text();

                if (elDescription != null) {
                    // Every occurrence of the header text is removed from the paragraph text.
                    String descr = elDescription.text().replace(FHeader, "");
                    // With no p.znach paragraphs, the first paragraph is the whole definition.
                    // Otherwise it only adds text to the header, and the definitions come from the
                    // loop below.
                    if (meaningsCount == 0) {
                        FDescription = descr;
                        // Removing the headline mutates the shared document before its HTML is
                        // read.
                        elDescription.select("strong[itemprop=\"headline\"]").remove();
                        FDescriptionHTML = elDescription.html().replace(FHeader, "");
                        FHeaderAddition = "";
                        Element span = elDescription.select("span.diam").first();
                        Element link = elDescription.select("a").first();
                        // A link with no span.diam in the paragraph supplies the shared
                        // description title and URL.
                        if (link != null && span == null) {
                            FSharedDescriptionTitle = link.text();
                            FSharedDescriptionURL = link.attr("href");
                        }
                    } else
                        FHeaderAddition = descr;
                }
            }
            if (articleMeaning != null && meaningsCount > 0) {
                StringBuilder sb = new StringBuilder();
                StringBuilder sbHTML = new StringBuilder();
                // Same read-and-remove pattern as for suggestions. Two paragraphs "a" and "b" give
                // the text "a\n\nb\n\n" and the HTML "<p>a</p><p>b</p>".
                for (int i = 0; i <= meaningsCount - 1; i++) {
                    Element elDescr = articleMeaning.select("p.znach").first();
                    sb.append(elDescr.text());
                    sb.append("\n");
                    sb.append("\n");
                    sbHTML.append("<p>" + elDescr.html() + "</p>");
                    articleMeaning.select("p.znach").first().remove();
                }
                FDescription = sb.toString();
                FDescriptionHTML = sbHTML.toString();
            }
            return new WordMeaning(FHeader, FHeaderAddition, FDescription, FSharedDescriptionURL, FSharedDescriptionTitle);
        }

        /**
         * Parse doc from site
         *
         * @param doc Html doc retrived from the SUM dictionary
         */
        private void ParseDoc(Document doc) {
            // On a not-found page, FFoundMeanings and FAssumptions stay as CheckWordFound set
            // them.
            if (!CheckWordFound(doc)) {
                FNotFound = true;
                return;
            }
            FNotFound = false;
            int meaningCount = doc.select("div[itemprop=articleBody]").size();
            FFoundMeanings = new WordMeaning[meaningCount];
            FHTMLs = new String[meaningCount];
            // Each pass parses and then removes the first remaining articleBody, so bodies are
            // handled in page order.
            for (int cur = 0; cur <= meaningCount - 1; cur++) {
                Element elBody = doc.select("div[itemprop=articleBody]").first();
                if (elBody != null) {
                    FFoundMeanings[cur] = ParseWordMeaning(elBody);
                    // FDescriptionHTML holds the value set by the ParseWordMeaning call just
                    // above.
                    FHTMLs[cur] = FDescriptionHTML;
                    elBody.remove();
                }
            }
            // With zero article bodies FEnhancedMeaning stays null, and nothing is saved.
            if (FHTMLs.length > 0)
                FEnhancedMeaning = new EnhancedMeaning(FID, FHTMLs);
        }

        @Override
        protected void onPostExecute(Word word) {
            // A Word built from a fetched page can still fail IsValid and be reported as an error.
            if(word == null || !word.IsValid())
                FMainActivity.OnDataError();
            else {
                // The enhanced meaning is handed over before OnDataResult, and only on success.
                if (FEnhancedMeaning != null) FMainActivity.saveEnhancedMeanings(FEnhancedMeaning);
                FMainActivity.OnDataResult(word, FWithClear);
            }
        }
    }

}
