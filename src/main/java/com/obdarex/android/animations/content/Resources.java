/*
 * Decodes each drawable listed in a typed-array resource into a Bitmap array, keeping the array's
 * order. The TypedArray is recycled in the finally block, even when decoding throws.
 */
package com.obdarex.android.animations.content;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Resources {

	public static Bitmap[] getBitmapArray(Context context, int id) {
		TypedArray arr = context.getResources().obtainTypedArray(id);
		try {
			Bitmap[] bitmaps = new Bitmap[arr.length()];
			for (int i = 0; i < bitmaps.length; i++) {
				bitmaps[i] = BitmapFactory.decodeResource(context.getResources(), arr.getResourceId(i, 0));
			}
			return bitmaps;
		} finally {
			arr.recycle();
		}
	}

	private Resources() {
		// Do not instantiate
	}
}
