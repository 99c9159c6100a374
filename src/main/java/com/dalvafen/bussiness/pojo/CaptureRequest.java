/*
 * Holds one capture request: an absolute path fixed at construction, plus a public code and type
 * and a settable time.
 */
package com.dalvafen.bussiness.pojo;

public class CaptureRequest {
    public int code;

    private long time;
    private String absolutePath;
    public int type;

    public CaptureRequest(String absolutePath){
        this.absolutePath   = absolutePath;
    }

    public String getAbsolutePath(){
        return this.absolutePath;
    }

    public long getTime(){
        return this.time;
    }

    /**
     * Matches only when the stored code is non-zero and equals the argument, so a request whose
     * code was never set matches nothing, not even 0.
     */
    public boolean is(int code){
        return (0 != this.code && this.code == code);
    }

    public void setTime(long time){
       this.time    = time;
    }
}
