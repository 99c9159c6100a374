// Stand-in for com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest of the Aliyun IoT API client
// (not served).
package com.aliyun.iot.aep.sdk.apiclient.request;

public interface IoTRequest {
}
