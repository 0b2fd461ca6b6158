package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * WhatsApp message screen (bare for now: its layout and behaviour come with its own issue).
 * MainActivity opens it, with the extra "Type" = "Chat" from the toolbar shortcut.
 */
public class Whatsapp extends Activity {

    /**
     * The picker dialog (countries or contacts) open on this screen; CountriesListAdapter and
     * ContactsListAdapter dismiss it after a pick.
     */
    public static Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
