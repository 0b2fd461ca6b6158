/*
 * Shows the automatic-message records stored in X_DataBase for one day and one channel. The
 * selected day lives in xCal; the date picker, the SMS/WhatsApp radio group and onCreate all call
 * ShowRecord, which formats the day, queries the database and installs a fresh RecordAdapter. Each
 * row's delete button removes that record and then calls ShowRecord again.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import ps.soft.perfect.perfectbrand.telephone.X_DataBase;

/**
 * The messages sent automatically on one date, SMS or WhatsApp: today at first, another day from
 * the date picker. Each record can be deleted.
 */
public class SmsRecord extends Activity {

    /**
     * lblEmpty appears only when the chosen day has no records.
     */
    private TextView txtDate, lblEmpty;
    private RadioButton radioSms;
    private ListView listRecord;
    private X_DataBase newDB;
    /**
     * The selected day; it starts as now, and only its date part matters because ShowRecord
     * formats day, month and year.
     */
    private Calendar xCal = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_record);
        // A single database helper serves both the queries and the deletes.
        newDB = new X_DataBase(SmsRecord.this);

        Toolbar toolbar = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        toolbar.setTitle("Message Record");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtDate = findViewById(R.id.txtDate);
        lblEmpty = findViewById(R.id.lblEmpty);
        radioSms = findViewById(R.id.radioSms);
        listRecord = findViewById(R.id.listRecord);

        // Tapping the shown date is the way to pick another day.
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeDate();
            }
        });
        ((RadioGroup) findViewById(R.id.rg_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ShowRecord();
            }
        });
        // Initial load, for today and whichever radio button the layout checks.
        ShowRecord();
    }

    /**
     * The picker opens on the currently selected day. DatePickerDialog and Calendar both count
     * months from 0, so the values pass through unchanged.
     */
    private void ChangeDate() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Setting the date keeps the time of day, which has no effect on the formatted
                // key.
                xCal.set(year, month, dayOfMonth);
                ShowRecord();
            }
        }, xCal.get(Calendar.YEAR), xCal.get(Calendar.MONTH), xCal.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The records are kept under dd/MM/yyyy dates. getSmsList reads the SMS table for "Sms" and the
     * WhatsApp one otherwise, and gives null when the day has none.
     */
    private void ShowRecord() {
        // Day and month are zero-padded to two digits and the year has four; this string must
        // match how the records were stored, or nothing is found.
        String xDate = new SimpleDateFormat("dd/MM/yyyy").format(xCal.getTime());
        String type = radioSms.isChecked() ? "Sms" : "WhatsApp";
        txtDate.setText(xDate);

        ArrayList<SmsRecordPojo> list = newDB.getSmsList(xDate, type);
        // A null result is replaced by an empty list, so the adapter still replaces any rows shown
        // for the previous day.
        if (list == null) {
            lblEmpty.setText("No " + type + " Record On " + xDate);
            lblEmpty.setVisibility(View.VISIBLE);
            list = new ArrayList<SmsRecordPojo>();
        } else {
            lblEmpty.setVisibility(View.GONE);
        }
        // A new adapter per load carries the type that was selected, so deletes go to the table
        // the rows came from.
        listRecord.setAdapter(new RecordAdapter(list, type));
    }

    /**
     * Binds one record per row; the list and type are fixed for the adapter's lifetime.
     */
    private class RecordAdapter extends BaseAdapter {
        private ArrayList<SmsRecordPojo> list;
        private String type;

        RecordAdapter(ArrayList<SmsRecordPojo> list, String type) {
            this.list = list;
            this.type = type;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are inflated only when no recycled view is offered.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.sms_record_row, parent, false);
            }
            final SmsRecordPojo pojo = list.get(position);
            ((TextView) view.findViewById(R.id.txtNumber)).setText(pojo.getSnumber());
            ((TextView) view.findViewById(R.id.txtMsg)).setText(pojo.getSmsg());
            ((TextView) view.findViewById(R.id.txtKind)).setText(pojo.getStype());
            ((TextView) view.findViewById(R.id.txtDay)).setText(pojo.getSdate());
            // The listener is replaced on every bind, so a recycled row deletes its current
            // record, not one it showed before.
            view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete uses the record's id in the table chosen by type; on success the
                    // whole day is reloaded instead of one row being removed.
                    if (newDB.deleteRecord(pojo.getSid(), type)) {
                        Toast.makeText(SmsRecord.this, "Successfully Delete", Toast.LENGTH_SHORT).show();
                        ShowRecord();
                    } else {
                        Toast.makeText(SmsRecord.this, "Something went wrong :(", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return view;
        }
    }
}
