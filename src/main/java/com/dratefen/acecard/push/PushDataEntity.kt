/*
 * Immutable title and body pair that fills a push notification.
 */
package com.dratefen.acecard.push

class PushDataEntity(val title: String, val body: String)
