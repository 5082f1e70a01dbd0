/*
 * Runs the coin-purchase dialog. onCreateView wires the cancel, ad-offer, buy and update buttons,
 * logs an analytics event and stores itself in the static INSTANCE. Buy buttons are found by the
 * names buy_btn_0 to buy_btn_2, and each carries its index as a String tag. goBuy checks
 * reachability and hands that index to PayManager. Cancel always calls CGApplication.payCheck;
 * back and onBackFailed call it only on the common channel.
 */
package com.alvoria.crazystar2.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.activity.CGApplication;
import com.alvoria.crazystar2.adv.YouMi;
import com.alvoria.crazystar2.common.CGConsts;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.common.Channel;
import com.alvoria.crazystar2.pay.PayManager;
import com.alvoria.sdk.base.KXFragment;
import com.alvoria.sdk.base.KXFragmentActivity;
import com.alvoria.sdk.net.KXRequestManager;
import com.alvoria.sdk.ui.SimpleButton;
import com.umeng.analytics.MobclickAgent;

public class PayFragment extends KXFragment implements WebViewFragement.IWebView {

	/**
	 * Points at the fragment whose view was created most recently; it is assigned after initialize
	 * and nothing here clears it.
	 */
	public static PayFragment INSTANCE;

	private KXFragmentActivity mActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		mActivity = getContext();
		initialize((ViewGroup) view);
		
		MobclickAgent.onEvent(getContext(), "event_guess_buy_coin");
		
		INSTANCE = this;
		return view;
	}

	private void initialize(ViewGroup viewGroup) {
		SimpleButton cancelButton = (SimpleButton) viewGroup.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike back, cancel runs payCheck whatever the channel, then closes the dialog.
				CGApplication.INSTANCE.payCheck();
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				getContext().popTopFragment();
			}
		});
		
		SimpleButton youmi = (SimpleButton) viewGroup.findViewById(R.id.youmi_btn);
		youmi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YouMi.getInstance(getContext()).show();
			}
		});
		
		// The ids are looked up by name at run time; a button the layout lacks is skipped by the
		// null check, so the layout may hold fewer than three.
		for (int i = 0; i < 3; i++) {
			String name = String.format("buy_btn_%d", i);
			int id = getContext().getResources().getIdentifier(name, "id", getContext().getPackageName());
			SimpleButton button = (SimpleButton) viewGroup.findViewById(id);
			if (button != null) {
				// The tag keeps the loop index as a string for the shared listener to parse back;
				// tag "2" calls goBuy(2) and logs 2.
				button.setTag(String.format("%d", i));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goBuy(Integer.valueOf((String)v.getTag()));
						MobclickAgent.onEvent(getContext(), "event_guess_by_coin_click", Integer.valueOf((String)v.getTag()).intValue());
					}
				});
			}
		}
		SimpleButton update = (SimpleButton) viewGroup.findViewById(R.id.update);
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				// Opens UpdateFragment on the play stack with no data.
				mActivity.pushFragment(UpdateFragment.class, R.id.play_push_stack, null, true, 0);
			}
		});
	}
	
	/**
	 * With no network a toast says so; otherwise PayManager takes the order.
	 */
	private void goBuy(int id) {
		KXRequestManager.NetworkStatus status = KXRequestManager.getInstance().getNetworkReachableType();
		if (status == KXRequestManager.NetworkStatus.NotReachable) {
			Toast toast = Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			toast.show();
		} else {
			// Apart from the reachability test, the button index goes to PayManager.pay unchecked.
			PayManager.getInstance(getContext()).pay(id);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_buy;
	}
	
	@Override
	public boolean shouldOverrideUrl(WebViewFragement fragement, WebView view, String url) {
		// Returns false for every URL, so it never takes over a load.
		return false;
	}
	
	@Override
	public void onBackFailed(KXFragmentActivity.CommunicationPacket protocol) {
		super.onBackFailed(protocol);
		// A failed back navigation gets the same channel-gated payCheck as the back key.
		if (Channel.getInstance().isCommonChannel()) CGApplication.INSTANCE.payCheck();
	}
	
	@Override
	public boolean onBackPressed() {
		// payCheck runs before the default back handling, whose result is returned unchanged.
		if (Channel.getInstance().isCommonChannel()) CGApplication.INSTANCE.payCheck();
		return super.onBackPressed();
	}
}
