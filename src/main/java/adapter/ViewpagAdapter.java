/*
 * Backs a fragment pager with two parallel lists that addFragment appends to together, so index i
 * yields both the page fragment and its title. getCount follows the fragment list.
 */
package adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewpagAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();

	public ViewpagAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		return fragments.get(i);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * Pages added after the pager is shown appear only after notifyDataSetChanged.
	 */
	public void addFragment(Fragment fragment, String name) {
		fragments.add(fragment);
		titles.add(name);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		return super.getItemPosition(object);
	}
}
