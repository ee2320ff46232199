/*
 * Runs a batch test of the voice recognition server from text files on external storage and
 * records whether each recognized command matches the expected one. executeTestAsync checks that
 * input exists and then starts VoiceServerTestTask, whose background step calls executeTest.
 * executeTest parses each input line into an expected command id and a list of voice texts, sends
 * the texts to VoiceWebClient, and turns the reply into a VoiceAction. ExecutorFactory maps that
 * action to an executor, and the line, the executor and a Match or Not Match verdict are written
 * to a result file. executeCommand runs a single command string directly, sending search commands
 * to a confirmation screen first.
 */
package com.easy.launcher.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.easy.launcher.activities.SearchConfirmActivity;
import com.easy.launcher.activities.SettingActivity;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ExecutorFactory;
import com.easy.launcher.commands.executor.implement.SearchExecutor;
import com.easy.launcher.commands.model.ErrorAction;
import com.easy.launcher.commands.model.VoiceAction;
import com.easy.launcher.commands.web.ServerResult;
import com.easy.launcher.commands.web.VoiceWebClient;
import com.easy.launcher.core.ApplicationCore;
import com.easy.launcher.manage.ConfigureManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class VoiceServerTester {

    /**
     * Input files are read from this folder, and each result file takes the same name in
     * VOICE_RESULT_FOLDER; both sit under VOICE_ROOT.
     */
    private static final String VOICE_FILE_FOLDER = "Voice Text";
    private static final String VOICE_RESULT_FOLDER = "Voice Result";
    private static final String VOICE_ROOT = Environment.getExternalStorageDirectory() +
            File.separator + "Easy Launcher Test" + File.separator;

    /**
     * Checks for input before starting so that an empty run shows a toast instead of a progress
     * dialog that would find nothing to do.
     */
    public static void executeTestAsync(SettingActivity settingActivity) {

        File file = new File(VOICE_ROOT + VOICE_FILE_FOLDER);
        if (!file.exists() || file.listFiles().length <= 0) {
            ToastUtil.showToast(settingActivity, "Could not found any Voice Text at " + file.getAbsolutePath(),
                    false);
            return;
        }

        VoiceServerTestTask task = new VoiceServerTestTask(settingActivity);
        task.execute();
    }

    /**
     * Blocks on network calls for every input line, so it must run off the main thread, as
     * VoiceServerTestTask does.
     */
    public static void executeTest(Context context) {
        File resultFilePath = new File(VOICE_ROOT + VOICE_RESULT_FOLDER);

        if (!resultFilePath.exists()) {
            resultFilePath.mkdirs();
        }

        File parentFolder = new File(VOICE_ROOT + VOICE_FILE_FOLDER);
        if (!parentFolder.exists()) {
            return;
        }

        try {
            File[] files = parentFolder.listFiles();
            if (files == null) {
                return;
            }

            for (int i = 0; i < files.length; ++i) {
                FileInputStream fis = new FileInputStream(files[i]);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }

                    // Line format: <key>=<commandId>,<key>=[voice1, voice2, ...]
                    int index = line.indexOf(",");
                    if (index == -1) {
                        continue;
                    }

                    // The expected id is the text after the first '=' in the part before the first
                    // comma; for "id=12,voice=[turn on wifi, open camera]" this gives "id=12" and
                    // then 12, and a non-numeric value throws and ends the whole run.
                    int id = Integer.parseInt(line.substring(0, index).split("=")[1]);

                    // Removes the second key and the brackets, so the example becomes "turn on
                    // wifi, open camera" and splits into two trimmed voice texts.
                    String str = line.substring(index + 1, line.length());
                    str = str.substring(str.indexOf("=") + 1, str.length());
                    str = str.replace("[", "");
                    str = str.replace("]", "");

                    String[] voiceTextList = str.split(",");
                    List<String> result = new ArrayList<String>();
                    for (int p = 0; p < voiceTextList.length; ++p) {
                        result.add(voiceTextList[p].trim());
                    }

                    VoiceWebClient client = VoiceWebClient.getInstance();
                    ServerResult serverResult = client.recognize(result, Locale.US, "", 30.0f, 4);

                    VoiceAction action = null;
                    if (serverResult.isSuccess()) {
                        try {
                            JSONObject jsonObject = (JSONObject) serverResult.getData();
                            // The first voice text is kept as the spoken text, and the server's
                            // JSON is passed on as the command data.
                            action = new VoiceAction(result.get(0), jsonObject.toString());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } else {
                        action = new ErrorAction(VoiceAction.ERROR_RECOGNIZING);
                    }

                    File destinationPath = new File(resultFilePath, files[i].getName());
                    // The input line is written before the outcome so each block in the result
                    // file starts with the line it came from, followed by a blank-line separator.
                    FileUtil.writeIntoFile(destinationPath, line + "\n", true);

                    if (action instanceof ErrorAction) {
                        ErrorAction errorAction = (ErrorAction) action;
                        FileUtil.writeIntoFile(destinationPath,
                                "Command=" + errorAction.getCommand() + ",ErrorCode=" + errorAction.getErrorCode()
                                        + "\n", true);
                        FileUtil.writeIntoFile(destinationPath, "=========>Server Error" + "\n\n", true);
                    } else {
                        CommandExecutor executor = ExecutorFactory.generate(context, action);

                        if (executor == null) {
                            // With no executor, no verdict is written for this line, so the echoed
                            // input line stands alone in the result file.
                            continue;
                        }

                        LogHelper.d(ApplicationCore.TEST_TAG, "Command=" + executor.getClass().getSimpleName()
                                + ",id=" + executor.getCommandId() + ",args=" + executor.getArgs());

                        FileUtil.writeIntoFile(destinationPath, "Command=" + executor.getClass().getSimpleName()
                                + ",id=" + executor.getCommandId() + ",args=" + executor.getArgs() + "\n", true);

                        // Compares the id expected by the input file with the id of the executor
                        // chosen from the server's reply.
                        if (id != executor.getCommandId()) {
                            FileUtil.writeIntoFile(destinationPath, "=========>Not Match" + "\n\n", true);
                        } else {
                            FileUtil.writeIntoFile(destinationPath, "=========>Match" + "\n\n", true);
                        }
                    }
                }

                bufferedReader.close();
                isr.close();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void executeCommand(Context context, String command) {
        // Treats the given string as the command data with an empty spoken text, the same way
        // executeTest passes the server's JSON.
        VoiceAction action = new VoiceAction("", command);
        CommandExecutor executor = action.getExecutor(context);
        if (executor == null) {
            return;
        }

        ConfigureManager.getInstance();
        if (executor instanceof SearchExecutor) {
            // Search commands are not run here; the confirmation screen gets the command text, id
            // and args. FLAG_ACTIVITY_NEW_TASK is required because the context may not be an
            // Activity.
            Intent intent = new Intent(context, SearchConfirmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(SearchConfirmActivity.EXTRA_COMMAND_VOICE, command);
            intent.putExtra(SearchConfirmActivity.EXTRA_COMMAND_ID, executor.getCommandId());
            intent.putExtra(SearchConfirmActivity.EXTRA_COMMAND_ARGS, executor.getArgs());

            context.startActivity(intent);
        } else {
            executor.execute();
        }
    }

    /**
     * Wraps executeTest in an AsyncTask: the dialog is shown on the UI thread, the test runs in
     * the background, and the dialog is dismissed when it finishes.
     */
    private static class VoiceServerTestTask extends AsyncTask<Void, Void, Void> {

        private final SettingActivity mSettingActivity;
        private ProgressDialog mProgressDialog;

        public VoiceServerTestTask(SettingActivity settingActivity) {
            mSettingActivity = settingActivity;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(mSettingActivity);
            mProgressDialog.setMessage("Testing Voice Server...");
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mProgressDialog.dismiss();
            ToastUtil.showToast(mSettingActivity, "Test Result Stored at " + VOICE_ROOT + VOICE_RESULT_FOLDER, false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            executeTest(mSettingActivity);

            return null;
        }
    }
}
