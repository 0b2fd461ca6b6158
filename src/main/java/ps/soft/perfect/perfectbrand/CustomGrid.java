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
 * Send_Greetings, EditableGreeting). Cell i shows imageIds[i] above labels[i] on the colour BG[i].
 * The grid has one cell per label; a missing icon or colour leaves that cell without it, and a
 * colour that Color.parseColor cannot read leaves the cell transparent.
 */
public class CustomGrid extends BaseAdapter {
    private Context mContext;
    private final String[] labels;
    private final int[] imageIds;
    private final String[] BG;

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    public CustomGrid(Context c, String[] labels, int[] imageIds, String[] BG) {
        mContext = c;
        this.labels = labels;
        this.imageIds = imageIds;
        this.BG = BG;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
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

        holder.textView.setText(labels[position]);
        if (imageIds != null && position < imageIds.length) {
            holder.imageView.setImageResource(imageIds[position]);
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
