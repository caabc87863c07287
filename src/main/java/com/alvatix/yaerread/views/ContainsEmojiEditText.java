package com.alvatix.yaerread.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Comment input; emoji are checked on send with Tools.isEmoji.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructor is the one used when this view is inflated from XML.
     */
    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
