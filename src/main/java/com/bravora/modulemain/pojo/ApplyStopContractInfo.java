/*
 * Holds a success flag from a stop-contract reply, kept as a string.
 */
package com.bravora.modulemain.pojo;

/**
 * @ClassName: ApplyStopContractInfo
 * @Description: 申请停止合同返回Msg
 */
public class ApplyStopContractInfo {
    private String success;

    public String getSuccess() {
        return success;
    }

    /**
     * Only the exact string "1" counts as success, so null, "0" or " 1" all give false.
     */
    public boolean isSuccess() {
        return "1".equals(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "ApplyStopContractInfo{" +
                "success='" + success + '\'' +
                '}';
    }
}
