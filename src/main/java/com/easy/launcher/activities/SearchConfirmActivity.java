/*
 * Asks the user to confirm a search command before running it. onCreate binds the views, starts
 * the robot animation and the talk view, reads the command id, arguments and spoken words from the
 * intent, and shows the words. Pressing yes builds an executor from the id and arguments, runs it
 * and closes; pressing no just closes.
 */
package com.easy.launcher.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.easy.launcher.R;
import com.easy.launcher.animation.AnimationAction;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ExecutorFactory;
import com.easy.launcher.core.BaseActivity;
import com.easy.launcher.view.RobotAnimationView;
import com.easy.launcher.view.RobotAnimtionListener;
import com.easy.launcher.view.RobotTalkView;

public class SearchConfirmActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Identify which command to execute
	 */
	public static final String EXTRA_COMMAND_ID = "command_id";

	/**
	 * The args passed to the command executor
	 */
	public static final String EXTRA_COMMAND_ARGS = "command_args";

	/**
	 * The raw command voice value that used to display in the view
	 */
	public static final String EXTRA_COMMAND_VOICE = "command_voice";

	private TextView mCommandVoiceView;

	private RobotAnimationView mRobotView;

	private RobotTalkView mRobotTalkView;

	private int mCommandId;

	private String mCommandArgs;

	private String mCommandVoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_confirm);
		initContentView();
		// extraValues must run before fillData, which formats mCommandVoice.
		extraValues();
		fillData();
	}

	private void initContentView() {
		mCommandVoiceView = (TextView) findViewById(R.id.command_voice);

		mRobotView = (RobotAnimationView) findViewById(R.id.robot);
		mRobotView.setRobotAnimListener(mAnimtionListener);
		// Runs the animation together with the search icon.
		mRobotView.setMode(AnimationAction.MODE.with_other, R.drawable.icon_search);
		mRobotView.start();

		mRobotTalkView = (RobotTalkView) findViewById(R.id.title);
		mRobotTalkView.setAutoLoad(false);
		mRobotTalkView.startTalk(RobotTalkView.MODE_SEARCH_CONFIRM);
	}

	private void extraValues() {
		// With no extra, the command id is 0.
		mCommandId = getIntent().getIntExtra(EXTRA_COMMAND_ID, 0);
		mCommandArgs = getIntent().getStringExtra(EXTRA_COMMAND_ARGS);
		mCommandVoice = getIntent().getStringExtra(EXTRA_COMMAND_VOICE);
	}

	private void fillData() {
		// The spoken words are inserted into the formatted string resource, which is then parsed
		// as HTML.
		mCommandVoiceView.setText(Html.fromHtml(getString(R.string.search_command_voice_format, mCommandVoice)));
	}

	private final RobotAnimtionListener mAnimtionListener = new RobotAnimtionListener() {

		@Override
		public void onRobotAnimationStart() {

		}

		@Override
		public void onRobotAnimationEnd() {
			// The animation is cancelled when it ends, so it stops after one pass.
			mRobotView.cancel();
		}

		@Override
		public void onRobotAnimationCancel() {

		}

		@Override
		public void onRobotFrameUpdate() {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_no:
			finish();
			break;
		case R.id.btn_yes:
			// The executor is chosen from the id and arguments, run, and the screen then closes.
			CommandExecutor executor = ExecutorFactory.decideExecutor(getBaseContext(), mCommandId, mCommandArgs);
			executor.execute();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the animation so it does not outlive the screen.
		mRobotView.cancel();
		super.onDestroy();
	}

}
