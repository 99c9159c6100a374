package com.dalvafen.http.pojo.helpcenter;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * Help-center chat configuration of one company: texts shown, input hints, switches and limits.
 */
public class CustomerServiceConfig extends BaseInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Yc yc;

        public Yc getYc() {
            return yc;
        }

        public static class Yc {
            private Show show;
            private Input input;
            private OnOff onOff;
            private Limit limit;

            public Show getShow() {
                return show;
            }

            public Input getInput() {
                return input;
            }

            public OnOff getOnOff() {
                return onOff;
            }

            public Limit getLimit() {
                return limit;
            }

            public static class Show {
                private String menuMsgOpeningHeader;
                private String deviceMsgOpeningHeader;
                private String menuMsgNoAnswerHeader;
                private String menuMsgRecommend1Header;
                private String menuMsgRecommend2Header;
                private String menuMsgFeedback1Header;
                private String menuMsgFeedback2Header;
                private String menuMsgOpeningFooter;
                private String menuMsgFinal;
                private String menuMsgAnswerHeader;

                public String getMenuMsgOpeningHeader() {
                    return menuMsgOpeningHeader;
                }

                public String getDeviceMsgOpeningHeader() {
                    return deviceMsgOpeningHeader;
                }

                public String getMenuMsgNoAnswerHeader() {
                    return menuMsgNoAnswerHeader;
                }

                public String getMenuMsgRecommend1Header() {
                    return menuMsgRecommend1Header;
                }

                public String getMenuMsgRecommend2Header() {
                    return menuMsgRecommend2Header;
                }

                public String getMenuMsgFeedback1Header() {
                    return menuMsgFeedback1Header;
                }

                public String getMenuMsgFeedback2Header() {
                    return menuMsgFeedback2Header;
                }

                public String getMenuMsgOpeningFooter() {
                    return menuMsgOpeningFooter;
                }

                public String getMenuMsgFinal() {
                    return menuMsgFinal;
                }

                public String getMenuMsgAnswerHeader() {
                    return menuMsgAnswerHeader;
                }
            }

            public static class Input {
                private String menuSendPlaceholder;
                private Keyword keyword;
                private QuickTips quickTips;

                public String getMenuSendPlaceholder() {
                    return menuSendPlaceholder;
                }

                public Keyword getKeyword() {
                    return keyword;
                }

                public QuickTips getQuickTips() {
                    return quickTips;
                }

                public static class Keyword {
                    private List<String> menuTurnToHuman;

                    public List<String> getMenuTurnToHuman() {
                        return menuTurnToHuman;
                    }
                }

                public static class QuickTips {
                    private List<Menu> menu;

                    public List<Menu> getMenu() {
                        return menu;
                    }

                    public static class Menu {
                        private String show;
                        private String send;

                        public String getShow() {
                            return show;
                        }

                        public String getSend() {
                            return send;
                        }
                    }
                }
            }

            public static class OnOff {
                private int menuMsgAnswerFooterStatus;
                private int menuFinalStatus;
                private int shareDeviceTurnToHumanStatus;

                public int getMenuMsgAnswerFooterStatus() {
                    return menuMsgAnswerFooterStatus;
                }

                public int getMenuFinalStatus() {
                    return menuFinalStatus;
                }

                public int getShareDeviceTurnToHumanStatus() {
                    return shareDeviceTurnToHumanStatus;
                }
            }

            public static class Limit {
                private int menuUnresolvedLimit;

                public int getMenuUnresolvedLimit() {
                    return menuUnresolvedLimit;
                }
            }
        }
    }
}
