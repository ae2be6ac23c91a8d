/*
 * Holds a token with its app version and timestamp, and converts it to and from a stored string
 * that is either JSON or the bare token. parse and encode log failures under the
 * FirebaseInstanceId tag and return null instead of throwing.
 */
package app.token;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenRecord {
    /**
     * Seven days in milliseconds: 7 × 86,400,000 = 604,800,000.
     */
    public static final long ONE_WEEK_MILLIS = TimeUnit.DAYS.toMillis(7);
    public final String appVersion;
    public final long timestamp;
    public final String token;

    public TokenRecord(String token, String appVersion, long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    /**
     * Null-safe accessor: a missing record gives a null token.
     */
    public static String getToken(TokenRecord tokenRecord) {
        if (tokenRecord == null) {
            return null;
        }
        return tokenRecord.token;
    }

    public static TokenRecord parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Values not stored as JSON hold only the bare token
        if (!value.startsWith("{")) {
            // Such records carry a null appVersion and a timestamp of 0.
            return new TokenRecord(value, null, 0L);
        }
        // The JSON form needs all three keys; a missing key or a non-numeric timestamp throws
        // JSONException, which is logged and becomes null.
        try {
            JSONObject json = new JSONObject(value);
            return new TokenRecord(json.getString("token"), json.getString("appVersion"), json.getLong("timestamp"));
        } catch (JSONException e) {
            String error = String.valueOf(e);
            // Capacity is the error text plus the 23 characters of the prefix.
            StringBuilder sb = new StringBuilder(error.length() + 23);
            sb.append("Failed to parse token: ");
            sb.append(error);
            Log.w("FirebaseInstanceId", sb.toString());
            return null;
        }
    }

    public static String encode(String token, String appVersion, long timestamp) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        } catch (JSONException e) {
            String error = String.valueOf(e);
            StringBuilder sb = new StringBuilder(error.length() + 24);
            sb.append("Failed to encode token: ");
            sb.append(error);
            Log.w("FirebaseInstanceId", sb.toString());
            return null;
        }
    }
}
