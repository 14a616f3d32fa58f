package org.geometerplus.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that shows a picture from a URL (covers, user photos), loaded by Glide.
 */
public class NetImageView extends AppCompatImageView {

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty URL clears the picture instead of loading.
     */
    public void setImageURL(String url) {
        if (TextUtils.isEmpty(url)) {
            // Clearing cancels a pending load for this view, so an earlier URL cannot put a stale
            // picture back.
            Glide.with(getContext()).clear(this);
            setImageDrawable(null);
            return;
        }
        // A new load into the same view replaces its pending one, so a reused row shows the latest
        // URL.
        Glide.with(getContext()).load(url).into(this);
    }
}
