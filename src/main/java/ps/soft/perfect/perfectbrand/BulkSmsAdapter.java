/*
 * Binds contacts into contact_list_row rows in one of two modes: parallel name and number lists
 * shown with checkboxes, or a BulkContactPojo list shown without them. The static named and
 * numberd lists hold the selection and are shared by every adapter instance. Checkbox listeners,
 * row clicks, selectAll and pojo-mode binds all write to them. filter narrows the shown lists from
 * backups kept by the list constructor and swaps them in through updateList. Each row also has
 * icons that open a messaging app, the dialer or an SMS composer for its number.
 */
package ps.soft.perfect.perfectbrand;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BulkSmsAdapter extends RecyclerView.Adapter<BulkSmsAdapter.ListHolder> {

    /**
     * name and number are parallel, so index i of one belongs to index i of the other. bkpname and
     * bkpnumber keep the full constructor lists so that filter can narrow the shown lists and
     * still recover every entry.
     */
    private ArrayList<String> name, number, bkpname, bkpnumber;
    private List<BulkContactPojo> listcontact;
    static ArrayList<String> named = new ArrayList<>();
    static ArrayList<String> numberd = new ArrayList<>();
    boolean contact;
    Context context;


    /**
     * List mode sets listcontact to null, which onBindViewHolder and getItemCount test to choose
     * this mode. Fresh named and numberd lists replace the shared ones, so any earlier selection
     * is dropped.
     */
    BulkSmsAdapter(Context context, ArrayList<String> name, ArrayList<String> number, boolean contact) {
        this.context = context;
        this.name = name;
        this.number = number;
        this.named = new ArrayList<>();
        this.numberd = new ArrayList<>();
        this.named.clear();
        this.numberd.clear();
        this.listcontact = null;

        this.bkpnumber = number;
        this.bkpname = name;

        this.contact = contact;


    }

    /**
     * In pojo mode name, number and the backup lists stay null, so only the pojo branches of
     * onBindViewHolder and getItemCount apply. The shared selection is cleared here and then
     * refilled as rows are bound.
     */
    BulkSmsAdapter(Context context, List<BulkContactPojo> listcontact, boolean contact) {

        this.listcontact = listcontact;
        this.context = context;
        this.contact = contact;
        this.named.clear();
        this.numberd.clear();

    }


    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int i) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.contact_list_row, parent, false);

        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListHolder holder, int position) {

        // When contact is true, the button layout is hidden in every row, in both modes.
        if (this.contact) {
            holder.button.setVisibility(View.GONE);
        } else {
            holder.button.setVisibility(View.VISIBLE);
        }

        if (listcontact == null) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.txtName.setText(name.get(position));
            holder.txtnum.setText(number.get(position));

            // Rows are recycled, so the listener left over from an earlier position is removed
            // first. Otherwise the setChecked below would fire it and add or remove that earlier
            // contact's entry.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Checked state is looked up by number, so contacts with the same name keep their own
            // state.
            holder.checkBox.setChecked(numberd.contains(number.get(position)));

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setChecked fires the listener below, which already records or removes the
                    // entry. The contains check keeps it from being added a second time.
                    if (!holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(true);
                        if (!named.contains(holder.txtName.getText().toString())) {
                            named.add(holder.txtName.getText().toString());
                            numberd.add(holder.txtnum.getText().toString());
                        }
                    } else {

                        holder.checkBox.setChecked(false);
                    }
                }
            });

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checking appends the row's shown name and number. Unchecking removes the
                    // first equal string from each list.
                    if (b) {
                        named.add(holder.txtName.getText().toString());
                        numberd.add(holder.txtnum.getText().toString());
                    } else {
                        named.remove(holder.txtName.getText().toString());
                        numberd.remove(holder.txtnum.getText().toString());
                    }
                }
            });

        } else {
            // In pojo mode a bind appends the displayed contact to named/numberd, once.
            holder.checkBox.setVisibility(View.INVISIBLE);
            String contactName = listcontact.get(position).getName();
            String contactNumber = listcontact.get(position).getNumber();
            holder.txtName.setText(contactName);
            holder.txtnum.setText(contactNumber);
            if (!numberd.contains(contactNumber)) {
                named.add(contactName);
                numberd.add(contactNumber);
            }
        }

        holder.what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: +919876543210 loses +91, and 09876543210 loses its leading 0; both
                // become 9876543210. That is length 10 and does not start with 1, so it passes and
                // +91 is put back in the link. 12345 fails on length.
                String phone = holder.txtnum.getText().toString().trim().replaceAll("\\+91", "");

                if (phone.startsWith("0")) {
                    phone = phone.replaceFirst("0", "");
                }

                if (phone.length() >= 9 && !phone.startsWith("1")) {
                    Intent sendIntent = new Intent("android.intent.action.VIEW");
                    String whatsappurl = "https://api.whatsapp.com/send?phone=+91"+phone+"&text= Hii,"+ holder.txtName.getText().toString().trim();
                    // Binding the intent to that package makes resolveActivity return null when
                    // the app is absent. That case shows the not-installed message instead of
                    // starting the activity.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setData(Uri.parse(whatsappurl));

                    if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(sendIntent);
                    } else {
                        X.massege("WhatsApp not Installed", context);
                    }

                } else {
                    X.massege("Invalid Contact Number for whatsapp", context);
                }
            }
        });

        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a tel: URI opens a dialer with the number filled in rather than
                // placing the call. Spaces are stripped first, and any exception from starting the
                // activity is caught and shown as a message.
                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("tel:" + holder.txtnum.getText().toString().replace(" ", "")));
                try {
                    context.startActivity(callIntent);
                } catch (Exception e) {
                    X.massege("Something wrong. Try After sometime", context);
                }
            }
        });

        holder.sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("sms:" + holder.txtnum.getText().toString().replace(" ", "")));

                smsIntent.putExtra("sms_body", "Hy " + holder.txtName.getText().toString().trim());

                try {
                    context.startActivity(smsIntent);
                } catch (Exception e) {
                    X.massege("Something wrong. Try After sometime", context);
                }

            }
        });

    }

    /**
     * Selecting appends the visible contacts not yet selected, keeping entries already present.
     * Deselecting clears the whole selection, including rows hidden by a filter.
     */
    void selectAll(boolean select) {
        if (select) {
            for (int i = 0; i < number.size(); i++) {
                if (!this.numberd.contains(number.get(i))) {
                    this.named.add(name.get(i));
                    this.numberd.add(number.get(i));
                }
            }
            // Rebinding every row makes each checkbox reload its state from numberd.
            this.notifyDataSetChanged();
        } else {
            this.named.clear();
            this.numberd.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null listcontact marks list mode, whose count follows the name list, which may be
        // filtered.
        if (listcontact == null) {
            return name.size();
        } else {
            return listcontact.size();
        }

    }

    /**
     * The key name searches names and any other key searches numbers. text is matched as given
     * against each lowercased entry, and an empty text matches every entry. Matches keep their
     * order and stay paired; for example, ra over Ravi and Sara keeps both.
     */
    void filter(String text, String key) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> numbers = new ArrayList<>();
        if (key.equalsIgnoreCase("name")) {
            for (int i = 0; i < bkpname.size(); i++) {
                String s = bkpname.get(i);
                if (s.toLowerCase().contains(text)) {
                    names.add(s);
                    numbers.add(bkpnumber.get(i));
                }
            }
        } else {
            for (int i = 0; i < bkpnumber.size(); i++) {
                String s = bkpnumber.get(i);
                if (s.toLowerCase().contains(text)) {
                    numbers.add(s);
                    names.add(bkpname.get(i));
                }
            }
        }

        updateList(names, numbers);
    }

    // Set the new array list to your Adapter's private list
    private void updateList(ArrayList<String> name, ArrayList<String> number) {
        // Only the shown lists are replaced. The backups keep the full data for the next filter,
        // and the selection is untouched, so selected contacts hidden by a filter stay selected.
        this.name = name;
        this.number = number;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated. view is the whole-row click
     * target, and what, call and sms are the action icons.
     */
    class ListHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtnum;
        RelativeLayout view;
        LinearLayout button;
        CheckBox checkBox;

        ImageView what, call, sms;


        ListHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.row);
            button = itemView.findViewById(R.id.button);
            txtName = itemView.findViewById(R.id.name);
            txtnum = itemView.findViewById(R.id.number);
            checkBox = itemView.findViewById(R.id.checkbox);
            what = itemView.findViewById(R.id.what);
            call = itemView.findViewById(R.id.call);
            sms = itemView.findViewById(R.id.sms);
        }
    }


}
