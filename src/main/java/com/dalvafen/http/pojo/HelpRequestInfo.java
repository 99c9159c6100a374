/*
 * Describes one outgoing help request: a header holder and a nested body of title, comment,
 * template id and custom fields, plus a type, a url, an upload flag, a name and a filename. Unlike
 * the other models here, it does not extend BaseInfo. The nested classes are non-static, so each
 * level of the body is created from an instance of the level above it.
 */
package com.dalvafen.http.pojo;

import java.util.List;

public class HelpRequestInfo {
    private HeadersEntity headers;
    private RequiredParamsEntity requiredParams;
    private String type;
    private String url;
    /**
     * Reads as false when never set.
     */
    private boolean upload;
    private String name;
    private String filename;

    public String getFilename() {
        return filename;
    }

    public HeadersEntity getHeaders() {
        return headers;
    }

    public String getName() {
        return name;
    }

    public RequiredParamsEntity getRequiredParams() {
        return requiredParams;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setHeaders(HeadersEntity headers) {
        this.headers = headers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequiredParams(RequiredParamsEntity requiredParams) {
        this.requiredParams = requiredParams;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // filename is left out. headers and requiredParams print through their own toString, which
        // these inner classes do not override, so they appear as a class name and hash.
        return "HelpRequestInfo{" +
                "headers=" + headers +
                ", requiredParams=" + requiredParams +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", upload=" + upload +
                ", name='" + name + '\'' +
                '}';
    }

    public class HeadersEntity {

        /**
         * Capitalised field name; the setter assigns it without this. because the lower-case
         * parameter does not shadow it.
         */
        private String Authorization;


        public String getAuthorization() {
            return Authorization;
        }


        public void setAuthorization(String authorization) {
            Authorization = authorization;
        }
    }

    public class RequiredParamsEntity {

        private RequestEntity request;

        public RequestEntity getRequest() {
            return request;
        }

        public void setRequest(RequestEntity request) {
            this.request = request;
        }

        /**
         * Example of building the body: params = info.new RequiredParamsEntity(), then request =
         * params.new RequestEntity(), then request.new CommentEntity().
         */
        public class RequestEntity {

            private String title;

            private CommentEntity comment;

            public class CommentEntity {
                /**
                 * Null until set; the strings are kept exactly as given.
                 */
                private List<String> uploads;

                private String content;

                public String getContent() {
                    return content;
                }

                public List<String> getUploads() {
                    return uploads;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setUploads(List<String> uploads) {
                    this.uploads = uploads;
                }
            }

            /**
             * Reads as 0 when never set.
             */
            private int template_id;


            private List<Custom_fieldsEntity> custom_fields;

            public CommentEntity getComment() {
                return comment;
            }

            public List<Custom_fieldsEntity> getCustom_fields() {
                return custom_fields;
            }

            public int getTemplate_id() {
                return template_id;
            }

            public String getTitle() {
                return title;
            }

            public void setComment(CommentEntity comment) {
                this.comment = comment;
            }

            public void setCustom_fields(List<Custom_fieldsEntity> custom_fields) {
                this.custom_fields = custom_fields;
            }

            public void setTemplate_id(int template_id) {
                this.template_id = template_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Has the same name/value shape as the custom field classes in HelpFeedbackInfo and
             * HelpTextResponInfo but is a separate type, so a list of one cannot be assigned to
             * the others.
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
    }
}
