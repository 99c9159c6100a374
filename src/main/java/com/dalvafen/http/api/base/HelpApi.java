package com.dalvafen.http.api.base;

import com.dalvafen.http.pojo.HelpRequestInfo;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.http.response.ResultHandler;

import java.lang.reflect.Type;

public abstract class HelpApi extends HttpApiBase {

    public abstract <T extends BaseInfo>
    long fetchHelpLink(String keyword, String user_token, Type t, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchHelpItem(String serial_id, String server_zone, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchHelpSection(String email, String locale, Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchHelpEntry(String email, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchHelpPage(String user_token, String server_zone, final int occupy_current_page, int occupy_total_page, int pay_count, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long submitHelpFeedback(HelpRequestInfo params, String email, boolean hasAttachment, String filePath, byte[] fileContent, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchHelpArticle(String keyword, String name, String type, Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchHelpDetail(final String email, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long submitHelpRequest(final String user_id, String member_id, String username, String server_zone, String type, Type type1, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchHelpByIndex(String contactName, final int id, String locale, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchHelpTopic(String userId, String topic, String platform, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long fetchHelpCategory(int category, String user_id, String user_type, Type type, ResultHandler<Integer, T> handler);

}
