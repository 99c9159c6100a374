// Stand-in for com.kf5.sdk.im.entity.Kf5ModuleIMMessageAnswerVoteEntity of the KF5
// customer-service SDK (not served): a user's vote on a chat answer.
package com.kf5.sdk.im.entity;

public class Kf5ModuleIMMessageAnswerVoteEntity {
    private Long _id;
    private long kf5UserId;
    private long answerId;
    private long questionId;
    private String questionMessage;
    private int voteType;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    public long getKf5UserId() {
        return kf5UserId;
    }

    public void setKf5UserId(long kf5UserId) {
        this.kf5UserId = kf5UserId;
    }

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getQuestionMessage() {
        return questionMessage;
    }

    public void setQuestionMessage(String questionMessage) {
        this.questionMessage = questionMessage;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }
}
