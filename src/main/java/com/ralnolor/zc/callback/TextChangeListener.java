/*
 * Callback that receives the current text of an edited field.
 */
package com.ralnolor.zc.callback;

public interface TextChangeListener {
    void onEditextTextOnChangeListener(String text);
}
