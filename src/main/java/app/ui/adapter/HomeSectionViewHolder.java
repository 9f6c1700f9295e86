/*
 * Looks up only the child views that exist in the layout for the given kind; fields for the other
 * kinds stay null, so callers must read only the fields that match the kind the holder was built
 * with.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.android.hr.R;

public class HomeSectionViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TextView nameView;

    public ImageView imageView;

    public HomeSectionViewHolder(View itemView, int itemType) {
        super(itemView);

        switch (itemType) {
            case 0:
                titleView = itemView.findViewById(R.id.text_area_title);
                break;
            case 1:
                nameView = itemView.findViewById(R.id.text_area_content_name);
                imageView = itemView.findViewById(R.id.image_area_content_label);
                break;
            case 2:
                imageView = itemView.findViewById(R.id.image_top_content);
        }
    }
}
