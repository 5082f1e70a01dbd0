// Stand-in for the maker's SDK (com.alvoria.sdk): an activity that stacks KXFragments in its containers
// and hands the back key to the top one.
package com.alvoria.sdk.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.ArrayList;

public class KXFragmentActivity extends Activity {
	/** What a fragment that was left hands the fragment beneath it. */
	public static class CommunicationPacket {
		public KXFragment from;
		public int code;
		public Object data;
	}

	private final ArrayList<KXFragment> mStack = new ArrayList<KXFragment>();

	public void pushFragment(Class<? extends KXFragment> fragmentClass, int containerId, Object data, boolean animated, int code) {
		KXFragment fragment;
		try {
			fragment = fragmentClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
		fragment.dataIn = data;
		fragment.code = code;
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (animated) transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.add(containerId, fragment).commitAllowingStateLoss();
		manager.executePendingTransactions();
		mStack.add(fragment);
	}

	public void popTopFragment() {
		if (mStack.isEmpty()) return;
		KXFragment fragment = mStack.remove(mStack.size() - 1);
		FragmentManager manager = getFragmentManager();
		manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		manager.executePendingTransactions();
	}

	public KXFragment topFragment() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
	}

	@Override
	public void onBackPressed() {
		KXFragment top = topFragment();
		if (top == null || top.onBackPressed()) super.onBackPressed();
	}
}
