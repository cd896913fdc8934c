/*
 * Receives broadcasts and compares the intent action with the package-added action. On a match it
 * only reassigns the local action variable, so nothing outside the method changes.
 */
package shark.lib.scenes.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class InstallReceiver extends BroadcastReceiver{
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {

		PackageManager packageManager = context.getPackageManager();
		String action = intent.getAction();  
		
		if (action.equals("android.intent.action.PACKAGE_ADDED")){
            action = "安装";  

		}

	}
}
