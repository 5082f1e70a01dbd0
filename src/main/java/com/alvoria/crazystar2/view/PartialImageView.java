/*
 * Shows one quarter of a bitmap on a SurfaceView and, on request, covers it with an animated black
 * pattern before hiding the view. setImage crops the quarter and draws it at once if the surface
 * already exists; otherwise surfaceCreated draws it and creates the render thread without starting
 * it. hide chooses the effect and starts that thread, which redraws every 120 ms while moving
 * s_effRange toward s_effectRangeTarget. When the target is reached, end() makes the view
 * invisible. clear resets the flags and releases the bitmap and thread so the view can be reused.
 */
package com.alvoria.crazystar2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class PartialImageView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	
	private static final String PIC_PREFIX = "star";
	private static final String PIC_SUFFIX = "_2";
	
 	/**
 	 * Widths of the three shadow bands; each is also that band's offset from the advancing edge.
 	 */
 	private static final int SHADOW_1 = 4;
 	private static final int SHADOW_2 = 13;
 	private static final int SHADOW_3 = 20;
	
	/**
	 * Starting edge for the shadow effect, left of the image; SQUARE_RANGE is the grid spacing and
	 * final square size, and SQUARE_SIZE is how far the range moves each frame in both effects.
	 */
	private static int SHADOW_RANGE = -12;
	private static int SQUARE_RANGE = 16;
	private static int SQUARE_SIZE = 4;
	
	private int half_imgsize = 0;
	private Thread mThread;
	private Canvas mCanvas = null;
	private Paint mPaint = null;
	private SurfaceHolder mSurfaceHolder = null;
	private Bitmap mBitMap;
	private Boolean mHide = false;	
	private Boolean mCreated = false;
	private Boolean mRenderedBg = false;	
	/**
	 * Loop flag for run(): hide, clear and end set it, and the render thread reads it.
	 */
	private Boolean isRunning;
	private Context mCtx;
	private int mWidth = 0;
	private int mHeight = 0;
	private int mRegion;
	
	private int s_effectType; //0: squares, otherwise shadow
	private int s_effectRangeTarget;
	private int s_effRange = 0;
	private int renderCount = 0;
	
	public int region(){return mRegion;}
	
	public PartialImageView(Context context) {
		super(context);
		init(context);
	}

	public PartialImageView(Context context, AttributeSet attrs){
		super(context, attrs);
        init(context);
	}

	public PartialImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
	}
	
	/**
	 * The crop is a square (half the source width minus 10) taken from imageStartPoint, e.g. a 200
	 * px wide source gives a 90×90 crop starting at (100, 0) for region 2. A missing drawable
	 * gives id 0 and changes nothing.
	 */
	public void setImage(String pic, int region){
		mRegion = region;
		String.format("%s%s%s", PIC_PREFIX, pic, PIC_SUFFIX);
		String imageName = "mask_bg";
		int id = getResourceIdByName(imageName);
		if(id > 0){
			Bitmap srcBitmap = BitmapFactory.decodeResource(mCtx.getResources(), id);
			half_imgsize = srcBitmap.getWidth() / 2;
			Point start = imageStartPoint(region);
			mBitMap = Bitmap.createBitmap(srcBitmap, start.x, start.y, half_imgsize - 10, half_imgsize - 10);
			
			// Only the first image sets the size; clear() does not reset it, so later images reuse
			// these dimensions for the effect.
			if(mWidth == 0){
				mWidth = mBitMap.getWidth();
				mHeight = mBitMap.getHeight();
			}
			
			// Draws now only when the surface already exists; otherwise surfaceCreated draws the
			// background.
			if(!mRenderedBg && mCreated){
				mCanvas = mSurfaceHolder.lockCanvas();
				mCanvas.drawColor(Color.WHITE);
				renderBg();
				try{
					mSurfaceHolder.unlockCanvasAndPost(mCanvas);
				}
				catch(Exception e){ e.printStackTrace();}
			}


			
			try{srcBitmap.recycle();
			}catch(Exception e){e.printStackTrace();}
			
			
		}
	}
	
	/**
	 * Returns false as soon as hide() has begun, even while the animation is still on screen.
	 */
	public Boolean isVisible(){
		return (!mHide.booleanValue() && this.getVisibility() == View.VISIBLE)?true:false;
	}
	
	//effect:how to hide
	public void hide(int effect){
		// The effect runs once until clear(). The thread exists only after surfaceCreated, so an earlier hide
		// only sets the flags.
		if(mHide.booleanValue() || this.getVisibility() == View.INVISIBLE) return ;
		mHide = true;
		s_effectType = effect;
		
		// Type 1 reads mBitMap's width, so an image must be set first.
		SetCurtainEffect(effect);
		
		if(mThread != null){
			isRunning = true;
			mThread.start();
		}
	}
	
	private void init(Context ctx){
		mCtx = ctx;
		mPaint = new Paint();
		
		mSurfaceHolder = getHolder();     
		mSurfaceHolder.addCallback(this);
		setFocusable(true); 
	}
	
	private void renderBg(){
		mRenderedBg = true;
		
		if(mBitMap != null){
			mCanvas.drawBitmap(mBitMap, 0, 0, mPaint);  //background
		}
	}
	
	private void renderEffect(){
		switch(s_effectType){
		case 0:hideSquare();break;
		default:hideShadow();break;
		}
	}
	
	private void hideSquare(){
		// With mWidth 100, i runs 0..6 and puts squares every 16 px at 0, 16, …, 96; each is
		// s_effRange wide, so at 16 the squares meet and cover the grid.
		for(int i=0; i<=mWidth/SQUARE_RANGE; ++i){
			for(int j=0; j<=mHeight/SQUARE_RANGE; ++j){
				drawFillRect(mCanvas, i*SQUARE_RANGE, j*SQUARE_RANGE, s_effRange, s_effRange);
			}
		}
	}
	
	private void hideShadow(){		
		// Solid black from the left edge to s_effRange, then bands at edge+4 (4 wide), edge+13 (13
		// wide) and edge+20 (20 wide). This leaves gaps at edge..edge+4 and edge+8..edge+13, and
		// black through edge+40; the height used is mWidth.
		drawFillRect(mCanvas, 0, 0, s_effRange, mWidth);

		drawFillRect(mCanvas, s_effRange + SHADOW_1, 0, SHADOW_1, mWidth);
		drawFillRect(mCanvas, s_effRange + SHADOW_2, 0, SHADOW_2, mWidth);
		drawFillRect(mCanvas, s_effRange + SHADOW_3, 0, SHADOW_3, mWidth);
	}
		

	private void drawFillRect(Canvas canvas, int x, int y, int w, int h){
		// Restores the shared paint's colour so renderBg still draws with it.
		int backColor = mPaint.getColor();
		mPaint.setColor(Color.BLACK);
		
		canvas.drawRect(x, y, x + w, y + h, mPaint);
		mPaint.setColor(backColor);
	}
	
	private int getResourceIdByName(String imageName){
		return mCtx.getResources().getIdentifier(imageName, "drawable", mCtx.getPackageName());
	}
	
	// region: quarter of the picture (1-4)
	private Point imageStartPoint(int region){
		Point point = new Point();
		
		switch(region){
		case 1: point.x = 0; point.y = 0; break;
		case 2: point.x = half_imgsize; point.y = 0; break;
		case 3: point.x = 0; point.y = half_imgsize; break;
		case 4: point.x = half_imgsize; point.y = half_imgsize; break;
		default: break;
		}
		
		return point;
	}
	
	/**
	 * Steps toward the target and clamps so it lands exactly on it, which run()'s equality test
	 * needs; e.g. the shadow goes from -12 toward 150 in steps of 4, reaches 148, then clamps to
	 * 150.
	 */
	private void UpdataEffectRange(int range){
		if(s_effRange < s_effectRangeTarget){
			s_effRange += range;
			if(s_effRange > s_effectRangeTarget)
				s_effRange = s_effectRangeTarget;
		}
		else if(s_effRange > s_effectRangeTarget){
			s_effRange -= range;
			if(s_effRange < s_effectRangeTarget)
				s_effRange = s_effectRangeTarget;
		}
	}
	
	/**
	 * Types other than 0 and 1 keep the previous range and target.
	 */
	private void SetCurtainEffect(int type){
		switch(type){
		case 0:
			s_effRange = 0;
			s_effectRangeTarget = SQUARE_RANGE;
			break;
		case 1:
			s_effRange = SHADOW_RANGE;
			s_effectRangeTarget = mBitMap.getWidth();
			break;
		default:break;
		}
	}
	
	/**
	 * Clearing mCreated stops setImage from drawing until surfaceCreated runs again; interrupting
	 * only breaks the thread's sleep, and isRunning = false ends its loop.
	 */
	public void clear(){
		mHide = false;
		mCreated = false;
		mRenderedBg = false;
		s_effRange = 0;
		isRunning = false;
		renderCount = 0;
		
		try{
			if(mBitMap != null){
				mBitMap.recycle();
				mBitMap = null;
			}
			
			if(mThread != null){
				mThread.interrupt();
				mThread = null;
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Runs on the render thread, so the visibility change goes through runOnUiThread, which
	 * requires mCtx to be an Activity.
	 */
	private void end(){
		isRunning = false;
		
		((Activity) mCtx).runOnUiThread(new Runnable(){
			@Override
			public void run() {
				PartialImageView.this.setVisibility(View.INVISIBLE);
			}});
		
		try{
			if(mBitMap != null){
				mBitMap.recycle();
				mBitMap = null;
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mCanvas = mSurfaceHolder.lockCanvas();
		mCanvas.drawColor(Color.WHITE);
		if(mBitMap != null){
			renderBg();
		}

		try{mSurfaceHolder.unlockCanvasAndPost(mCanvas);
		}catch(Exception e){ e.printStackTrace();}
		
		// Created here but started only by hide().
		mThread = new Thread(this);
		mCreated = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void run() {
		while(isRunning){
			
			synchronized(mSurfaceHolder){
				// Any exception during a frame ends the animation and hides the view.
				try{
					// Each frame repaints white, the background and the effect, then moves the
					// range forward for the next frame.
					mCanvas = mSurfaceHolder.lockCanvas();
					
					if(mCanvas != null){
						mCanvas.drawColor(Color.WHITE);
						renderBg();
						renderEffect();
						UpdataEffectRange(SQUARE_SIZE);

					}
					try{mSurfaceHolder.unlockCanvasAndPost(mCanvas);
					}catch(Exception e){ e.printStackTrace();}
					
					// After the target is reached, four more frames are drawn straight away
					// because continue skips the sleep, and the fifth pass calls end(). For
					// squares the frames draw ranges 0, 4, 8, 12, then 16 repeatedly.
					if(s_effRange == s_effectRangeTarget){
						if (renderCount <= 3) {
							++renderCount;
							continue;
						}
						end();
					}
				}catch(Exception e){end();}
			}
			
			try {		
				// At 4 px per step, the 16 px square effect reaches its target after four timed
				// frames.
				Thread.sleep(120);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
