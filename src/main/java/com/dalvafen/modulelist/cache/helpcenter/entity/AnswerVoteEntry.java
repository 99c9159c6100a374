/*
 * Holds one user's vote on an answer, together with the question it belongs to and that question's
 * text, as a mutable bean filled through setters. Two entries are equal when their user and answer
 * ids match, whatever their id, question fields or vote type. A hash set or map of entries
 * therefore keeps at most one vote per user per answer.
 */
package com.dalvafen.modulelist.cache.helpcenter.entity;

import java.util.Objects;

public class AnswerVoteEntry {
    /**
     * Boxed so it can stay null until a stored id is assigned, and it plays no part in equality.
     */
    private Long id;

    private long userId;

    private long answerId;

    private long questionId;

    private String questionMessage;

    private int voteType;

    public long getAnswerId() {
        return answerId;
    }

    public long getUserId() {
        return userId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getQuestionMessage() {
        return questionMessage;
    }

    public int getVoteType() {
        return voteType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || AnswerVoteEntry.class != o.getClass())
            return false;
        AnswerVoteEntry entry = (AnswerVoteEntry) o;
        // Only the user and answer ids are compared, and hashCode hashes exactly these two, so
        // equal entries always land in the same bucket.
        return this.userId == entry.userId && this.answerId == entry.answerId;
    }

    public Long getId() {
        return id;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setQuestionMessage(String questionMessage) {
        this.questionMessage = questionMessage;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, answerId);
    }

    @Override
    public String toString() {
        // Field values are joined as they are, so a null question message appears as the bare word
        // null.
        return "{\"_id\":" + id + ",\"userId\":\"" + userId + "\",\"answerId\":" + answerId + ",\"questionId\":" +
                questionId + ",\"questionMessage\":" + questionMessage + ",\"voteType\":\"" + voteType + "\"}";
    }
}
