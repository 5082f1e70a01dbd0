/*
 * Builds one inflated key view for every title when the list is loaded, and getView hands back
 * those same views. The grid therefore never recycles them, and a view's hidden state stays with
 * its key. Each view carries its CGAnswerButton as its tag and reports taps through the listener
 * with its fixed position.
 */
package com.alvoria.crazystar2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.activity.CGGameActivity;
import com.alvoria.crazystar2.view.CGAnswerButton;

import java.util.ArrayList;

/**
 * The grid's key views, all made when the list is set, so getItem returns a key's view at once.
 * Each view's tag is its CGAnswerButton.
 */
public class CGAnswerItemAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private final ArrayList<View> mViews = new ArrayList<View>();
	/**
	 * May be null; until setItemListener is called, taps are dropped.
	 */
	private CGGameActivity.onKeyClickListener mListener;

	public CGAnswerItemAdapter(Context context, ArrayList<String> keys) {
		mInflater = LayoutInflater.from(context);
		reloadList(keys);
	}

	public void setItemListener(CGGameActivity.onKeyClickListener listener) {
		mListener = listener;
	}

	/**
	 * Replaces every view. For keys "AB" it makes two views at positions 0 and 1, and each
	 * captures its own index for its click.
	 */
	public void reloadList(ArrayList<String> keys) {
		mViews.clear();
		for (int i = 0; i < keys.size(); i++) {
			TextView view = (TextView) mInflater.inflate(R.layout.answer_key_item, null);
			CGAnswerButton button = new CGAnswerButton(view);
			button.setTitle(keys.get(i));
			button.setPos(i);
			view.setTag(button);
			// Copied into a final local so each click listener keeps its own index rather than the
			// loop's last value.
			final int position = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) mListener.keyClicked(v, position);
				}
			});
			mViews.add(view);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public Object getItem(int position) {
		return mViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored. Returning the stored view keeps visibility and tag on the same
	 * object that getItem returns.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mViews.get(position);
	}
}
