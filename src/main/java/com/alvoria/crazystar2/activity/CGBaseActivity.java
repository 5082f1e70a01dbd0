package com.alvoria.crazystar2.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.alvoria.crazystar2.sns.SinaWeiBo;
import com.alvoria.sdk.base.KXFragmentActivity;

/**
 * Base of the game's activities: a fragment stack and the Sina Weibo client.
 */
public class CGBaseActivity extends KXFragmentActivity {
	public SinaWeiBo mSina;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSina = new SinaWeiBo(this);
	}

	/** The view drawn into a bitmap of its size. */
	public static Bitmap getBitmapOfView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
