/*
 * Supplies the word to show first; Fragment_Word treats null as none.
 */
package com.eltefen.home.open.sumdictionary.Fragments;

import com.eltefen.home.open.sumdictionary.Data.Word;

interface IGetLastSavedWord {
    Word get();
}
