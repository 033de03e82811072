/*
 * Listener that BaseAdapter.clearAll calls after emptying its list.
 */
package com.eltefen.home.open.sumdictionary.Adapters;

public interface IOnAfterClearAll
{
    void OnClear();
}
