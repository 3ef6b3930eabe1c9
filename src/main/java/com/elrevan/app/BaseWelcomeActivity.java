/*
 * Shows a swipeable series of full-screen images once per tag and closes when the last image is
 * tapped. Subclasses supply the image resources and a tag. onCreate stores the tag in WelcomeData
 * right away, so needShowWelcome returns false for that tag afterwards even if the user leaves
 * early. Pages are created on demand by the pager adapter.
 */
package com.elrevan.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrevan.app.activity.BaseActivity;

import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

public abstract class BaseWelcomeActivity extends BaseActivity {

	public static class WelcomeData extends AbsSharedPreferencesData {

		@Persist
		public String welcomeTag;

		public WelcomeData(Context context) {
			super(context);
		}

		@Override
		public String getName() {
			return "welcome_data";
		}

	}

	public abstract int[] getPictures();

	public abstract String getTag();

	/**
	 * One slot per picture; instantiateItem reads a slot and creates the view when the slot is
	 * null.
	 */
	public View[] mItemViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mItemViews = new View[getPictures().length];
		WelcomeData data = new WelcomeData(this);
		data.load();
		data.welcomeTag = getTag();
		data.save();
		ViewPager viewPager = new ViewPager(this);
		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return getPictures().length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				View view = mItemViews[position];
				if (view == null) {
					view = createItemView(position);
				}
				container.addView(view);
				return view;
			};

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

		};
		viewPager.setAdapter(adapter);
		setContentView(viewPager);

	}

	private View createItemView(final int position) {
		int resID = getPictures()[position];
		ImageView view = new ImageView(this);
		view.setImageResource(resID);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setBackgroundColor(0xfff4f4f4);
		// Only the last page closes the activity on tap.
		if (position == getPictures().length - 1) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		return view;
	}

	public static boolean needShowWelcome(Context context, String tag) {
		WelcomeData data = new WelcomeData(context);
		data.load();
		// A null tag always shows the welcome; otherwise it shows when the stored tag differs,
		// e.g. stored "v1" with tag "v2" gives true.
		return tag == null || !tag.equals(data.welcomeTag);
	}

}
