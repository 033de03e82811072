/*
 * Callback that receives the URL of a tapped link in the description text.
 */
package com.eltefen.home.open.sumdictionary.Data;

public interface IOnURLForward {
    void request(String URL);
}
