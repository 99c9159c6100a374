package com.dalvafen.http.log.ans;

/**
 * <pre>
 *  Description	:免费包月按钮点击
 * </pre>
 */
public interface TrialPackageLogCollector {

    /**
     * Records which trial package button was clicked.
     */
    void PackageType(String type);

}
