package ps.soft.perfect.perfectbrand;

import android.content.Context;

import ps.soft.perfect.perfectbrand.telephone.X_DataBase;

/**
 * Tests begin behind the licence check, whose server always refuses here: this writes the state that the
 * app itself writes when the registration server answers "Your Software Is Convert to Full Version.."
 * (AAA_All_WebServices.onPostExecute).
 */
final class AppState {

    static void registered(Context context) {
        X_DataBase db = new X_DataBase(context);
        db.InsertSingleTable("SoftValidity", "xVal", "Full");
        db.InsertSingleTable("CheckRegistration", "xCheck", "ON");
        X.xSetFirstTime(context, false);
        X.xSetDemo(context, "Registered");
    }

    private AppState() {
    }
}
