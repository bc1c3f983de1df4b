/*
 * Moves an EditText's cursor to the end of its text, or to position 0 when the text is null.
 */
package com.mivatec.utils;

import android.widget.EditText;

/**
 * 输入框工具
 */
public class KeybordUtil {

    private KeybordUtil() {
    }

    /**
     * 光标移到文字末尾
     */
    public static void setEditTextCursorLocation(EditText editText) {
        CharSequence text = editText.getText();
        editText.setSelection(text == null ? 0 : text.length());
    }
}
