/*
 * Turns a FeedbackEntity into an upload record: user and row ids, target, type, text content and
 * up to five attachment strings, plus the reply and deleted flags as 0 or 1.
 */
package com.evteria.todo.network.model;

import app.model2.FeedbackEntity;

public class Feedback {

    public int id_user;
    public long id_row;
    public long target;
    public String content;
    public String att1;
    public String att2;
    public String att3;
    public String att4;
    public String att5;
    public int type_feedback;
    public int reply;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public Feedback(FeedbackEntity entry) {
        id_user = entry.userId;
        id_row = entry.rowId;
        target = entry.target;
        type_feedback = entry.type;
        // isReply is unboxed with booleanValue(), so a null isReply throws NullPointerException
        // and the constructor stops before content, the attachments or the deleted flag are set;
        // true gives 1 and false gives 0.
        reply = entry.isReply.booleanValue() ? 1 : 0;
        content = entry.content;
        att1 = entry.att1;
        att2 = entry.att2;
        att3 = entry.att3;
        att4 = entry.att4;
        att5 = entry.att5;

        modified_app = entry.appModified;
        deleted = entry.deleted ? 1 : 0;
    }
}
