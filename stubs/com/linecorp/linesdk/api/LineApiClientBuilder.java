// Stand-in for com.linecorp.linesdk.api.LineApiClientBuilder of the LINE SDK (not served). The
// client it builds cannot reach the LINE service: each call returns a network-error response.
package com.linecorp.linesdk.api;

import android.content.Context;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineProfile;

public class LineApiClientBuilder {
    private final String channelId;

    public LineApiClientBuilder(Context context, String channelId) {
        this.channelId = channelId;
    }

    public LineApiClient build() {
        return new LineApiClient() {
            private static final String UNREACHABLE = "NETWORK_ERROR: LINE service not reachable";

            @Override
            public LineApiResponse<?> verifyToken() {
                return LineApiResponse.createAsError(UNREACHABLE);
            }

            @Override
            public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
                return LineApiResponse.createAsError(UNREACHABLE);
            }

            @Override
            public LineApiResponse<LineProfile> getProfile() {
                return LineApiResponse.createAsError(UNREACHABLE);
            }
        };
    }
}
