/*
 * Models a paged system message response as nested static classes. The envelope holds ack, msg and
 * data. DataBean holds a count and a list of messages, and ListBean holds one message with its
 * title, content, image link, push type and creation time. GoInterfaceBean and GoParamBean
 * describe where the message leads. Callers walk from data to list to each ListBean, then to
 * goInterface and goParam; any level is null if it was never set, so each hop needs a null check.
 * Every class only stores and returns values.
 */
package com.bradelor.moduleperson.pojo;

import androidx.annotation.Nullable;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Paged system message response; the outer class and all nested classes are Serializable.
 */
public class SystemMessageInfo extends BaseInfo implements Serializable {

    private String ack;
    private String msg;
    private DataBean data;

    public String getAck() {
        return ack;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * count is set independently of list, so it need not equal list.size(); for example, a
         * count of 40 alongside a 20-entry list is a state this class can hold.
         */
        private int count;
        /**
         * Holds the list reference as given; a null list and an empty list are distinct states
         * that callers must both handle.
         */
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested classes carry no hidden reference to an enclosing instance, so each level
         * can be built, held and serialized on its own.
         */
        public static class ListBean implements Serializable {

            private GoInterfaceBean goInterface;
            private String personTemplateType;
            /**
             * createTime is an int, so values past 2,147,483,647 cannot be held; its unit is not
             * fixed here.
             */
            private int createTime;
            private String imageUrl;
            private String messageTitle;
            private String pushType;
            private String eseeid;
            private String messageContent;

            public GoInterfaceBean getGoInterface() {
                return goInterface;
            }

            public String getPersonTemplateType() {
                return personTemplateType;
            }

            public int getCreateTime() {
                return createTime;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getMessageTitle() {
                return messageTitle;
            }

            public String getPushType() {
                return pushType;
            }

            public String getEseeid() {
                return eseeid;
            }

            public String getMessageContent() {
                return messageContent;
            }

            public void setGoInterface(GoInterfaceBean goInterface) {
                this.goInterface = goInterface;
            }

            public void setPersonTemplateType(String personTemplateType) {
                this.personTemplateType = personTemplateType;
            }

            public void setCreateTime(int createTime) {
                this.createTime = createTime;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setMessageTitle(String messageTitle) {
                this.messageTitle = messageTitle;
            }

            public void setPushType(String pushType) {
                this.pushType = pushType;
            }

            public void setEseeid(String eseeid) {
                this.eseeid = eseeid;
            }

            public void setMessageContent(String messageContent) {
                this.messageContent = messageContent;
            }

            /**
             * goType is an int and goUri a string, stored side by side; nothing here ties a goType
             * value to whether goUri or goParam is filled.
             */
            public static class GoInterfaceBean implements Serializable {

                private GoParamBean goParam;
                private int goType;
                private String goUri;

                public GoParamBean getGoParam() {
                    return goParam;
                }

                public int getGoType() {
                    return goType;
                }

                public String getGoUri() {
                    return goUri;
                }

                public void setGoParam(GoParamBean goParam) {
                    this.goParam = goParam;
                }

                public void setGoType(int goType) {
                    this.goType = goType;
                }

                public void setGoUri(String goUri) {
                    this.goUri = goUri;
                }

                public static class GoParamBean implements Serializable {

                    /**
                     * eseeid and title repeat names found on ListBean but are stored separately,
                     * so setting one does not update the other.
                     */
                    private String eseeid;
                    private String title;
                    /**
                     * channel is a primitive int, so an unset channel reads as 0 and cannot be
                     * told apart from an explicit 0.
                     */
                    private int channel;
                    private String companyId;

                    public String getEseeid() {
                        return eseeid;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public int getChannel() {
                        return channel;
                    }

                    /**
                     * Marked Nullable so that static analysis warns callers that companyId may be
                     * absent and must be checked before use.
                     */
                    @Nullable
                    public String getCompanyId() {
                        return companyId;
                    }

                    public void setEseeid(String eseeid) {
                        this.eseeid = eseeid;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public void setChannel(int channel) {
                        this.channel = channel;
                    }

                    public void setCompanyId(String companyId) {
                        this.companyId = companyId;
                    }
                }
            }
        }
    }
}
