/*
 * Runs a share dialog with buttons for WeChat friends, the WeChat timeline, Sina Weibo and cancel.
 * Each share button plays a click sound, checks the network, publishes, and then closes the dialog
 * whether or not anything was sent. In pubTo the code value picks the content: SHARE_CODE_INVITE
 * sends a web page with the launcher icon, and SHARE_CODE_SHARE sends the "image" and "thumb"
 * bitmaps from dataIn. The Sina upload also uses the "image" bitmap, saved to external storage
 * first. When CGGlobalVars reports Sina off, the Sina container is hidden and the two remaining
 * containers get outer margins.
 */
package com.alvoria.crazystar2.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.activity.CGApplication;
import com.alvoria.crazystar2.activity.CGBaseActivity;
import com.alvoria.crazystar2.common.CGConsts;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.sns.CGTokenInfo;
import com.alvoria.crazystar2.sns.SinaUploadListener;
import com.alvoria.crazystar2.sns.SinaWeiBo;
import com.alvoria.sdk.base.KXFragment;
import com.alvoria.sdk.base.KXLocalDisplay;
import com.alvoria.sdk.image.ImageCache;
import com.alvoria.sdk.net.KXRequestManager;
import com.alvoria.sdk.ui.SimpleButton;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.api.StatusesAPI;

import java.util.HashMap;

public class ShareFragment extends KXFragment {
	/**
	 * Compared with code in pubTo; any other code sends a message with no title or media.
	 */
	public static int SHARE_CODE_INVITE = 1;
	public static int SHARE_CODE_SHARE = 2;
	
	public static int WX_SHARE_TYPE_WEIXIN = 1;
	public static int WX_SHARE_TYPE_CIRCLE = 2;
	
	@Override
	protected int getLayoutId() {
		return R.layout.dialog_share;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		initialize((ViewGroup) view);
		checkSinaIsOpen((ViewGroup) view);
		return view;
	}
	
	private void checkSinaIsOpen(ViewGroup view) {
		ViewGroup firstVg = (ViewGroup) view.findViewById(R.id.first_share_btn_layout);
		ViewGroup secondVg = (ViewGroup) view.findViewById(R.id.second_share_container);
		ViewGroup thirdVg = (ViewGroup) view.findViewById(R.id.third_share_container);
		
		// With Sina off, the first container gets a 40dp left margin and the second a 40dp right
		// margin, scaled by KXLocalDisplay; their other margins are kept.
		if (!CGGlobalVars.getInstance().sina()) {
			thirdVg.setVisibility(View.GONE);
			int margin = KXLocalDisplay.getScaledWidthPixelsByDP(40);
			ViewGroup.MarginLayoutParams fmlp = (ViewGroup.MarginLayoutParams) firstVg.getLayoutParams();
			fmlp.setMargins(margin, fmlp.topMargin, fmlp.rightMargin, fmlp.bottomMargin);
			firstVg.setLayoutParams(fmlp);
			
			ViewGroup.MarginLayoutParams smlp = (ViewGroup.MarginLayoutParams) secondVg.getLayoutParams();
			smlp.setMargins(smlp.leftMargin, smlp.topMargin, margin, smlp.bottomMargin);
			secondVg.setLayoutParams(smlp);
		}
	}
	
	private void initialize(ViewGroup viewGroup) {
		SimpleButton weixinBtn = (SimpleButton) viewGroup.findViewById(R.id.share_btn_weixin);
		weixinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				if (checkNet()) 
				{
					// The friend button passes scene 0 and the timeline button passes 1; pubTo
					// uses scene 1 to choose the timeline analytics event.
					pubTo(0);
				}
				// The dialog closes even when checkNet failed and nothing was sent.
				getContext().popTopFragment();
			}
		});
		
		
		SimpleButton circleBtn = (SimpleButton) viewGroup.findViewById(R.id.share_btn_circle);
		circleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				if (checkNet()) 
				{
					pubTo(1);
				}
				getContext().popTopFragment();
			}
		});
		
		SimpleButton sinaBtn = (SimpleButton) viewGroup.findViewById(R.id.share_btn_sina);
		sinaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				if (checkNet()) 
				{
					pubToSina();
				}
				getContext().popTopFragment();
			}
		});
		SimpleButton cancelBtn = (SimpleButton) viewGroup.findViewById(R.id.share_btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only cancel guards the sound call; an exception there is printed and the dialog
				// still closes.
				try {
					CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				getContext().popTopFragment();
			}
		});
	}
	
	/**
	 * Only NotReachable counts as offline, and it shows a bottom toast; every other status returns
	 * true.
	 */
	private Boolean checkNet() {
		KXRequestManager.NetworkStatus status = KXRequestManager.getInstance().getNetworkReachableType();
		if (status == KXRequestManager.NetworkStatus.NotReachable) {
			Toast toast = Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			toast.show();
			return false;
		}
		return true;
	}
	
	private void pubTo(int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.scene = scene;
		WXMediaMessage msg = new WXMediaMessage();
		if (code == SHARE_CODE_INVITE) {
			msg.title = getString(R.string.share_invite_title);
			msg.description = getString(R.string.share_invite_detail);
			
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			msg.setThumbImage(bitmap);
			WXWebpageObject ext = new WXWebpageObject();
			ext.webpageUrl = getString(R.string.share_invite_url);
			msg.mediaObject = ext;
		} else if (code == SHARE_CODE_SHARE) {
			// If dataIn is not a map, the message still goes out with no title, thumbnail or
			// media.
			if (dataIn != null && dataIn instanceof HashMap<?, ?>) {
				@SuppressWarnings("unchecked")
				Bitmap bitmap = (Bitmap) ((HashMap<String, Object>)dataIn).get("image");
				@SuppressWarnings("unchecked")
				Bitmap thumbBitmap = (Bitmap) ((HashMap<String, Object>)dataIn).get("thumb");
				msg.setThumbImage(thumbBitmap);
				msg.title = getString(R.string.share_invite_title);
				msg.description = getString(R.string.share_help_detail);
				WXImageObject imageObject = new WXImageObject(bitmap);
				msg.mediaObject = imageObject;
			}
		}
		req.message = msg;
		CGApplication.INSTANCE.api.sendReq(req);
		// Analytics fire only when the caller's map contains "help": scene 1 logs the timeline
		// event and any other scene logs the friend event.
		if (dataIn != null && dataIn instanceof HashMap<?, ?> && ((HashMap<String, Object>)dataIn).containsKey("help")) {
			if (scene == 1) MobclickAgent.onEvent(getContext(), "event_guess_share_help_timeline");
			else MobclickAgent.onEvent(getContext(), "event_guess_share_help_friend");
		}
	}

	private void pubToSina() {
		Oauth2AccessToken token = CGTokenInfo.getInstance().getToken();
		// The host must be a CGBaseActivity, because its mSina handles authorization.
		SinaWeiBo mSina = ((CGBaseActivity)getContext()).mSina;
		// Without a stored token this tap only starts authorization, and nothing is uploaded.
		if (token == null) {
			mSina.authorize();
			
			MobclickAgent.onEvent(getContext(), "event_guess_share_authorize_sina");
		} else {
			if (dataIn != null && dataIn instanceof HashMap<?, ?>) {
				Bitmap bitmap = (Bitmap) ((HashMap<String, Object>)dataIn).get("image");
				// Every share uses the same fixed file under external storage, and the upload
				// reads the image from that file.
				String fileName = Environment.getExternalStorageDirectory() + "/crazystar2/kxcrazystar_upload_tmp.jpg";
				ImageCache.saveBitmapToFileWithAbsolutePath(getContext(), bitmap, null, fileName);
				String detail = getString(R.string.share_invite_detail) + "http://share.example/star";
				
		        SinaUploadListener handler = new SinaUploadListener(null);
				// The completion toast and event below follow this call directly; they do not wait
				// for SinaUploadListener.
				new StatusesAPI(token).upload(detail, fileName, "", "", handler);
				
				Toast toast = Toast.makeText(getContext(), R.string.share_sina_complete, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
				
				MobclickAgent.onEvent(getContext(), "event_guess_share_sina_complete");
			}
		}
	}
}
