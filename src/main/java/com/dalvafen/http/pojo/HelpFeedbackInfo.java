/*
 * Response model for a list of help requests and their comments: a count, a name, previous and
 * next page values, a list of RequestsEntity and a list of CommentsEntity. Every nested entity is
 * a plain holder of getters and setters with no logic. RequestsEntity in turn carries a list of
 * Custom_fieldsEntity name/value pairs. Nothing ties count to the size of either list, so callers
 * should not assume they agree.
 */
package com.dalvafen.http.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class HelpFeedbackInfo extends BaseInfo {

    /**
     * Stored as given; an unset count reads as 0.
     */
    private int count;
    /**
     * Both lists stay null until set, so for callers an empty list and a missing list are
     * different states.
     */
    private List<RequestsEntity> requests;

    public List<CommentsEntity> getComments() {
        return comments;
    }

    public void setComments(List<CommentsEntity> comments) {
        this.comments = comments;
    }

    /**
     * Declared after its accessors; field order makes no difference to the getter and setter above
     * it.
     */
    private List<CommentsEntity> comments;

    private String name;
    /**
     * Page values are kept as strings, not numbers, and are null when unset.
     */
    private String previous_page;
    private String next_page;

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getNext_page() {
        return next_page;
    }

    public String getPrevious_page() {
        return previous_page;
    }

    public List<RequestsEntity> getRequests() {
        return requests;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    public void setPrevious_page(String previous_page) {
        this.previous_page = previous_page;
    }

    public void setRequests(List<RequestsEntity> requests) {
        this.requests = requests;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing HelpFeedbackInfo. It has the
     * same fields and accessors as HelpTextResponInfo.RequestEntity, but the two are separate
     * types.
     */
    public class RequestsEntity {

        private String url;
        /**
         * The int ids here and below (id, group_id, requester_id, organization_id, template_id)
         * read as 0 when never set, while assignee_id is a String and reads as null.
         */
        private int id;
        private String type;
        private String description;
        private String priority;
        private String status;
        /**
         * Timestamps here and below (created_at, updated_at, resolved_at, assigneed_at, closed_at,
         * due_date) are raw strings; this class does no parsing and no format check.
         */
        private String created_at;
        private String updated_at;
        private String assignee_id;
        private int group_id;
        private int requester_id;
        private int organization_id;
        private String template;

        public String getAssignee_id() {
            return assignee_id;
        }

        /**
         * Returns a field declared further down, spelled assigneed_at just like this accessor.
         */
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
         * The remaining fields come after the accessors but behave the same as the fields above;
         * strings read as null until set.
         */
        private String resolved_at;

        private String assigneed_at;

        private String closed_at;

        private int template_id;

        private String due_date;

        private String title;

        private String source;

        /**
         * Null until set; its elements are the nested Custom_fieldsEntity below.
         */
        private List<Custom_fieldsEntity> custom_fields;

        /**
         * A non-static inner class, so it needs an enclosing RequestsEntity to be created; name
         * and value are free text with no checks.
         */
        public class Custom_fieldsEntity {
            /**
             * name : PF_ApkVersion
             * value : 3.0.8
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

    /**
     * Non-static inner class for a single comment. content and html_content are separate fields,
     * and nothing keeps the two in step.
     */
    public class CommentsEntity {

        private String html_content;
        private String voice_url;
        private String author_photo;
        private String author_name;
        private String chat_id;
        private String call_id;
        private String created_at;
        /**
         * id and author_id are ints that read as 0 when unset, while chat_id and call_id are
         * strings that read as null.
         */
        private int id;
        private String type;
        private int author_id;
        private String content;
        /**
         * Declared with a wildcard element type, so callers receive Object elements and must check
         * or cast them themselves.
         */
        private List<?> attachments;

        public List<?> getAttachments() {
            return attachments;
        }

        public int getAuthor_id() {
            return author_id;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getAuthor_photo() {
            return author_photo;
        }

        public String getCall_id() {
            return call_id;
        }

        public String getChat_id() {
            return chat_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getHtml_content() {
            return html_content;
        }

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getVoice_url() {
            return voice_url;
        }

        /**
         * Accepts a list of any element type, as the wildcard allows.
         */
        public void setAttachments(List<?> attachments) {
            this.attachments = attachments;
        }

        public void setAuthor_id(int author_id) {
            this.author_id = author_id;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        public void setAuthor_photo(String author_photo) {
            this.author_photo = author_photo;
        }

        public void setCall_id(String call_id) {
            this.call_id = call_id;
        }

        public void setChat_id(String chat_id) {
            this.chat_id = chat_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setHtml_content(String html_content) {
            this.html_content = html_content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVoice_url(String voice_url) {
            this.voice_url = voice_url;
        }
    }
}
