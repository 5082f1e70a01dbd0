/*
 * Wraps a TextView as an answer button that also holds a position index and a title. Clicking
 * plays the key-click sound only if the button is still visible, then hides it.
 */
package com.alvoria.crazystar2.view;

import android.view.View;
import android.widget.TextView;

import com.alvoria.crazystar2.common.CGConsts;
import com.alvoria.crazystar2.common.CGGlobalVars;

public class CGAnswerButton {

	public CGAnswerButton(TextView tb){
		mButton = tb;
	}
	
	public void playSound(){
		CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
	}

	public void setPos(int pos){
		mPosition = pos;
	}
	
	public int getPos(){
		return mPosition;
	}
	
	public void setTitle(String title){
		mTitle = title;
		mButton.setText(title);
	}
	
	public String title(){
		return mTitle;
	}
	
	/**
	 * The visibility check keeps repeated clicks on an already hidden button silent.
	 */
	public void clickHandler(){
		if(mButton.getVisibility() == View.VISIBLE){
			playSound();
		}
		Visible(false);
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the hidden button keeps its place in the layout.
	 */
	public void Visible(Boolean visible){
		if(visible) mButton.setVisibility(View.VISIBLE);
		else mButton.setVisibility(View.INVISIBLE);
	}
	
	public Boolean isVisible(){
		return (mButton.getVisibility() == View.VISIBLE);
	}
	
	private TextView mButton;
	private int mPosition;
	private String mTitle;
}
