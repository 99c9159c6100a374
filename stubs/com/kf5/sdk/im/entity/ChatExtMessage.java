// Stand-in for com.kf5.sdk.im.entity.ChatExtMessage of the KF5 customer-service SDK (not served):
// the chat's texts and switches, serialised by Gson; setDef makes one the active configuration.
package com.kf5.sdk.im.entity;

import java.util.List;

public class ChatExtMessage {
    private static ChatExtMessage def;

    private String commHelloTips;
    private String deviceHelloTips;
    private String noPlanTips;
    private String firstRecommendTips;
    private String secondRecommendTips;
    private String firstFeedbackTips;
    private String secondFeedbackTips;
    private String robotTips;
    private String turnToServiceSystemTips;
    private String customerInputTips;
    private String answerHelloTips;
    private List<String> turnToServiceKeywordList;
    private List<String[]> quickTips;
    private SwitchInfo switchInfo;

    public static void setDef(ChatExtMessage message) {
        def = message;
    }

    public SwitchInfo getSwitchInfo() {
        return switchInfo;
    }

    public void setSwitchInfo(SwitchInfo switchInfo) {
        this.switchInfo = switchInfo;
    }

    public void setCommHelloTips(String commHelloTips) {
        this.commHelloTips = commHelloTips;
    }

    public void setDeviceHelloTips(String deviceHelloTips) {
        this.deviceHelloTips = deviceHelloTips;
    }

    public void setNoPlanTips(String noPlanTips) {
        this.noPlanTips = noPlanTips;
    }

    public void setFirstRecommendTips(String firstRecommendTips) {
        this.firstRecommendTips = firstRecommendTips;
    }

    public void setSecondRecommendTips(String secondRecommendTips) {
        this.secondRecommendTips = secondRecommendTips;
    }

    public void setFirstFeedbackTips(String firstFeedbackTips) {
        this.firstFeedbackTips = firstFeedbackTips;
    }

    public void setSecondFeedbackTips(String secondFeedbackTips) {
        this.secondFeedbackTips = secondFeedbackTips;
    }

    public void setRobotTips(String robotTips) {
        this.robotTips = robotTips;
    }

    public void setTurnToServiceSystemTips(String turnToServiceSystemTips) {
        this.turnToServiceSystemTips = turnToServiceSystemTips;
    }

    public void setCustomerInputTips(String customerInputTips) {
        this.customerInputTips = customerInputTips;
    }

    public void setAnswerHelloTips(String answerHelloTips) {
        this.answerHelloTips = answerHelloTips;
    }

    public void setTurnToServiceKeywordList(List<String> turnToServiceKeywordList) {
        this.turnToServiceKeywordList = turnToServiceKeywordList;
    }

    public void setQuickTips(List<String[]> quickTips) {
        this.quickTips = quickTips;
    }

    public static class SwitchInfo {
        private int recommendAgain;
        private int robotTips;
        private int turnToServiceType;
        private int shareDeviceUseService;
        private boolean currentDeviceCanTurnService;

        public void setRecommendAgain(int recommendAgain) {
            this.recommendAgain = recommendAgain;
        }

        public void setRobotTips(int robotTips) {
            this.robotTips = robotTips;
        }

        public void setTurnToServiceType(int turnToServiceType) {
            this.turnToServiceType = turnToServiceType;
        }

        public int getShareDeviceUseService() {
            return shareDeviceUseService;
        }

        public void setShareDeviceUseService(int shareDeviceUseService) {
            this.shareDeviceUseService = shareDeviceUseService;
        }

        public void setCurrentDeviceCanTurnService(boolean currentDeviceCanTurnService) {
            this.currentDeviceCanTurnService = currentDeviceCanTurnService;
        }
    }
}
