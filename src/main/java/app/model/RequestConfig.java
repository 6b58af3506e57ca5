/*
 * Neither constructor stores its arguments, so a RequestConfig holds no values at all.
 */
package app.model;

public class RequestConfig {
    public RequestConfig(String endpoint, String apiKey, String appId, String deviceId, String locale, String token, boolean requireAuth, int requestId, int retryCount) {
    }

    public RequestConfig(String endpoint, String appId, String deviceId, String token, boolean requireAuth) {
    }
}
