package app.model2;

/**
 * One row of the Feedback table. isReply is boxed, as the column may hold NULL.
 */
public final class FeedbackEntity {
     public int userId;
     public long rowId;
     public long target;
     public String content;
     public String att1;
     public String att2;
     public String att3;
     public String att4;
     public String att5;
     public int type;
     public Boolean isReply;
     public long appModified;
     public long serverModified;
     public boolean deleted;
     public boolean dirty;
}
