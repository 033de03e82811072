/*
 * Serializable lookup result. It holds either found meanings or, when the word is not found,
 * suggested entries, along with helpers that build history labels from the first meaning. The
 * constructor stores null or empty arrays as null, so HasMeanings and FoundAssumptions are the
 * null-aware ways to read them.
 */
package com.eltefen.home.open.sumdictionary.Data;

import java.io.Serializable;

public class Word implements Serializable {
    private Boolean FIsNotFound;
    private WordMeaning[] FMeanings;
    private AssumptionEntry[] FAssumptions;
    private String FID;

    public Word(String in_ID, Boolean in_IsNotFound, WordMeaning[] in_Meanings, AssumptionEntry[] in_Assumptions) {
        FID = in_ID;
        FIsNotFound = in_IsNotFound;
        if (in_Meanings != null)
            if (in_Meanings.length > 0)
                FMeanings = in_Meanings;
        if (in_Assumptions != null)
            if (in_Assumptions.length > 0)
                FAssumptions = in_Assumptions;
    }

    /**
     * Returns "" when there are no meanings or the first slot is null.
     */
    private String TryGetFirstMeaningTerm() {
        if (FMeanings == null)
            return "";
        if (FMeanings[0] == null)
            return "";
        return FMeanings[0].Term();
    }

    public WordMeaning[] WordMeanings () {
        return FMeanings;
    }

    /**
     * Replaces a null field with an empty array on the first call, so this getter never returns
     * null.
     */
    public AssumptionEntry[] FoundAssumptions () {
        if (FAssumptions == null)
            FAssumptions = new AssumptionEntry[0];
        return FAssumptions;
    }

    public Boolean HasMeanings() {
        return FMeanings != null && FMeanings.length > 0;
    }

    public String AssumptionsTitle() {
        return TryGetFirstMeaningTerm();
    }

    public Boolean IsFound() {
        return !FIsNotFound;
    }

    public Boolean IsValid() {
        return HasMeanings();
    }

    public String ID() {
        return FID;
    }

    public String HistoryTitle() {
        return TryGetFirstMeaningTerm();
    }

    /**
     * maxLength below 700 crops to 30 characters, below 1000 to 60, otherwise to 70. "..." is
     * added whether or not the text was cut, and line breaks become spaces. Any exception, such as
     * from there being no meanings, yields "...". Example: maxLength 800 with a 100-character
     * description gives its first 60 characters plus "...".
     */
    public String HistoryDetails(Integer maxLength) {
        int CropSymbols = 30;
        if ( maxLength < 700) CropSymbols = 30; else
            if ( maxLength < 1000) CropSymbols = 60;
                else
                    CropSymbols = 70;

        try {
            String Description = (FMeanings[0].Description().length() >= CropSymbols) ? FMeanings[0].Description().substring(0, CropSymbols).concat("...") : FMeanings[0].Description().concat("...");
            Description = Description.replace("\n", " ");
            Description = Description.replace("\r", " ");
            return Description;
        }catch (Exception e){
            return "...";
        }
    }
}
