package com.dalvafen.http.log;

/**
 * Temporary credentials of the log service: where to post (endpoint, project, logstore) and the
 * keys; expiration is in seconds since 1970.
 */
public class LogStsToken {

    private String endpoint;
    private String project;
    private String logstore;
    private String accessKeyId;
    private String accessKeySecret;
    private String stsToken;
    private long expiration;

    public String getEndpoint() {
        return endpoint;
    }

    public String getProject() {
        return project;
    }

    public String getLogstore() {
        return logstore;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getStsToken() {
        return stsToken;
    }

    public boolean isExpired() {
        return expiration * 1000L <= System.currentTimeMillis();
    }
}
