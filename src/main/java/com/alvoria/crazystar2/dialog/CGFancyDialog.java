/*
 * Builds a themed dialog from one inflated layout holding a content text, optional confirm and
 * cancel buttons, and an optional column of list-item buttons. Callers set Builder fields in any
 * order and then call create. create hides each part left unset, wires every shown button to its
 * listener, and dismisses the dialog after any button or item is pressed. The type chooses between
 * the plain form and a selectable list built from the items array.
 */
package com.alvoria.crazystar2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoria.crazystar2.R;

public class CGFancyDialog extends Dialog {

	public CGFancyDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public CGFancyDialog(Context context) {
		super(context);
	}
	
	public static enum FancyDialogType{
		COMMON,
		SELECTLIST
	}
	
	public static class Builder {
		private Context context;

		OnClickListener yesBtnListener;
		OnClickListener noBtnListener;
		private String yesBtnWord;
		private String noBtnWord;
		private String content; 
		/**
		 * COMMON by default, so items are ignored unless the type is set to SELECTLIST.
		 */
		private FancyDialogType type = FancyDialogType.COMMON;
		private String[] items;
		OnClickListener itemsListener;

		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setType(FancyDialogType type) {
			this.type = type;
			return this;
		}
		
		public Builder setTitle(String title) {
			return this;
		}

		public Builder setTitle(int titleId) {
			// An id of 0 counts as unset and returns the builder unchanged, while any other id is
			// resolved through the context's resources; the button-word overloads follow the same
			// rule.
			return (titleId == 0) ? this : setTitle(context
					.getResources().getString(titleId));
		}

		public Builder setYesBtnWord(String textWord) {
			this.yesBtnWord = textWord;
			return this;
		}
		
		public Builder setYesBtnWord(int textWordId) {
			return (textWordId == 0) ? this : setYesBtnWord(context
					.getResources().getString(textWordId));
		}

		public Builder setNoBtnWord(String textWord) {
			this.noBtnWord = textWord;
			return this;
		}
		
		public Builder setNoBtnWord(int textWordId) {
			return (textWordId == 0) ? this : setNoBtnWord(context
					.getResources().getString(textWordId));
		}
		
		public Builder setItems(String[] items) {
			this.items = items;
			return this;
		}
		
		public Builder setYesBtnListener(OnClickListener listener) {
			this.yesBtnListener = listener;
			return this;
		}

		public Builder setNoBtnListener(OnClickListener listener) {
			this.noBtnListener = listener;
			return this;
		}
		
		public Builder setItemsListener(OnClickListener listener) {
			this.itemsListener = listener;
			return this;
		}
		
		public Builder setAdapterListener(OnClickListener listener) {
			return this;
		}
		
		public Builder setContentText(String contentText) {
			this.content = contentText;
			return this;
		}

		@SuppressWarnings("static-access")
		public CGFancyDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			// Each call to create inflates a fresh layout into a new dialog with the CGFancyDialog
			// style.
			final CGFancyDialog dialog = new CGFancyDialog(context,
					R.style.CGFancyDialog);
			View layout = inflater.inflate(R.layout.dialog_common, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// A missing listener is replaced by one that only dismisses, so the click handlers
			// below never call a null yes or no listener.
			if (yesBtnListener == null) {
				yesBtnListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
			}

			if (noBtnListener == null) {
				noBtnListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
			}
			
			// A button appears only when its label was set, and a listener without a label goes
			// unused because the button is hidden.
			if (this.yesBtnWord != null) {
				((Button) layout.findViewById(R.id.confirm_btn))
						.setText(this.yesBtnWord);
				((Button) layout.findViewById(R.id.confirm_btn)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener receives BUTTON_POSITIVE as which, and the dialog is
						// dismissed after it returns.
						yesBtnListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						dialog.dismiss();
					}
			});
			} else {
				((Button) layout.findViewById(R.id.confirm_btn))
						.setVisibility(View.GONE);
			}
			
			if (this.noBtnWord != null) {
				((Button) layout.findViewById(R.id.cancel_btn))
						.setText(this.noBtnWord);
				((Button) layout.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cancel listener gets BUTTON_NEGATIVE, matching the standard dialog
						// button constants.
						noBtnListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						dialog.dismiss();
					}
				});
			} else {
				((Button) layout.findViewById(R.id.cancel_btn))
						.setVisibility(View.GONE);
			}

			// Null or empty content hides the text view instead of leaving a blank area.
			if (this.content != null && !this.content.equals("")) {
				TextView contentView = ((TextView) layout.findViewById(R.id.dialog_content));
				contentView.setText(this.content);
			} else {
				((TextView) layout.findViewById(R.id.dialog_content)).setVisibility(View.GONE);
			}
			
			LinearLayout itemsView = (LinearLayout) layout.findViewById(R.id.dialog_items);
			if (this.type == FancyDialogType.SELECTLIST) {
				// Each item gets its own button in the items column, in array order. Its index is
				// captured in which so the listener learns the position; for example, the third
				// item reports 2.
				for (int i = 0; i < this.items.length; i++) {
					final int which = i;
					Button item = (Button) inflater.inflate(R.layout.dialog_item, itemsView, false);
					item.setText(this.items[i]);
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							itemsListener.onClick(dialog, which);
							dialog.dismiss();
						}
					});
					itemsView.addView(item);
				}
			} else {
				itemsView.setVisibility(View.GONE);
			}

			// The dialog is returned without being shown, so callers call show themselves.
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
