/*
 * Splits an Alipay result string into its status, memo and result parts, and each part stays null
 * when absent. A string without "resultStatus" is taken whole and trimmed as the status.
 */
package alipay;

/**
 * Alipay result given as a string: either "resultStatus={9000};memo={...};result={...}" or the
 * bare status ("9000").
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        if (!rawResult.contains("resultStatus")) {
            resultStatus = rawResult.trim();
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus is tested before result because "resultStatus=..." also starts with
            // "result". If the two tests were swapped, the status would be stored as the result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between "key={" and the segment's last "}", so "memo={ok}" gives "ok".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
