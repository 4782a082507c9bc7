// Stand-in for BlurImageView, which no registry here serves: an ImageView that shows its image
// as it is.
package com.jgabrielfreitas.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BlurImageView extends ImageView {
    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
