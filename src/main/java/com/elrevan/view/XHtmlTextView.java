/*
 * Renders text passed to a TextView as HTML through HtmlParser, loading images with a replaceable
 * Html.ImageGetter. Every setText call records the raw input so that a later setImageGetter can
 * parse it again with the new getter.
 */
package com.elrevan.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import net.jalvaria.xhtmlparser.HtmlParser;
import net.jalvaria.xhtmlparser.ResourceImageGetter;

public class XHtmlTextView extends TextView {
    private CharSequence mOriginalText;
    private Html.ImageGetter mImageGetter;

    public XHtmlTextView(Context context) {
        super(context);
        initialize();
    }

    public XHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public XHtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        mImageGetter = new ResourceImageGetter(getContext());
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // The raw input, including null or empty text, is kept so setImageGetter can parse it
        // again.
        mOriginalText = text;

        if (text != null && text.length() > 0) {
            // 尝试转化string
            text = TextUtils.stringOrSpannedString(text);
            // Only plain text is parsed; a Spanned value goes to the base class unchanged, and any
            // other CharSequence becomes a String through stringOrSpannedString and is parsed too.
            if (text.getClass() == String.class) {
                // The base constructor can call setText before initialize has run.
                if (mImageGetter == null) {
                    mImageGetter = new ResourceImageGetter(getContext());
                }
                HtmlParser parser = new HtmlParser(mImageGetter);
                text = parser.parseText(text.toString());
                // When the parser returns null, the unparsed original text is shown instead.
                if (text == null) {
                    text = mOriginalText;
                }
            }
        }

        super.setText(text, type);
    }

    public void setImageGetter(Html.ImageGetter imageGetter) {
        if (imageGetter != null) {
            mImageGetter = imageGetter;
            // The single-argument setText routes through the override above, so the stored raw
            // text is parsed again with the new getter.
            setText(mOriginalText);
        }
    }
}
