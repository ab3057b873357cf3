package com.freshchat.consumer.sdk.data;

/**
 * The app's conversation store. The app that embeds the SDK hands it to the adapter, which only
 * passes it on to the load-failed row.
 */
public class DataStore {
}
