/*
 * Stand-in for the android-wheel library's ArrayWheelAdapter (no registry here serves that
 * library). It holds only what the building kit calls: it turns the items of an array into
 * TextViews for the WheelView stand-in.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {
	private final Context context;
	private final T[] items;
	private int textSize = 24;
	private int textGravity = Gravity.CENTER;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextGravity(int textGravity) {
		this.textGravity = textGravity;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** Returns the view that shows the item at index. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(String.valueOf(items[index]));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setTextColor(Color.BLACK);
		view.setGravity(textGravity | Gravity.CENTER_VERTICAL);
		view.setSingleLine();
		return view;
	}
}
