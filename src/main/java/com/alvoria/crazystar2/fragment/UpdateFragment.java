/*
 * Lets the player push the local coin count to the server or pull the server's count over it. Both
 * buttons queue a task in one category. A single static observer, registered each time a view is
 * created, reads the reply: a download sets the coins from the reply's "coin" value, and any other
 * success only shows a toast. Toasts use the application context, so a reply can still show one
 * after the fragment is gone.
 */
package com.alvoria.crazystar2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alvoria.crazystar2.R;
import com.alvoria.crazystar2.activity.CGApplication;
import com.alvoria.crazystar2.common.CGConsts;
import com.alvoria.crazystar2.common.CGGlobalVars;
import com.alvoria.crazystar2.common.DataIdType;
import com.alvoria.crazystar2.common.DataRequester;
import com.alvoria.sdk.base.KXFragment;
import com.alvoria.sdk.net.KXDataManager;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.net.KXRequestManager;
import com.alvoria.sdk.utils.KXJson;

/**
 * Keeps the coins in step with the server: upload sends the local coins, download sets the local
 * coins to the server's count.
 */
public class UpdateFragment extends KXFragment {
	/**
	 * Tasks are queued, the observer is registered and the reply data is looked up under this
	 * category, so all three must use the same value.
	 */
	private static final String CATEGORY = "CGUpdateData";

	/** One observer for every update fragment, so a reply is handled once. */
	private static final DataRequester REQUESTER = new DataRequester() {
		@Override
		public void requestSuccessForTask(KXDataTask task) {
			// Only a download reads the server's data; any other success just shows the upload
			// message.
			if (task.dataId == DataIdType.Update_download.getValue()) {
				KXJson data = KXDataManager.getInstance().getDataForCategory(CATEGORY).getKXJsonObjectForDataId(task.dataId);
				// Overwrites the local count rather than adding to it: a server count of 120
				// leaves the player with 120, whatever was held before.
				CGGlobalVars.getInstance().userConfig().resetCoin(data.getIntForKey("coin"));
				toast(R.string.update_download_succ);
			} else {
				toast(R.string.update_upload_succ);
			}
		}

		@Override
		public void requestFailedForTask(KXDataTask task, Throwable e) {
			// Upload and download share one failure message.
			toast(R.string.update_fail);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The same static object is registered on every view creation, so all instances share one
		// reply handler.
		KXRequestManager.getInstance().registerRequestObserver(REQUESTER, CATEGORY);
		view.findViewById(R.id.btn_update_upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request(DataIdType.Update_upload);
			}
		});
		view.findViewById(R.id.btn_update_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request(DataIdType.Update_download);
			}
		});
		view.findViewById(R.id.btn_update_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
				getContext().popTopFragment();
			}
		});
		return view;
	}

	/**
	 * The task's dataId is the only thing that tells an upload from a download in the reply
	 * handler.
	 */
	private void request(DataIdType type) {
		CGGlobalVars.getInstance().playSound(CGConsts.SOUND_BUTTON_KEY_CLICK, 0);
		KXRequestManager.getInstance().addTask(KXDataTask.createTask(CATEGORY, 0, type.getValue()));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_update;
	}

	private static void toast(int textId) {
		Toast.makeText(CGApplication.INSTANCE, textId, Toast.LENGTH_SHORT).show();
	}
}
