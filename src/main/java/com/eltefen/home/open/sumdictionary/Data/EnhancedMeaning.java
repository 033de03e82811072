/*
 * Rewrites the HTML description fragments of a meaning into styled HTML once, at construction. It
 * then turns them into Android spannable text whose links report to an IOnURLForward listener. The
 * constructor edits the array it is given in place and keeps that same array, so the caller's
 * array holds the rewritten strings too.
 */
package com.eltefen.home.open.sumdictionary.Data;

import android.text.Html;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;

import java.io.Serializable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class EnhancedMeaning implements Serializable {
    private String FID;
    private String[] FDescriptions;

    public EnhancedMeaning(String in_ID, String[] in_Descriptions) {
        FID = in_ID;
        FDescriptions = in_Descriptions;

        for(int i = 0; i < FDescriptions.length; i++) {
            Document doc = Jsoup.parse(FDescriptions[i]);
            // These class selectors must run before the string replacements below, because the
            // replacements remove the class="s" attribute that span.s matches.
            for (Element span : doc.select("span.zn")) {
                span.html("<strong>" + span.html() + "</strong>");
            }
            for (Element span : doc.select("span.s")) {
                span.html("<i>" + span.html() + "</i>");
            }
            for (Element span : doc.select("span.z")) {
                span.html("<strong>" + span.html() + "</strong>");
            }
            // doc.html() serializes the whole parsed document, including the html and body
            // wrappers that jsoup adds. The replacements that follow are plain text matches, so
            // they only catch attributes written exactly as class="s", class="par40" or
            // class="obr".
            FDescriptions[i] = doc.html();
            FDescriptions[i] = FDescriptions[i].replace("&nbsp;", "");
            FDescriptions[i] = FDescriptions[i].replace("class=\"s\"", "style=\"color:gray;\"");
            FDescriptions[i] = FDescriptions[i].replace("class=\"par40\"", "style=\"color:#3C8C3F;\"");
            FDescriptions[i] = FDescriptions[i].replace("class=\"obr\"", "style=\"color:#3C8C3F;\"");
        }
    }

    /**
     * Builds new SpannableStrings on every call, one per description. Each URLSpan in them is
     * replaced, so tapping a link passes its URL to the listener.
     */
    public SpannableString[] Descriptions(final IOnURLForward listener) {
        SpannableString[] output = new SpannableString[FDescriptions.length];
        for(int i = 0; i < FDescriptions.length; i++) {
            output[i] = new SpannableString(Html.fromHtml(FDescriptions[i]));
            URLSpan[] spans = output[i].getSpans(0, output[i].length(), URLSpan.class);
            for (URLSpan span : spans)
                addClick(output[i], span, listener);
        }

        return output;
    }

    /**
     * Swaps the span for an anonymous URLSpan with the same URL. Its onClick is overridden to call
     * listener.request.
     */
    private void addClick(SpannableString in_Text, URLSpan in_span, final IOnURLForward listener) {
        URLSpan clickable = new URLSpan(in_span.getURL()) {
            @Override
            public void onClick(View view) {
                listener.request(getURL());
            }
        };

        // The start, end and flags are read before removeSpan, because a span that has been
        // removed no longer reports its range.
        int start = in_Text.getSpanStart(in_span);
        int end = in_Text.getSpanEnd(in_span);
        int flags = in_Text.getSpanFlags(in_span);
        in_Text.setSpan(clickable, start, end, flags);
        in_Text.removeSpan(in_span);
    }

    public String ID() {
        return FID;
    }
}
