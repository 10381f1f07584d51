// Plain stand-in for GeTui's GTNotificationMessage (not the vendor's SDK): a notification the push
// service showed; the app reads nothing from it.
package com.igexin.sdk.message;

/**
 * Empty, whereas GeTui's carries the notification's title, content and ids.
 */
public class GTNotificationMessage {
}
