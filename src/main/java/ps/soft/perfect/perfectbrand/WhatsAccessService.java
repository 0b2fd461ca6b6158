package ps.soft.perfect.perfectbrand;

import android.accessibilityservice.AccessibilityService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.app.NotificationCompat;

/**
 * Accessibility service behind the automatic WhatsApp message. SMS_Settings starts it and sends
 * the user to the accessibility settings to turn it on; its configuration is
 * res/xml/whats_access_service.xml. When WhatsApp's chat window opens with a message already typed
 * in (as a click-to-chat link leaves it), it presses WhatsApp's send button.
 */
public class WhatsAccessService extends AccessibilityService {

    /**
     * SMS_Settings starts the service with startForegroundService from Android 8 on, so it must
     * go into the foreground, with a notification on its own channel.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("WhatsAccessService", "Auto Whatsapp", NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(1, new NotificationCompat.Builder(this, "WhatsAccessService")
                .setSmallIcon(R.drawable.whatsapp).setContentTitle("Auto Whatsapp On").build());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // only a window opening: while the user types in a chat, nothing is pressed
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        // view ids of WhatsApp's chat window: "com.whatsapp:id/entry" (the message) and ".../send"
        AccessibilityNodeInfo entry = FindView(root, event.getPackageName() + ":id/entry");
        AccessibilityNodeInfo send = FindView(root, event.getPackageName() + ":id/send");
        if (entry != null && send != null && entry.getText() != null && entry.getText().length() > 0) {
            send.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
    }

    /** The first node in the window's tree with this view id, or null. */
    private static AccessibilityNodeInfo FindView(AccessibilityNodeInfo node, String id) {
        if (id.equals(node.getViewIdResourceName())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            AccessibilityNodeInfo found = child == null ? null : FindView(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void onInterrupt() {

    }
}
