/*
 * Shows a list of theme items as RecyclerView cards, each with a preview image loaded through
 * Picasso and, for themes whose download flag is not 1, a download badge. The constructor reads
 * the stored screen width from the default SharedPreferences and works out one fixed card size,
 * which every bind reuses when it resizes images. The kind of each item comes from a separate int
 * array indexed by position, so that array has to cover every index of the data list.
 * updateAllTheme replaces the list and triggers a full rebind.
 */
package epic.passcode.lock.FragmentAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import epic.passcode.lock.R;
import epic.passcode.lock.database.DBHelper;
import epic.passcode.lock.datamodel.ThemeAllHolderView;
import epic.passcode.lock.datamodel.Theme_Detail_Item;

import java.util.ArrayList;

public class AllListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Theme_Detail_Item> data = new ArrayList<Theme_Detail_Item>();
    int layoutResourceId;
    Context context;
    DBHelper dbHelper;
    SharedPreferences myPref;

    /**
     * The card size is worked out once in the constructor: half the screen width, minus 13 percent
     * of that half, with the height at a 432:768 ratio of the width.
     */
    int fix_width = 0;
    int fix_w = 0;
    int final_width = 0;
    int img_height = 0;
    private static final int ITEM = 0;
    Bitmap bit, bit_final = null;
    int img_width;
    Drawable dr;

    /**
     * Holds one view type per adapter position. getItemViewType reads it directly, so a position
     * past its end throws ArrayIndexOutOfBoundsException.
     */
    int viewType[];

    public AllListAdapter(Context context, ArrayList<Theme_Detail_Item> data, int[] vt) {
        this.data = data;
        this.viewType = vt;
        this.context = context;
        dbHelper = new DBHelper(context);
        myPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Uses 480 when no screen width was stored. Worked with 480: half is 240, 13 percent is
        // 3120/100 = 31 in integer math, so the width is 209 and the height is 209*768/432 = 371.
        img_width = myPref.getInt("screenWidth", 480);
        fix_width = (img_width / 2);
        fix_w = (fix_width * 13) / 100;
        final_width = fix_width - fix_w;
        img_height = (final_width * 768) / 432;


        // Decodes the loading image and scales it to the same card size, then keeps it as a
        // drawable.
        bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_img);
        bit_final = Bitmap.createScaledBitmap(bit, final_width, img_height, true);
        dr = new BitmapDrawable(context.getResources(), bit_final);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Only type ITEM (0) is inflated from list_item_all into a ThemeAllHolderView.
        if (viewType == ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_all, parent, false);
            viewHolder = new ThemeAllHolderView(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == ITEM) {
            ThemeAllHolderView holder2 = (ThemeAllHolderView) holder;
            Theme_Detail_Item item = data.get(position);


            int downloadFlag = item.getDownload_flag();
            int selectFlag = item.getSelect_flag();
            Log.d("Theme_Default_Id", "" + downloadFlag);
            Log.d("Theme_Default_Id2", "" + selectFlag);

            // Both branches set the visibility because holders are recycled. Without the GONE, a
            // reused card could keep the badge of a theme that was not downloaded.
            if (downloadFlag == 1) {
                holder2.imgView_select.setVisibility(View.GONE);
            } else {
                holder2.imgView_select.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(R.drawable.ic_theme_download)
                        .noFade()
                        .into(holder2.imgView_select);
            }
            // Resizing to the constructor's size keeps every card the same size, and the
            // placeholder shows while the real image loads.
            Picasso.with(context)
                    .load(item.getDisplay_image())
                    .placeholder(R.drawable.loading_img)
                    .resize(final_width, img_height)
                    .into(holder2.imgcardsall);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType[position];
    }

    /**
     * Empties the current list and copies the new items into it, then points the adapter at the
     * caller's list itself. After that, changes the caller makes to that list show on the next
     * notify.
     */
    public void updateAllTheme(ArrayList<Theme_Detail_Item> data) {
        this.data.clear();
        this.data.addAll(data);
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);


    }
}
