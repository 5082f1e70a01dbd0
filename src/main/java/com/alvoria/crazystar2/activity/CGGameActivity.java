/*
 * Runs one question of a picture-guessing game: a row of answer slots, a grid of letter keys, and
 * coin-priced hint, delete and share buttons. begin() loads the current subject map and its saved
 * answer state, builds the key grid and the slot board, then waits 1500 ms before enabling keys
 * and replaying saved hints and deletions. A key tap fills the first free slot; once the slots
 * hold the answer the player gets coins and the subject manager advances, and a full wrong answer
 * blinks the free slots red and locks the keys. The subject map, the answer-state map and the
 * flags mStart, mFail and mAnsBoardClicked are shared by every handler here; next() clears the
 * board and calls begin() again.
 */
package com.alvoria.crazystar2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.adapter.CGAnswerItemAdapter;
import com.alvoria.crazystar2.common.CGConsts;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.fragment.CGSuccFragment;
import com.alvoria.crazystar2.fragment.DlgFragment;
import com.alvoria.crazystar2.fragment.PayFragment;
import com.alvoria.crazystar2.fragment.ShareFragment;
import com.alvoria.crazystar2.subject.CGSubjectManager;
import com.alvoria.crazystar2.view.CGAnswerButton;
import com.alvoria.crazystar2.view.CGAnswerView;
import com.alvoria.sdk.base.KXLocalDisplay;
import com.alvoria.sdk.ui.SimpleButton;
import com.alvoria.sdk.utils.AnimationUtil;
import com.alvoria.sdk.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CGGameActivity extends CGBaseActivity  
{
	
	public static CGGameActivity INSTANCE;
	
	private GridView keyGrid;
	/**
	 * Size of the key grid: initKeys trims or pads a new key string to this many characters, and
	 * showAllKeys walks this many adapter items.
	 */
	private int KEY_COUNT = 24;	
	private LinearLayout mGridContainer;
	private CGAnswerItemAdapter mAdapter;	
	/**
	 * Current question from CGSubjectManager; the code reads its "answer", "keys", "cn", "order",
	 * "category" and "pic" entries. A "+" in "answer" marks a slot that is laid out but hidden,
	 * and it is removed before any comparison.
	 */
	private HashMap mCurSubject;	
	/**
	 * Saved state of this question from the user config: "keys" (the shuffled key string), "tips"
	 * (revealed answer positions) and "deletes" (titles of removed keys). The code changes it in
	 * place and then calls userConfig().save().
	 */
	private HashMap mCurAnsInfo;
	/**
	 * One slot view per character of "answer", "+" included, in order, so an index here is the
	 * answer position that tips and "order" use.
	 */
	private ArrayList<CGAnswerView> mAnsKeyViewsList;
	private LayoutInflater mInflate;
	/**
	 * Key taps only play a sound until this is true.
	 */
	private Boolean mStart;
	/**
	 * Set by onFail; while true, key taps only play a sound. It is cleared only when the player
	 * taps a red slot.
	 */
	private Boolean mFail;
	private onKeyClickListener mItemClickListener;
	private Handler mGameHandler;
	private String mCorrectAns; //mCurSubject info		
	/**
	 * Two slot rows: answer positions 0 to 6 go in the first, the rest in the second.
	 */
	private ArrayList<ViewGroup> mAnsBordList;
	private ArrayList<String> mOrders;
	private ViewGroup mTopFaceContainer;
	private ViewGroup mBottomFaceContainer;
	/**
	 * Counts onFail's timer ticks to pick the next blink color.
	 */
	private int mBlinkTimes;
	/**
	 * False while the fail blink runs, so slot taps are ignored until the timer finishes.
	 */
	private Boolean mAnsBoardClicked = true;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_play);
        
        // Holds the most recently created instance, until it is destroyed, so code outside the activity can reach it.
        INSTANCE = this;
        mStart = false; //keys stay disabled until delayStart enables them.
        mFail = false;
        mGameHandler = new Handler();
        mGridContainer = (LinearLayout)this.findViewById(R.id.gridview_container);
        mInflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);        
        
        
		
        // Listeners are attached before begin(), so the toolbar buttons work during the 1500 ms
        // start delay.
        buttonEvent();
        begin();
				
        //fitScreen
        this.fitScreenSize();
  
    }
    
    @Override
    public void finish()
    {    	
    	super.finish();
		// Runs the library's exit transition with the same code 4 that this class passes when it
		// starts other activities.
		AnimationUtil.finishActivity(this, 4);
    }
    
    @Override
    protected void onDestroy()
    {
    	// A newer game screen may already hold INSTANCE.
    	if(INSTANCE == this) INSTANCE = null;
    	super.onDestroy();
    }
    
    
    /**
     * Order matters: fetchSubject must run first because every later step reads mCurSubject or
     * mCurAnsInfo, and it also builds mAdapter. setAnswerKeyBoard must come before delayStart
     * because the delayed replay indexes mAnsKeyViewsList by answer position and hides keys in
     * mAdapter.
     */
    private void begin()
    {
    	//get current subject
        this.fetchSubject();

        //set title
        this.setTitle();
                        
        //set current coins
        this.setCoin();
        
        //set current question type,picture
        this.setQuestion();
        
        this.setProgressBar();        
        
        //set answer key board
        this.setAnswerKeyBoard();
              
        // Starts the 1500 ms wait after which keys accept input.
        this.delayStart();
    }
    private void delayStart()
    {
    	mGameHandler.postDelayed(new Runnable(){

			@Override
			public void run() {                        	
            	
            	mStart = true;
            	
            	// Replays saved hints and deletions only after the board and grid exist, so a
            	// resumed question looks as it did when left.
            	modifyAnswer();
            	
			}}, 1500);
    }
    
    private void buttonEvent()
    {
        SimpleButton backBtn = (SimpleButton)this.findViewById(R.id.btn_back);
        
        backBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
	                       
            	CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
            	// Opens the start screen.
            	Intent it = new Intent(CGGameActivity.this,CGStartActivity.class);
            	
            	AnimationUtil.startActivity(CGGameActivity.this, it, 4);            	
            	
			}});
        

        SimpleButton buyBtn = (SimpleButton)this.findViewById(R.id.btn_coin);
        buyBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				// Shows the coin purchase screen on the play fragment stack.
				pushFragment(PayFragment.class, R.id.play_push_stack, null, true, 0);
			}});
        
        

        SimpleButton delBtn = (SimpleButton)this.findViewById(R.id.btn_delete);
        delBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
																
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				// Asks before spending coins; the confirm listener closes the dialog first and
				// then deletes one wrong key.
				DlgFragment.show(CGGameActivity.this, R.id.play_push_stack, R.string.dialog_btn_confirm, R.string.dialog_btn_cancel, R.string.play_del_hint, 
						new View.OnClickListener(){

							@Override
							public void onClick(View v) {
				            	
								CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
								popTopFragment();
			                    // The check matches the amount deleteWrongOne takes. The analytics
			                    // event is sent even when the player has too few coins.
			                    if(CGGlobalVars.getInstance().userConfig().coin >= CGConsts.DELETE_NEED_COIN)
			                    {
			                    	deleteWrongOne();
			                    }
			                    
			                    MobclickAgent.onEvent(getBaseContext(), "event_guess_delete_word", String.valueOf(CGSubjectManager.getInstance().currentIndex()));
						                        			                      
								
							}},
						new View.OnClickListener(){

							@Override
							public void onClick(View v) {
							
								CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
								
								popTopFragment();
								
							}});

			}});
        
        
        
        
        SimpleButton hintBtn = (SimpleButton)this.findViewById(R.id.btn_tishi);
        hintBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
					
				
				// checkHintState returns false, so a tap always opens the confirm dialog.
				if(!checkHintState())
				{
					CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
											
	                
	                DlgFragment.show(CGGameActivity.this, R.id.play_push_stack, R.string.dialog_btn_confirm, R.string.dialog_btn_cancel, R.string.play_hint_hint, 
				                		new View.OnClickListener(){
			
											@Override
											public void onClick(View v) {
												
												CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
												
												popTopFragment();
												
												// The hint's price is needed before the hint is shown.
												if(CGGlobalVars.getInstance().userConfig().coin >= CGConsts.HINT_NEED_COIN)
												{
													MobclickAgent.onEvent(getBaseContext(), "event_guess_tips_face", String.valueOf(CGSubjectManager.getInstance().currentIndex()));
													
													showHint();
													
												}
												
											}},
				                		new View.OnClickListener(){
			
											@Override
											public void onClick(View v) {
												
												CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
												
												popTopFragment();
												
											}}
											);
				}
				
				
				
			}});
        
        SimpleButton shareBtn = (SimpleButton)this.findViewById(R.id.btn_share);
        shareBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {					
				
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				
				HashMap<String, Object> data = new HashMap<String, Object>();
				// Captures the question picture as a bitmap and a 400x400 thumbnail, which
				// ThumbnailUtils makes by scaling and cropping to the center. Both go to the share
				// fragment with "help" set to "1".
				Bitmap bitmap = getBitmapOfView(findViewById(R.id.question_img));
				Bitmap tmpThumb = ThumbnailUtils.extractThumbnail(bitmap, 400, 400);
				
				data.put("thumb", tmpThumb);
				data.put("image", bitmap);
				data.put("help", "1");				
				pushFragment(ShareFragment.class,R.id.play_push_stack,data,true, ShareFragment.SHARE_CODE_SHARE);				
						
			}});
        
    }   
    
    private void modifyAnswer()
    {
    	// Tips are replayed before deletes. Deletes only ever record letters that are not in the
    	// answer, so the keys that revealTip claims are never the ones a delete hides.
    	if(mCurAnsInfo != null && mCurAnsInfo.size() > 0)
    	{
    		ArrayList<Integer> tips = (ArrayList<Integer>)mCurAnsInfo.get("tips");
    		ArrayList<String> deletes = (ArrayList<String>)mCurAnsInfo.get("deletes");
    		
    		if(tips != null && tips.size() > 0)
    		{
    			
    			Iterator<Integer> tipit = tips.iterator();
    			
    			
    			//for tips    
    			while(tipit.hasNext())
    			{
    				// Saved tips come back from JSON as Long.
    				Object tip = tipit.next();
    				revealTip(((Number) tip).intValue());
    			}			
    			
    		}
    		
    		//for deletes;			
    		ArrayList<String> needDelete = new ArrayList<String>();
    		if(deletes!=null && deletes.size() > 0)
    		{
    			needDelete.addAll(deletes);
    		}
    		
    		
    		if(needDelete != null && needDelete.size() > 0)
    		{    			
    			Iterator<String> dit = needDelete.iterator();
    	    	
    	    	while(dit.hasNext())
    	    	{
    	    		String deletekey = String.valueOf(dit.next());
    	    		
    	    		//hide the first visible key view with this title
    	    		for(int i=0;i<mAdapter.getCount();i++)
    	    		{
    	    			View v = (View) mAdapter.getItem(i);     	    			
    	    		
    	    			if(v != null)
    	    			{
    	    				CGAnswerButton btn = (CGAnswerButton) v.getTag();		    				
    	    				
    	    				// Each saved title hides only one key, so a title saved twice, such as
    	    				// ["Q","Q"], hides two separate Q keys.
    	    				if(btn.isVisible() && btn.title().equals(deletekey))
    	    				{
    	    					btn.Visible(false);
    	    					break;
    	    				}
    	    				
    	    			}
    	    			
    	    		}
    	    	}
    		}    		
    	   		    	
    	} 	    				
    	
    	// Splits "order" on "-", so "2-0-1" gives ["2","0","1"].
    	String[] orders = String.valueOf(mCurSubject.get("order")).split("-");
    	mOrders = new ArrayList<String>();
    	Collections.addAll(mOrders,orders);	    			
    	
    	this.UpdateProgressBar();
    }
    
    
    private void showHint()
    {
    	// tips can hold Integer values added here and Long values read back from JSON, so revealed
    	// positions are compared as strings; 2 and 2L both read "2".
    	ArrayList<Object> tips = (ArrayList<Object>)mCurAnsInfo.get("tips");
    	if(tips == null)
    	{
    		tips = new ArrayList<Object>();
    		mCurAnsInfo.put("tips", tips);
    	}
    	
    	// The next position of the order that is not yet revealed; with none left nothing is taken.
    	for(String order : String.valueOf(mCurSubject.get("order")).split("-"))
    	{
    		boolean revealed = false;
    		for(Object tip : tips)
    			revealed |= String.valueOf(tip).equals(order);
    		
    		if(!revealed)
    		{
    			// Example: with order "3-0-5" and tips [3], position 3 is skipped. Position 0 is
    			// charged HINT_NEED_COIN, added to tips, revealed and saved.
    			CGGlobalVars.getInstance().userConfig().operateCoin(-CGConsts.HINT_NEED_COIN);
    			int pos = Integer.parseInt(order);
    			tips.add(pos);
    			revealTip(pos);
    			CGGlobalVars.getInstance().userConfig().save();
    			// With an empty key nothing is placed, but the board string is rebuilt and
    			// checked, so a hint that fills the last free slot can finish the question.
    			setAnsBoard("", -1);
    			return;
    		}
    	}
    }
    
    /**
     * Puts the answer's character at pos into its slot as correct. A key that held the slot goes
     * back to the grid, and a grid key with that character is hidden.
     */
    private void revealTip(int pos)
    {
    	// pos counts "+" characters too: for answer "AB+C", pos 3 is "C". pos must be below the
    	// answer length or substring throws.
    	CGAnswerView av = mAnsKeyViewsList.get(pos);
    	// Returning early when the slot is already correct keeps a repeated tip from hiding a
    	// second key.
    	if(av.isCorrect())
    		return;
    	
    	String key = String.valueOf(mCurSubject.get("answer")).substring(pos, pos + 1);
    	// getPos() holds the grid index of the key now in the slot, so that key is shown again
    	// before the slot is overwritten.
    	if(av.isUsed())
    		((CGAnswerButton)((View)mAdapter.getItem(av.getPos())).getTag()).Visible(true);
    	
    	// The first visible key with the answer character is hidden and its index stored in the
    	// slot. If no such key is visible, the slot is still filled and marked correct.
    	for(int i=0;i<mAdapter.getCount();i++)
    	{
    		CGAnswerButton btn = (CGAnswerButton)((View)mAdapter.getItem(i)).getTag();
    		if(btn.isVisible() && btn.title().equals(key))
    		{
    			btn.Visible(false);
    			av.setPos(i);
    			break;
    		}
    	}
    	av.setText(key);
    	av.setCorrect(true);
    }
    
    private void fitScreenSize()
    {
    	LinearLayout answerInput = (LinearLayout)this.findViewById(R.id.answer_input_top);
    	
    	LinearLayout gridContainer = (LinearLayout)this.findViewById(R.id.gridview_container);    	
    	LinearLayout leftBtnContainer = (LinearLayout)this.findViewById(R.id.left_btn_grp);
    	LinearLayout rightBtnContainer = (LinearLayout)this.findViewById(R.id.right_btn_grp);
    
    	// The branches are tried in order, so a screen 320dp wide and 640dp tall takes only the
    	// first. Each branch changes only the top margins or heights named and keeps the other
    	// margins.
    	if(KXLocalDisplay.SCREEN_WIDTH_DP <= 320)
    	{
	    	ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) answerInput.getLayoutParams();
	    	
	    	mlp.setMargins(mlp.leftMargin, KXLocalDisplay.getScaledWidthPixelsByDP(0), mlp.rightMargin, mlp.bottomMargin);
	    	
	    	answerInput.setLayoutParams(mlp);
	
	    	ViewGroup.MarginLayoutParams gmlp = (ViewGroup.MarginLayoutParams) gridContainer.getLayoutParams();
	    	
	    	gmlp.setMargins(gmlp.leftMargin, KXLocalDisplay.getScaledWidthPixelsByDP(10), gmlp.rightMargin, gmlp.bottomMargin);
	    	
	    	gridContainer.setLayoutParams(gmlp);
	    	
	    	ViewGroup.LayoutParams lp = leftBtnContainer.getLayoutParams();
	    	lp.height = KXLocalDisplay.getScaledWidthPixelsByDP(194);
	    	leftBtnContainer.setLayoutParams(lp);
	    	ViewGroup.LayoutParams rlp = rightBtnContainer.getLayoutParams();
	    	rlp.height = KXLocalDisplay.getScaledWidthPixelsByDP(194);
	    	rightBtnContainer.setLayoutParams(rlp);
    	}
    	else if(KXLocalDisplay.SCREEN_HEIGHT_DP >= 640)
    	{
    		// On tall screens the key grid gets a 20dp-based top gap. Screens matching neither
    		// branch keep the layout's values.
    		ViewGroup.MarginLayoutParams gmlp = (ViewGroup.MarginLayoutParams) gridContainer.getLayoutParams();
	    	
	    	gmlp.setMargins(gmlp.leftMargin, KXLocalDisplay.getScaledWidthPixelsByDP(20), gmlp.rightMargin, gmlp.bottomMargin);
	    	
	    	gridContainer.setLayoutParams(gmlp);
    		
    	}
    	
    	
    }
   
    
    private void deleteWrongOne()
    {    	    	
    	String correct = String.valueOf(mCurSubject.get("answer"));
    	ArrayList<Integer> list = new ArrayList<Integer>();
    	
    	for(int i=0;i<mAdapter.getCount();i++)
    	{
    		View v = (View)mAdapter.getItem(i);
    		
    		if(v != null)
    		{
	    		CGAnswerButton btn = (CGAnswerButton) v.getTag();
	    						
	    		if(btn.isVisible() == true)
	    		{
	    			
	    			// A key counts as wrong only when its title occurs nowhere in the answer. For
	    			// answer "CAT" with visible keys C, X, A, Q, the indices of X and Q are
	    			// collected.
	    			int index = correct.lastIndexOf(btn.title());
	    								
	    			if(index < 0)
	    			{
	    				list.add(i);
	    			}
	    			
	    		}
    			
    		}
    		
    	}
    	
    	if(list.size() > 0)
    	{
	    	// Shuffling and taking the first entry picks one wrong key at random; with none left,
	    	// nothing is hidden or charged.
	    	Collections.shuffle(list);		    	
	    	
	    	
	    	View v = (View)mAdapter.getItem(list.get(0));    					    	
	    	
	    	if(v  != null)
	    	{
		    	CGAnswerButton btn = (CGAnswerButton)v.getTag();
		    	
				btn.Visible(false);
				
				// Coins are taken only after a key has actually been hidden.
				CGGlobalVars.getInstance().userConfig().operateCoin(-CGConsts.DELETE_NEED_COIN);
				
				//add to deletes.
				ArrayList<String> deletes = (ArrayList<String>)mCurAnsInfo.get("deletes");
				
				if(deletes==null)
				{
					deletes = new ArrayList<String>();
					mCurAnsInfo.put("deletes", deletes);
				}
				// The hidden title is saved so modifyAnswer can hide the same letter when the
				// question is reopened.
				deletes.add(btn.title());
				
				CGGlobalVars.getInstance().userConfig().save();
	    	}	    	
	    		    	    						
    	}
    }    
    
    private void fetchSubject()
    {    	    
        // The answer state is fetched by the subject manager's current index, so it must be read
        // after that subject; initKeys needs both.
        mCurSubject = CGSubjectManager.getInstance().fetchSubject();
        
        //get the current subject info
        mCurAnsInfo = CGGlobalVars.getInstance().userConfig().fetchAnswerInfo(CGSubjectManager.getInstance().currentIndex());        
        //get the correct answer;
        mCorrectAns = String.valueOf(mCurSubject.get("answer"));
        
        if(mCorrectAns == null)
        	mCorrectAns="";
        //get all key string
        this.initKeys();      
    }
        
    private void initKeys()
    {
    	
    	//create all answer keys    	
    	Object obj = mCurAnsInfo.get("keys");    	    	
    	
    	String tmpKeys = "";
    	if(obj != null)
    		tmpKeys = String.valueOf(obj);
    		
    	ArrayList<String> list;
    	
    	//if no content or content is not in KEY_COUNT,regenerate it
    	if(tmpKeys.length() == 0 || tmpKeys.length() > KEY_COUNT)
    	{    	
    		// A new key set is built when none is saved or the saved one is longer than KEY_COUNT:
    		// the answer without "+", then the subject's "keys", then random characters, shuffled
    		// and saved.
    		String confuseKeys = String.valueOf(mCurSubject.get("keys"));
	    	String correct = String.valueOf(mCurSubject.get("answer")).replace("+", "");
	    	
	    	int length = confuseKeys.length() + correct.length();
	    	
	    	// Example: answer "AB+CD" gives "ABCD" (4 characters). With 30 confuse keys the total
	    	// is 34, so they are cut to 20 and the result has exactly 24.
	    	if(length > KEY_COUNT)
	    	{	    		
	    		confuseKeys = confuseKeys.substring(0, KEY_COUNT - correct.length());	    		
	    	}
	    	
	    	tmpKeys = String.format("%s%s", correct,confuseKeys);	
	    	
	    	//fill the rest of keys with random characters
	    			    	
	    	if(tmpKeys.length() < KEY_COUNT)
	    	{
	    		// With only 10 confuse keys the total is 14, and 10 random characters fill the
	    		// grid. true is passed only when "cn" is "1".
	    		String cnStr = String.valueOf(mCurSubject.get("cn"));
	    		Boolean cn = false;
	    		
	    		if(cnStr.equals("1"))
	    			cn = true;
	    		
	    		String othersKeys = CGSubjectManager.getInstance().randomCharacters(KEY_COUNT - tmpKeys.length(), cn);
	    		tmpKeys = String.format("%s%s",tmpKeys,othersKeys);
	    	}
	    			    	
	    	
	    	list = new ArrayList<String>(tmpKeys.length());
	    			    	
	    	String strs[] = StringUtil.String2StringArr(tmpKeys);
	    					
			for(int i=0;i<strs.length;i++)
			{
				list.add(strs[i]);
			}
			
			
			Collections.shuffle(list);		
			
			
			StringBuilder sb = new StringBuilder();
			
			Iterator<String> it = list.iterator();
	    	while(it.hasNext())
	    	{
	    		sb.append(it.next());
	    	}
	    	
	    	tmpKeys = sb.toString();
			
	    	//save confuse keys
	    	
	    	mCurAnsInfo.put("keys", tmpKeys);
	    	
	    	// Saving the shuffled string keeps the key layout the same when the question is
	    	// reopened.
	    	CGGlobalVars.getInstance().userConfig().save();
	    	
			
    	}
    	else	
    	{
    		//if content ok
    		list = new ArrayList<String>(tmpKeys.length());
    		// A saved string of 24 or fewer characters is used as it is, so its order and length
    		// are kept.
    		String strs[] = StringUtil.String2StringArr(tmpKeys);
    		
    		for(int i=0;i<tmpKeys.length();i++)
    		{    		
    			list.add(strs[i]);
    		}
    	   	    
    	}
    	    	
    	// An existing grid is reused by restarting its layout animation and reloading the adapter;
    	// otherwise the grid and adapter are created.
    	if(this.keyGrid == null)
    	{
    		this.initKeysGrid(list);
    	}
    	else
    	{
    		LayoutAnimationController lac = keyGrid.getLayoutAnimation();
    		lac.start();
    		mAdapter.reloadList(list);
    	}
	
    }
    
    private void initKeysGrid(ArrayList<String> list)
    {    	        
        // The grid is inflated without a parent and added to the container, and the adapter gets a
        // KeyClick so taps reach keyClicked.
        keyGrid = (GridView)this.mInflate.inflate(R.layout.key_grid, null);
        this.mGridContainer.addView(keyGrid);
        
        
        mAdapter = new CGAnswerItemAdapter(getBaseContext(),list);  //create adapter
        mItemClickListener = new KeyClick();
		mAdapter.setItemListener(mItemClickListener);
		keyGrid.setAdapter(mAdapter);
		// A fully transparent selector hides the grid's selection highlight.
		keyGrid.setSelector(new ColorDrawable(0));
		
		//fix the animation
		LayoutAnimationController lac = keyGrid.getLayoutAnimation();
		
		// Makes the grid's entry animation run at constant speed by setting a linear interpolator
		// on the controller, on its set and on each child. The cast expects the layout's animation
		// to be an AnimationSet.
		if(lac != null)
		{				
			AnimationSet ams = (AnimationSet)lac.getAnimation();
			
			List<Animation> amlist = ams.getAnimations();						
			
			ams.setInterpolator(new LinearInterpolator());
			lac.setInterpolator(new LinearInterpolator());
			
			
			
			Iterator<Animation> it = amlist.iterator();
			
			while(it.hasNext())
			{
				Animation am = it.next();
				
				am.setInterpolator(new LinearInterpolator());
								
			}
				    
			
		}
		
    }
    
    /**
     * One instance per visible slot. Taps on slots marked correct by a hint are ignored, so hinted
     * letters stay locked.
     */
    private class AnswerBoardViewClickHandler implements View.OnClickListener
    {
    	private CGAnswerView av;
    	private int mPos;
			    	
    	public AnswerBoardViewClickHandler()
    	{     		
    		
    	}
    	
		@Override
		public void onClick(View v) {
			try
			{
				av = (CGAnswerView)v;
				/* if answer board is click enabled */
				if(mAnsBoardClicked)
				{
					/* if this badge is not correct */
					if(av.isCorrect() == false){
						// A red slot means the last full answer was wrong: every slot not marked
						// correct turns white and keys are enabled again.
						if(av.getTextColor()==Color.RED)
						{
							changeAnswerBoardColor(Color.WHITE);
							mFail = false;
						}
						
						// Empties the slot and shows the grid key at its stored index again, so
						// that key can be used again.
						mPos = av.getPos();
						 
						View vg = (View)mAdapter.getItem(mPos);
						
						if(vg != null)
						{
							CGAnswerButton btn = (CGAnswerButton)vg.getTag();
							av.setText("");
							btn.Visible(true);
						
						}
						
					}
				
				}
			}
			catch(Exception ex)
			{
				// Any failure in the cast or lookup is printed and the board is left unchanged.
				ex.printStackTrace();
			}
			
	
									
		}
    };
    
    private class onAnswerTouchListener implements View.OnTouchListener
	{   
    	
		@Override
		public boolean onTouch(View view, MotionEvent motion) {
			
			CGAnswerView av = (CGAnswerView)view;
			
			// Consuming the touch on an empty slot means its click handler never runs, so clearing
			// only acts on a filled slot.
			if(!av.isUsed())
				return true;
			
			if(motion.getAction() == MotionEvent.ACTION_DOWN)
			{
				if(av.isUsed())
					CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_ANSWER_CLICK, 0);
				
				// Press grows the slot to 1.4x around its center in 50 ms and holds it there.
				// Release sets it back to 1.0x.
				ScaleAnimation am = new ScaleAnimation(1.0f,1.4f,1.0f,1.4f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);													
				am.setDuration(50);
				am.setFillAfter(true);
				am.setInterpolator(new LinearInterpolator());
				view.startAnimation(am);
				
			}
			else if(motion.getAction() == MotionEvent.ACTION_UP)
			{
				ScaleAnimation am = new ScaleAnimation(1.0f,1.0f,1.0f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);													
				am.setDuration(50);
				am.setFillAfter(true);
				am.setInterpolator(new LinearInterpolator());
				view.startAnimation(am);
			}
			

			// Returning false lets the click listener still get the tap.
			return false;
		}};	    
			
    /**
     * The adapter calls this with the tapped key view, whose tag is its CGAnswerButton, and its
     * grid position.
     */
    public interface onKeyClickListener
    {
    	public void keyClicked(View view,int position);
    	   	
    };
    
    private class KeyClick implements onKeyClickListener
    {
    	private View mView;
    	private int mPos;
    	
    	public KeyClick()
    	{      		
    		
    	}
    	@Override
    	public void keyClicked(View view, int position) {
    		
    		 mView = view;
    	    mPos = position;
    	    
    		CGAnswerButton btn = (CGAnswerButton)mView.getTag();
	    		
    		//是否启动游戏和答错了
    		if(mStart && !mFail)
			{
				if(btn.isVisible())
				{
        			// Only a visible key is placed. The grid position is stored in the slot so
        			// clearing the slot can show the key again.
        			setAnsBoard(btn.title(),mPos);
				}							
				btn.clickHandler();
			}
			else
			{
    			// Before the start delay ends, or after a wrong answer, a tap only plays the key's
    			// sound.
    			btn.playSound();				
			}
    		
			    		
				    			
		}};
		
    
    
    private void setTitle()
    {
        TextView title = (TextView)this.findViewById(R.id.center_text);        
        // The subject index starts at 0, so the title shows index + 1, for example 1 for the first
        // question.
        String qIndex = String.valueOf(CGSubjectManager.getInstance().currentIndex() + 1);
                
        title.setText(qIndex);                
    }
    
    public void setCoin()
    {        
        SimpleButton coinBtn = (SimpleButton)this.findViewById(R.id.btn_coin);
        String coin = String.valueOf(CGGlobalVars.getInstance().userConfig().coin);
        coinBtn.setText(coin); 
    }
    
    public void setProgressBar()
    {
    	
    }
    
    private void UpdateProgressBar()
    {
    	
    }
    
    private void setAnswerKeyBoard()
    {
    	ViewGroup answerBord;

    	int i;
    	// The row containers are found on the first call; later calls empty them and rebuild the
    	// slots for the new answer.
    	if(mAnsKeyViewsList == null)
    	{
    		mAnsKeyViewsList = new ArrayList<CGAnswerView>();
    		mAnsBordList = new ArrayList<ViewGroup>(2);
    		
    		ViewGroup top = (ViewGroup)findViewById(R.id.answer_input_top);
        	ViewGroup middle = (ViewGroup)findViewById(R.id.answer_input_middle);    	
        	mAnsBordList.add(top);
        	mAnsBordList.add(middle);
    	}
    	else
    	{
    		mAnsKeyViewsList.clear();
    		
    		
    		for(i=0;i<mAnsBordList.size();i++)
        	{
    			answerBord = mAnsBordList.get(i);		    			
    			answerBord.removeAllViews();	
        	}
    		
    		
    	}
    	
    	
    	///////////////////////////////// Add new display ///////////////////////////
    	
    	String correct = String.valueOf(mCurSubject.get("answer"));
    	int length = correct.length();
    	CGAnswerView av;
    	
    	
    	for(i = 0;i<length;i++)
    	{    		
    		String value = correct.substring(i, i + 1);
    		
    		av = new CGAnswerView(getBaseContext());
    		mAnsKeyViewsList.add(av);
    		
    		// Positions 0 to 6 go in the top row and the rest in the middle row, so a 10-character
    		// answer gives 7 and 3.
    		if(i<7)
    		{
    			answerBord = mAnsBordList.get(0);
    		}
    		else
    		{
    			answerBord = mAnsBordList.get(1);
    		}
    		
    		answerBord.addView(av);
    		
    		
    		
    		// A "+" slot keeps its place as an invisible gap and gets no listeners; setAnsBoard
    		// never fills it.
    		if(value.equals("+"))
    		{
    			av.setVisibility(View.INVISIBLE);    			
    		}
    		else
    		{
    			av.setOnTouchListener(new onAnswerTouchListener());
        		av.setOnClickListener(new AnswerBoardViewClickHandler());
    		}

    		
    		
    		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)av.getLayoutParams();
			
    		// Keeps the left margin and sets top 10, right 8 and bottom 10 in raw pixels.
    		mlp.setMargins(mlp.leftMargin, 10, 8, 10);
			
    		av.setLayoutParams(mlp);
    		
    	}
    	
	}
    
    private void setQuestion()
    {
    	 //type
        TextView type = (TextView)this.findViewById(R.id.question_type);
        String category = String.valueOf(mCurSubject.get("category"));
        type.setText(category);
        
        //img
        String pic = String.valueOf(mCurSubject.get("pic"));
                
        ImageView ansImg = (ImageView)this.findViewById(R.id.question_img);
        
        // The picture is found by drawable name from "pic"; getIdentifier returns 0 when no
        // drawable has that name.
        ansImg.setImageResource(this.getResourceIdByStr(pic));
        
        this.initFace(pic);
        
    }
  
    //called by the key click listener
    private void setAnsBoard(String key,int position)
    {       
    	// Walks the slots in answer order and joins the keys of filled slots. The new key goes
    	// into the first empty visible slot. Example: answer "AB+C" with A and C filled: pressing
    	// B gives "ABC", which matches.
    	Iterator<CGAnswerView> it = mAnsKeyViewsList.iterator();    
   
    	StringBuilder sb = new StringBuilder();
    	Boolean hasSet = false;
    	   	  		    	   	
    	while(it.hasNext())
    	{    		
    		CGAnswerView answer = it.next();
    		
    		if(answer.isUsed())
    		{
    			sb.append(answer.getKey());    			
    		}
    		else
    		{
		    	// Hidden "+" slots add nothing to the string, so it lines up with the answer with
		    	// "+" removed.
		    	if(!hasSet && !key.equals("") && !answer.isUsed() && answer.getVisibility() != View.INVISIBLE)
		    	{
		    		hasSet = true;
			    	answer.setText(key);
			    	answer.setPos(position);
	
			    	//add to anwser key
			    	sb.append(key);   	     		
		    	}
    		}
    	}
    	    	
    	
    	// Runs after every placement, and after a hint, since either can complete the board.
    	this.checkSucc(sb.toString());
    }
    
    //check sucess or not
    private void checkSucc(String answer)
    {    	
    	String correct = String.valueOf(mCurSubject.get("answer")).replace("+", "");    	
    	
    	// The answer is compared with "+" removed. For "ABC", "AB" waits, "ABC" succeeds and "ABD"
    	// fails.
    	if(answer.equals(correct))
    	{
    		this.onSucc();
    	}
    	else if(answer.length() == correct.length())
    	{
    		// Fails only when the lengths match, that is, when every slot is filled.
    		this.onFail();
    	}
    }
                
    private void onSucc()
    {                                                   
        
    	int coin = CGSubjectManager.getInstance().coinAward();
    	
        // The data is built before the subject manager advances, so "index" is the solved question
        // and "answer" shows "+" as spaces.
        HashMap data = new HashMap();
        data.put("coin", String.format("%d",coin));
        data.put("index", String.valueOf(CGSubjectManager.getInstance().currentIndex()));
        data.put("music", mCurSubject.get("pic"));
        data.put("answer", String.valueOf(mCurSubject.get("answer")).replace("+", " "));
        
        // Coins are awarded only when userConfig().ansComplete() is true, while the answer index
        // moves forward and is saved in every case.
        if(CGGlobalVars.getInstance().userConfig().ansComplete())
        	CGGlobalVars.getInstance().userConfig().operateCoin(coin);
        CGGlobalVars.getInstance().userConfig().setAnswerIndex(CGGlobalVars.getInstance().userConfig().ansIndex() + 1);
        CGGlobalVars.getInstance().userConfig().save();
                        
        // After the last question the game-over screen opens; otherwise the manager moves to the
        // next subject before the success fragment is shown.
        if(CGSubjectManager.getInstance().isComplete())
        {
        		
        	CGGlobalVars.getInstance().playSound(CGConsts.SOUND_ANSWER_CLEAR, 0);
        	
        	Intent it = new Intent(this,CGGameOverActivity.class);
        	
    		AnimationUtil.startActivity(this, it, 4);

        }
        else
        {    
            
        	CGSubjectManager.getInstance().next();
        	
        	CGGlobalVars.getInstance().playSound(CGConsts.SOUND_ANSWER_SUCC, 0);
        	
            pushFragment(CGSuccFragment.class, R.id.play_push_stack, data,true,0);
            
        }                            
        		
        
    }
    
    private void onFail()
    {
    	mFail = true; 
    	// Slot taps are ignored for the 1200 ms of blinking, and keys stay locked through mFail
    	// until a red slot is tapped.
    	mAnsBoardClicked = false;
    	//countdown executes onTick every 200ms;
    	mBlinkTimes = 0;
    	// Ticks come about every 200 ms within 1200 ms. Ticks 1 to 5 alternate red, white, red,
    	// white, red, so the board ends red, and any later tick changes nothing.
    	new CountDownTimer(1200,200){

			@Override
			public void onFinish() {
				
				mAnsBoardClicked = true;
				
			}

			@Override
			public void onTick(long millisUntilFinished) {
				
				mBlinkTimes++;
				
				if(mBlinkTimes==1)
				{					
					
					changeAnswerBoardColor(Color.RED);
					
				}
				else if(mBlinkTimes==2)
				{
					changeAnswerBoardColor(Color.WHITE);
				}
				else if(mBlinkTimes==3)
				{					
					changeAnswerBoardColor(Color.RED);
					
				}
				else if(mBlinkTimes==4)
				{
										
					changeAnswerBoardColor(Color.WHITE);
					
				}
				else if(mBlinkTimes==5)
				{
					changeAnswerBoardColor(Color.RED);
		
				}
					
				
			}}.start();
						
    	
    }
    
    private void changeAnswerBoardColor(int color)
    {
    	Iterator<CGAnswerView> it = mAnsKeyViewsList.iterator();
    	
    	while(it.hasNext())
    	{
    		CGAnswerView answer = it.next();
    		
    		// Slots marked correct by a hint keep their color and never blink.
    		if(answer.isCorrect() == false)
    		{
	    		answer.setTextColor(color);
    		}
    	}
    }
    
    private void reset()
    {
    	mStart = false; //keys stay disabled until delayStart enables them.
        mFail = false;
        mAnsBoardClicked = true;
        
    	// Setting keyGrid to null makes the next initKeys create a new grid and adapter instead of
    	// reloading this one.
    	mGridContainer.removeView(this.keyGrid);   
    	keyGrid = null;
    	
    	for(int i=0;i<mAnsBordList.size();i++)
    	{
    		ViewGroup vg = mAnsBordList.get(i);
    		vg.removeAllViews();
    	}
    	
    	//remove face;
    	if(mTopFaceContainer != null)
    	{
    		// Both face containers are set together in initFace, so checking one is enough.
    		mTopFaceContainer.removeAllViews();
    		mBottomFaceContainer.removeAllViews();
    	}
    	
    	
    	// Emptied here and rebuilt by setAnswerKeyBoard when begin runs next.
    	mAnsKeyViewsList.clear();
    	
    	// Makes every key of the current adapter visible again, up to KEY_COUNT items.
    	showAllKeys();    	    	
    }
    
    private void showAllKeys()
    {
    	for(int i=0;i<KEY_COUNT;i++)
    	{
    		View v = (View)mAdapter.getItem(i);
    		
    		if(v != null)
    		{
	    		CGAnswerButton btn = (CGAnswerButton) v.getTag();
	    		
	    		if(i < KEY_COUNT)
	    			btn.Visible(true);
	    		else
	    			break;
    		}
    	}
    }
    
    public void next()
    {      
    	// reset clears mStart, so keys are disabled again until the new question's 1500 ms delay
    	// ends.
    	reset();
    	begin();
    }
    
    private void initFace(String pic)
    {
    	    	
    	// Looks up the two face containers once and keeps them for reset.
    	if(mTopFaceContainer == null)
    	{
    		mTopFaceContainer = (ViewGroup)findViewById(R.id.top_face_view);    		
    		mBottomFaceContainer = (ViewGroup)findViewById(R.id.bottom_face_view);
    	}
    	
    }
    
    private int getResourceIdByStr(String img)
    {
    	// Finds a drawable in this app's package by name, returning 0 when none matches.
    	return getResources().getIdentifier(img, "drawable", getPackageName());
    }
      
    private Boolean checkHintState()
    {
    	// Returns false, so the hint button always opens the confirm dialog.
    	return false;
    }
    
}
