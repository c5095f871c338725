/*
 * Looks up a string resource holding the Unity version once per instance and caches it, including
 * null when no such resource exists.
 */
package app.crashlytics;

import android.content.Context;
import android.util.Log;

public class UnityVersionProvider {

	public boolean unityVersionResolved = false;
	public String unityVersion;
	public final Context context;

	public UnityVersionProvider(Context context) {
		this.context = context;
	}

	/**
	 * @return the Unity version string, if available.
	 */
	public String getUnityVersion() {
		// The flag marks the lookup as done, so a missing resource (null) is cached and never
		// searched again.
		if (!unityVersionResolved) {
			// getIdentifier returns 0 when the package has no such string resource.
			final int resourceId = context.getResources().getIdentifier("com.google.firebase.crashlytics.unity_version", "string", context.getPackageName());
			final String unityEditorVersion;
			if (resourceId != 0) {
				unityEditorVersion = context.getResources().getString(resourceId);
				String msg = "Unity Editor version is: " + unityEditorVersion;
				if(Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)){
					Log.v("FirebaseCrashlytics",msg,null);
				}
			} else {
				unityEditorVersion = null;
			}
			unityVersion = unityEditorVersion;
			unityVersionResolved = true;
		}
		return unityVersion;
	}
}
