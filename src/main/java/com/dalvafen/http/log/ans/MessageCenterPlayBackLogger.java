package com.dalvafen.http.log.ans;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC：消息中心回放
 */
public class MessageCenterPlayBackLogger extends CommonANSLogger {

    private int playbackNum;
    private List<String> unImgMsgType;

    /**
     * Counts one playback shown.
     */
    public void PlaybackNum() {
        playbackNum++;
    }

    public void UnImgMsgType(List<String> types) {
        this.unImgMsgType = new ArrayList<>(types);
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        put("PlaybackNum", playbackNum);
        if (unImgMsgType != null && !unImgMsgType.isEmpty()) {
            put("UnImgMsgType", unImgMsgType);
        }
    }

    @Override
    public String getSource() {
        return "MessageCenterPlayBack";
    }
}
