package net.jalvaria.xhtmlparser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Images of &lt;img src='name'/&gt; from the app's drawables, by resource name, at their own size.
 */
public class ResourceImageGetter implements Html.ImageGetter {
    private Context mContext;

    public ResourceImageGetter(Context context) {
        mContext = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = mContext.getResources().getIdentifier(source, "drawable", mContext.getPackageName());
        if (id == 0) {
            return null;
        }
        Drawable d = mContext.getResources().getDrawable(id);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }
}
