/*
 * Holds two strings, a signed result and a splicing result. The constructor sets both together,
 * and the setters replace them one at a time.
 */
package com.bravora.modulemain.pojo;

public class CloudSignResult {

    private String signedResult;

    private String splicingResult;

    /**
     * No null checks, so either argument may be null.
     */
    public CloudSignResult(String signedResult, String splicingResult) {
        this.signedResult = signedResult;
        this.splicingResult = splicingResult;
    }

    public String getSignedResult() {
        return signedResult;
    }

    public String getSplicingResult() {
        return splicingResult;
    }

    public void setSignedResult(String signedResult) {
        this.signedResult = signedResult;
    }

    public void setSplicingResult(String splicingResult) {
        this.splicingResult = splicingResult;
    }
}
