// Stand-in for the Google Sign-In account (no sign-in service here): an account as stored in
// JSON, read back by fromJson.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInAccount {
    private final String email;

    private GoogleSignInAccount(String email) {
        this.email = email;
    }

    /** Throws JSONException when the text is not a JSON object. */
    public static GoogleSignInAccount fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new GoogleSignInAccount(object.optString("email", null));
    }

    public String getEmail() {
        return email;
    }
}
