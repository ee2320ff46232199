package com.easy.launcher.commands.executor;

/**
 * Command ids and result codes. Interface fields are implicitly public static final, and
 * ExecutorFactory uses the ids as switch labels, so each must stay a unique constant. Ranges group
 * loosely: UNINSTALL and APPINFO sit in 11xx, BATTERY, WALLPAPER and RINGTONE in 121x.
 */
public interface ICommandExecutor {
	
	// 1xx: url/search operation.
	/* open url operation */
	public int OPEN_URL = 101;
	/* search keyword with default search engine */
	public int SEARCH_KEYWORD = 102;
	// 11xx: app management operation.
	/* open an app */
	public int OPEN_APPS = 1100;
	/* launch photo capture activity */
	public int OPEN_CAMERA = 1101;
	/* open music app */
	public int OPEN_MUSIC = 1102;
	/* open phone gallary to view local gallary */
	public int OPEN_GALLARY = 1103;
	/* open phone video app */
	public int OPEN_VIDEO = 1104;
	/* open maps app */
	public int OPEN_MAPS = 1105;
	/* open phone alarm app */
	public int OPEN_ALARM = 1106;

	// 10xx: contact/call sms operation.
	/* make a phone call */
	public int CALL = 1000;
	/* answer a ringing phone */
	public int ANSWER = 1001;
	/* hang up a ringing phone */
	public int HANG_UP = 1002;
	/* search phone contact */
	public int SEARCH_CONTACT = 1010;
	/* send a sms to someone */
	public int SEND_SMS = 1020;
	 /* read sms */
    public int READ_SMS = 1021;
    /*delete sms*/
    public int DELETE = 1030;

	// 121x: phone setting operation.
	/* adjust brightness */
	public int BRIGHTNESS = 1211;
	/* set phone silent */
	public int SILENT = 1215;
	/* adjust volume */
	public int VOLUME = 1214;
	/* auto rotate screen */
	public int ROATE = 1213;

	/* open phone setting */
	public int SETTINGS = 1200;
	/* uninstall an app */
	public int UNINSTALL = 1110;

	// 120x: system setting operation.
	/* turn on/off wifi */
	public int WIFI = 1201;
	/* turn on/off bluetooth */
	public int BLUETOOTH = 1202;
	/* turn on/off auto sync */
	public int SYNC = 1203;

	/* show battery usage page */
	public int BATTERY = 1210;
	/* set phone wallpaper */
	public int WALLPAPER = 1212;
	/* show installed apps info */
	public int APPINFO = 1111;
	/* change ringtone */
	public int RINGTONE = 1216;

	/* turn on/off of the gps switch */
	public int GPS = 1204;

	/* restart */
	public int RESTART = 1220;
	/* shut down */
	public int SHUTDOWN = 1221;

	// return result code.
	public int RESULT_EXECUTE_SUCCESS = 0;
	/**
	 * Compared against ExecuteResult.getResult in each executor's onExecuteComplete.
	 */
	public int RESULT_EXECUTE_FAIL = 1;
	public int RESULT_NEED_SUGGESTION = 2;
	public int RESULT_ARGS_INVALID = 3;
}
