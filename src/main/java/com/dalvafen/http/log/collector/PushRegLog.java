/*
 * Collects a push registration's result, platform, token and message through setters. It writes
 * them into the log only in beforeGenContent, where the token is reduced to a hash. verifySelf
 * accepts any state, so a log whose setters were never called still passes.
 */
package com.dalvafen.http.log.collector;

import android.text.TextUtils;

import com.dalvafen.http.log.BaseLog;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

public class PushRegLog extends BaseLog implements PushRegInfo {

    private int result;
    private String platform;
    private String tk;
    private String msg;

    @Override
    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public void Msg(String msg) {
        this.msg = msg;
    }

    @Override
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    protected void beforeGenContent() {
        put("Result", result);
        put("Platform", platform);
        put("Tk", encryptTk(tk));
        put("Msg", msg);
    }

    @Override
    public void setTk(String tk) {
        this.tk = tk;
    }

    // only the first half of the token is logged, and encrypted
    protected String encryptTk(String tk) {
        if(TextUtils.isEmpty(tk)){
            return tk;
        }
        // Integer division keeps the first length/2 characters: a 7-character token keeps 3 before
        // hashing, and a 1-character token keeps none.
        tk = tk.substring(0, tk.length() / 2);
        return EncryptionUtil.md5(tk);
    }

    @Override
    public String getSource() {
        return "PushReg";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
