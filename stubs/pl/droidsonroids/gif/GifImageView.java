// Stand-in for GifImageView from android-gif-drawable (pl.droidsonroids.gif), whose served
// package needs native code Robolectric cannot load. A plain ImageView, usable from layout XML.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
