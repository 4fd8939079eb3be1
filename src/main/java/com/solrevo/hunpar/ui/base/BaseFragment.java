/*
 * Support Fragment base class that only passes calls through to its parent.
 */
package com.solrevo.hunpar.ui.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	public BaseFragment() {
		super();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
