/*
 * Shows an incoming-call screen for either a real call or a simulated one, chosen by an intent
 * extra, and lets the user answer, reject or send a quick reply, by swipe widget or by voice.
 * onCreate fills in the caller details, then hands timing to InCallHandler (real call, only in car
 * mode) or FakeCallHandler. After a ringtone timeout the handler silences the ring, plays a pickup
 * prompt, speaks an instruction and starts recognition, then restores ringing after a voice
 * timeout. Recognition results come back through the VoiceActivity callbacks and either answer,
 * hang up, or show an error with a help animation. A broadcast receiver closes the screen when the
 * call state turns idle or off-hook.
 */
package com.easy.launcher.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.launcher.R;
import com.easy.launcher.animation.AnimationAction;
import com.easy.launcher.commands.IRecorder;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ExecutorFactory;
import com.easy.launcher.commands.executor.implement.AnswerExecutor;
import com.easy.launcher.commands.executor.implement.HangupExecutor;
import com.easy.launcher.commands.model.ErrorAction;
import com.easy.launcher.commands.model.PhoneInfo;
import com.easy.launcher.commands.model.VoiceAction;
import com.easy.launcher.core.BaseActivity;
import com.easy.launcher.core.VoiceActivity;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.receivers.InCommingReceiver;
import com.easy.launcher.tts.ForeignTTSEngine;
import com.easy.launcher.tts.TTSActionListener;
import com.easy.launcher.tts.TTSConfigure;
import com.easy.launcher.tts.TTSEngine;
import com.easy.launcher.utils.LogHelper;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;
import com.easy.launcher.view.CustomAlertDialog;
import com.easy.launcher.view.MultiWaveView;
import com.easy.launcher.view.RobotAnimationView;
import com.easy.launcher.view.RobotAnimtionListener;
import com.easy.launcher.view.RobotTalkView;

import java.util.Locale;

public class InCallActivity extends VoiceActivity implements
    MultiWaveView.OnTriggerListener {

  private final String TAG = InCallActivity.class.getSimpleName();

  /**
   * Message code used only by mHandler, which drives the periodic ping of the swipe widget.
   */
  private static final int MSG_PING_CHEVRON = 1;
  /**
   * Passed to checkTTS only when the engine is a ForeignTTSEngine; onActivityResult matches on
   * this value to pick up the voice-data check result.
   */
  private static final int REQUEST_CODE_FOREIGN_CHECK_TTS = 10;
  /**
   * Boolean intent extra; when true the activity simulates a call with the default ringtone and
   * never calls the PhoneUtils answer or end-call helpers.
   */
  public static final String EXTRA_FAKE_MODE = "fake_mode";

  /**
   * Waver result
   */
  private static int ACTION_PICKUP = 0;
  /**
   * Handle indices reported by the swipe widget to onTrigger: 0 answers, 1 opens the quick SMS
   * list, 2 rejects; any other index is ignored.
   */
  private static int ACTION_SEND_SMS = 1;
  private static int ACTION_HANGUP = 2;

  private TextView mContactName;
  private TextView mPhoneNumber;
  private TextView mPhoneType;
  private ImageView mContactIcon;

  private RobotAnimationView mRobotView;
  private MultiWaveView mWaveView;
  private RobotTalkView mRobotTalkView;

  /**
   * The empty default is replaced in extraIntent by the "incoming_number" extra, which is null
   * when the extra is absent.
   */
  private String mIncomingNum = "";
  /**
   * Kept by fillData so showQuickSMSDialog can name the contact in its confirmation toast.
   */
  private PhoneInfo mPhoneInfo;
  /**
   * Counts consecutive recognition failures; a non-zero count selects the "after fail" talk modes,
   * and a success resets it to zero.
   */
  private int mVoiceErrorCount;
  private boolean isFakeCall;

  /**
   * Each of the three handlers owns a separate job, so its message codes only need to be unique
   * within that handler.
   */
  private final InCallHandler mInCallHandler = new InCallHandler();
  private final FakeCallHandler mFakeCallHandler = new FakeCallHandler();
  private final RobotHandler mRobotHandler = new RobotHandler();

  /**
   * Attached to the TTS engine for the spoken answer instruction; only onSpeakComplete acts, and
   * the other callbacks just log.
   */
  private final TTSActionListener mAnswerActionListener = new TTSActionListener() {

    @Override
    public void onStop() {
      LogHelper.d(TAG, "TTSActionListener :: onStop");
    }

    @Override
    public void onSpeakComplete() {
      LogHelper.d(TAG, "TTSActionListener :: onSpeakComplete");
      // Posted to the UI thread so recognition starts there, whichever thread the engine calls
      // back on.
      runOnUiThread(new Runnable() {

        @Override
        public void run() {
          // Resolves to the activity-level startListening inherited from VoiceActivity, not the
          // private methods of the same name in the handlers, so it neither replays the prompt nor
          // touches the ring.
          startListening();
        }
      });
    }

    @Override
    public void onPlay(String speech, boolean isQueueAddMode) {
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
    public void onChangeSpeechRate(float rate) {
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
  };

  /**
   * Keeps the robot animating. Each finished animation is cancelled, and RobotHandler schedules
   * the next one 10 seconds later.
   */
  private final RobotAnimtionListener mAnimtionListener = new RobotAnimtionListener() {

    @Override
    public void onRobotAnimationStart() {

    }

    @Override
    public void onRobotAnimationCancel() {

    }

    @Override
    public void onRobotAnimationEnd() {
      mRobotView.cancel();
      mRobotHandler.nextRandomAnimation();
    }

    @Override
    public void onRobotFrameUpdate() {

    }
  };

  /**
   * The first ping comes 2000 ms after initContentView, then one every 4000 ms (at 2 s, 6 s, 10 s
   * and so on) until onDestroy removes the message.
   */
  private final Handler mHandler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
      case MSG_PING_CHEVRON:
        mWaveView.ping();
        mHandler.sendEmptyMessageDelayed(MSG_PING_CHEVRON, 4000);
        break;
      }
    }
  };

  /**
   * The screen is only useful while ringing. Whether the call ended (idle) or was answered
   * (off-hook), possibly outside this screen, the activity closes and onDestroy does the cleanup.
   */
  private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (InCommingReceiver.ACTION_CALL_IDIL.equals(action)) {
        finish();
      } else if (InCommingReceiver.ACTION_CALL_OFFHOOK.equals(action)) {
        finish();
      }
    }
  };

  /**
   * Order matters here: the views must exist before fillData writes into them, and extraIntent
   * must run before fillData and the mode branch, because they read the number and isFakeCall.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    // Lets the call screen appear over the lock screen and dismiss a non-secure keyguard.
    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    setContentView(R.layout.incoming_call);
    initContentView();
    registerReceiver();
    extraIntent();
    fillData();

    if (isFakeCall) {
      startFakeMode();
    } else {
      startCardMode();
    }

    initTTSEngine();
  }

  private void extraIntent() {
    Intent intent = getIntent();
    mIncomingNum = intent.getStringExtra("incoming_number");
    isFakeCall = intent.getBooleanExtra(EXTRA_FAKE_MODE, false);
  }

  /**
   * The simulated ringtone starts at once, and MSG_ANSWER is queued for the configured ringtone
   * timeout, after which FakeCallHandler stops the ring and plays the prompt.
   */
  private void startFakeMode() {
    // Start fake ring
    mFakeCallHandler.startFakeRinging();

    ConfigureManager configureMgr = ConfigureManager.getInstance();
    mFakeCallHandler.delayListening(configureMgr.getInCallRingtoneTimeout());
  }

  /**
   * Speaks only when TTSConfigure has TTS enabled. When it is disabled nothing plays and the
   * listener is never attached, so its onSpeakComplete cannot start recognition from this call.
   */
  private void speakText(String text, TTSActionListener ttsListener) {
    boolean isTTSEnable = TTSConfigure.getInstance().isTTSEnable();
    if (isTTSEnable) {
      TTSEngine ttsEngine = TTSEngine.getTTSEngine(getBaseContext());
      ttsEngine.setTTSActionListener(ttsListener);
      ttsEngine.play(text, false);
    }
  }

  private void speakText(int stringId, TTSActionListener ttsListener) {
    String text = getString(stringId);
    speakText(text, ttsListener);
  }

  /**
   * Asks the engine to verify its voice data. Only a ForeignTTSEngine gets
   * REQUEST_CODE_FOREIGN_CHECK_TTS; other engines get -1, so onActivityResult never routes their
   * result to handleForeignTTSCheckResult.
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
   * A pass initializes the engine with a null listener, and bad or missing data or volume offers
   * the install dialog. Any other result code is only logged.
   */
  public void handleForeignTTSCheckResult(int resultCode, Intent data) {
    LogHelper.d(TAG, "handleForeignTTSCheckResult()::ResultCode="
        + resultCode);
    switch (resultCode) {
    case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
      LogHelper.d(TAG,
          "handleForeignTTSCheckResult()::No problem with TTS Data");
      TTSEngine.getTTSEngine(getBaseContext()).init(null);
      break;
    case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
    case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
    case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
      LogHelper.d(TAG,
          "handleTTSCheckResult()::Start to install tts data");
      showTTSDataInstallDialog();
      break;
    default:
      break;
    }
  }

  /**
   * Confirm passes a fixed package name to openMarketDetails; cancel just dismisses the dialog.
   */
  private void showTTSDataInstallDialog() {
    final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
    builder.setTitle(R.string.tts_data_install_title);
    builder.setMessage(R.string.tts_data_install_msg);
    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        openMarketDetails(getBaseContext(),
            "com.svox.langpack.installer");
      }
    });
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  /**
   * For a real call, voice answering is scheduled only when car mode is on. Otherwise the call can
   * be handled only by the swipe widget, the back key or the call-state broadcasts.
   */
  private void startCardMode() {
    ConfigureManager configureMgr = ConfigureManager.getInstance();
    if (configureMgr.isCarModeOn()) {
      mInCallHandler.delayListening(configureMgr.getInCallRingtoneTimeout());
    }
  }

  /**
   * The robot starts animating at once in with_other mode, and its end callback keeps the cycle
   * going; the first chevron ping is also scheduled here.
   */
  private void initContentView() {
    mContactName = (TextView) findViewById(R.id.contact_name);
    mPhoneNumber = (TextView) findViewById(R.id.phone_number);
    mPhoneType = (TextView) findViewById(R.id.phone_type);
    mRobotView = (RobotAnimationView) findViewById(R.id.robot);
    mRobotView.setRobotAnimListener(mAnimtionListener);
    mRobotView.setMode(AnimationAction.MODE.with_other, R.drawable.icon_default);
    mRobotView.start();
    mRobotTalkView = (RobotTalkView) findViewById(R.id.title);
    mWaveView = (MultiWaveView) findViewById(R.id.incomingcall_view);
    mWaveView.setOnTriggerListener(this);
    mHandler.sendEmptyMessageDelayed(MSG_PING_CHEVRON, 2000);
    mContactIcon = (ImageView) findViewById(R.id.contact_icon);
  }

  /**
   * Looks up the contact for the incoming number. An empty display name hides the name view,
   * leaving the number as the main label. The contact photo is fetched on a background task so the
   * lookup does not block the screen.
   */
  private void fillData() {
    mPhoneNumber.setText(mIncomingNum);
    PhoneInfo phoneInfo = PhoneUtils.lookupPhoneInfo(getBaseContext(), mIncomingNum);
    if (!TextUtils.isEmpty(phoneInfo.getDisplayName())) {
      mContactName.setVisibility(View.VISIBLE);
      mContactName.setText(phoneInfo.getDisplayName());
    } else {
      mContactName.setVisibility(View.GONE);
      mContactName.setVisibility(View.GONE);
    }

    mPhoneType.setText(phoneInfo.getTypeText(getBaseContext()));

    ContactIconLoadTask contactLoadTask = new ContactIconLoadTask();
    contactLoadTask.execute(phoneInfo);

    mPhoneInfo = phoneInfo;
  }

  /**
   * Stops every delayed message, ringing and listening so nothing fires on a destroyed activity,
   * and unmutes the ring stream that a removed recover message would have unmuted. Unregistering
   * pairs with the registration in onCreate.
   */
  protected void onDestroy() {
    mHandler.removeMessages(MSG_PING_CHEVRON);
    mRobotView.cancel();
    unRegisterReceiver();
    if (isFakeCall) {
      mFakeCallHandler.removeAllMessages();
      mFakeCallHandler.stopFakeRinging();
    } else {
      mInCallHandler.removeAllMessages();
      // recoverRinging unmutes STREAM_RING and stops recognition. The mute set by startListening
      // is on a system stream, so without this the ring would stay muted after the screen closes.
      mInCallHandler.recoverRinging();
    }
    stopListening();
    mRobotHandler.stopRandomAnimation();
    super.onDestroy();
  }

  /**
   * Back cancels pending steps, stops any fake ring and stops listening, then lets the default
   * handling close the screen. For a real call the ring unmute is left to onDestroy. Volume keys
   * adjust the ring stream with the system volume UI and return true, so they never reach the
   * default handler. Every other key goes to super.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean rv = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (isFakeCall) {
        mFakeCallHandler.removeAllMessages();
        mFakeCallHandler.stopFakeRinging();
      } else {
        mInCallHandler.removeAllMessages();
      }
      stopListening();
      rv = super.onKeyDown(keyCode, event);
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      localAudioManager.adjustStreamVolume(
          AudioManager.STREAM_RING,
          AudioManager.ADJUST_LOWER,
          AudioManager.FLAG_SHOW_UI);
      rv = true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      localAudioManager.adjustStreamVolume(
          AudioManager.STREAM_RING,
          AudioManager.ADJUST_RAISE,
          AudioManager.FLAG_SHOW_UI);
      rv = true;
    } else {
      rv = super.onKeyDown(keyCode, event);
    }

    return rv;
  }

  public void onGrabbed(View v, int handle) {

  }

  public void onReleased(View v, int handle) {

  }

  /**
   * Maps the swipe target to an action; for example, handle 2 rejects the call and handle 0
   * answers it.
   */
  public void onTrigger(View v, int handle) {
    if (handle == ACTION_HANGUP) {
      hangupPhone();
    } else if (handle == ACTION_PICKUP) {
      pickupPhone();
    } else if (handle == ACTION_SEND_SMS) {
      showQuickSMSDialog();
    }
  }

  /**
   * Items come from R.array.incoming_call_quick_sms. The last item opens the system SMS app
   * addressed to the caller with an empty body, and any other item sends its text directly and
   * toasts a confirmation naming the contact, or the number when there is no name. With four
   * entries, which 3 opens the app and which 0 to 2 send. Either way the call is then rejected.
   */
  private void showQuickSMSDialog() {
    final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
    final String[] quickSMSList = getResources().getStringArray(R.array.incoming_call_quick_sms);
    builder.setItems(quickSMSList, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which == quickSMSList.length - 1) {
          PhoneUtils.openSysSMSAppWithNumber(getBaseContext(), mIncomingNum, "");
        } else {
          PhoneUtils.sendSMS(getBaseContext(), mIncomingNum, quickSMSList[which]);
          String contactName = mIncomingNum;
          if (!TextUtils.isEmpty(mPhoneInfo.getDisplayName())) {
            contactName = mPhoneInfo.getDisplayName();
          }
          ToastUtil.showToast(getBaseContext(),
              getString(R.string.quick_sms_feedback, contactName),
              false);
        }
        hangupPhone();
      }
    });
    builder.show();
  }

  /**
   * Pending handler messages are cleared first so a queued listening or recover step cannot run
   * after the call is ended. A real call also unmutes the ring and stops recognition before
   * PhoneUtils ends it; a fake call only stops its ringtone.
   */
  private void hangupPhone() {
    if (isFakeCall) {
      mFakeCallHandler.removeAllMessages();
      mFakeCallHandler.stopFakeRinging();
    } else {
      mInCallHandler.removeAllMessages();
      mInCallHandler.recoverRinging();
      PhoneUtils.endCall(getApplicationContext());
    }
    finish();
  }

  /**
   * Same cleanup order as hangupPhone, but the real call is answered through PhoneUtils instead of
   * being ended.
   */
  private void pickupPhone() {
    if (isFakeCall) {
      mFakeCallHandler.removeAllMessages();
      mFakeCallHandler.stopFakeRinging();
    } else {
      mInCallHandler.removeAllMessages();
      mInCallHandler.recoverRinging();
      PhoneUtils.answerRingingCall(getApplicationContext());
    }
    finish();
  }

  public void onGrabbedStateChange(View v, int handle) {

  }

  /**
   * register android broad cast
   */
  private void registerReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(InCommingReceiver.ACTION_CALL_IDIL);
    filter.addAction(InCommingReceiver.ACTION_CALL_OFFHOOK);
    registerReceiver(mReceiver, filter);
  }

  /**
   * unregister android broad cast
   */
  private void unRegisterReceiver() {
    unregisterReceiver(mReceiver);
  }

  @Override
  public void onVolumeChange(float volume) {
  }

  /**
   * Shows the listening state while audio is being recorded.
   */
  @Override
  public void onStartRecording() {
    mRobotTalkView.startTalk(RobotTalkView.MODE_LISTENING);
  }

  /**
   * After at least one failure, the recognizing mode switches to its retry variant.
   */
  @Override
  public void onStartRecognizing() {
    if (mVoiceErrorCount == 0) {
      mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZING);
    } else {
      mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_AFTER_FAIL);
    }
  }

  /**
   * A null action or an ErrorAction counts as failure. Only those reach handleException, which
   * lets it cast a non-null action to ErrorAction.
   */
  @Override
  public void onRecordComplete(VoiceAction voiceAction) {
    if (voiceAction != null && !(voiceAction instanceof ErrorAction)) {
      handleSuccess(voiceAction);
    } else {
      handleException(voiceAction);
    }
  }

  /**
   * The executor is used only to classify the command: AnswerExecutor answers, HangupExecutor
   * rejects, and any other recognized command leaves the call alone. Both call methods finish the
   * activity, yet the talk view is still updated and the failure count reset.
   */
  private void handleSuccess(VoiceAction voice) {
    CommandExecutor executor = ExecutorFactory.generate(this, voice);
    if (executor instanceof AnswerExecutor) {
      pickupPhone();
    } else if (executor instanceof HangupExecutor) {
      hangupPhone();
    }

    if (mVoiceErrorCount == 0) {
      mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_SUCCESS);
    } else {
      mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_SUCCESS_AFTER_FAIL);
    }
    mVoiceErrorCount = 0;
  }

  /**
   * Each failure shows the fail mode, increments the count, cancels any queued default animation
   * and switches the robot to the help animation. When that animation ends, the animation listener
   * schedules with_other again 10 seconds later. A toast is chosen per error code; codes outside
   * the listed ones show none, and a null action is reported as a network error.
   */
  private void handleException(VoiceAction voice) {
    mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_FAIL);

    mVoiceErrorCount++;
    mRobotHandler.stopRandomAnimation();
    mRobotView.setMode(AnimationAction.MODE.help, R.drawable.what);
    mRobotView.start();

    if (voice != null) {
      // onRecordComplete sends a non-null action here only when it is an ErrorAction, so this cast
      // holds.
      ErrorAction error = (ErrorAction) voice;
      int errorCode = error.getErrorCode();
      if (errorCode == VoiceAction.ERROR_NET_WORK
          || errorCode == VoiceAction.ERROR_TIME_OUT) {
        // Network error
        ToastUtil.showToast(getBaseContext(), R.string.exception_network_error, true);
      } else if (errorCode == VoiceAction.ERROR_NO_SPEECH) {
        // No speech input
        ToastUtil.showToast(getBaseContext(), R.string.exception_no_speech, true);
      } else if (errorCode == VoiceAction.ERROR_RECOGNIZING) {
        // Recognize error
        ToastUtil.showToast(getBaseContext(), R.string.exception_on_recoginze, true);
      } else if (errorCode == VoiceAction.ERROR_NO_RECORD_RESULT) {
        // Record error
        ToastUtil.showToast(getBaseContext(), R.string.exception_on_record, true);
      } else if (errorCode == VoiceAction.ERROR_SERVER_BUSY) {
        // Server Busy
        ToastUtil.showToast(getBaseContext(), R.string.exception_server_busy, true);
      }
    } else {
      // No result, use network error.
      ToastUtil.showToast(getBaseContext(), R.string.exception_network_error, true);
    }
  }

  @Override
  public void onStartListening() {

  }

  @Override
  public void onCancelRecording() {
    // A cancelled recording returns the talk view to its welcome state.
    mRobotTalkView.startTalk(RobotTalkView.MODE_WELCOME);
  }

  /**
   * A missing engine opens the voice install dialog, and a failed initialization shows a toast;
   * other error codes are ignored.
   */
  @Override
  public void onEngineError(int error) {
    if (error == IRecorder.STATE_ERROR_ENGINE_NOT_FOUND) {
      BaseActivity.showGoogleVoiceDialog(InCallActivity.this);
    } else if (error == IRecorder.STATE_ERROR_ENGINE_INIT_FAIL) {
      // Google voice not available
      ToastUtil.showToast(getBaseContext(), R.string.exception_google_voice_not_available, true);
    }
  }

  /**
   * Loads the contact photo off the UI thread. onPostExecute runs on the UI thread and shows the
   * photo, or the default avatar when none is found.
   */
  private class ContactIconLoadTask extends AsyncTask<PhoneInfo, Void, Bitmap> {

    @Override
    protected Bitmap doInBackground(PhoneInfo... params) {
      PhoneInfo lookupInfo = params[0];
      Bitmap contactIcon = lookupInfo.getContactIcon(getBaseContext());
      return contactIcon;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
      if (result != null) {
        mContactIcon.setImageBitmap(result);
      } else {
        mContactIcon.setImageResource(R.drawable.default_avatar);
      }
    }

  }

  /**
   * Real-call flow. MSG_LISTENING, sent after the ringtone timeout, mutes the ring and plays the
   * prompt. When the prompt ends, the prompt is spoken and MSG_RECOVER_RING is queued after the
   * voice timeout. That message unmutes the ring and stops recognition.
   */
  private class InCallHandler extends Handler {

    public static final int MSG_LISTENING = 3;
    public static final int MSG_RECOVER_RING = 4;

    public void handleMessage(Message msg) {
      if (msg.what == MSG_LISTENING) {
        startListening();
      } else if (msg.what == MSG_RECOVER_RING) {
        recoverRinging();
      }
    }

    /**
     * Undoes startListening. It runs from MSG_RECOVER_RING after the voice timeout and directly
     * from hangupPhone, pickupPhone and onDestroy.
     */
    private void recoverRinging() {
      AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      am.setStreamMute(AudioManager.STREAM_RING, false);
      stopListening();
    }

    /**
     * Removes both codes so no further step of the listening flow fires once the user has acted.
     */
    public void removeAllMessages() {
      removeRecoverMsg();
      removeDelayListeningMsg();
    }

    public void removeDelayListeningMsg() {
      removeMessages(MSG_LISTENING);
    }

    public void removeRecoverMsg() {
      removeMessages(MSG_RECOVER_RING);
    }

    public void delayListening(long delayMillis) {
      sendEmptyMessageDelayed(MSG_LISTENING, delayMillis);
    }

    /**
     * Only STREAM_RING is muted; the prompt plays on STREAM_MUSIC, so it stays audible. The prompt
     * player releases itself in its completion callback.
     */
    private void startListening() {
      AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      am.setStreamMute(AudioManager.STREAM_RING, true);

      MediaPlayer mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.pickup_ring);
      try {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          @Override
          public void onCompletion(MediaPlayer mp) {
            mp.release();
            // A call ended while the prompt played asks for no answer.
            if (isFinishing()) {
              return;
            }
            ToastUtil.showToast(getBaseContext(), R.string.speak_to_answer, false);
            speakText(R.string.speak_to_answer, mAnswerActionListener);

            // Delay recovering the ring
            ConfigureManager configureMgr = ConfigureManager.getInstance();
            // If the configured voice timeout were 8000 ms, the ring would be unmuted and
            // recognition stopped 8 s after the prompt ends, unless answering or hanging up
            // removes the message first.
            delayRecovering(configureMgr.getInCallVoiceTimeout());
          }
        });
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.start();

      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
    }

    public void delayRecovering(long delayMillis) {
      sendEmptyMessageDelayed(MSG_RECOVER_RING, delayMillis);
    }
  }

  /**
   * Fake-call counterpart of InCallHandler. Instead of muting the system ring, it owns a looping
   * MediaPlayer on STREAM_MUSIC. Listening stops that player and recovery restarts it, so the
   * simulated phone rings again after an unanswered voice attempt.
   */
  private class FakeCallHandler extends Handler {

    public static final int MSG_ANSWER = 10;
    public static final int MSG_RECOVER_RING = 20;

    /**
     * Null whenever no fake ringtone player exists; stopFakeRinging resets it so a later start
     * creates a fresh player.
     */
    private MediaPlayer mFakeMediaPlayer;

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == MSG_ANSWER) {
        startListening();
      } else if (msg.what == MSG_RECOVER_RING) {
        recoverRinging();
      }
    }

    // Control fake ring tone here
    public void startFakeRinging() {
      try {
        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getBaseContext(),
            RingtoneManager.TYPE_RINGTONE);
        // The null check keeps a second looping player from overlapping the first. When there is
        // no default ringtone, the simulated call stays silent. Exceptions from the lookup or from
        // playback are caught and logged.
        if (ringtoneUri != null && mFakeMediaPlayer == null) {
          mFakeMediaPlayer = MediaPlayer.create(getBaseContext(), ringtoneUri);
          mFakeMediaPlayer.setLooping(true);
          mFakeMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
          mFakeMediaPlayer.start();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * The player is paused, stopped and released, then dropped; any exception is caught and
     * logged.
     */
    public void stopFakeRinging() {
      try {
        if (mFakeMediaPlayer != null) {
          mFakeMediaPlayer.pause();
          mFakeMediaPlayer.stop();
          mFakeMediaPlayer.release();
          mFakeMediaPlayer = null;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public void removeAllMessages() {
      removeRecoverMsg();
      removeDelayListeningMsg();
    }

    /**
     * Recovery restarts the looping ringtone instead of unmuting a stream, and stops recognition.
     */
    private void recoverRinging() {
      startFakeRinging();
      stopListening();
    }

    public void removeDelayListeningMsg() {
      removeMessages(MSG_ANSWER);
    }

    public void removeRecoverMsg() {
      removeMessages(MSG_RECOVER_RING);
    }

    public void delayListening(long delayMillis) {
      sendEmptyMessageDelayed(MSG_ANSWER, delayMillis);
    }

    private void startListening() {
      stopFakeRinging();

      MediaPlayer mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.pickup_ring);
      try {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          @Override
          public void onCompletion(MediaPlayer mp) {
            mp.release();
            // Same guard as in InCallHandler: once the screen is finishing, no instruction is
            // spoken and no recovery is queued.
            if (isFinishing()) {
              return;
            }
            ToastUtil.showToast(getBaseContext(), R.string.speak_to_answer, false);
            speakText(R.string.speak_to_answer, mAnswerActionListener);

            // Delay recovering the ring
            ConfigureManager configureMgr = ConfigureManager.getInstance();
            delayRecovering(configureMgr.getInCallVoiceTimeout());
          }
        });
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.start();

      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
    }

    public void delayRecovering(long delayMillis) {
      sendEmptyMessageDelayed(MSG_RECOVER_RING, delayMillis);
    }
  }

  /**
   * Drives the idle robot cycle by queuing a delayed restart of the animation.
   */
  private class RobotHandler extends Handler {
    public static final int MSG_ROBOT_RUN = 0;
    public static final long RANDOM_DELAY_TIME = 10000;

    /**
     * A message carrying a mode in obj applies it with the drawable in arg1; without a mode it
     * just restarts the current animation.
     */
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == MSG_ROBOT_RUN) {
        AnimationAction.MODE mode = (AnimationAction.MODE) msg.obj;
        if (mode != null) {
          int resid = msg.arg1;
          mRobotView.setMode(mode, resid);
        }
        mRobotView.start();
      }
    }

    /**
     * Always queues with_other with icon_default. After a failure's help animation ends, the robot
     * returns to its default animation 10 seconds later.
     */
    public void nextRandomAnimation() {
      AnimationAction.MODE mode = AnimationAction.MODE.with_other;
      int resid = R.drawable.icon_default;
      Message msg = obtainMessage();
      msg.what = MSG_ROBOT_RUN;
      msg.obj = mode;
      msg.arg1 = resid;
      sendMessageDelayed(msg, RANDOM_DELAY_TIME);
    }

    /**
     * Called before forcing a different animation, so a queued default restart cannot override it,
     * and in onDestroy so nothing touches the view afterwards.
     */
    public void stopRandomAnimation() {
      removeMessages(MSG_ROBOT_RUN);
    }
  }
}
