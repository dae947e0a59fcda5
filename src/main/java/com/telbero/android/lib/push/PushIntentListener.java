package com.telbero.android.lib.push;

/**
 * Marks the service that handles received push intents (in onHandleIntent).
 */
public interface PushIntentListener {
}
