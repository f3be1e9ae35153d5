package com.mivorio.dev542547.app596385;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of the app's screens: lays out the content, applies a detail screen's overrides, shows the
 * action bar with its title and the up arrow, and navigates up to the parent screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/** How long after the screen starts onDelayedAdLoad runs. */
	private static final long DELAYED_AD_LOAD_MILLIS = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable delayedAdLoad = new Runnable() {
		@Override
		public void run() {
			onDelayedAdLoad();
		}
	};

	protected abstract void setContentView();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isToolbarEnabled();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		setContentView();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable() && getParentClass() != null);
			} else {
				actionBar.hide();
			}
		}
		handler.postDelayed(delayedAdLoad, DELAYED_AD_LOAD_MILLIS);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(delayedAdLoad);
		super.onDestroy();
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	/** Called once, some time after the screen starts. */
	public void onDelayedAdLoad() {
	}

	/** The first class of getParentClassNamesArray() that is not this screen's, or null. */
	private Class<?> getParentClass() {
		for (String className : getParentClassNamesArray()) {
			if (!className.equals(getClass().getName())) {
				try {
					return Class.forName(className, false, getClassLoader());
				} catch (ClassNotFoundException e) {
					// Try the next name
				}
			}
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			Class<?> parentClass = getParentClass();
			if (parentClass != null) {
				// Back to the parent's instance in the task, closing the screens above it
				startActivity(new Intent(this, parentClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/** Tells whether the app's theme belongs to a family, such as "material", by its name. */
	public static class ThemeChecker {
		public boolean matches(Context context, String themeFamily) {
			int themeResId = context.getApplicationInfo().theme;
			return themeResId != 0 && context.getResources().getResourceEntryName(themeResId)
					.toLowerCase(Locale.US).contains(themeFamily.toLowerCase(Locale.US));
		}
	}
}
