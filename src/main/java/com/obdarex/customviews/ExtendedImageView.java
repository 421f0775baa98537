package com.obdarex.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that remembers whether it is empty; the trash can of the building steps uses it.
 */
public class ExtendedImageView extends ImageView {
	public boolean empty = true;

	public ExtendedImageView(Context context) {
		super(context);
	}

	public ExtendedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
