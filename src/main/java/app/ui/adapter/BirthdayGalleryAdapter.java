/*
 * Shows employee photos for a list of friends, loading each image with Glide from a URL built from
 * the friend's UserID. The adapter itself is the click listener for every item view, and each bind
 * stores the row position in that view's tag, so a click reports the position currently bound to
 * the clicked view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.GetFriendsEntity;
import com.evdalix.android.hr.utils.HrUtils;

import java.util.List;

public class BirthdayGalleryAdapter extends RecyclerView.Adapter<BirthdayGalleryAdapter.GalleryViewHolder>
        implements View.OnClickListener{

    private static final String TAG = "BirthdayGalleryAdapter";

    private List<GetFriendsEntity> friends;
    private Context context;
    private OnItemClickListener listener;

    public BirthdayGalleryAdapter(Context context, List<GetFriendsEntity> friends) {
        this.friends = friends;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        // The list is stored as passed rather than copied, so getItemCount reports whatever the
        // caller's list holds at the time.
        GetFriendsEntity friend = friends.get(position);
        // If the image fails to load, Glide shows the default user image instead.
        Glide.with(context)
                .load(HrUtils.getEmployeeImageUrl(friend.UserID))
                .error(R.drawable.default_user_image)
                .into(holder.imageView);

        // Rebinding a recycled view overwrites this tag, so onClick reads the position of the row
        // now shown, not the one the view was created for.
        holder.itemView.setTag(position);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_birthday_gallery, parent, false);

        // One listener is attached per created view, not on every bind; the position comes from
        // the tag at click time.
        view.setOnClickListener(this);

        return new GalleryViewHolder(view);
    }

    public BirthdayGalleryAdapter setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Reads back the Integer written in onBindViewHolder; nothing happens if no listener
            // was set.
            listener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is reported.
        return 0;
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_item_gallery);
        }
    }

    public interface OnItemClickListener {

         void onItemClick(View view, int position);
    }
}
