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
   void OnDataResult(Word word, Boolean AsHistory);
   Word DefaultDetails();
   void toggleBookmarksBtnColor(Boolean hasItems);
   void setCustomTitle(int iconRes);
   void openAppInPlayStore();
   void DisplayResult(Word result, Boolean saveInHistory);
   Boolean allowHistory();
   Boolean allowUserList();
   Boolean allowContentList();
   void hideBookmarkButton();
   void showBookmarkButton();
}
