// Stand-in for the maker's SDK (com.alvoria.sdk): a fragment pushed on a KXFragmentActivity's stack,
// with the data and code it was pushed with.
package com.alvoria.sdk.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class KXFragment extends Fragment {
	/** The data and code that pushFragment handed over. */
	public Object dataIn;
	public int code;

	protected abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public KXFragmentActivity getContext() {
		return (KXFragmentActivity) getActivity();
	}

	/**
	 * The back key: by default this fragment is popped and the one beneath is told through
	 * onBackFailed. The result says whether the activity should still handle the key.
	 */
	public boolean onBackPressed() {
		KXFragmentActivity activity = getContext();
		activity.popTopFragment();
		KXFragment beneath = activity.topFragment();
		if (beneath != null) {
			KXFragmentActivity.CommunicationPacket packet = new KXFragmentActivity.CommunicationPacket();
			packet.from = this;
			packet.code = code;
			packet.data = dataIn;
			beneath.onBackFailed(packet);
		}
		return false;
	}

	/** Told when the fragment above this one was left with the back key. */
	public void onBackFailed(KXFragmentActivity.CommunicationPacket packet) {
	}
}
