// Stand-in for the Umeng feedback SDK's notification kinds (com.umeng.fb): how a reply to the
// user's feedback would be announced.
package com.umeng.fb;

public enum NotificationType {
    AlertDialog, NotificationBar
}
