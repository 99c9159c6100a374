package com.bravora.commonutils.odm;

/**
 * Class: JABuildConfig
 * Description: the build values of JABuildConfig.json; the application id names the push action
 * and permission.
 */
public class JABuildConfig {

    private BuildConfigBean buildConfig;

    public BuildConfigBean getBuildConfig() {
        return buildConfig;
    }

    public static class BuildConfigBean {

        private String applicationId;

        public String getApplicationId() {
            return applicationId;
        }
    }
}
