/*
 * Builds a generic two-button dialog. show packs string resource ids for the left button, the
 * right button and the body text into a map, together with both click listeners, and pushes this
 * fragment with that map. initialize reads the map back: the left values go to confirm_btn, the
 * right values to cancel_btn, and the content id goes to dialog_content.
 */
package com.alvoria.crazystar2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvoria.crazystar2.R;
import com.alvoria.sdk.base.KXFragment;
import com.alvoria.sdk.base.KXFragmentActivity;
import com.alvoria.sdk.ui.SimpleButton;

import java.util.HashMap;

public class DlgFragment extends KXFragment {

	/**
	 * All three ints are string resource ids. The listeners are attached exactly as given, so
	 * closing the dialog is up to them.
	 */
	public static void show(KXFragmentActivity context, int containerId, int leftRid, int rightRid, int contentRid, View.OnClickListener leftListener, View.OnClickListener rightListener) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("left", leftRid);
		hashMap.put("right", rightRid);
		hashMap.put("content", contentRid);
		hashMap.put("leftlistener", leftListener);
		hashMap.put("rightlistener", rightListener);
		context.pushFragment(DlgFragment.class, containerId, hashMap, true, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		initialize((ViewGroup) view);

		return view;
	}
	
	private void initialize(ViewGroup viewGroup) {
		// When dataIn is not a map, nothing is bound and the layout's own texts remain.
		if (dataIn != null && dataIn instanceof HashMap<?, ?>) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hashMap = (HashMap<String, Object>) dataIn;
			
			SimpleButton button = (SimpleButton) viewGroup.findViewById(R.id.confirm_btn);
			// Each Integer cast is unboxed, so a missing "left", "right" or "content" key throws
			// here.
			button.setText(((Integer)hashMap.get("left")).intValue());
			button.setOnClickListener((View.OnClickListener) hashMap.get("leftlistener"));
			
			SimpleButton button1 = (SimpleButton) viewGroup.findViewById(R.id.cancel_btn);
			button1.setText(((Integer)hashMap.get("right")).intValue());
			button1.setOnClickListener((View.OnClickListener) hashMap.get("rightlistener"));
			
			TextView tv = (TextView) viewGroup.findViewById(R.id.dialog_content);
			tv.setText(((Integer)hashMap.get("content")).intValue());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_common;
	}
}
