/*
 * Serializable record of one dictionary meaning: a term, an addition to it, a description, and an
 * optional link with a title for a shared description. Fields are set only in the constructors.
 * Each starts as "" and a null argument keeps that "", so no getter returns null.
 */
package com.eltefen.home.open.sumdictionary.Data;

import java.io.Serializable;

public class WordMeaning implements Serializable{
    private String FTerm;
    private String FTermAddition;
    private String FDescription;
    private String FSharedDescriptionURL;
    private String FSharedDescriptionTitle;

    public WordMeaning(String in_Term, String in_TermAddition, String in_Description, String in_SharedDescriptionURL, String in_SharedDescriptionTitle) {
        InitAll();
        if (in_Term != null)
            FTerm = in_Term;
        if (in_TermAddition != null)
            FTermAddition = in_TermAddition;
        if (in_Description != null)
            FDescription = in_Description;
        if (in_SharedDescriptionURL != null)
            FSharedDescriptionURL = in_SharedDescriptionURL;
        if (in_SharedDescriptionTitle != null)
            FSharedDescriptionTitle = in_SharedDescriptionTitle;
    }

    /**
     * Term-only form; every other field stays "".
     */
    public WordMeaning(String in_Term) {
        InitAll();
        if (in_Term != null)
            FTerm = in_Term;
    }

    private void InitAll() {
        FTerm = "";
        FTermAddition = "";
        FDescription = "";
        FSharedDescriptionURL = "";
        FSharedDescriptionTitle = "";
    }

    public String Term() {
        return FTerm;
    }

    public String TermAddition() {
        return FTermAddition;
    }

    public String Description() {
        return FDescription;
    }

    /**
     * True for any non-empty URL. Because null is replaced by "", isEmpty cannot be called on null
     * here.
     */
    public Boolean IsSharedDescription() {
        return !FSharedDescriptionURL.isEmpty();
    }

    public String SharedDescriptionURL() {
        return FSharedDescriptionURL;
    }

    public String SharedDescriptionTitle() {
        return FSharedDescriptionTitle;
    }

}
