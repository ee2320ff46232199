/*
 * Builds and shows a dialog whose title row, single content area and row of up to three buttons
 * are created in code when the dialog is first created. The nested Builder writes text, listeners,
 * mode and button visibility into the fields of one dialog instance. Its show() then triggers
 * onCreate, which finds the container views in the custom_dialog layout and fills the title,
 * content and button sections from those fields. Setters only store values, so they must run
 * before the first show to take effect. Every button press and list tap calls the caller's
 * listener, if any, and then dismisses the dialog.
 */
package com.easy.launcher.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.launcher.R;
import com.easy.launcher.utils.DensityUtil;

public class CustomAlertDialog extends AlertDialog {	
	/**
	 * Only one content mode is shown. The last Builder call among setItems, setMessage and
	 * setCustomView decides which; the field starts at 0, MODE_LIST, which shows nothing until
	 * items are set.
	 */
	private static final int MODE_LIST = 0;
	private static final int MODE_MESSAGE = 1;
	private static final int MODE_CUSTOM_VIEW = 2;

	/**
	 * These are the which values passed to the caller's DialogInterface.OnClickListener: 0, 1 and
	 * 2 rather than the platform's BUTTON_ constants. A list tap passes the item position instead.
	 */
	private static final int BTN_INDEX_NEGATIVE = 0;
	private static final int BTN_INDEX_NEUTRAL = 1;
	private static final int BTN_INDEX_POSITIVE = 2;

	/**
	 * Selects which branch of initContentLayout fills the content frame; only the Builder writes
	 * it, through setCurrentMode.
	 */
	private int mCurrentMode;

	/**
	 * List labels and the caller's listener for MODE_LIST; the listener receives the tapped
	 * position as its which argument.
	 */
	private CharSequence[] mItems;
	private OnClickListener mOnClickListener;

	private CharSequence mPositiveButtonText;
	private OnClickListener mPositiveButtonListener;
	private CharSequence mNegativeButtonText;
	private OnClickListener mNegativeButtonListener;
	private CharSequence mNeutralButtonText;
	private OnClickListener mNeutralButtonListener;
	private CharSequence mMessage;

	private CharSequence mTitle;

	private Drawable mIcon;

	/**
	 * A button is added only when its field equals View.VISIBLE, which the Builder's button
	 * setters assign, so INVISIBLE and GONE both leave the button out.
	 */
	private int mPositiveBtnVisibility = View.GONE;
	private int mNegativeBtnVisibility = View.GONE;
	private int mNeutralBtnVisibily = View.GONE;

	private View mCustomView;

	/**
	 * Looked up in custom_dialog by initContentView; these stay null until onCreate has run.
	 */
	private TextView mTitleView;
	private ImageView mIconView;
	private LinearLayout mBtnFrame;
	private FrameLayout mLayoutContent;
	private View mTitleLayout;
	private View mBtnLayout;

	public CustomAlertDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before super.onCreate and setContentView add
		// content, or the platform throws; dropping the default title leaves only the layout's own
		// title row.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.CENTER);
		// Full screen width, with the height wrapping the content and centred by the gravity set
		// above.
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(R.layout.custom_dialog);
		// Views must be found before the three init methods, which all read these fields along
		// with whatever the setters stored beforehand.
		initContentView();
		initTitleLayout(getContext());
		initContentLayout(getContext());
		initBtnLayout(getContext());
	}

	private void initContentView() {
		mTitleLayout = findViewById(R.id.title_layout);
		mBtnLayout = findViewById(R.id.btn_layout);
		mTitleView = (TextView) findViewById(R.id.title);
		mIconView = (ImageView) findViewById(R.id.icon);
		mBtnFrame = (LinearLayout) findViewById(R.id.btn_frame);
		mLayoutContent = (FrameLayout) findViewById(R.id.content_layout);
	}

	/**
	 * Hides the whole title row only when the title is empty and there is no icon as well; with an
	 * icon but no title, the row shows empty text beside the icon.
	 */
	private void initTitleLayout(Context context) {
		if (TextUtils.isEmpty(mTitle) && mIcon == null) {
			mTitleLayout.setVisibility(View.GONE);
		} else {
			mTitleLayout.setVisibility(View.VISIBLE);
			mTitleView.setText(mTitle);
			if (mIcon == null) {
				mIconView.setVisibility(View.GONE);
			} else {
				mIconView.setVisibility(View.VISIBLE);
				mIconView.setBackgroundDrawable(mIcon);
			}
		}
	}

	private void initContentLayout(Context context) {
		switch (mCurrentMode) {
		case MODE_LIST:
			// With no items, nothing is added and the frame keeps whatever the layout file gave
			// it.
			if (mItems == null) {
				break;
			}
			final ListView listView = new ListView(context);
			FrameLayout.LayoutParams listViewParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			listView.setOnItemClickListener(mOnItemClickListener);
			listView.setAdapter(new DialogListAdapter(context, mItems));
			// Clearing first leaves the frame with exactly one content child.
			mLayoutContent.removeAllViews();
			mLayoutContent.addView(listView, listViewParams);
			break;
		case MODE_MESSAGE:
			TextView textView = new TextView(context);
			FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			// Message styling: 20 sp text (setTextSize without a unit uses sp), 18dip side
			// padding, 5dip extra line spacing, and a 108dip minimum frame height so that a short
			// message still gets a sized box.
			textViewParams.gravity = Gravity.CENTER_VERTICAL;
			int padding = DensityUtil.dipToPixel(18);
			textView.setText(mMessage);
			float textSize = 20;
			textView.setTextSize(textSize);
			textView.setPadding(padding, 0, padding, 0);
			textView.setLineSpacing(DensityUtil.dipToPixel(5), 1);
			textView.setTextColor(context.getResources().getColor(
					R.color.color_dialog_text));
			mLayoutContent.setMinimumHeight(DensityUtil.dipToPixel(108));
			mLayoutContent.removeAllViews();
			mLayoutContent.addView(textView, textViewParams);
			break;
		case MODE_CUSTOM_VIEW:
			// The custom view gets the frame's default params; a view inflated from a resource id
			// had no parent, so the layout_ attributes on its root are not applied.
			mLayoutContent.removeAllViews();
			mLayoutContent.addView(mCustomView);
			break;
		}
	}

	private void initBtnLayout(Context context) {
		boolean isPositiveBtnVisible = mPositiveBtnVisibility == View.VISIBLE;
		boolean isNegativeBtnVisible = mNegativeBtnVisibility == View.VISIBLE;
		boolean isNeutralBtnVisible = mNeutralBtnVisibily == View.VISIBLE;
		// With no visible button, the whole button row is hidden.
		if (!isPositiveBtnVisible && !isNegativeBtnVisible
				&& !isNeutralBtnVisible) {
			mBtnLayout.setVisibility(View.GONE);
		} else {
			mBtnLayout.setVisibility(View.VISIBLE);
			// All buttons share one params object: full width with weight 1 each, so two buttons
			// split the row in halves and three split it in thirds.
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			btnParams.weight = 1;
			btnParams.gravity = Gravity.CENTER_HORIZONTAL;
			LinearLayout.LayoutParams breakLineParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			// Buttons go in left to right as negative, neutral, positive, and a line_slide divider
			// is added before the neutral and the positive button. Example: negative plus positive
			// gives negative, divider, positive; positive alone gives divider, positive.
			if (isNegativeBtnVisible) {
				Button negativeBtn = new Button(context);
				negativeBtn.setOnClickListener(mNegativeOnClickListener);
				negativeBtn.setLayoutParams(btnParams);
				negativeBtn.setText(mNegativeButtonText);
				negativeBtn.setBackgroundResource(R.drawable.btn_dialog);
				negativeBtn.setTextColor(context.getResources().getColor(
						R.color.color_dialog_button));
				mBtnFrame.addView(negativeBtn);
			}
			if (isNeutralBtnVisible) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(breakLineParams);
				imageView.setBackgroundResource(R.drawable.line_slide);
				mBtnFrame.addView(imageView);
				Button neutralBtn = new Button(context);
				neutralBtn.setOnClickListener(mNeutralOnClickListener);
				neutralBtn.setLayoutParams(btnParams);
				neutralBtn.setText(mNeutralButtonText);
				neutralBtn.setBackgroundResource(R.drawable.btn_dialog);
				neutralBtn.setTextColor(context.getResources().getColor(
						R.color.color_dialog_button));
				mBtnFrame.addView(neutralBtn);
			}
			if (isPositiveBtnVisible) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(breakLineParams);
				imageView.setBackgroundResource(R.drawable.line_slide);
				mBtnFrame.addView(imageView);
				Button positiveBtn = new Button(context);
				positiveBtn.setOnClickListener(mPositiveOnClickListener);
				positiveBtn.setLayoutParams(btnParams);
				positiveBtn.setText(mPositiveButtonText);
				positiveBtn.setBackgroundResource(R.drawable.btn_dialog);
				positiveBtn.setTextColor(context.getResources().getColor(
						R.color.color_dialog_button));
				mBtnFrame.addView(positiveBtn);
			}
			mBtnFrame.requestLayout();
		}
	}

	/**
	 * The title and icon setters only store values for initTitleLayout to apply in onCreate, so
	 * calls made after the first show do not change the visible title.
	 */
	@Override
	public void setTitle(int titleId) {
		mTitle = getContext().getText(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
	}

	@Override
	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	@Override
	public void setIcon(int resId) {
		mIcon = getContext().getResources().getDrawable(resId);
	}

	private void setCurrentMode(int mode) {
		mCurrentMode = mode;
	}

	private void setOnItemClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	/**
	 * Stores the array as given; the list adapter reads it when the dialog is created.
	 */
	public void setItems(CharSequence[] items) {
		mItems = items;
	}

	@Override
	public void setMessage(CharSequence message) {
		mMessage = message;
	}

	public void setPositiveBtnVisibility(int visibility) {
		mPositiveBtnVisibility = visibility;
	}

	public void setNegativeBtnVisibility(int visibility) {
		mNegativeBtnVisibility = visibility;
	}

	public void setNeutralBtnVisibily(int visibily) {
		mNeutralBtnVisibily = visibily;
	}

	public void setCustomView(int customViewRes) {
		mCustomView = getLayoutInflater().inflate(customViewRes, null);
	}

	public void setCustomView(View customView) {
		mCustomView = customView;
	}

	/**
	 * Each button wrapper calls the caller's listener, if set, with this dialog and its index,
	 * then dismisses the dialog whether or not a listener exists.
	 */
	private final View.OnClickListener mPositiveOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPositiveButtonListener != null) {
				mPositiveButtonListener.onClick(CustomAlertDialog.this,
						BTN_INDEX_POSITIVE);
			}
			dismiss();
		}
	};

	private final View.OnClickListener mNegativeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mNegativeButtonListener != null) {
				mNegativeButtonListener.onClick(CustomAlertDialog.this,
						BTN_INDEX_NEGATIVE);
			}
			dismiss();
		}
	};

	private final View.OnClickListener mNeutralOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mNeutralButtonListener != null) {
				mNeutralButtonListener.onClick(CustomAlertDialog.this,
						BTN_INDEX_NEUTRAL);
			}
			dismiss();
		}
	};

	/**
	 * A list tap passes the row position as the which argument and then dismisses.
	 */
	private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mOnClickListener != null) {
				mOnClickListener.onClick(CustomAlertDialog.this, position);
			}
			dismiss();
		}
	};
	/**
	 * Resource id 0 is passed to ArrayAdapter because getView inflates custom_dialog_list_item
	 * itself and never uses the adapter's own layout.
	 */
	private class DialogListAdapter extends ArrayAdapter<CharSequence> {
		private final LayoutInflater mInflater;

		public DialogListAdapter(Context context, CharSequence[] list) {
			super(context, 0, list);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and only a null convertView is inflated fresh.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.custom_dialog_list_item, null);
			}
			// The TextView lookup is cached in the row's tag, so a recycled row skips
			// findViewById.
			CacheView cacheView = (CacheView) convertView.getTag();
			if (cacheView == null) {
				cacheView = new CacheView();
				cacheView.mItemText = (TextView) convertView
						.findViewById(R.id.dialog_item);
			}
			cacheView.mItemText.setText(getItem(position));
			convertView.setTag(cacheView);
			return convertView;
		}

		private class CacheView {
			public TextView mItemText;
		}
	}

	// Volume keys change the media volume while the dialog is showing.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Adjusts STREAM_MUSIC by one step; FLAG_SHOW_UI shows the system volume panel, and
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			AudioManager audioManager = (AudioManager) getContext()
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			AudioManager audioManager = (AudioManager) getContext()
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
		}

		// Other keys, Back included, go to the normal dialog handling, which honours
		// setCancelable.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Creates the dialog in its constructor, and every setter writes straight into that one
	 * instance, so one Builder yields one dialog and calling show() again re-shows the same
	 * object.
	 */
	public static class Builder {
		private final CustomAlertDialog mCustomDialog;
		private final Resources mResources;

		public Builder(Context context) {
			mResources = context.getResources();
			mCustomDialog = new CustomAlertDialog(context);
		}

		public CustomAlertDialog.Builder setItems(CharSequence[] items,
				OnClickListener listener) {
			mCustomDialog.setItems(items);
			mCustomDialog.setCurrentMode(MODE_LIST);
			mCustomDialog.setOnItemClickListener(listener);
			return this;
		}

		/**
		 * setCancelable, setTitle and setIcon return void, so unlike the other setters they cannot
		 * be chained.
		 */
		public void setCancelable(boolean cancelable) {
			mCustomDialog.setCancelable(cancelable);
		}

		/**
		 * Loads a string-array resource and passes it to the CharSequence overload.
		 */
		public CustomAlertDialog.Builder setItems(int itemsId,
				OnClickListener listener) {
			String[] items = mResources.getStringArray(itemsId);
			return setItems(items, listener);
		}

		public void setTitle(int titleId) {
			mCustomDialog.setTitle(titleId);
		}

		public void setTitle(CharSequence title) {
			mCustomDialog.setTitle(title);
		}

		public void setIcon(int iconId) {
			mCustomDialog.setIcon(iconId);
		}

		public void setIcon(Drawable icon) {
			mCustomDialog.setIcon(icon);
		}

		public CustomAlertDialog.Builder setMessage(CharSequence message) {
			mCustomDialog.setMessage(message);
			mCustomDialog.setCurrentMode(MODE_MESSAGE);
			return this;
		}

		public CustomAlertDialog.Builder setMessage(int messageId) {
			mCustomDialog.setMessage(mResources.getText(messageId));
			mCustomDialog.setCurrentMode(MODE_MESSAGE);
			return this;
		}

		/**
		 * Any Throwable from show() is printed and swallowed, and the dialog is returned either
		 * way.
		 */
		public AlertDialog show() {
			try {
				mCustomDialog.show();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return mCustomDialog;
		}

		public CustomAlertDialog.Builder setPositiveButton(int resID,
				OnClickListener onClickListener) {
			setPositiveButton(mResources.getText(resID), onClickListener);
			return this;
		}

		/**
		 * Writes the text and listener directly into the dialog's private fields and marks the
		 * button visible; with a null listener the button still shows and only dismisses.
		 */
		public CustomAlertDialog.Builder setPositiveButton(
				CharSequence btnText, OnClickListener onClickListener) {
			mCustomDialog.mPositiveButtonText = btnText;
			mCustomDialog.mPositiveButtonListener = onClickListener;
			mCustomDialog
					.setPositiveBtnVisibility(View.VISIBLE);
			return this;
		}

		public CustomAlertDialog.Builder setNegativeButton(int resID,
				OnClickListener onClickListener) {
			setNegativeButton(mResources.getText(resID), onClickListener);
			return this;
		}

		public CustomAlertDialog.Builder setNegativeButton(
				CharSequence btnText, OnClickListener onClickListener) {
			mCustomDialog.mNegativeButtonText = btnText;
			mCustomDialog.mNegativeButtonListener = onClickListener;
			mCustomDialog
					.setNegativeBtnVisibility(View.VISIBLE);
			return this;
		}

		public CustomAlertDialog.Builder setNeutralButton(
				CharSequence btnText, OnClickListener onClickListener) {
			mCustomDialog.mNeutralButtonText = btnText;
			mCustomDialog.mNeutralButtonListener = onClickListener;
			mCustomDialog.setNeutralBtnVisibily(View.VISIBLE);
			return this;
		}

		public CustomAlertDialog.Builder setNeutralButton(int resID,
				OnClickListener onClickListener) {
			setNeutralButton(mResources.getText(resID), onClickListener);
			return this;
		}

		/**
		 * The layout is inflated at once, before the dialog is created.
		 */
		public CustomAlertDialog.Builder setCustomView(int customViewRes) {
			mCustomDialog.setCustomView(customViewRes);
			mCustomDialog.setCurrentMode(MODE_CUSTOM_VIEW);
			return this;
		}

		public CustomAlertDialog.Builder setCustomView(View customView) {
			mCustomDialog.setCustomView(customView);
			mCustomDialog.setCurrentMode(MODE_CUSTOM_VIEW);
			return this;
		}
	}
}
