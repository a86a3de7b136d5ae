/*
 * Constants for payload field keys, command and success codes, and a message-received action
 * string.
 */
package com.telvevik.solobikeapp.utils;

public interface Constant {
    boolean IS_LIMIT = false;

    /**
     * 接收到消息
     */
    String MESSAGE_RECEIVED_ACTION =
            "com.telvevik.message.rev";
    String OP_KEY = "cmdType";
    /**
     * Each reverse command is its forward code plus 100: unlock 1 pairs with lock 101, and book 2
     * pairs with cancel booking 102.
     */
    int OP_KEY_UN_LOCK = 1;//开锁
    int OP_KEY_BOOK = 2;//预定
    int OP_KEY_LOCK = 101;//关锁
    int OP_KEY_CANCEL_BOOK = 102;//取消预定
    String OP_CODE = "code";
    //唤醒取消
    String cancelWakeUp = "103";
    //呼叫客服
    String needHelp = "4";

    //唤醒
    String wakeUp = "3";
    //求助取消
    String cancelNeedHelp = "103";
    String OP_DATA = "data";
    String OP_MESSAGE = "message";
    String KEY_MESSAGE = "message";
    String KEY_TITLE = "title";
    String KEY_EXTRAS = "extras";
    /**
     * Holds the same value as SUCESS_CODE_STR, in int form.
     */
    public int SUCESS_CODE = 1000;
    public String SUCESS_CODE_STR = "1000";
    public String PRE_USER_ID = "pre_user_id";
}
