/*
 * Describes a response that holds one comment, a name and a request record, plus the status and
 * error fields inherited from BaseInfo. The outer object carries a CommentEntity and a
 * RequestEntity, and RequestEntity in turn holds a list of Custom_fieldsEntity name/value pairs.
 * All three nested types are non-static inner classes, so creating any of them with new needs an
 * enclosing instance. Custom_fieldsEntity needs a RequestEntity, which itself needs an outer
 * object. Every member is a plain field with a getter and setter, and nothing is computed or
 * checked, so unset references read null and unset numbers read 0.
 */
package com.dalvafen.http.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * Inherits errcode, errmsg, error and the other status fields from BaseInfo, so one object gives
 * the caller both the payload and the error state.
 */
public class HttpRepetTextResponInfo extends BaseInfo{

    /**
     * Null until setComment is called; getComment hands back this same reference, so changes made
     * to the returned object show up here.
     */
    private CommentEntity comment;
    private String name;
    private RequestEntity request;

    public CommentEntity getComment() {
        return comment;
    }

    public String getName() {
        return name;
    }

    public RequestEntity getRequest() {
        return request;
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequest(RequestEntity request) {
        this.request = request;
    }

    /**
     * Non-static inner class: each instance keeps a reference to the HttpRepetTextResponInfo it
     * was created from, so new needs one, as in outer.new CommentEntity().
     */
    public class CommentEntity {

        private String type;
        private String call_id;
        /**
         * author_id and id are int and read 0 when never set, while chat_id and call_id are String
         * and read null, so the two kinds of id need different "missing" checks.
         */
        private int author_id;
        private String html_content;
        private int id;
        private String voice_url;
        private String author_photo;
        private String content;
        private String chat_id;
        /**
         * Kept as a raw String with no parsing here, so its format is whatever was set.
         */
        private String created_at;
        private String author_name;
        /**
         * The element type is a wildcard, so elements come back only as Object and only null can
         * be added through this reference; callers must check each element's type before casting.
         */
        private List<?> attachments;

        public String getType() {
            return type;
        }

        public String getCall_id() {
            return call_id;
        }

        public int getAuthor_id() {
            return author_id;
        }

        public String getHtml_content() {
            return html_content;
        }

        public int getId() {
            return id;
        }

        public String getVoice_url() {
            return voice_url;
        }

        public String getAuthor_photo() {
            return author_photo;
        }

        public String getContent() {
            return content;
        }

        public String getChat_id() {
            return chat_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public List<?> getAttachments() {
            return attachments;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCall_id(String call_id) {
            this.call_id = call_id;
        }

        public void setAuthor_id(int author_id) {
            this.author_id = author_id;
        }

        public void setHtml_content(String html_content) {
            this.html_content = html_content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setVoice_url(String voice_url) {
            this.voice_url = voice_url;
        }

        public void setAuthor_photo(String author_photo) {
            this.author_photo = author_photo;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setChat_id(String chat_id) {
            this.chat_id = chat_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        public void setAttachments(List<?> attachments) {
            this.attachments = attachments;
        }
    }

    /**
     * Non-static inner class like CommentEntity. Because it also encloses Custom_fieldsEntity,
     * building a field entry takes an outer object first, then a RequestEntity, then the entry.
     */
    public class RequestEntity {

        private String created_at;
        private int id;
        private String due_date;
        private String type;
        private String updated_at;
        private String url;
        private int group_id;
        private int organization_id;
        private String closed_at;
        /**
         * assignee_id is a String while requester_id, group_id and organization_id are int, so an
         * unset assignee reads null but an unset requester reads 0.
         */
        private String assignee_id;
        private int requester_id;
        /**
         * Every timestamp in this class (created_at, updated_at, closed_at, resolved_at,
         * assigneed_at and due_date) is kept as an unparsed String, so any date handling is left
         * to the caller.
         */
        private String assigneed_at;
        private String status;
        private String template;
        private int template_id;
        /**
         * The getter returns this same list reference, so adding to the list it returns changes
         * this request.
         */
        private List<Custom_fieldsEntity> custom_fields;
        private String description;
        private String priority;
        private String title;
        private String resolved_at;
        private String source;

        public String getCreated_at() {
            return created_at;
        }

        public int getId() {
            return id;
        }

        public String getDue_date() {
            return due_date;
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

        public int getGroup_id() {
            return group_id;
        }

        public int getOrganization_id() {
            return organization_id;
        }

        public String getClosed_at() {
            return closed_at;
        }

        public String getAssignee_id() {
            return assignee_id;
        }

        public int getRequester_id() {
            return requester_id;
        }

        public String getAssigneed_at() {
            return assigneed_at;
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

        public List<Custom_fieldsEntity> getCustom_fields() {
            return custom_fields;
        }

        public String getDescription() {
            return description;
        }

        public String getPriority() {
            return priority;
        }

        public String getTitle() {
            return title;
        }

        public String getResolved_at() {
            return resolved_at;
        }

        public String getSource() {
            return source;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setDue_date(String due_date) {
            this.due_date = due_date;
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

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setOrganization_id(int organization_id) {
            this.organization_id = organization_id;
        }

        public void setClosed_at(String closed_at) {
            this.closed_at = closed_at;
        }

        public void setAssignee_id(String assignee_id) {
            this.assignee_id = assignee_id;
        }

        public void setRequester_id(int requester_id) {
            this.requester_id = requester_id;
        }

        public void setAssigneed_at(String assigneed_at) {
            this.assigneed_at = assigneed_at;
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

        public void setCustom_fields(List<Custom_fieldsEntity> custom_fields) {
            this.custom_fields = custom_fields;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setResolved_at(String resolved_at) {
            this.resolved_at = resolved_at;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * A plain name/value pair. value is a String whatever the field holds, so a numeric or
         * boolean custom value must be converted by the caller.
         */
        public class Custom_fieldsEntity {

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
