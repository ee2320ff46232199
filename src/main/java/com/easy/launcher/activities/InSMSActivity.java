/*
 * Shows incoming or stored unread SMS messages as pages in a flipper, reads them aloud, deletes
 * the shown one or sends a reply to its sender, and saves which pages were viewed. Both onCreate
 * and onNewIntent pass the intent to handleAction, which picks an action from the sms_action
 * extra. mSmsList and the flipper's child views are kept in the same order, and mCurrentIndex
 * indexes both. mHandler runs delayed reading and redisplay after a delete. InSMSHandler runs the
 * chain of notification tone, timeout, pickup chime and spoken prompt, and voice listening starts
 * once the prompt finishes. Viewed entries collect in mReadSMS and are written back only when the
 * screen is closed with the close button or the back key.
 */
package com.easy.launcher.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.launcher.R;
import com.easy.launcher.commands.IRecorder;
import com.easy.launcher.commands.model.PhoneInfo;
import com.easy.launcher.commands.model.VoiceAction;
import com.easy.launcher.core.BaseActivity;
import com.easy.launcher.core.VoiceActivity;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.tts.ForeignTTSEngine;
import com.easy.launcher.tts.TTSActionListener;
import com.easy.launcher.tts.TTSConfigure;
import com.easy.launcher.tts.TTSEngine;
import com.easy.launcher.utils.DateFromateUtil;
import com.easy.launcher.utils.LogHelper;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;
import com.easy.launcher.utils.sms.Telephony;
import com.easy.launcher.utils.sms.Telephony.Sms;
import com.easy.launcher.view.CustomAlertDialog;
import com.easy.launcher.view.SMSFlipperView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the sms contents, read the sms with TTS engine
 */
@SuppressWarnings("deprecation")
public class InSMSActivity extends VoiceActivity implements View.OnClickListener {

	private final String TAG = InSMSActivity.class.getSimpleName();

	/**
	 * Intent extra key for the action the activity should perform
	 */
	public static final String EXTRA_SMS_ACTION = "sms_action";

	/**
	 * @see #EXTRA_SMS_ACTION
	 */
	public static final int ACTION_READ_FROM_INTENT = 0;

	/**
	 * @see #EXTRA_SMS_ACTION
	 */
	public static final int ACTION_READ_SMS = 1;

	/**
	 * @see #EXTRA_SMS_ACTION
	 */
	public static final int ACTION_DELETE_SMS = 2;

	/**
	 * Handler message flag
	 */
	private static final int MSG_READ_SMS = 0x0A;

	/**
	 * Handler message flag
	 */
	private static final int MSG_SHOW_SMS_AFTER_DELETE = 0x14;

	/**
	 * Identify check tts request code
	 */
	private static final int REQUEST_CODE_FOREIGN_CHECK_TTS = 0x0A;

	// views
	private EditText mSmsEdit;
	/**
	 * Its children are in the same order as mSmsList, because every add and remove changes both at
	 * the same index. This lets one position pick the same message in each.
	 */
	private SMSFlipperView mSmsFlipperView;
	private TextView mMessageView;

	/**
	 * Current showing sms contents index
	 */
	private int mCurrentIndex;

	/**
	 * Posts the delayed start of the listening chain. It is separate from mHandler, and onDestroy
	 * clears both.
	 */
	private final InSMSHandler mInSMSHandler = new InSMSHandler();

	/**
	 * The entries of the {@link #mSmsFlipperView} that have been read, kept as entries so that
	 * inserts and deletes do not move a mark onto another message
	 */
	private final List<Sms> mReadSMS = new ArrayList<Sms>();

	/**
	 * Entries on screen, index-aligned with the flipper children. New incoming messages are
	 * inserted at position 0.
	 */
	private final List<Sms> mSmsList = new ArrayList<Sms>();

	/**
	 * Marks a page as read when it is selected and makes it current, so later reading, deleting
	 * and replying act on it.
	 */
	private final SMSFlipperView.OnSelectListener mOnSelectListener = new SMSFlipperView.OnSelectListener() {

		@Override
		public void onSelected(View view, int position) {
			LogHelper.d(TAG, "Select position : " + position);
			markPositionAsRead(position);
			mCurrentIndex = position;
		}
	};

	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Sent only by readStoredSMS, and only after it has found the list non-empty.
			if (msg.what == MSG_READ_SMS) {
				Sms currentSMS = mSmsList.get(mCurrentIndex);
				if (currentSMS != null) {
					speakText(currentSMS.body, null);
				}
			} else if (msg.what == MSG_SHOW_SMS_AFTER_DELETE) {
				// A removal can leave mCurrentIndex equal to the new size. For example, with 3
				// entries and current index 2, a delete leaves size 2 and ensureCurrentIndex
				// clamps the index to 1 before the page is shown.
				if (mSmsList.size() == 0) {
					mMessageView.setVisibility(View.VISIBLE);
					mSmsFlipperView.setVisibility(View.GONE);
					mMessageView.setText(R.string.exception_delete_sms);
					mCurrentIndex = 0;
				} else {
					mMessageView.setVisibility(View.GONE);
					mSmsFlipperView.setVisibility(View.VISIBLE);
					ensureCurrentIndex();
					mSmsFlipperView.setDisplayedChild(mCurrentIndex);
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView. The transparent background lets
		// the screen show over whatever is behind it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(colorDrawable);
		setContentView(R.layout.incoming_sms);

		// Views must be bound before handleAction fills them. The TTS check is started before any
		// action may speak.
		initContentView();
		initTTSEngine();
		handleAction(getIntent());
	}

	/**
	 * Appends from the last element to the first, so the flipper holds the list reversed. For
	 * example, [A, B, C] ends up as [C, B, A].
	 */
	public void fillSMSData(List<Sms> smsList) {
		final int size = smsList.size();
		for (int i = size - 1; i >= 0; i--) {
			fillSMSData(smsList.get(i));
		}
	}

	/**
	 * Inserts each element at the same position from last to first, which keeps the given order.
	 * For example, with X held and position 0, inserting [A, B] adds B to give [B, X], then A to
	 * give [A, B, X].
	 */
	public void fillSMSData(int position, List<Sms> smsList) {
		final int size = smsList.size();
		for (int i = size - 1; i >= 0; i--) {
			fillSMSData(position, smsList.get(i));
		}
	}

	/**
	 * Removes the view and the list entry at the same index so the two stay aligned.
	 */
	public void removeSMSData(int position) {
		mSmsFlipperView.removeViewAt(position);
		mSmsFlipperView.requestLayout();
		mSmsList.remove(position);
	}

	private void fillSMSData(Sms sms) {
		mSmsFlipperView.addView(generateSMSView(sms));
		mSmsList.add(sms);
	}

	private void fillSMSData(int index, Sms sms) {
		mSmsFlipperView.addView(generateSMSView(sms), index);
		mSmsList.add(index, sms);
	}

	/**
	 * Clears only the views, not mSmsList. Its callers call it only while mSmsList is empty, so
	 * the two stay aligned.
	 */
	private void clearSMSView() {
		mSmsFlipperView.removeAllViews();
	}

	private View generateSMSView(Sms sms) {
		View view = getLayoutInflater().inflate(R.layout.incoming_sms_body, null);

		TextView nameView = (TextView) view.findViewById(R.id.sms_name);
		TextView timeView = (TextView) view.findViewById(R.id.sms_time);
		TextView contentView = (TextView) view.findViewById(R.id.sms_content);

		// Display name rule: if contactId is positive, use that contact's name; otherwise use the
		// name looked up by address. Fall back to the raw address when the lookup gives an empty
		// name. The result is also stored on the Sms itself.
		String displayName = sms.address;
		if (sms.contactId > 0) {
			String contactName = PhoneUtils.findContactName(getBaseContext(), sms.contactId);
			if (!TextUtils.isEmpty(contactName)) {
				displayName = contactName;
			}
		} else {
			PhoneInfo phoneInfo = PhoneUtils.lookupPhoneInfo(getBaseContext(), sms.address);
			if (!TextUtils.isEmpty(phoneInfo.getDisplayName())) {
				displayName = phoneInfo.getDisplayName();
			}
		}
		sms.displayName = displayName;

		nameView.setText(sms.displayName);
		timeView.setText(DateFromateUtil.formatTimeToString(sms.date));
		contentView.setText(sms.body);

		return view;
	}

	private void handleAction(Intent intent) {
		// With no extra, the action defaults to reading stored SMS.
		int action = intent.getIntExtra(EXTRA_SMS_ACTION, ACTION_READ_SMS);
		LogHelper.d(TAG, "Action=" + action);
		// Counts the page shown when a new intent arrives as read, before the action changes the
		// list. On the first call the list is empty and nothing is marked.
		markPositionAsRead(mCurrentIndex);
		if (action == ACTION_READ_FROM_INTENT) {
			showSmsFromIntent(intent);
		} else if (action == ACTION_READ_SMS) {
			readStoredSMS();
		} else if (action == ACTION_DELETE_SMS) {
			deleteSMS();
		}
	}

	/**
	 * Show the new sms when receive a new sms
	 */
	private void showSmsFromIntent(Intent intent) {
		SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		List<Sms> newSMS = extraSMSFromMessages(msgs);
		LogHelper.d(TAG, "Receive " + newSMS.size() + " new sms");
		// store the new sms and take over their ids
		saveUnreadSMS(newSMS);
		// Saving first gives each entry its store id, so a later delete or read update can find
		// it. Each new entry is then placed at the front, and index 0 shows the first of them.
		fillSMSData(0, newSMS);
		mCurrentIndex = 0;
		// The screen finishes only when nothing is held at all, not just when the new batch is
		// empty.
		if (mSmsList.size() > 0) {
			mMessageView.setVisibility(View.GONE);
			mSmsFlipperView.setVisibility(View.VISIBLE);
			mSmsFlipperView.setDisplayedChild(mCurrentIndex);
			playNotificationRingtone();
			ConfigureManager configureManager = ConfigureManager.getInstance();
			// The notification tone plays at once; after the configured timeout InSMSHandler
			// starts the pickup chime and the spoken prompt.
			mInSMSHandler.sendEmptyMessageDelayed(InSMSHandler.MSG_START_LISTENING, configureManager.getInsmsRingtoneTimeout());
		} else {
			finish();
		}
	}

	/**
	 * Read the stored unread sms
	 */
	private void readStoredSMS() {
		// An already loaded list is reused; only an empty one is loaded from the unread messages
		// in the store.
		if (mSmsList.size() == 0) {
			List<Sms> unreadList = PhoneUtils.getUnreadSMSDesc(getBaseContext());
			clearSMSView();
			fillSMSData(unreadList);
		}

		if (mSmsList.size() > 0) {
			mMessageView.setVisibility(View.GONE);
			mSmsFlipperView.setVisibility(View.VISIBLE);
			// Reads the body of the current entry after one second.
			mHandler.sendEmptyMessageDelayed(MSG_READ_SMS, 1000);
		} else {
			mMessageView.setVisibility(View.VISIBLE);
			mSmsFlipperView.setVisibility(View.GONE);
			mMessageView.setText(R.string.exception_read_sms);
			ToastUtil.showToast(getBaseContext(), R.string.exception_read_sms, true);
		}
	}

	private void ensureCurrentIndex() {
		int smsSize = mSmsList.size();
		if (smsSize > 0) {
			if (mCurrentIndex < 0) {
				mCurrentIndex = 0;
			} else if (mCurrentIndex >= smsSize) {
				mCurrentIndex = mSmsList.size() - 1;
			}
		} else {
			mCurrentIndex = 0;
		}
	}

	/**
	 * Delete the currently shown sms
	 */
	private void deleteSMS() {
		// Loads messages the same way as readStoredSMS, so a delete request works on a fresh
		// screen.
		if (mSmsList.size() == 0) {
			List<Sms> unreadList = PhoneUtils.getUnreadSMSDesc(getBaseContext());
			clearSMSView();
			fillSMSData(unreadList);
		}

		if (mSmsList.size() > 0) {
			mMessageView.setVisibility(View.GONE);
			mSmsFlipperView.setVisibility(View.VISIBLE);

			// The store row is deleted by id, then the page at the same index is removed.
			// mCurrentIndex then points at the following entry or one past the end, and it is
			// clamped when MSG_SHOW_SMS_AFTER_DELETE arrives two seconds later.
			Sms sms = mSmsList.get(mCurrentIndex);
			PhoneUtils.deleteSMSById(getBaseContext(), sms.id);
			removeSMSData(mCurrentIndex);

			ToastUtil.showToast(getBaseContext(), R.string.execute_success_delete_sms, true);
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_SMS_AFTER_DELETE, 2000);
		} else {
			mMessageView.setVisibility(View.VISIBLE);
			mSmsFlipperView.setVisibility(View.GONE);
			mMessageView.setText(R.string.exception_delete_sms);
			ToastUtil.showToast(getBaseContext(), R.string.exception_delete_sms, true);
		}
	}

	/**
	 * speak the text with tts engine and link the action listener
	 */
	private void speakText(String text, TTSActionListener l) {
		// Does nothing when TTS is disabled. In that case the listener is not attached, and
		// nothing spoken here leads to a completion callback.
		boolean isTTSEnable = TTSConfigure.getInstance().isTTSEnable();
		if (isTTSEnable) {
			TTSEngine ttsEngine = TTSEngine.getTTSEngine(getBaseContext());
			ttsEngine.setTTSActionListener(l);
			ttsEngine.play(text, false);
		}
	}

	private void speakText(int textResId, TTSActionListener l) {
		speakText(getString(textResId), l);
	}

	/**
	 * Only a ForeignTTSEngine gets the request code that onActivityResult recognizes; other
	 * engines are checked with -1.
	 */
	private void initTTSEngine() {
		boolean isTTSEnable = TTSConfigure.getInstance().isTTSEnable();
		if (isTTSEnable) {
			TTSEngine ttsEngine = TTSEngine.getTTSEngine(getBaseContext());
			int requestCode = -1;
			if (ttsEngine instanceof ForeignTTSEngine) {
				requestCode = REQUEST_CODE_FOREIGN_CHECK_TTS;
			}
			ttsEngine.checkTTS(this, requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_FOREIGN_CHECK_TTS) {
			handleForeignTTSCheckResult(resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * handle foreign tts engine check result
	 */
	public void handleForeignTTSCheckResult(int resultCode, Intent data) {
		LogHelper.d(TAG, "handleForeignTTSCheckResult()::ResultCode=" + resultCode);
		switch (resultCode) {
		case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
		case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
		case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
			LogHelper.d(TAG, "handleTTSCheckResult()::Start to install tts data");
			showTTSDataInstallDialog();
			break;

		case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
			LogHelper.d(TAG, "handleForeignTTSCheckResult()::No problem with TTS Data");
			// init the tts engine
			TTSEngine.getTTSEngine(getBaseContext()).init(null);
			break;

		default:
			break;
		}
	}

	/**
	 * Show a dialog that recommend install tts data
	 */
	private void showTTSDataInstallDialog() {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(R.string.tts_data_install_title);
		builder.setMessage(R.string.tts_data_install_msg);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the store page of the language pack installer package.
				openMarketDetails(getBaseContext(), "com.svox.langpack.installer");
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	private void playNotificationRingtone() {
		// Nothing plays when there is no default notification sound or no Ringtone can be made for
		// it.
		Uri notification = RingtoneManager.getActualDefaultRingtoneUri(getBaseContext(),
				RingtoneManager.TYPE_NOTIFICATION);
		if (notification != null) {
			Ringtone r = RingtoneManager.getRingtone(getBaseContext(), notification);
			if (r != null) {
				r.play();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogHelper.d(TAG, "onNewIntent");
		// setIntent makes getIntent return the newest intent. handleAction then works on the lists
		// already held, so new messages are put in front of existing ones.
		setIntent(intent);
		handleAction(intent);
		super.onNewIntent(intent);
	}

	/**
	 * Non-static inner handler, so it can call the activity's speakText, isFinishing and
	 * startListening.
	 */
	private class InSMSHandler extends Handler {

		public static final int MSG_START_LISTENING = 0x01;

		/**
		 * Only onSpeakComplete acts: it moves to the UI thread and starts voice listening once the
		 * prompt has been spoken. The other callbacks only log.
		 */
		private final TTSActionListener mReadSMSTtsActionListener = new TTSActionListener() {

			@Override
			public void onStop() {
				LogHelper.d(TAG, "TTSActionListener :: onStop");
			}

			@Override
			public void onPlay(String text, boolean bNotifyComplete) {
				LogHelper.d(TAG, "TTSActionListener :: onPlay");
			}

			@Override
			public void onPause() {
				LogHelper.d(TAG, "TTSActionListener :: onPause");
			}

			@Override
			public void onInit() {
				LogHelper.d(TAG, "TTSActionListener :: onInit");
			}

			@Override
			public void onDestory() {
				LogHelper.d(TAG, "TTSActionListener :: onDestory");

			}

			@Override
			public void onChangeSpeechRate(float speed) {
				LogHelper.d(TAG, "TTSActionListener :: onChangeSpeechRate");
			}

			@Override
			public void onChangeSpeechPitch(float pitch) {
				LogHelper.d(TAG, "TTSActionListener :: onChangeSpeechPitch");
			}

			@Override
			public void onChangeSpeechLanguage(Locale locale) {
				LogHelper.d(TAG, "TTSActionListener :: onChangeSpeechLanguage");
			}

			@Override
			public void onSpeakComplete() {
				LogHelper.d(TAG, "TTSActionListener :: onSpeakComplete");
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						startListening();
					}

				});
			}

		};

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_START_LISTENING) {
				playListeningRingtone();
			}
		}

		private void playListeningRingtone() {
			try {
				// Plays the pickup chime on the music stream. On completion the player is
				// released, and unless the screen is finishing, a toast is shown and the prompt is
				// spoken with mReadSMSTtsActionListener.
				final MediaPlayer mMediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.pickup_ring);
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						// A closed screen asks for nothing more.
						if (isFinishing()) {
							return;
						}
						ToastUtil.showToast(getBaseContext(), R.string.speak_to_read_sms, false);
						speakText(R.string.speak_to_read_sms, mReadSMSTtsActionListener);
					}
				});
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

	}

	private void initContentView() {
		mSmsEdit = (EditText) findViewById(R.id.sms_edit);
		mSmsFlipperView = (SMSFlipperView) findViewById(R.id.sms_view_flipper);
		// Selecting a page updates mCurrentIndex and the read marks.
		mSmsFlipperView.setSelectListener(mOnSelectListener);
		mMessageView = (TextView) findViewById(R.id.message_view);
	}

	/**
	 * Mark the position of the {@link #mSmsFlipperView} has been read
	 */
	private void markPositionAsRead(int position) {
		// Keeps each entry once, so a read state is written only once per message. A position with
		// no entry marks nothing.
		if (position >= 0 && position < mSmsList.size() && !mReadSMS.contains(mSmsList.get(position))) {
			mReadSMS.add(mSmsList.get(position));
		}
	}

	/**
	 * Builds one Sms per SmsMessage part, dated with the current time rather than the message's
	 * own timestamp. Ids are set later by saveUnreadSMS. A null or empty array gives an empty
	 * list.
	 */
	private List<Sms> extraSMSFromMessages(SmsMessage[] messages) {
		List<Sms> unreadList = new ArrayList<Sms>();
		if (messages != null && messages.length > 0) {
			for (int i = 0; i < messages.length; i++) {
				SmsMessage msg = messages[i];
				Sms sms = new Sms();
				sms.address = msg.getDisplayOriginatingAddress();
				sms.body = msg.getDisplayMessageBody();
				sms.subject = msg.getPseudoSubject();
				sms.date = System.currentTimeMillis();
				unreadList.add(sms);
			}
		}
		return unreadList;
	}

	private void saveUnreadSMS(List<Sms> pList) {
		int size = pList.size();
		for (int i = 0; i < size; i++) {
			Sms sms = pList.get(i);
			Uri uri = PhoneUtils.saveSMS(getBaseContext(), sms);
			// The id comes from the last path segment of the returned URI, but only if that
			// segment is all digits; for example, a segment of 57 gives id 57. Otherwise the id is
			// left unchanged.
			String uriSegment = uri.getLastPathSegment();
			if (!TextUtils.isEmpty(uriSegment) && TextUtils.isDigitsOnly(uriSegment)) {
				sms.id = Long.parseLong(uriSegment);
			}
		}
	}

	/**
	 * Save the read state of the read sms contents
	 */
	private void updateReadSMS() {
		// The entry on screen when the screen closes has been read as well.
		markPositionAsRead(mCurrentIndex);
		// Sets each marked entry's read flag and writes it to the store.
		int size = mReadSMS.size();
		for (int i = 0; i < size; i++) {
			Sms sms = mReadSMS.get(i);
			sms.read = true;
			PhoneUtils.updateSMSReadState(getBaseContext(), sms);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_btn_close:
			// Read states are saved before closing, as on the back key.
			updateReadSMS();
			finish();
			break;
		case R.id.send_sms_btn:
			String text = mSmsEdit.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				// The reply goes to the address of the entry currently shown. An empty text keeps
				// the activity open with a toast.
				// With no entry held, or the shown one just deleted, there is no one to reply to.
				Sms sms = mCurrentIndex < mSmsList.size() ? mSmsList.get(mCurrentIndex) : null;
				if (sms != null) {
					PhoneUtils.sendSMS(getBaseContext(), sms.address, text);
				}
				// Finishes after any non-empty text, whether or not a reply could be sent.
				finish();
			} else {
				ToastUtil.showToast(this, R.string.sms_content_empty, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onVolumeChange(float db) {

	}

	@Override
	public void onRecordComplete(VoiceAction voice) {
		// Only stops listening; the recognized VoiceAction is not used here.
		stopListening();
	}

	@Override
	public void onStartListening() {

	}

	@Override
	public void onStartRecording() {

	}

	@Override
	public void onStartRecognizing() {

	}

	@Override
	public void onCancelRecording() {

	}

	@Override
	public void onEngineError(int errorCode) {
		// A missing engine shows the voice engine dialog and an engine that failed to start shows
		// a toast. Other error codes are ignored.
		if (errorCode == IRecorder.STATE_ERROR_ENGINE_NOT_FOUND) {

			BaseActivity.showGoogleVoiceDialog(this);

		} else if (errorCode == IRecorder.STATE_ERROR_ENGINE_INIT_FAIL) {
			ToastUtil.showToast(getBaseContext(), R.string.exception_google_voice_not_available, true);
		}
	}

	@Override
	protected void onDestroy() {
		// Delayed reading, showing and listening are for this screen only.
		mHandler.removeCallbacksAndMessages(null);
		mInSMSHandler.removeCallbacksAndMessages(null);
		// Releases the shared TTS engine through its static method.
		TTSEngine.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back saves read states and finishes, like the close button; all other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			updateReadSMS();
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
