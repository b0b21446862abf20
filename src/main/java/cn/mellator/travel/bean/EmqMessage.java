/*
 * Parses one fixed-layout message string into an immutable value holding a message id, a task id,
 * a timestamp and decoded text. The static create method slices the string at constant offsets,
 * converts the time field to milliseconds and decodes the remaining characters as URL-safe Base64
 * UTF-8 text. It returns null instead of throwing when anything fails.
 */
package cn.mellator.travel.bean;

import android.text.TextUtils;
import android.util.Base64;

import app.travel.util.BytesUtil;

/**
 * EMQ返回消息
 */
public class EmqMessage {
    public final String msgId;
    public final String taskId;
    public final long msgTime;
    public final String content;

    /**
     * The offsets chain from one field to the next: id at 0 to 4, task at 4 to 14, time at 14 to
     * 22, and content from 22 to the end.
     */
    private final static int MSG_ID_START = 0;
    private final static int MSG_ID_LENGTH = 4;
    private final static int MSG_ID_END = MSG_ID_START + MSG_ID_LENGTH;

    private final static int TASK_ID_START = MSG_ID_END;
    private final static int TASK_ID_LENGTH = 10;
    private final static int TASK_ID_END = TASK_ID_START + TASK_ID_LENGTH;

    private final static int MSG_TIME_START = TASK_ID_END;
    private final static int MSG_TIME_LENGTH = 8;
    private final static int MSG_TIME_END = MSG_TIME_START + MSG_TIME_LENGTH;

    private final static int MSG_CONTENT_START = MSG_TIME_END;

    public EmqMessage(String msgId, String taskId, long msgTime, String content) {
        this.msgId = msgId;
        this.taskId = taskId;
        this.msgTime = msgTime;
        this.content = content;
    }

    public static EmqMessage create(String emqMsg) {
        try {
            // At least one content character is required, so a 22-character string returns null,
            // while a 30-character one leaves 8 characters for content.
            if (TextUtils.isEmpty(emqMsg) || emqMsg.length() <= MSG_CONTENT_START) {
                return null;
            }
            final String msgId = emqMsg.substring(MSG_ID_START, MSG_ID_END);
            final String taskId = emqMsg.substring(TASK_ID_START, TASK_ID_END);
            final String timeStr = emqMsg.substring(MSG_TIME_START, MSG_TIME_END);
            // time field is hex-encoded seconds
            long msgTime = BytesUtil.bytesToInt(BytesUtil.hexStringToBytes(timeStr), 4) * 1000L;
            final String contentBase64 = emqMsg.substring(MSG_CONTENT_START);
            String content = new String(Base64.decode(contentBase64, Base64.URL_SAFE), "UTF-8");
            return new EmqMessage(msgId, taskId, msgTime, content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "EmqMessage{" +
                "msgId='" + msgId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", msgTime=" + msgTime +
                ", content='" + content + '\'' +
                '}';
    }
}
