/*
 * Reads the last signed-in Google account from the app's private preferences file. A single
 * process-wide instance is built lazily under a lock from the application context. Reading the
 * account takes two lookups: one key gives an id, and a key built from that id holds the account's
 * JSON.
 */
package auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

import com.google.android.gms.common.internal.Preconditions;

public class SignInAccountStore {
    private static final Lock instanceLock = new ReentrantLock();
    private static SignInAccountStore instance;
    private final Lock lock = new ReentrantLock();
    private final SharedPreferences prefs;

    SignInAccountStore(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInAccountStore getInstance(Context context) {
        // A null context is rejected by throwing before the lock is taken.
        Preconditions.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // The application context is kept so that no activity is held by the singleton.
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    public GoogleSignInAccount getSignInAccount() {
        String lastAccountKey = readString("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(lastAccountKey)) {
            // Second lookup: the id from the first read is turned into the key of the stored JSON.
            lastAccountKey = readString(buildKey("googleSignInAccount", lastAccountKey));
            if (lastAccountKey != null) {
                try {
                    return GoogleSignInAccount.fromJson(lastAccountKey);
                } catch (JSONException e) {
                    // Unparsable JSON is reported the same way as no account, as null.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * For prefix "googleSignInAccount" and id "abc" the key is "googleSignInAccount:abc".
     */
    private static final String buildKey(String prefix, String id) {
        return prefix + ":" + id;
    }

    /**
     * Each read holds the instance lock; a missing key gives null.
     */
    protected final String readString(String key) {
        this.lock.lock();
        try {
            return this.prefs.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}
