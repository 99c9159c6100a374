/*
 * Supplies option getter and editor tasks for a OneNet device. Each task sends its command through
 * the device instance, passing itself as the user data, and implements ResponseCallback. Its
 * onSuccess reads errno, then cmd_status, then the Base64 resp_data, which is decoded, parsed as
 * JSON and handed to the base result handler. Refusals and transport failures are reported as
 * stage 3. The getter and editor differ only in the send method and the result handler they use.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.base.BaseOptionBuilder;
import com.dalvafen.bussiness.device.option.base.BaseOptionEditor;
import com.dalvafen.bussiness.device.option.base.BaseOptionProvider;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;
import com.dalvafen.http.http.response.ResponseCallback;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;

/**
 * OneNet 设备配置获取实现类
 */
public final class OneNetOptionProvider extends BaseOptionProvider {

    @Override
    public DeviceOptionEditor newEditor() throws IllegalStateException {
        // The base call runs first and its return value is dropped; the caller gets a new task
        // bound to this provider.
        super.newEditor();
        return new ConfigOptionTask(this);
    }

    @Override
    public DeviceOptionBuilder newGetBuilder() {
        super.newGetBuilder();
        return new CommandOptionTask(this);
    }

    /**
     * Sends through sendGettingData and passes the decoded reply to handleGetResult.
     */
    private class CommandOptionTask extends BaseOptionBuilder implements ResponseCallback {

        private CommandOptionTask(BaseOptionProvider owner) {
            super(owner);
        }

        @Override
        protected void detach() {
            // Passes this task, the same object given as user data in request, so the device can
            // drop what it holds for it.
            OneNetOptionProvider.this.deviceInstance.unregisterVcon(this);
        }

        /**
         * A transport failure is reported as stage 3 with -1, as a refused command is.
         */
        @Override
        public void onFailure(Call call, IOException e) {
            notifyStage(3, -1);
        }

        @Override
        public void onSuccess(Call call, int responseCode, Object response) {
            // The reply object's toString text is parsed as JSON. Missing errno, data or
            // cmd_status fields would leave nothing to unbox into the int locals.
            JSONObject responseJson = JSON.parseObject(response.toString());
            // Only errno 0 with cmd_status 4 and a non-null resp_data reaches the result handler;
            // a nonzero errno or another cmd_status is reported as stage 3 with -1.
            int errno = responseJson.getInteger("errno");
            //表示请求成功
            if (errno == 0) {
                JSONObject data = responseJson.getJSONObject("data");
                int cmd_status = data.getInteger("cmd_status");

                //cmd_status=4是成功执行命令
                if (cmd_status == 4) {
                    JSONObject dev_resp = data.getJSONObject("dev_resp");
                    String resp_data = dev_resp.getString("resp_data");
                    //表示没有数据
                    if (null == resp_data) {
                        // Ends with no stage reported and no result handled.
                        return;
                    } else {
                        // The decoded bytes are turned into text with the platform default
                        // charset.
                        byte[] decode = Base64.decode(resp_data, Base64.DEFAULT);
                        String respText = new String(decode);
                        try {
                            // Both the raw text and the parsed org.json object go to the handler.
                            // A JSONException is only printed, so no stage follows it.
                            handleGetResult(respText, new org.json.JSONObject(respText));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    notifyStage(3, -1);
                }
            } else {
                notifyStage(3, -1);
            }
        }

        @Override
        protected int request(String name, int channel) {
            // Returns sendGettingData's immediate code. A later command result other than 0 is
            // reported as stage 3 carrying that result; a result of 0 reports nothing here.
            return OneNetOptionProvider.this.deviceInstance.sendGettingData(name, channel, this, new ConnectListener() {
                @Override
                public void onCommandResult(String cmd, int result, int errorno) {
                    if (result != 0) {
                        notifyStage(3, result);
                    }
                }

                @Override
                public boolean handleConnectStatus(String tag, int connectStatus, int errorno) {
                    // Connection status is passed on to ConnectStatusUtils, whose return value
                    // becomes the answer.
                    return ConnectStatusUtils.dispatchConnectStatus(this, tag, connectStatus, errorno);
                }
            });
        }
    }

    /**
     * Same flow as CommandOptionTask, but it sends through sendSettingData and passes the decoded
     * reply to handleSetResult.
     */
    private class ConfigOptionTask extends BaseOptionEditor implements ResponseCallback {

        private ConfigOptionTask(BaseOptionProvider owner) {
            super(owner);
        }

        @Override
        protected void detach() {
            OneNetOptionProvider.this.deviceInstance.unregisterVcon(this);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            notifyStage(3, -1);
        }

        @Override
        public void onSuccess(Call call, int responseCode, Object response) {
            JSONObject responseJson = JSON.parseObject(response.toString());
            int errno = responseJson.getInteger("errno");
            //表示请求成功
            if (errno == 0) {
                JSONObject data = responseJson.getJSONObject("data");
                int cmd_status = data.getInteger("cmd_status");

                //cmd_status=4是成功执行命令
                if (cmd_status == 4) {
                    JSONObject dev_resp = data.getJSONObject("dev_resp");
                    String resp_data = dev_resp.getString("resp_data");
                    //表示没有数据
                    if (null == resp_data) {
                        // As in the getter, a null resp_data ends the call with nothing reported.
                        return;
                    } else {
                        byte[] decode = Base64.decode(resp_data, Base64.DEFAULT);
                        String respText = new String(decode);
                        try {
                            // A JSONException is only printed, so a malformed reply reports no
                            // stage.
                            handleSetResult(respText, new org.json.JSONObject(respText));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    notifyStage(3, -1);
                }
            } else {
                notifyStage(3, -1);
            }
        }

        @Override
        protected int request(String name, int channel) {
            // A nonzero command result is reported as stage 3 with that result; the return value
            // is the send call's own code.
            return OneNetOptionProvider.this.deviceInstance.sendSettingData(name, channel, this, new ConnectListener() {
                @Override
                public void onCommandResult(String cmd, int result, int errorno) {
                    if (result != 0) {
                        notifyStage(3, result);
                    }
                }

                @Override
                public boolean handleConnectStatus(String tag, int connectStatus, int errorno) {
                    return ConnectStatusUtils.dispatchConnectStatus(this, tag, connectStatus, errorno);
                }
            });
        }
    }

}
