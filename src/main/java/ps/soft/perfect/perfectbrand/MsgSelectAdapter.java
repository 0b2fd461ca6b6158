/*
 * Lists message templates for selecting, editing and deleting in one flat list: a "General"
 * header, the general messages, an "Insurance" header, then the insurance messages, so an adapter
 * position indexes total directly. Select hands a message's text to SMS_Settings.setText along
 * with the destination given at construction. Edit swaps the row to an input field and relabels
 * Select as Save. Save writes the change through X_DataBase.UpdateMsg and Delete calls DeleteMsg,
 * both on the table named by the static table field. Edit state lives only in the row's views, so
 * any rebind resets it.
 */
package ps.soft.perfect.perfectbrand;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ps.soft.perfect.perfectbrand.telephone.X_DataBase;

public class MsgSelectAdapter extends RecyclerView.Adapter<MsgSelectAdapter.MsgSelectVH> {

    private String dest;
    Context context;
    private X_DataBase myDb;
    private ArrayList<String> insu;
    private ArrayList<String> gen;
    /**
     * Entries equal to "General" or "Insurance" are drawn as headers. Updates and deletes find
     * entries by their text, so when texts repeat, the first equal entry is the one changed.
     */
    private ArrayList<String> total = new ArrayList<>();
    /**
     * Static, so every adapter instance shares it; changing it redirects all later updates and
     * deletes.
     */
    public static String table = "EnglishSMS";
    private String newtext, oldtext;

    public MsgSelectAdapter(Context context, String destination, ArrayList<String> insu, ArrayList<String> gen) {
        this.dest = destination;
        this.context = context;
        this.myDb = new X_DataBase(context);
        this.insu = insu;
        this.gen = gen;

        // For example, two gen messages and one insu message give a total of size 5: header at 0,
        // general messages at 1 and 2, header at 3, the insurance message at 4.
        total.add("General");
        total.addAll(gen);
        total.add("Insurance");
        total.addAll(insu);
    }

    public class MsgSelectVH extends RecyclerView.ViewHolder {
        TextView select;
        EditText editmsg;
        TextView edit;
        TextView delete;
        TextView msgcontent;
        RelativeLayout message_container;

        MsgSelectVH(View itemView) {
            super(itemView);

            msgcontent = itemView.findViewById(R.id.viewmsg);
            editmsg = itemView.findViewById(R.id.editmsg);
            select = itemView.findViewById(R.id.select_msg);
            edit = itemView.findViewById(R.id.edit_msg);
            delete = itemView.findViewById(R.id.delete_msg);
            message_container = itemView.findViewById(R.id.message_container);

        }
    }

    @Override
    public MsgSelectAdapter.MsgSelectVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.add_message, parent, false);
        return new MsgSelectVH(view);
    }

    @Override
    public void onBindViewHolder(final MsgSelectAdapter.MsgSelectVH msgSelectVH, final int position) {

        // A null entry in gen or insu keeps its position but hides the whole row.
        if (total.get(position) != null) {
            msgSelectVH.message_container.setVisibility(View.VISIBLE);
            // A recycled holder may come from a row left in edit mode.
            msgSelectVH.editmsg.setVisibility(View.GONE);
            msgSelectVH.msgcontent.setVisibility(View.VISIBLE);
            msgSelectVH.select.setText("Select");
            // "Insurance" and "General" are section headers, not messages
            if (total.get(position).equals("Insurance") || total.get(position).equals("General")) {
                // Both branches set background, text size, typeface, gravity and button
                // visibility, so a recycled holder never carries header styling onto a message row
                // or the reverse.
                msgSelectVH.msgcontent.setGravity(Gravity.CENTER_HORIZONTAL);
                msgSelectVH.message_container.setBackground(null);
                msgSelectVH.msgcontent.setTextSize(20);
                msgSelectVH.msgcontent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                msgSelectVH.select.setVisibility(View.GONE);
                msgSelectVH.delete.setVisibility(View.GONE);
                msgSelectVH.edit.setVisibility(View.GONE);
                if (total.get(position).equals("Insurance"))
                    msgSelectVH.msgcontent.setText("Insurance");
                else
                    msgSelectVH.msgcontent.setText("General");
            } else {
                msgSelectVH.msgcontent.setTextSize(18);
                msgSelectVH.message_container.setBackgroundColor(context.getResources().getColor(R.color.default_color));
                msgSelectVH.msgcontent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                msgSelectVH.select.setVisibility(View.VISIBLE);
                msgSelectVH.delete.setVisibility(View.VISIBLE);
                msgSelectVH.edit.setVisibility(View.VISIBLE);
                msgSelectVH.msgcontent.setGravity(Gravity.START);
                msgSelectVH.msgcontent.setText(total.get(position));
                msgSelectVH.editmsg.setText(total.get(position));
            }
        } else {
            msgSelectVH.message_container.setVisibility(View.GONE);
            Toast.makeText(context, "Empty", Toast.LENGTH_LONG).show();
        }
        // Listeners are attached again on every bind and read the holder's views rather than the
        // position, so they act on whatever text the row shows now.
        msgSelectVH.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(msgSelectVH.select.getText().toString().equals("Save"))
                {
                    msgSelectVH.editmsg.setVisibility(View.GONE);
                    msgSelectVH.msgcontent.setVisibility(View.VISIBLE);

                    newtext = msgSelectVH.editmsg.getText().toString().trim();
                    // This row's own stored text: the content view keeps it while the row is edited,
                    // whichever row's Edit was tapped last. Untrimmed, as stored, so that UpdateMsg
                    // finds the row (the first English template ends with a space); it is compared
                    // trimmed with the trimmed new text.
                    oldtext = msgSelectVH.msgcontent.getText().toString();
                    if(oldtext.trim().equals(newtext))
                    {
                        Toast.makeText(context,"Change Not Made",Toast.LENGTH_SHORT).show();
                        msgSelectVH.delete.setVisibility(View.VISIBLE);
                        msgSelectVH.select.setText("Select");
                    }
                    else {
                        // A true return from UpdateMsg is treated as failure. The edit field is
                        // reset to the stored text and the label stays Save, so the next tap finds
                        // no change, shows "Change Not Made" and restores the row.
                        if (myDb.UpdateMsg(oldtext, newtext, table)) {
                            Toast.makeText(context, "Something Went wrong :(", Toast.LENGTH_SHORT).show();
                            msgSelectVH.editmsg.setText(msgSelectVH.msgcontent.getText().toString());
                        } else {
                            Toast.makeText(context, "Updated", Toast.LENGTH_SHORT).show();
                            msgSelectVH.select.setText("Select");
                            // The list is updated before notifyDataSetChanged, so the rebind shows
                            // the new text and takes the row out of edit mode, which makes Delete
                            // visible again.
                            total.set(total.indexOf(oldtext), newtext);
                            notifyDataSetChanged();
                        }
                    }
                }
                else
                SMS_Settings.setText(dest, msgSelectVH.msgcontent.getText().toString());
            }
        });

        msgSelectVH.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgSelectVH.editmsg.setVisibility(View.VISIBLE);
                msgSelectVH.msgcontent.setVisibility(View.GONE);
                // Delete stays hidden while the row is edited, until Save finds no change or a
                // rebind shows it again.
                msgSelectVH.delete.setVisibility(View.GONE);
                msgSelectVH.select.setText("Save");

            }
        });

        msgSelectVH.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true return from DeleteMsg is treated as failure and the list is left
                // unchanged. Otherwise remove drops the first entry equal to the text on screen.
                // Header rows hide Delete, so headers are never removed here.
                if (myDb.DeleteMsg(msgSelectVH.msgcontent.getText().toString(), table))
                    Toast.makeText(context, "Something went wrong :(", Toast.LENGTH_SHORT).show();
                else {
                    total.remove(msgSelectVH.msgcontent.getText().toString());
                    Toast.makeText(context, "Successfully Delete", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes both headers and any hidden null entries.
        return total.size();
    }
}
