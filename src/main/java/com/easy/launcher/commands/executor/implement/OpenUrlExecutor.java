package com.easy.launcher.commands.executor.implement;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.easy.launcher.R;
import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ICommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;
import com.easy.launcher.commands.model.WebApp;
import com.easy.launcher.utils.PhoneUtils;
import com.easy.launcher.utils.ToastUtil;

import java.util.HashMap;

/**
 * 打开URL地址-命令执行器
 */
public class OpenUrlExecutor extends CommandExecutor {

    /**
     * Shared by all instances and filled once by initLocalWebApp; it stays null until loading
     * succeeds.
     */
    private static HashMap<String,WebApp> mLocalUrlMap;
    private static final String PREFIX_HTTP = "http://";
    private static final String PREFIX_HTTPS = "https://";
    private static final String PREFIX_MARKET = "market://";

    public OpenUrlExecutor(Context context, int commandId, String args) {
        super(context, commandId, args);
    }


    @Override
    public ExecuteResult doAction(Context context) {
        ExecuteResult<Integer> executeResult = new ExecuteResult<>();
        // Called on every run, but the query only happens while the map is still null.
        initLocalWebApp(context);
        final String url = getArgs();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(PREFIX_MARKET)
                    || url.startsWith(PREFIX_HTTP) || url.startsWith(PREFIX_HTTPS)) {
                // Lookup uses the exact args string as key, so a trailing slash or a different
                // scheme misses the map.
                if(mLocalUrlMap != null && mLocalUrlMap.containsKey(url)){//本地化应用处理
                    final WebApp tmp = mLocalUrlMap.get(url);
                    boolean result = PhoneUtils.launchApp(context,tmp.getAppPackage());
                    // A failed app launch retries the same URL in the browser, so the command
                    // fails only when both attempts fail.
                    if(!result){//打开失败，使用在浏览器中打开
                        result = PhoneUtils.openBrowser(context, url);
                    }
                    executeResult.mResult = !result
                            ? ICommandExecutor.RESULT_EXECUTE_FAIL : ICommandExecutor.RESULT_EXECUTE_SUCCESS;
                }else {
                    boolean result = PhoneUtils.openBrowser(context, url);
                    executeResult.mResult = !result
                            ? ICommandExecutor.RESULT_EXECUTE_FAIL : ICommandExecutor.RESULT_EXECUTE_SUCCESS;
                }

            } else {
                // Text without a recognised prefix, for example weather today, is passed to
                // searchOnGoogle instead of the browser.
                boolean result = PhoneUtils.searchOnGoogle(context, url);
                executeResult.mResult = !result
                        ? ICommandExecutor.RESULT_EXECUTE_FAIL : ICommandExecutor.RESULT_EXECUTE_SUCCESS;
            }
        } else {
            executeResult.mResult = ICommandExecutor.RESULT_ARGS_INVALID;
        }
        return executeResult;
    }

    private static void initLocalWebApp(Context context){
        // If the cursor is null or the query throws, the map remains null and the next run queries
        // again.
        if(mLocalUrlMap == null){
            try {
                Uri uri = WebApp.CONTENT_URI;
                Cursor cursor = context.getContentResolver().query(uri,null,null,null,null);
                if(cursor != null){
                    mLocalUrlMap = WebApp.parseCursor(cursor);
                    // The cursor is closed after parseCursor has built the map.
                    cursor.close();
                }
            }catch (Throwable t){
                t.printStackTrace();
            }

        }
    }

    @Override
    protected void onExecuteBegin(Context context) {
        // do nothing
    }

    @Override
    protected void onExecuteComplete(Context context, ExecuteResult executeResult) {
        switch (executeResult.getResult()) {
            // Code 3 is handled alongside 0 and 1; the success message for code 0 includes the
            // args.
            case 3:
                ToastUtil.showToast(context, R.string.exception_args_invalid_open_url, true);
                break;
            case 0:
                ToastUtil.showToast(context, context.getString(R.string.execute_success_open_url, getArgs()), true);
                break;
            case 1:
                ToastUtil.showToast(context, R.string.exception_open_url, true);
                break;
        }
    }
}
