/*
 * Stand-in for the android-wheel library's WheelView (no registry here serves that library). It
 * shows the item before, the current item (highlighted, in the middle) and the item after; a
 * vertical drag moves the current item by one for each item height dragged.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends LinearLayout {
	private static final int VISIBLE_ITEMS = 3;
	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;
	private float lastY;

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			currentItem = index;
			return;
		}
		currentItem = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
		removeAllViews();
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View item;
			if (i >= 0 && i < adapter.getItemsCount()) {
				item = adapter.getItem(i, null, this);
			} else {
				item = new View(getContext());
			}
			item.setBackgroundColor(i == currentItem ? Color.rgb(0xBB, 0xDE, 0xFB) : Color.TRANSPARENT);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			float itemHeight = Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
			int steps = (int) ((event.getY() - lastY) / itemHeight);
			if (steps != 0) {
				// Dragging down brings the earlier items into the middle.
				setCurrentItem(currentItem - steps);
				lastY += steps * itemHeight;
			}
			return true;
		default:
			return true;
		}
	}
}
