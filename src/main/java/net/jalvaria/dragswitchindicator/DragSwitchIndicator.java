/*
 * Shows a horizontal row of checkable items, with dividers between them and a slider view marking
 * the selected item. setItems rebuilds the row, then sizes the slider and selects an item. Because
 * widths are known only after layout, sizing and positioning are posted to the message queue. The
 * mPreparingIndicator and mPreparingSlider flags make setSliderTo retry until both posts have run.
 * Touches drag the slider, and releasing selects the item under the finger. select() lets a
 * registered listener veto a change.
 */
package net.jalvaria.dragswitchindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class DragSwitchIndicator extends FrameLayout {

	private static final String TAG = "DragSwitchIndicator";

	/** whether preparing slider view */
	private boolean mPreparingSlider = true;
	/** whether preparing indicator views */
	private boolean mPreparingIndicator = true;

	private Drawable mItemBackground;
	private Drawable mDividerDrawable;
	private ColorStateList mItemTextColor;
	private int mItemTextSize;
	private int mDividerWidth;

	private View mSlider;
	private LinearLayout mItemContainer;

	private int mItemWidth;
	private String[] mItems;

	private ColorDrawable DEFAULT_SLIDER_DRAWABLE = new ColorDrawable(0x7fff0000);
	/** slider background drawable */
	private Drawable mSliderDrawable = DEFAULT_SLIDER_DRAWABLE;

	public ArrayList<CompoundButton> mItemViews = new ArrayList<CompoundButton>();
	private int mCurrentSelectItem = -1;

	public DragSwitchIndicator(Context context) {
		super(context);
		initialize(context, null);
	}

	public DragSwitchIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public DragSwitchIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	/**
	 * A text size of -1 means unset, and addItem applies the size only when it is above zero; the
	 * divider width defaults to 1 pixel.
	 */
	private void initialize(Context context, AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.DragSwitchIndicator);
		mItemTextSize = array.getDimensionPixelSize(
				R.styleable.DragSwitchIndicator_item_text_size, -1);
		mItemTextColor = array
				.getColorStateList(R.styleable.DragSwitchIndicator_item_text_color);
		mItemBackground = array
				.getDrawable(R.styleable.DragSwitchIndicator_item_background);
		Drawable sliderSrc = array
				.getDrawable(R.styleable.DragSwitchIndicator_slider_src);
		if (sliderSrc != null) {
			mSliderDrawable = sliderSrc;
		}
		mDividerDrawable = array
				.getDrawable(R.styleable.DragSwitchIndicator_divider_drawable);
		mDividerWidth = array.getDimensionPixelSize(
				R.styleable.DragSwitchIndicator_divider_width, 1);
		array.recycle();

		setFocusable(true);
		setFocusableInTouchMode(true);

		// The inflated layout must contain item_container and slider, because both are looked up
		// right after.
		LayoutInflater
				.from(context)
				.inflate(R.layout.drag_switch_indicator_content, this);

		mItemContainer = (LinearLayout) findViewById(R.id.item_container);
		mSlider = findViewById(R.id.slider);
		mSlider.setBackgroundDrawable(mSliderDrawable);
		// The slider stays hidden until setSliderTo runs with both preparing flags cleared.
		mSlider.setVisibility(View.INVISIBLE);
	}

	public void setItems(String[] items, int selected) {
		// Resetting to -1 makes the following select(selected) count as a change, so the listener
		// is consulted even for the previously selected index.
		mCurrentSelectItem = -1;
		mItems = items;
		mItemContainer.removeAllViews();
		mItemViews.clear();
		for (String item : items) {
			// The first item gets no divider; each later item is preceded by one.
			if (mItemContainer.getChildCount() > 0) {
				addDivider();
			}
			addItem(item);
		}
		// The flag is cleared only once the queue reaches this runnable, after the new children
		// have been added.
		mItemContainer.post(new Runnable() {
			@Override
			public void run() {
				mPreparingIndicator = false;
			}
		});
		updateSliderWidth();
		// This runs before the posted runnables, so setSliderTo defers itself rather than
		// positioning with a stale width.
		select(selected);
	}

	public void setItems(String[] items) {
		setItems(items, 0);
	}

	private void addItem(String item) {
		View itemView = LayoutInflater.from(getContext()).inflate(
				R.layout.drag_switch_indicator_item, mItemContainer, false);
		CompoundButton button = (CompoundButton) itemView
				.findViewById(R.id.radio_button);

		if (mItemTextSize > 0) {
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTextSize);
		}
		if (mItemTextColor != null) {
			button.setTextColor(mItemTextColor);
		}

		button.setText(item);
		if (mItemBackground != null) {
			itemView.setBackgroundDrawable(mItemBackground);
		}

		mItemViews.add(button);
		mItemContainer.addView(itemView);
	}

	private void addDivider() {
		View dividerView = new View(getContext());
		dividerView.setBackgroundDrawable(mDividerDrawable);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				mDividerWidth, LayoutParams.MATCH_PARENT);
		mItemContainer.addView(dividerView, layoutParams);
	}

	private void updateSliderWidth() {
		mPreparingSlider = true;
		post(new Runnable() {
			@Override
			public void run() {
				// Integer division gives each item an equal share; for example, a width of 301
				// with 3 items gives 100, leaving 1 pixel unused.
				mItemWidth = getWidth() / mItems.length;
				int sliderHeight = getHeight() - getPaddingTop()
						- getPaddingBottom();
				mSlider.setLayoutParams(new LayoutParams(mItemWidth,
						sliderHeight));
				Log.d(TAG, "update slider width: " + mItemWidth);
				// mPreparingSlider is cleared one queue pass after the new layout params are set.
				mSlider.post(new Runnable() {
					@Override
					public void run() {
						mPreparingSlider = false;
					}
				});
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println(event);
		int x = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveSliderTo(x);
			break;
		case MotionEvent.ACTION_MOVE:
			moveSliderTo(x);
			break;
		case MotionEvent.ACTION_UP:
			// x is clamped to the range 0 to getWidth(), because the finger may be released
			// outside the view.
			x = Math.max(x, 0);
			x = Math.min(x, getWidth());
			// Before the first sizing pass mItemWidth is 0, so a release then selects nothing.
			if (mItemWidth <= 0) {
				break;
			}
			// With mItemWidth 100, x values 0 to 100 map to index 0 and 101 to 200 map to index 1,
			// because Java integer division truncates -1/100 to 0.
			final int index = (x - 1) / mItemWidth;
			Log.d(TAG,
					String.format("x=%s index=%s width=%s itemWidth=%s", x,
							index, getWidth(), mItemWidth));
			select(index);
			break;
		}
		return true;
	}

	public void select(int index) {
		// A false return from the listener puts the slider back on the current item and leaves the
		// checked states unchanged.
		if (mCurrentSelectItem != index && mOnSelectionChangedListener != null) {
			final boolean result = mOnSelectionChangedListener
					.onSelectionChanged(index);
			if(!result) {
				setSliderTo(mCurrentSelectItem);
				return;
			}
		}
		setSliderTo(index);
		// The button at index is checked and every other button is unchecked.
		for (int i = 0; i < mItemViews.size(); i++) {
			Log.d(TAG, "set checked at " + i + " " + (i == index));
			mItemViews.get(i).setChecked(i == index);
		}
		mCurrentSelectItem = index;
	}

	public int getCurrentSelectedItem() {
		return mCurrentSelectItem;
	}

	private void setSliderTo(final int index) {
		Log.d(TAG,
				String.format("set slider to: %s mPreparingIndicator: %s "
						+ "mPreparingSlider: %s", index, mPreparingIndicator,
						mPreparingSlider));
		// The call is re-posted to the view while the items are still settling, and then to the
		// slider while it is being sized, until both flags are clear.
		if (mPreparingIndicator) {
			post(new Runnable() {
				@Override
				public void run() {
					setSliderTo(index);
				}
			});
		} else if (mPreparingSlider) {
			mSlider.post(new Runnable() {
				@Override
				public void run() {
					setSliderTo(index);
				}
			});
		} else {
			// The target is the item's center; with mItemWidth 100 and index 2 it is 250, which
			// moveSliderTo turns into a left edge of 200.
			int moveTo = mItemWidth * index + mItemWidth / 2;
			moveSliderTo(moveTo);
		}
		if (!mPreparingIndicator && !mPreparingSlider) {
			mSlider.setVisibility(View.VISIBLE);
		}
	}

	private void moveSliderTo(int x) {
		int sliderWidth = mItemWidth;
		int containerWidth = getWidth();
		// The center is clamped so that the whole slider stays inside the view, and is then
		// converted to the slider's left edge.
		if (x < sliderWidth / 2) {
			x = sliderWidth / 2;
		} else if (x + sliderWidth / 2 > containerWidth) {
			x = containerWidth - sliderWidth / 2;
		}
		x -= sliderWidth / 2;
		// snap to an item edge when within 20% of the item width
		if (mItemWidth > 0) {
			int dx = x % mItemWidth;
			if (dx < mItemWidth * 0.2) {
				x -= dx;
			} else if (mItemWidth - dx < mItemWidth * 0.2) {
				x += mItemWidth - dx;
			}
		}

		int sliderLeft = (int) mSlider.getX();
		if (Math.abs(sliderLeft - x) > 50) {
			layoutSlider(x);
		} else {
			layoutSlider(x);
		}
	}

	/**
	 * The slider is placed with a left margin, keeping its current height and one item's width.
	 */
	private void layoutSlider(int x) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				mItemWidth, mSlider.getHeight());
		params.setMargins(x, 0, 0, 0);
		mSlider.setLayoutParams(params);
	}

	/**
	 * The listener returns false to reject the new selection.
	 */
	public static interface OnSelectionChangedListener {
		boolean onSelectionChanged(int selection);
	}

	private OnSelectionChangedListener mOnSelectionChangedListener;

	public void setOnSelectionChangedListener(
			OnSelectionChangedListener listener) {
		mOnSelectionChangedListener = listener;
	}

}
