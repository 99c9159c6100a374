/*
 * Response model holding a name and one RequestEntity that describes a single help request. Its
 * fields are ids, type, priority and status strings, timestamps kept as strings, and a list of
 * name/value custom fields. It has only getters and setters and does no parsing or checking.
 */
package com.dalvafen.http.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class HelpTextResponInfo extends BaseInfo {

    private String name;
    /**
     * Null until set, so getRequest returns null in that case.
     */
    private RequestEntity request;

    public String getName() {
        return name;
    }

    public RequestEntity getRequest() {
        return request;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequest(RequestEntity request) {
        this.request = request;
    }

    /**
     * A non-static inner class, created from an enclosing HelpTextResponInfo. It has the same
     * fields as HelpFeedbackInfo.RequestsEntity but is a different type, so moving values between
     * the two means copying them field by field.
     */
    public class RequestEntity {

        private String url;
        /**
         * The int ids (id, group_id, requester_id, organization_id, template_id) read as 0 when
         * never set.
         */
        private int id;
        private String type;
        private String description;
        private String priority;
        private String status;
        /**
         * Timestamps are strings kept exactly as set; any parsing is left to the caller.
         */
        private String created_at;
        private String updated_at;
        /**
         * A String, unlike the int ids, so it reads as null rather than 0 when unset.
         */
        private String assignee_id;
        private int group_id;
        private int requester_id;
        private int organization_id;
        private String template;
        private String resolved_at;
        private String assigneed_at;
        private String closed_at;
        private int template_id;
        private String due_date;
        private String title;
        private String source;
        /**
         * Null until set.
         */
        private List<Custom_fieldsEntity> custom_fields;

        public String getAssignee_id() {
            return assignee_id;
        }

        public String getAssigneed_at() {
            return assigneed_at;
        }

        public String getClosed_at() {
            return closed_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public List<Custom_fieldsEntity> getCustom_fields() {
            return custom_fields;
        }

        public String getDescription() {
            return description;
        }

        public String getDue_date() {
            return due_date;
        }

        public int getGroup_id() {
            return group_id;
        }

        public int getId() {
            return id;
        }

        public int getOrganization_id() {
            return organization_id;
        }

        public String getPriority() {
            return priority;
        }

        public int getRequester_id() {
            return requester_id;
        }

        public String getResolved_at() {
            return resolved_at;
        }

        public String getSource() {
            return source;
        }

        public String getStatus() {
            return status;
        }

        public String getTemplate() {
            return template;
        }

        public int getTemplate_id() {
            return template_id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getUrl() {
            return url;
        }

        public void setAssignee_id(String assignee_id) {
            this.assignee_id = assignee_id;
        }

        public void setAssigneed_at(String assigneed_at) {
            this.assigneed_at = assigneed_at;
        }

        public void setClosed_at(String closed_at) {
            this.closed_at = closed_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCustom_fields(List<Custom_fieldsEntity> custom_fields) {
            this.custom_fields = custom_fields;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDue_date(String due_date) {
            this.due_date = due_date;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrganization_id(int organization_id) {
            this.organization_id = organization_id;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public void setRequester_id(int requester_id) {
            this.requester_id = requester_id;
        }

        public void setResolved_at(String resolved_at) {
            this.resolved_at = resolved_at;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public void setTemplate_id(int template_id) {
            this.template_id = template_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Needs an enclosing RequestEntity to be created; name and value are free text with no
         * checks.
         */
        public class Custom_fieldsEntity {
            /**
             * name : manufacturer_info
             * value : Lge-LGE
             */

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
