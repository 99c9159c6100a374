package com.bravora.modulemain.pojo;

/**
 * One entry of the server's answer to a device model upload.
 */
public class UploadModelInfo {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
