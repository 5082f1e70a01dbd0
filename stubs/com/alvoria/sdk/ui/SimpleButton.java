// Stand-in for the maker's SDK (com.alvoria.sdk): the Button the layouts use.
package com.alvoria.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SimpleButton extends Button {
	public SimpleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
