package ps.soft.perfect.perfectbrand;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility service behind the automatic WhatsApp message (bare for now: its behaviour comes
 * with its own issue). SMS_Settings starts it and sends the user to the accessibility settings to
 * turn it on; its configuration is res/xml/whats_access_service.xml.
 */
public class WhatsAccessService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {

    }
}
