/*
 * Describes one thumbnail by an id, a file path and a MIME type, with constants for JPEG, GIF,
 * H.264 and H.265 content.
 */
package com.bravora.commonutils.pojo;

public class ThumbInfo {
    public static final String MIME_TYPE_IMAGE = "image/jpeg";
    public static final String MIME_TYPE_GIF = "image/gif";
    public static final String MIME_TYPE_VIDEO_H264 = "video/avc";
    public static final String MIME_TYPE_VIDEO_H265 = "video/hevc";

    private String mUnionId;
    private String mFilePath;
    private String mMimeType;

    public String getFilePath() {
        return mFilePath;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getUnionId() {
        return mUnionId;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    /**
     * Stores any string, not only the constants above, so readers should not assume one of those
     * four values.
     */
    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public void setUnionId(String unionId) {
        mUnionId = unionId;
    }

    /**
     * Wraps each field in single quotes, so a null field prints as 'null' and cannot be told apart
     * from the literal text null.
     */
    @Override
    public String toString() {
        return "ThumbInfo{" +
                "mUnionId='" + mUnionId + '\'' +
                ", mFilePath='" + mFilePath + '\'' +
                ", mMimeType='" + mMimeType + '\'' +
                '}';
    }
}
