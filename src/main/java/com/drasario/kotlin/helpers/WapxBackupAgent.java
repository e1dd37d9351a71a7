/*
 * Backup agent that adds the shared preferences file named Wapo_Persistent_Prefs to Android's
 * key-value backup, registered under the helper key prefs.
 */
package com.drasario.kotlin.helpers;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public final class WapxBackupAgent extends BackupAgentHelper {
	@Override
	public void onCreate() {
		SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, "Wapo_Persistent_Prefs");
		// The key prefs labels this helper's data in the backup set, so on restore that data is
		// routed back to the helper registered under the same key.
		addHelper("prefs", helper);
	}
}
