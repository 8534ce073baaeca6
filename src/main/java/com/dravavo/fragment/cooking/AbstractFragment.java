/*
 * Gives fragments a shared switch: once the activity is created, it walks the fragments held by
 * the fragment manager and calls enableViews with true on visible ones and false on hidden ones.
 * Each subclass decides what enabling means for its own views.
 */
package com.dravavo.fragment.cooking;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

public abstract class AbstractFragment extends Fragment
{
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		disablePrevious();
	}
	
	// Enables the visible fragments and disables the hidden ones
	void disablePrevious()
	{
		int backStackEntryCount = getFragmentManager().getFragments().size();
		// With one fragment or none there is nothing to switch, so the walk is skipped.
		if (backStackEntryCount > 1)
		{
			List<Fragment> fragments = getFragmentManager().getFragments();
			for (Fragment fragment : fragments)
			{
				if (fragment != null)
				{

					if (fragment.isVisible())
					{
						// Fragments that do not extend this class are left as they are, whether
						// visible or not.
						if (fragment instanceof AbstractFragment)
							((AbstractFragment) fragment).enableViews(true);
					} else
					{
						if (fragment instanceof AbstractFragment)
							((AbstractFragment) fragment).enableViews(false);
					}
				}
			}
		}
	}
    
    public abstract void enableViews(boolean enable);
	
}
