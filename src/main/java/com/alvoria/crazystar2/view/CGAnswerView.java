package com.alvoria.crazystar2.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alvoria.sdk.base.KXLocalDisplay;

/**
 * One answer slot. It holds the key put into it and the grid position of that key; a slot filled
 * by a hint is correct, is kept when tapped and is never recoloured.
 */
public class CGAnswerView extends TextView {
	private int mPos = -1;
	private boolean mCorrect;

	public CGAnswerView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		setBackgroundColor(Color.rgb(0x5D, 0x40, 0x37));
		int size = KXLocalDisplay.getScaledWidthPixelsByDP(32);
		setMinWidth(size);
		setMinHeight(size);
		setTextColor(Color.WHITE);
	}

	public boolean isUsed() {
		return !TextUtils.isEmpty(getText());
	}

	public String getKey() {
		return getText().toString();
	}

	public void setPos(int pos) {
		mPos = pos;
	}

	public int getPos() {
		return mPos;
	}

	public boolean isCorrect() {
		return mCorrect;
	}

	/** Marks the slot as filled by a hint, in its own colour. */
	public void setCorrect(boolean correct) {
		mCorrect = correct;
		setTextColor(correct ? Color.YELLOW : Color.WHITE);
	}

	/** The current text colour. */
	public int getTextColor() {
		return getCurrentTextColor();
	}
}
