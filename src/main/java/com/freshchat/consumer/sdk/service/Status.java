/*
 * The load states of a conversation view.
 */
package com.freshchat.consumer.sdk.service;

public enum Status {
    INIT_LOADING,
    LOADING_MORE,
    SUCCESS,
    ERROR,
    NO_INTERNET
}
