package com.Solvidex.mathphoto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image button that the layouts use; MainActivity swaps its image and padding on unlock.
 */
public class ButtonView extends ImageView {

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
