/*
 * Turns a voice action into a ready-to-run CommandExecutor. generate pulls the JSON command text
 * out of the action and reads its numeric "command" id and its "args" string. decideExecutor then
 * maps the id to one executor subclass built with the same context, id and args. Every path that
 * cannot produce an executor returns null, so callers must check the result before setting a
 * listener and calling execute. The factory keeps no state between calls.
 */
package com.easy.launcher.commands.executor;

import android.content.Context;
import android.text.TextUtils;

import com.easy.launcher.commands.executor.implement.AnswerExecutor;
import com.easy.launcher.commands.executor.implement.AppsInfoExecutor;
import com.easy.launcher.commands.executor.implement.AutoSyncExecutor;
import com.easy.launcher.commands.executor.implement.BatteryExecutor;
import com.easy.launcher.commands.executor.implement.BluetoothExecutor;
import com.easy.launcher.commands.executor.implement.BrightnessExecutor;
import com.easy.launcher.commands.executor.implement.CallExecutor;
import com.easy.launcher.commands.executor.implement.ContactSearchExecutor;
import com.easy.launcher.commands.executor.implement.DeleteExecutor;
import com.easy.launcher.commands.executor.implement.GpsExecutor;
import com.easy.launcher.commands.executor.implement.HangupExecutor;
import com.easy.launcher.commands.executor.implement.OpenAlarmExecutor;
import com.easy.launcher.commands.executor.implement.OpenAppsExecutor;
import com.easy.launcher.commands.executor.implement.OpenCameraExecutor;
import com.easy.launcher.commands.executor.implement.OpenGalleryExecutor;
import com.easy.launcher.commands.executor.implement.OpenMapsExecutor;
import com.easy.launcher.commands.executor.implement.OpenMusicExecutor;
import com.easy.launcher.commands.executor.implement.OpenUrlExecutor;
import com.easy.launcher.commands.executor.implement.OpenVideoExecutor;
import com.easy.launcher.commands.executor.implement.ReadSMSExecutor;
import com.easy.launcher.commands.executor.implement.RingtoneExecutor;
import com.easy.launcher.commands.executor.implement.ScreenRoateExecutor;
import com.easy.launcher.commands.executor.implement.SearchExecutor;
import com.easy.launcher.commands.executor.implement.SendSMSExecutor;
import com.easy.launcher.commands.executor.implement.SettingsExecutor;
import com.easy.launcher.commands.executor.implement.SilentExecutor;
import com.easy.launcher.commands.executor.implement.UninstallExecutor;
import com.easy.launcher.commands.executor.implement.VolumeExecutor;
import com.easy.launcher.commands.executor.implement.WallpaperExecutor;
import com.easy.launcher.commands.executor.implement.WifiExecutor;
import com.easy.launcher.commands.model.ErrorAction;
import com.easy.launcher.commands.model.VoiceAction;

import org.json.JSONException;
import org.json.JSONObject;

public class ExecutorFactory {
	
	/**
	 * Create a proper executor for the command json carried by the voice action
	 * @param action the voice action holding the command json
	 * @return executor a child of CommandExecutor, or null if none fits
	 */
	public static CommandExecutor generate(Context context, VoiceAction action) {
		CommandExecutor executor = null;
		
		// An error action carries no command to read, so it yields no executor, just like a null
		// action.
		if(action == null || action instanceof ErrorAction) {
			return executor;
		}
		
		String commandJson = action.getCommand();
		// Null or empty command text skips parsing and the method returns null.
		if(!TextUtils.isEmpty(commandJson)) {
			try {
				JSONObject jsonObject = new JSONObject(commandJson);
				// optInt gives 0 when "command" is missing or not numeric, and 0 matches no case
				// in decideExecutor, so such JSON still yields null. For example,
				// {"command":1201,"args":"1"} gives id 1201 and args "1", which become a
				// WifiExecutor.
				int commandId = jsonObject.optInt("command");
				// optString gives "" when "args" is absent, so executors built through this path
				// receive an empty string rather than null.
				String args = jsonObject.optString("args");
				executor = decideExecutor(context, commandId, args);
			} catch (JSONException e) {
				// Malformed JSON is only printed, and the executor stays null.
				e.printStackTrace();
			}
		}
		return executor;
	}
	
	/**
	 * Public, so a caller that already holds an id and args can skip the JSON step; on this path
	 * args reach the executor exactly as passed, null included.
	 */
	public static CommandExecutor decideExecutor(Context context, int commandId, String args) {
		CommandExecutor executor = null;
		// Each case constant comes from ICommandExecutor and builds exactly one executor type; the
		// order of the cases has no effect.
		switch (commandId) {
			// URL and web-search commands, the 1xx ids.
			case ICommandExecutor.OPEN_URL:
				executor = new OpenUrlExecutor(context, commandId, args);
				break;
			case ICommandExecutor.SEARCH_KEYWORD:
				executor = new SearchExecutor(context, commandId, args);
				break;
			// Call commands: dialling, answering and hanging up.
			case ICommandExecutor.CALL:
				executor = new CallExecutor(context, commandId, args);
				break;
			case ICommandExecutor.ANSWER:
				executor = new AnswerExecutor(context, commandId, args);
				break;
			case ICommandExecutor.HANG_UP:
				executor = new HangupExecutor(context, commandId, args);
				break;
			// Contact lookup, then sending SMS.
			case ICommandExecutor.SEARCH_CONTACT:
				executor = new ContactSearchExecutor(context, commandId, args);
				break;
			case ICommandExecutor.SEND_SMS:
				executor = new SendSMSExecutor(context, commandId, args);
				break;
			// Launchers for apps in general and for maps; the other app launchers follow further
			// down.
			case ICommandExecutor.OPEN_APPS:
				executor = new OpenAppsExecutor(context, commandId, args);
				break;
			case ICommandExecutor.OPEN_MAPS:
				executor = new OpenMapsExecutor(context,commandId,args);
				break;
            // SMS reading and deletion.
            case ICommandExecutor.READ_SMS:
                executor = new ReadSMSExecutor(context,commandId,args);
                break;
            case ICommandExecutor.DELETE:
                executor = new DeleteExecutor(context,commandId,args);
                break;
            // Device switches and system pages: GPS, wallpaper, battery usage, rotation, app info,
            // Bluetooth, ringtone and Wi-Fi.
            case ICommandExecutor.GPS:
                executor = new GpsExecutor(context,commandId,args);
                break;
            case ICommandExecutor.WALLPAPER:
                executor = new WallpaperExecutor(context,commandId,args);
                break;
            case ICommandExecutor.BATTERY:
                executor = new BatteryExecutor(context,commandId,args);
                break;
			case ICommandExecutor.ROATE:
				executor = new ScreenRoateExecutor(context,commandId,args);
				break;
			case ICommandExecutor.APPINFO:
				executor = new AppsInfoExecutor(context,commandId,args);
				break;
			case ICommandExecutor.BLUETOOTH:
				executor = new BluetoothExecutor(context,commandId,args);
				break;
			case ICommandExecutor.RINGTONE:
				executor = new RingtoneExecutor(context,commandId,args);
				break;
			case ICommandExecutor.WIFI:
				executor = new WifiExecutor(context,commandId,args);
				break;
			// Volume, then launchers for the camera, music, gallery, video and alarm apps.
			case ICommandExecutor.VOLUME:
				executor = new VolumeExecutor(context, commandId, args);
				break;
			case ICommandExecutor.OPEN_CAMERA:
				executor = new OpenCameraExecutor(context, commandId, args);
				break;
			case ICommandExecutor.OPEN_MUSIC:
				executor = new OpenMusicExecutor(context, commandId, args);
				break;
			case ICommandExecutor.OPEN_GALLARY:
				executor = new OpenGalleryExecutor(context, commandId, args);
				break;
			case ICommandExecutor.OPEN_VIDEO:
				executor = new OpenVideoExecutor(context, commandId, args);
				break;
			case ICommandExecutor.OPEN_ALARM:
				executor = new OpenAlarmExecutor(context, commandId, args);
				break;
			// Uninstall, the settings page, auto sync, brightness and silent mode.
			case ICommandExecutor.UNINSTALL:
				executor = new UninstallExecutor(context, commandId, args);
				break;
			case ICommandExecutor.SETTINGS:
				executor = new SettingsExecutor(context, commandId, args);
				break;
			case ICommandExecutor.SYNC:
				executor = new AutoSyncExecutor(context, commandId, args);
				break;
			case ICommandExecutor.BRIGHTNESS:
				executor = new BrightnessExecutor(context, commandId, args);
				break;
			case ICommandExecutor.SILENT:
				executor = new SilentExecutor(context, commandId, args);
				break;
			// Ids with no case, such as RESTART (1220) and SHUTDOWN (1221), produce no executor.
			default:
				executor = null;
				break;
		}
		return executor;
	}
}
