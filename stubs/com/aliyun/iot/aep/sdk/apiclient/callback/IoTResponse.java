// Stand-in for com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse of the Aliyun IoT API client
// (not served).
package com.aliyun.iot.aep.sdk.apiclient.callback;

public interface IoTResponse {
    Object getData();
}
