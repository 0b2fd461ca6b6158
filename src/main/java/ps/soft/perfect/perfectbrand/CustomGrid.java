package ps.soft.perfect.perfectbrand;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tile adapter of the home and chooser grids (MainActivity, ChooserActivity, BulkOption,
 * Send_Greetings, EditableGreeting). Cell i shows Imageid[i] above web[i] on the colour BG[i].
 * The grid has one cell per label; a missing icon or colour leaves that cell without it, and a
 * colour that Color.parseColor cannot read leaves the cell transparent.
 */
public class CustomGrid extends BaseAdapter {
    private Context mContext;
    private final String[] web;
    private final int[] Imageid;
    private final String[] BG;

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    public CustomGrid(Context c, String[] web, int[] Imageid, String[] BG) {
        mContext = c;
        this.web = web;
        this.Imageid = Imageid;
        this.BG = BG;
    }

    @Override
    public int getCount() {
        return web.length;
    }

    @Override
    public Object getItem(int position) {
        return web[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid = convertView;
        ViewHolder holder;
        if (grid == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            grid = inflater.inflate(R.layout.grid_single, parent, false);
            holder = new ViewHolder();
            holder.imageView = grid.findViewById(R.id.grid_image);
            holder.textView = grid.findViewById(R.id.grid_text);
            grid.setTag(holder);
        } else {
            holder = (ViewHolder) grid.getTag();
        }

        holder.textView.setText(web[position]);
        if (Imageid != null && position < Imageid.length) {
            holder.imageView.setImageResource(Imageid[position]);
        } else {
            holder.imageView.setImageDrawable(null);
        }

        int colour = Color.TRANSPARENT;
        if (BG != null && position < BG.length && BG[position] != null) {
            try {
                colour = Color.parseColor(BG[position].trim());
            } catch (IllegalArgumentException e) {
                colour = Color.TRANSPARENT;
            }
        }
        grid.setBackgroundColor(colour);
        return grid;
    }
}
