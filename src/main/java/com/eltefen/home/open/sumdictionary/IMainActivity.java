/*
 * Callbacks that DataProvider and the screens use to reach the main activity. DataProvider takes
 * its Context from here, delivers parsed Words through OnDataResult and failures through
 * OnDataError, and hands over EnhancedMeaning objects through saveEnhancedMeanings.
 */
package com.eltefen.home.open.sumdictionary;

import android.content.Context;

import com.eltefen.home.open.sumdictionary.Data.AssumptionEntry;
import com.eltefen.home.open.sumdictionary.Data.EnhancedMeaning;
import com.eltefen.home.open.sumdictionary.Data.Word;

public interface IMainActivity {
   void saveEnhancedMeanings(EnhancedMeaning enhancedMeaning);
   Context GetContext();
   EnhancedMeaning getEnhancedMeaning(String url);
   void SearchForAssumption(AssumptionEntry item);
   void OnDataError();
   /**
    * clearBackStack is the flag the caller passed to the search method, forwarded unchanged.
    */
   void OnDataResult(Word word, Boolean clearBackStack);
   Word DefaultDetails();
   void toggleBookmarksBtnColor(Boolean addedToBookmarks);
   void setCustomTitle(int resourceID);
   void openAppInPlayStore();
   void DisplayResult(Word result, Boolean clearBackStack);
   Boolean allowHistory();
   Boolean allowUserList();
   Boolean allowContentList();
   void hideBookmarkButton();
   void showBookmarkButton();
}
