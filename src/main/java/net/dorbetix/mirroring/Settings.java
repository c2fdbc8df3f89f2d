/*
 * Stores the rated flag and the launch count in a private SharedPreferences file and caches each
 * value after its first read, with null meaning not yet loaded. Setters write through with a
 * synchronous commit and then update the cache.
 */
package net.dorbetix.mirroring;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

    private static final String PREFERENCES_FILE = "mirror_preferences";

    private static final String KEY_RATED = "rated";
    private static final String KEY_LAUNCH_COUNT = "launch_count";

    private Context mContext;

    private Boolean mRated = null;
    private Integer mLaunchCount = null;

    public Settings(Context context) {
        mContext = context;
    }

    public boolean getRated() {
        if (mRated == null) {
            mRated = getPreferences().getBoolean(KEY_RATED, false);
        }

        return mRated;
    }

    public void setRated(boolean rated) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(KEY_RATED, rated);
        editor.commit();

        mRated = rated;
    }

    public int getLaunchCount() {
        if (mLaunchCount == null) {
            mLaunchCount = getPreferences().getInt(KEY_LAUNCH_COUNT, 0);
        }

        return mLaunchCount;
    }

    public void incrementLaunchCount() {
        // Loads the cache first, since incrementing a still-null Integer would throw. A stored 4
        // becomes 5 and is written back at once.
        getLaunchCount();
        mLaunchCount++;

        SharedPreferences.Editor editor = getEditor();
        editor.putInt(KEY_LAUNCH_COUNT, mLaunchCount);
        editor.commit();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * The lint warning is suppressed because every caller commits the editor it gets.
     */
    @SuppressLint("CommitPrefEdits")
    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }
}
