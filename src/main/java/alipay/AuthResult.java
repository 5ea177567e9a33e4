/*
 * Reads result_code, auth_code and alipay_open_id from the result string of an Alipay auth
 * response, after PayResult has picked out the status, memo and result. The string is split on "&"
 * into key=value pairs. When removeBrackets is true, one surrounding pair of double quotes is
 * stripped from each value. Fields stay null when the result or a key is missing.
 */
package alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay auth result: PayResult's fields plus the result string's result_code, auth_code and
 * alipay_open_id fields (values optionally wrapped in quotes or brackets).
 */
public class AuthResult extends PayResult {
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult);
        // Without a result entry none of the three fields can be found, so they stay null.
        if (getResult() == null) {
            return;
        }
        for (String value : getResult().split("&")) {
            if (value.startsWith("alipay_open_id")) {
                alipayOpenId = removeBrackets(getValue("alipay_open_id=", value), removeBrackets);
            } else if (value.startsWith("auth_code")) {
                authCode = removeBrackets(getValue("auth_code=", value), removeBrackets);
            } else if (value.startsWith("result_code")) {
                resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
            }
        }
    }

    private String removeBrackets(String str, boolean remove) {
        // Only double quotes are removed, at most one at each end, so "\"9000\"" becomes 9000. An
        // unquoted value comes back unchanged.
        if (remove && !TextUtils.isEmpty(str)) {
            if (str.startsWith("\"")) {
                str = str.replaceFirst("\"", "");
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    private String getValue(String header, String data) {
        // Cuts by the header's length alone. Callers only pass a pair already checked with
        // startsWith for that key.
        return data.substring(header.length());
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
