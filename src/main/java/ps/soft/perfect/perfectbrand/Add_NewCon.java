/*
 * Edits the local contact table TmpTbl_4_2 from a form with name, mobile, email and address, keyed
 * by the mobile number with "+91" put in front. Saves inserts a row or overwrites the one with the
 * same number, Deletes removes it, and Clears only empties the fields. Saves and Deletes ask
 * vivzHelperTemp.ExixtInsertTbl_4_2 first, then open the writable database from
 * vivzHelperTemp.halper and close it after one write.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

public class Add_NewCon extends Activity {
    private EditText txt_name, txt_mobile,txt_email,txt_address;
    private Button btn_back,btn_save, btn_clear, btn_delete;

    private V_DBTemp vivzHelperTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_addnewcon);
        setTitle(Common.AppName);
        this.vivzHelperTemp = new V_DBTemp(this);

        txt_name = (EditText) findViewById(R.id.txt_name);
        txt_mobile = (EditText) findViewById(R.id.txt_mobile);
        txt_email = (EditText) findViewById(R.id.txt_email);
        txt_address = (EditText) findViewById(R.id.txt_address);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_back=(Button) findViewById(R.id.btn_back);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        toolbar.setTitle("Add New Contacts");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BtnGoToIntent();
            }
        });

        btn_back.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v)
            {
                BtnGoToIntent();
            }
        });

        btn_clear.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v)
            {
                Clears();
            }
        });

        btn_save.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v)
            {
                Saves();
            }
        });

        btn_delete.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v)
            {
                Deletes();
            }
        });

    }

    private void Clears() {
        txt_name.setText("");
        txt_mobile.setText("");
        txt_email.setText("");
        txt_address.setText("");
    }

    /**
     * Mobile is checked before name, so when both are empty only the mobile message shows. Mobile
     * needs at least 10 characters and the name at least one. "1234567890" is stored as
     * "+911234567890".
     */
    private void Saves() {
        String Name=txt_name.getText().toString();
        String Mobile=txt_mobile.getText().toString();
        String Email=txt_email.getText().toString();
        String Address=txt_address.getText().toString();
        if(Mobile.length()<10){
            Common.massege("Please Enter Mobile Number..",Add_NewCon.this);
        }else if(Name.length()<1){
            Common.massege("Please Enter Name..",Add_NewCon.this);
        }else{
            Mobile="+91"+Mobile;
            // A result of 0 means the number is absent and a row is inserted; any other value
            // updates all four columns of the rows whose Val2 matches.
            if(vivzHelperTemp.ExixtInsertTbl_4_2(Mobile)==0){
                SQLiteDatabase db = vivzHelperTemp.halper.getWritableDatabase();
                ContentValues cv2 = new ContentValues();
                cv2.put("Val1", Name);
                cv2.put("Val2", Mobile);
                cv2.put("Val3", Email);
                cv2.put("Val4", Address);
                db.insert("TmpTbl_4_2", null, cv2);
                db.close();
                Common.massege("Successfully Saved ..",Add_NewCon.this);
            }else{
                //-------update------
                SQLiteDatabase db = vivzHelperTemp.halper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("Val1", Name);
                cv.put("Val2", Mobile);
                cv.put("Val3", Email);
                cv.put("Val4", Address);
                // The WHERE key is the same prefixed number the insert stored, so a record saved
                // here is found again by number.
                db.update("TmpTbl_4_2", cv, "Val2=?", new String[]{Mobile});
                db.close();
                // This message is shown after the existing record has already been overwritten
                // with the form values.
                Common.massege("Record Already Found.....",Add_NewCon.this);
            }
        }
    }

    /**
     * Uses the same length check and "+91" prefix as Saves, so a number typed the same way matches
     * the stored key; every row with that Val2 is removed.
     */
    private void Deletes() {
        String Mobile=txt_mobile.getText().toString();
        if(Mobile.length()<10){
            Common.massege("Please Enter Mobile Number..",Add_NewCon.this);
        }else {
            Mobile="+91"+Mobile;
            if(vivzHelperTemp.ExixtInsertTbl_4_2(Mobile)==0){
                Common.massege("Record Not Found ..",Add_NewCon.this);
            }else{
                SQLiteDatabase db = vivzHelperTemp.halper.getWritableDatabase();
                db.delete("TmpTbl_4_2", "Val2=?", new String[]{Mobile});
                db.close();
                Common.massege("Record Successfully Deleted.....",Add_NewCon.this);
            }
        }
    }

    private void BtnGoToIntent() {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed after going through BtnGoToIntent, the same exit the
            // toolbar and the back button use.
            case KeyEvent.KEYCODE_BACK:   BtnGoToIntent();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
