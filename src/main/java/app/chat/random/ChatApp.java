/*
 * Sets up process-wide state when the app starts and offers a way to start the messaging service.
 * onCreate installs the emoji provider, then loads a persistent device id and the user's profile
 * fields into static fields that request and listener classes read later, such as
 * ChatApp.uniqueId. It ends with a connectivity check that only warns the user. startMsgService
 * can be called at any time to start MsgService when it is absent or not connected.
 */
package app.chat.random;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.MsgService;

import common.AppHelpers;

public class ChatApp extends
		androidx.multidex.MultiDexApplication
{
	/**
	 * Set in onCreate after super.onCreate, so it is null until the Application has been created.
	 */
	public static ChatApp instance;

	/**
	 * Filled once in onCreate and read directly by other classes; later profile edits do not reach
	 * these fields unless they are assigned again.
	 */
	public static String uniqueId, userName, gender, country;

	/**
	 * Starts MsgService only when it has no running instance or its checkConnection returns false,
	 * passing the online flag as an Intent extra; any exception is printed and ignored.
	 */
	public void startMsgService(boolean online) {
		try {
			if (MsgService.instance == null
					|| !MsgService.instance.checkConnection()) {
				Intent intent = new Intent(this,
                    MsgService.class);
				intent.putExtra("online", online);
				startService(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		try {
			com.vanniktech.emoji.EmojiManager.install(new com.vanniktech.emoji.google.GoogleEmojiProvider());
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The id is cached under UNIQUE_ID. On first launch ANDROID_ID is copied in and committed
		// synchronously, so later launches read the stored value and keep the same id.
		uniqueId = prefs.getString("UNIQUE_ID", null);
		if (uniqueId == null) {
			uniqueId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("UNIQUE_ID", uniqueId);
			editor.commit();
		}

		// Profile fields are read by short keys; gender is passed "1" as the third argument where
		// the others get an empty string.
		userName=AppHelpers.getProfileValue(getApplicationContext(),"nm","");
		gender=AppHelpers.getProfileValue(getApplicationContext(),"gndr","1");
		country=AppHelpers.getProfileValue(getApplicationContext(),"ctr","");

		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnected();
		// Having no network only shows a long toast; startup continues either way.
		if (!isConnected) {

			Toast.makeText(getApplicationContext(),
					"Please check your internet connection.",
					Toast.LENGTH_LONG).show();
		}
	}
}
