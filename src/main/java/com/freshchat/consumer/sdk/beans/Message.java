/*
 * Mutable bean for one chat message: its sender, its type and upload state as int codes, and its
 * ordered fragments. Nothing here checks values. Every field starts at Java's default (0, false or
 * null) until a setter runs. MessageType maps the int type code to named kinds, and isUploaded
 * interprets the upload code.
 */
package com.freshchat.consumer.sdk.beans;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;

import java.util.List;

public class Message {
    private long id;
    private String alias;
    private String messageUserAlias;
    private String messageUserName;
    private String messageUserProfilePic;
    /**
     * Holds a MessageType code such as 3 for a calendar invite. Codes with no MessageType are
     * stored as they are.
     */
    private int messageType;
    private boolean userMessage;
    /**
     * Starts at 0, so a new message counts as not uploaded.
     */
    private int uploadState;
    /**
     * Null until set. The list is kept as given, not copied.
     */
    private List<MessageFragment> messageFragments;
    private String placeHolderMeta;
    private boolean responded;
    private long createdMillis;

    /**
     * Each constant carries the int code stored in messageType. The codes run from 1 to 4 and none
     * repeats.
     */
    public enum MessageType {
        BOT(1),
        FREDDY_BOT(2),
        MESSAGE_TYPE_CALENDER_INVITE(3),
        MESSAGE_TYPE_CALENDER_INVITE_CANCELLED_BY_USER(4);

        private final int intValue;

        MessageType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Linear search over the four constants. An unknown code such as 0 or 7 returns null, so
         * callers must handle null.
         */
        public static MessageType getMessageTypeFromIntValue(int intValue) {
            for (MessageType type : values()) {
                if (type.intValue == intValue) {
                    return type;
                }
            }
            return null;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMessageUserAlias() {
        return messageUserAlias;
    }

    public void setMessageUserAlias(String messageUserAlias) {
        this.messageUserAlias = messageUserAlias;
    }

    public String getMessageUserName() {
        return messageUserName;
    }

    public void setMessageUserName(String messageUserName) {
        this.messageUserName = messageUserName;
    }

    public String getMessageUserProfilePic() {
        return messageUserProfilePic;
    }

    public void setMessageUserProfilePic(String messageUserProfilePic) {
        this.messageUserProfilePic = messageUserProfilePic;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public boolean isUserMessage() {
        return userMessage;
    }

    public void setUserMessage(boolean userMessage) {
        this.userMessage = userMessage;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    /**
     * Only code 1 counts as uploaded; every other value, including the default 0, gives false.
     */
    public boolean isUploaded() {
        return uploadState == 1;
    }

    public List<MessageFragment> getMessageFragments() {
        return messageFragments;
    }

    public void setMessageFragments(List<MessageFragment> messageFragments) {
        this.messageFragments = messageFragments;
    }

    public String getPlaceHolderMeta() {
        return placeHolderMeta;
    }

    public void setPlaceHolderMeta(String placeHolderMeta) {
        this.placeHolderMeta = placeHolderMeta;
    }

    public boolean isResponded() {
        return responded;
    }

    public void setResponded(boolean responded) {
        this.responded = responded;
    }

    public long getCreatedMillis() {
        return createdMillis;
    }

    public void setCreatedMillis(long createdMillis) {
        this.createdMillis = createdMillis;
    }
}
