/*
 * Plain holder for the fields of a device event push; FcmPusher.extractLink fills it from a
 * message's data map and reads uid, alert, channel and event_time back out. Only getChannel does
 * any work.
 */
package com.dalvafen.eseecloud30.po;

public class IOTPushInfo {
    private String uid;
    private String dev_type;
    private String alert;
    private String MSG;
    private String event_type;
    private String event_time;

    public String getAlert() {
        return alert;
    }

    /**
     * Derives a one-based channel from the first two characters of MSG: "03..." parses to 3 and
     * returns 4. A null MSG, one shorter than two characters, or a non-numeric prefix such as "ab"
     * gives 0.
     */
    public int getChannel() {
        if (MSG==null||MSG.length()<2) {
            return 0;
        }

        String channelStr = MSG.substring(0, 2);

        try {
            int channel = Integer.parseInt(channelStr);
            return channel + 1;
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    public String getDev_type() {
        return dev_type;
    }

    public String getEvent_time() {
        return event_time;
    }

    public String getEvent_type() {
        return event_type;
    }

    public String getMSG() {
        return MSG;
    }

    public String getUid() {
        return uid;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
