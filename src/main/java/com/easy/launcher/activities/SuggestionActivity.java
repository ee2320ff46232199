/*
 * Shows a list of contacts or apps that match a command's argument, then runs that command (call,
 * SMS, contact detail, launch, uninstall, app info) on the row the user taps. onCreate and
 * onNewIntent both run extraIntent, fillData and loadList in that order, because the last two read
 * the fields extraIntent sets. loadList starts an AsyncTask for the current search mode: it shows
 * the progress bar, queries off the main thread, then installs an adapter and switches the visible
 * view. Item click listeners dispatch on mCommandId, while a robot animation loop and the voice
 * listener drive the talking robot header.
 */
package com.easy.launcher.activities;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easy.launcher.R;
import com.easy.launcher.adapter.AppsAdapter;
import com.easy.launcher.adapter.ContactsAdapter;
import com.easy.launcher.animation.AnimationAction;
import com.easy.launcher.commands.IRecorder;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.AppInfo;
import com.easy.launcher.commands.model.ErrorAction;
import com.easy.launcher.commands.model.VoiceAction;
import com.easy.launcher.core.BaseActivity;
import com.easy.launcher.utils.HomeIntentUtil;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;
import com.easy.launcher.view.RobotAnimationView;
import com.easy.launcher.view.RobotAnimtionListener;
import com.easy.launcher.view.RobotTalkView;
import com.easy.launcher.view.VoiceButton;
import com.easy.launcher.view.VoiceStatusView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SuggestionActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Intent extra keys: the command id is compared against ICommandExecutor constants in
     * extraIntent and the click handlers, and the args string becomes the search keyword.
     */
    public static final String EXTRA_COMMAND_ID = "commandId";
    public static final String EXTRA_COMMAND_ARGS = "commandArgs";

    /**
     * Search mode extra; with the default -1, loadList starts no query and the search button
     * changes nothing.
     */
    public static final String EXTRA_SEARCH_MODE = "search_mode";
    public static final int SEARCH_MODE_NONE = -1;
    public static final int SEARCH_MODE_CONTACTS = 0;
    public static final int SEARCH_MODE_APPS = 1;

    /**
     * Package name list read only in apps mode; when the extra is absent, queryAppList falls back
     * to every launcher activity.
     */
    public static final String EXTRA_PACKAGES = "packages";

    private final String TAG = SuggestionActivity.class.getSimpleName();

    private ListView mListView;
    private ProgressBar mLoadingBar;
    private EditText mSearchEditText;

    private RobotTalkView mRobotTalkView;
    private RobotAnimationView mRobotView;
    private VoiceButton mVoiceButton;
    private TextView mResultView;

    /**
     * Chosen by the intent; it selects the query task in loadList, the failure text in setState
     * and the field the search button updates.
     */
    private int mCurrentSearchMode = SEARCH_MODE_NONE;

    /**
     * Defaults to 0 when the intent has no command id, which matches none of the switch cases
     * below unless a constant equals 0.
     */
    private int mCommandId;
    private String mArgs;

    /**
     * Inputs for the next loadList; the search button replaces them before reloading.
     */
    private String mContactKeyword;
    private List<String> mPackages;

    /**
     * Counts voice failures since the last success; it selects the talk mode for recognizing and
     * success messages and is reset by handleSuccess.
     */
    private int mVoiceErrorCount;

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the UI thread where the robot view may be touched.
     */
    private final RobotHandler mRobotHandler = new RobotHandler();

    /**
     * Values accepted by setState, each leaving exactly one of list, progress bar or result text
     * visible.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_LOAD_SUCCESS = 1;
    private static final int STATE_LOAD_FAIL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion);

        initContentView();
        extraIntent();
        fillData();
        loadList();
    }

    private void initContentView() {
        mListView = (ListView) findViewById(R.id.list_view);
        mLoadingBar = (ProgressBar) findViewById(R.id.loading_progress);
        mSearchEditText = (EditText) findViewById(R.id.search_edit);

        mRobotTalkView = (RobotTalkView) findViewById(R.id.title);

        mRobotView = (RobotAnimationView) findViewById(R.id.robot);
        // The listener is set before start so that the first animation's end already schedules the
        // random animation loop.
        mRobotView.setRobotAnimListener(mAnimtionListener);
        mRobotView.setMode(AnimationAction.MODE.mouse_open, -1);
        mRobotView.start();

        mVoiceButton = (VoiceButton) findViewById(R.id.voice_button);
        mVoiceButton.setVoiceListener(mVoiceListener);

        mResultView = (TextView) findViewById(R.id.result_view);
    }

    /**
     * Each row fades in over 50 ms while sliding down from one own-height above over 100 ms; the
     * set lasts 100 ms, so the 0.5 delay starts each row 50 ms after the previous one, e.g. the
     * third row begins at 100 ms.
     */
    private LayoutAnimationController getListViewAnimation() {
        AnimationSet set = new AnimationSet(true);

        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(50);
        set.addAnimation(alpha);

        Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
        translate.setDuration(100);
        set.addAnimation(translate);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);

        return controller;

    }

    /**
     * A new task is created on every call because an AsyncTask instance can execute only once;
     * with SEARCH_MODE_NONE nothing is loaded and the current view state stays.
     */
    private void loadList() {
        if (mCurrentSearchMode == SEARCH_MODE_CONTACTS) {
            ContactQueryTask task = new ContactQueryTask(mContactKeyword);
            task.execute();
        } else if (mCurrentSearchMode == SEARCH_MODE_APPS) {
            AppQueryTask task = new AppQueryTask(mPackages);
            task.execute();

        }
    }

    /**
     * Runs on the AppQueryTask background thread. With a null list it returns one entry per
     * launcher activity, so an app with two launcher activities appears twice; with a list it
     * returns one entry per given package name in the same order, and an empty list yields an
     * empty result that leads to the failure state.
     */
    private List<AppInfo> queryAppList(List<String> packagelist) {
        List<AppInfo> applist = new ArrayList<AppInfo>();
        if (packagelist == null) {
            PackageManager packageManager = getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            final List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);

            int size = apps.size();
            for (int i = 0; i < size; i++) {
                ResolveInfo resolveInfo = apps.get(i);
                if (resolveInfo.activityInfo != null) {
                    AppInfo appinfo = new AppInfo();
                    appinfo.mPackageName = resolveInfo.activityInfo.packageName;
                    appinfo.mAppName = (String) resolveInfo.loadLabel(packageManager);
                    applist.add(appinfo);
                }
            }
        } else {
            int size = packagelist.size();
            for (int i = 0; i < size; i++) {
                AppInfo appinfo = new AppInfo();
                appinfo.mPackageName = packagelist.get(i);
                appinfo.mAppName = getAppName(getBaseContext(), packagelist.get(i));
                applist.add(appinfo);
            }
        }

        return applist;
    }

    private void fillData() {
        // Only a non-empty argument is copied into the search box, with the caret placed after its
        // last character.
        if (!TextUtils.isEmpty(mArgs)) {
            mSearchEditText.setText(mArgs);
            mSearchEditText.setSelection(mArgs.length());
        }
    }

    /**
     * Reads the command, argument and mode from getIntent(); an empty argument only triggers a
     * toast for the listed commands and loading still proceeds, so in contacts mode an empty
     * keyword lists all contacts that have a phone number.
     */
    private void extraIntent() {
        int commandId = getIntent().getIntExtra(EXTRA_COMMAND_ID, 0);
        String args = getIntent().getStringExtra(EXTRA_COMMAND_ARGS);
        mCurrentSearchMode = getIntent().getIntExtra(EXTRA_SEARCH_MODE, SEARCH_MODE_NONE);
        if (mCurrentSearchMode == SEARCH_MODE_CONTACTS) {
            mContactKeyword = args;
            if (TextUtils.isEmpty(args)) {
                // NO arguments
                if (commandId == ICommandExecutor.CALL) {
                    ToastUtil.showToast(getBaseContext(), R.string.exception_args_invalid_call, true);
                } else if (commandId == ICommandExecutor.SEND_SMS) {
                    ToastUtil.showToast(getBaseContext(), R.string.exception_args_invalid_send_sms, true);
                } else if (commandId == ICommandExecutor.SEARCH_CONTACT) {
                    ToastUtil.showToast(getBaseContext(), R.string.exception_args_invalid_search_contact, true);
                }
            }
        } else if (mCurrentSearchMode == SEARCH_MODE_APPS) {
            // Packages are read only in apps mode, so a contacts-mode intent leaves any earlier
            // mPackages in place.
            mPackages = getIntent().getStringArrayListExtra(EXTRA_PACKAGES);
            if (TextUtils.isEmpty(args)) {
                if (commandId == ICommandExecutor.UNINSTALL) {
                    ToastUtil.showToast(getBaseContext(), R.string.exception_args_invalid_uninstall, true);
                } else if (commandId == ICommandExecutor.OPEN_APPS) {
                    ToastUtil.showToast(getBaseContext(), R.string.exception_args_invalid_launch_app, true);
                }
            }
        }

        // Stored after the branches so that every mode, including none, records the command and
        // raw argument used by fillData and the click handlers.
        mCommandId = commandId;
        mArgs = args;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // extraIntent reads getIntent(), which must now give the new command, mode and args.
        setIntent(intent);
        extraIntent();
        fillData();
        loadList();
    }

    /**
     * A non-empty query is URI-encoded and appended to the filter URI, so "Ann Lee" becomes the
     * path segment "Ann%20Lee"; null or empty falls back to the unfiltered contacts URI.
     */
    private static Uri getContactFilterUri(String query) {
        Uri baseUri;
        if (!TextUtils.isEmpty(query)) {
            baseUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(query));
        } else {
            baseUri = ContactsContract.Contacts.CONTENT_URI;
        }
        return baseUri;
    }

    /**
     * Uses the adapter's projection so that ContactsAdapter.INDEX_CONTACTS_ID points at the id
     * column; only contacts with a phone number are returned, sorted by display name ascending,
     * and the cursor may be null, which the task's onPostExecute handles.
     */
    private Cursor querySuggestionContacts(String query) {
        Uri uri = getContactFilterUri(query);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, ContactsAdapter.CONTACTS_PROJECTION,
                ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1", null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        return cursor;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the view and removing pending robot messages keeps a queued animation from
        // restarting the view after the activity is gone.
        mRobotView.cancel();
        mRobotHandler.stopRandomAnimation();
        closeContactCursor();
    }

    /**
     * Closes the cursor of the contact list shown, if one is.
     */
    private void closeContactCursor() {
        if (mListView.getAdapter() instanceof ContactsAdapter) {
            ((ContactsAdapter) mListView.getAdapter()).changeCursor(null);
        }
    }

    /**
     * The talk mode depends on whether any failures came before this success; the counter is then
     * cleared for the next round.
     */
    private void handleSuccess(VoiceAction voiceAction) {
        if (mVoiceErrorCount == 0) {
            mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_SUCCESS);
        } else {
            mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_SUCCESS_AFTER_FAIL);
        }
        mVoiceErrorCount = 0;
    }

    /**
     * Stops the random animation loop and plays the help animation; when that animation ends, the
     * listener schedules the random loop again. onRecordComplete passes only null or an
     * ErrorAction here, so the cast holds.
     */
    private void handleException(VoiceAction voiceAction) {
        mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_FAIL);
        mVoiceErrorCount++;
        mRobotHandler.stopRandomAnimation();
        mRobotView.setMode(AnimationAction.MODE.help, R.drawable.what);
        mRobotView.start();

        if (voiceAction != null) {
            ErrorAction errorAction = (ErrorAction) voiceAction;
            // Error codes not listed here fall through the switch without a toast.
            switch (errorAction.getErrorCode()) {
                case VoiceAction.ERROR_NET_WORK:
                case VoiceAction.ERROR_TIME_OUT:
                    ToastUtil.showToast(getBaseContext(), R.string.exception_network_error, true);
                    break;
                case VoiceAction.ERROR_NO_SPEECH:
                    ToastUtil.showToast(getBaseContext(), R.string.exception_no_speech, true);
                    break;
                case VoiceAction.ERROR_RECOGNIZING:
                    ToastUtil.showToast(getBaseContext(), R.string.exception_on_recoginze, true);
                    break;
                case VoiceAction.ERROR_NO_RECORD_RESULT:
                    ToastUtil.showToast(getBaseContext(), R.string.exception_on_record, true);
                    break;
                case VoiceAction.ERROR_SERVER_BUSY:
                    ToastUtil.showToast(getBaseContext(), R.string.exception_server_busy, true);
                    break;
            }
        } else {
            // A null action is treated as a network failure, so it gets both a toast and the
            // dialog.
            ToastUtil.showToast(getBaseContext(), R.string.exception_network_error, true);

            showNetworkErrorDialog(this);
        }
    }

    /**
     * Each end cancels the view and queues the next random animation 10 seconds later, forming a
     * start, end, wait, start loop.
     */
    private final RobotAnimtionListener mAnimtionListener = new RobotAnimtionListener() {

        @Override
        public void onRobotAnimationEnd() {
            mRobotView.cancel();
            mRobotHandler.nextRandomAnimation();
        }

        @Override
        public void onRobotAnimationStart() {
        }

        @Override
        public void onRobotAnimationCancel() {
        }

        @Override
        public void onRobotFrameUpdate() {
        }

    };

    /**
     * In the failure state the message depends on the mode; in SEARCH_MODE_NONE the result view
     * keeps whatever text it already had.
     */
    private void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                mListView.setVisibility(View.GONE);
                mLoadingBar.setVisibility(View.VISIBLE);
                mResultView.setVisibility(View.GONE);
                break;
            case STATE_LOAD_SUCCESS:
                mListView.setVisibility(View.VISIBLE);
                mLoadingBar.setVisibility(View.GONE);
                mResultView.setVisibility(View.GONE);
                break;
            case STATE_LOAD_FAIL:
                mListView.setVisibility(View.GONE);
                mLoadingBar.setVisibility(View.GONE);
                if (mCurrentSearchMode == SEARCH_MODE_CONTACTS) {
                    mResultView.setText(R.string.suggestion_contact_not_found);
                } else if (mCurrentSearchMode == SEARCH_MODE_APPS) {
                    mResultView.setText(R.string.suggestion_app_not_found);
                }
                mResultView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The previous contact cursor is closed before the adapter is replaced; the new adapter keeps
     * the given cursor until the next fill or onDestroy.
     */
    private void fillContactList(Cursor cursor) {
        closeContactCursor();
        ContactsAdapter contactAdapter = new ContactsAdapter(getBaseContext(), cursor);
        mListView.setAdapter(contactAdapter);
        mListView.setOnItemClickListener(mContactItemOnClickListener);
        mListView.setLayoutAnimation(getListViewAnimation());
    }

    private void fillAppList(List<AppInfo> result) {
        // Closing here releases the contact cursor when an app list replaces a contact list.
        closeContactCursor();
        AppsAdapter adapter = new AppsAdapter(getBaseContext(), result);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(mAppItemOnClickListener);
        mListView.setLayoutAnimation(getListViewAnimation());
    }

    /**
     * One number runs the command directly, several open a chooser, and a contact with no numbers
     * does nothing.
     */
    private void processContactClick(List<String> phoneNumbers) {
        int size = phoneNumbers.size();
        if (size == 1) {
            executeContactCommand(mCommandId, phoneNumbers.get(0));
        } else if (size > 1) {
            showPhoneListDialog(mCommandId, phoneNumbers);
        }
    }

    /**
     * Only CALL and SEND_SMS act on a number; SMS opens the messaging app with an empty body, and
     * any other command id is ignored.
     */
    private void executeContactCommand(int commandId, String number) {
        switch (commandId) {
            case ICommandExecutor.CALL:
                PhoneUtils.callPhone(getBaseContext(), number);
                break;
            case ICommandExecutor.SEND_SMS:
                PhoneUtils.openSysSMSAppWithNumber(getBaseContext(), number, "");
                break;
        }

    }

    /**
     * The numbers are copied in list order, the first one is preselected, and tapping an entry
     * runs the command at once with that entry's number.
     */
    private void showPhoneListDialog(final int commandId, final List<String> phoneList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.multi_phone_title);
        CharSequence[] items = new CharSequence[phoneList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = phoneList.get(i);
        }

        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                executeContactCommand(commandId, phoneList.get(which));
            }
        });
        builder.show();
    }

    /**
     * SEARCH_CONTACT opens the contact's detail page; any other command looks up that contact's
     * phone numbers and passes them to processContactClick.
     */
    private final AdapterView.OnItemClickListener mContactItemOnClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ContactsAdapter adapter = (ContactsAdapter) parent.getAdapter();
            Cursor cursor = adapter.getCursor();
            // Point the cursor at the clicked row before reading the contact id
            cursor.moveToPosition(position);
            if (mCommandId == ICommandExecutor.SEARCH_CONTACT) {
                PhoneUtils.openContactDetail(getBaseContext(),
                        cursor.getInt(ContactsAdapter.INDEX_CONTACTS_ID));
            } else {
                List<String> numbers = PhoneUtils.findPhoneNumberWithContactId(getBaseContext(),
                        cursor.getInt(ContactsAdapter.INDEX_CONTACTS_ID));
                processContactClick(numbers);
            }
        }
    };

    /**
     * Positions map directly to adapter items, since the list has no header rows.
     */
    private final AdapterView.OnItemClickListener mAppItemOnClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppsAdapter adapter = (AppsAdapter) parent.getAdapter();
            AppInfo appInfo = adapter.getItem(position);
            processAppClick(appInfo);
        }
    };

    private void processAppClick(AppInfo appInfo) {
        executeAppCommand(mCommandId, appInfo.mPackageName);
    }

    /**
     * For each of the three handled commands, a package that HomeIntentUtil reports as the home
     * package is skipped without action or toast; on failure a toast is shown, and APPINFO reuses
     * the launch-failure message.
     */
    private void executeAppCommand(int commandId, String packageName) {
        boolean success = false;
        switch (commandId) {
            case ICommandExecutor.OPEN_APPS:
                if (HomeIntentUtil.isHomePackage(packageName)) {
                    return;
                }
                success = PhoneUtils.launchApp(getBaseContext(), packageName);
                if (!success) {
                    ToastUtil.showToast(getBaseContext(), R.string.exception_launch_app, true);
                }
                break;
            case ICommandExecutor.UNINSTALL:
                if (HomeIntentUtil.isHomePackage(packageName)) {
                    return;
                }
                success = PhoneUtils.uninstallApp(getBaseContext(), packageName);
                if (!success) {
                    ToastUtil.showToast(getBaseContext(), R.string.exception_uninstall_app, true);
                }
                break;
            case ICommandExecutor.APPINFO:
                if (HomeIntentUtil.isHomePackage(packageName)) {
                    return;
                }
                success = PhoneUtils.showAppDetail(getBaseContext(), packageName);
                if (!success) {
                    ToastUtil.showToast(getBaseContext(), R.string.exception_launch_app, true);
                }
                break;
        }
    }

    /**
     * In apps mode the keyword is turned into a new package list; if that result is null,
     * queryAppList lists every launcher app. In contacts mode the text becomes the new keyword. An
     * empty box only shows a toast and does not reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                hideSoftInput();
                // Start the search with the entered keyword
                if (!TextUtils.isEmpty(mSearchEditText.getText())) {
                    if (mCurrentSearchMode == SEARCH_MODE_APPS) {
                        mPackages = PhoneUtils.searchAppPackages(getBaseContext(), mSearchEditText
                                .getText().toString());
                    } else if (mCurrentSearchMode == SEARCH_MODE_CONTACTS) {
                        mContactKeyword = mSearchEditText.getText().toString();
                    }
                    loadList();
                } else {
                    ToastUtil.showToast(getBaseContext(), R.string.search_keyword_empty, true);
                }
                break;
        }
    }

    /**
     * Hides the keyboard opened for the search box so the results are not covered.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Callbacks from the voice button; they set the robot's speech for each recording stage and
     * route the final result to handleSuccess or handleException.
     */
    private final VoiceButton.VoiceListener mVoiceListener = new VoiceButton.VoiceListener() {

        @Override
        public void onVolumeChange(float volumn) {

        }

        @Override
        public void onStartRecording() {
            mRobotTalkView.startTalk(RobotTalkView.MODE_LISTENING);
        }

        @Override
        public void onStartListening() {
        }

        @Override
        public void onStartRecognizing() {
            // After earlier failures a different recognizing message is shown.
            if (mVoiceErrorCount == 0) {
                mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZING);
            } else {
                mRobotTalkView.startTalk(RobotTalkView.MODE_RECOGNIZE_AFTER_FAIL);
            }

        }

        @Override
        public void onRecordComplete(VoiceAction action) {
            // A null action is handled as an error too, which handleException turns into the
            // network error path.
            if (action == null || action instanceof ErrorAction) {
                handleException(action);
            } else {
                handleSuccess(action);
            }
        }

        @Override
        public void onCancelRecording() {
            mRobotTalkView.startTalk(RobotTalkView.MODE_WELCOME);
        }

        // A missing engine offers a dialog from the base activity, and a failed initialization
        // only shows a toast; other codes are ignored.
        @Override
        public void onEngineError(int startfailed) {
            if (startfailed == IRecorder.STATE_ERROR_ENGINE_NOT_FOUND) {
                showGoogleVoiceDialog(SuggestionActivity.this);
            } else if (startfailed == IRecorder.STATE_ERROR_ENGINE_INIT_FAIL) {
                ToastUtil.showToast(getBaseContext(), R.string.exception_google_voice_not_available,
                        true);
            }
        }

    };

    /**
     * Holds its own reference to the package list given at creation, so reassigning the activity's
     * mPackages later does not change a running query.
     */
    private class AppQueryTask extends AsyncTask<Void, Void, List<AppInfo>> {
        private final List<String> mPackages;

        public AppQueryTask(List<String> packages) {
            mPackages = packages;
        }

        @Override
        protected List<AppInfo> doInBackground(Void... params) {
            return queryAppList(mPackages);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress bar shows while the
            // apps are gathered.
            setState(STATE_LOADING);
        }

        @Override
        protected void onPostExecute(List<AppInfo> result) {
            // A null or empty result shows a toast and the failure state; the previous adapter
            // stays attached but hidden.
            if (result != null && result.size() > 0) {
                fillAppList(result);
                setState(STATE_LOAD_SUCCESS);
            } else {
                ToastUtil.showToast(getBaseContext(), R.string.exception_app_not_found, true);
                setState(STATE_LOAD_FAIL);
            }
        }
    }

    /**
     * Queries contacts for the keyword captured at creation; the resulting cursor is passed to the
     * adapter or closed here.
     */
    private class ContactQueryTask extends AsyncTask<Void, Void, Cursor> {
        private final String mKeyword;

        public ContactQueryTask(String keyword) {
            mKeyword = keyword;
        }

        @Override
        protected Cursor doInBackground(Void... params) {
            return querySuggestionContacts(mKeyword);
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            // An empty or null cursor is not given to any adapter, so it is closed here.
            if (cursor != null && cursor.getCount() > 0) {
                fillContactList(cursor);
                setState(STATE_LOAD_SUCCESS);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                ToastUtil
                        .showToast(getBaseContext(), R.string.exception_contact_not_found, true);
                setState(STATE_LOAD_FAIL);
            }
        }

        @Override
        protected void onPreExecute() {
            setState(STATE_LOADING);
        }
    }

    /**
     * Schedules the next robot animation on the UI thread; pending messages are removed when an
     * error animation starts or the activity is destroyed.
     */
    private class RobotHandler extends Handler {
        public static final int MSG_ROBOT_RUN = 0;
        public static final long RANDOM_DELAY_TIME = 10000L;

        @Override
        public void handleMessage(Message msg) {
            // A message with a null mode restarts the view with its current mode.
            if (msg.what == MSG_ROBOT_RUN) {
                AnimationAction.MODE mode = (AnimationAction.MODE) msg.obj;
                if (mode != null) {
                    int arg = msg.arg1;
                    mRobotView.setMode(mode, arg);
                }
                mRobotView.start();
            }
        }

        public void nextRandomAnimation() {
            // Each of the two modes is picked with equal chance.
            final AnimationAction.MODE[] list = {
                    AnimationAction.MODE.mouse_open, AnimationAction.MODE.mouse_translate
            };
            Random random = new Random();
            AnimationAction.MODE mode = list[random.nextInt(list.length)];

            // arg1 of -1 matches the argument used for the initial mouse_open animation.
            Message msg = obtainMessage();
            msg.what = MSG_ROBOT_RUN;
            msg.obj = mode;
            msg.arg1 = -1;
            // Each call queues another message, and stopRandomAnimation removes every pending one
            // at once.
            sendMessageDelayed(msg, RANDOM_DELAY_TIME);
        }

        public void stopRandomAnimation() {
            removeMessages(MSG_ROBOT_RUN);
        }
    }

    /**
     * While the voice button is not in standby, Back stops listening and consumes the event;
     * otherwise the default Back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mVoiceButton.getButtonStatus() != VoiceStatusView.StatusListener.STATUS_STANDBY) {
                mVoiceButton.stopListening();
                ToastUtil.showToast(getBaseContext(), R.string.record_cancel, true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
