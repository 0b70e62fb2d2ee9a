package epic.passcode.lock.datamodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import epic.passcode.lock.R;

/**
 * One cell of the theme grid (list_item_all): the thumbnail and the download mark over it.
 */
public class ThemeAllHolderView extends RecyclerView.ViewHolder {
    public ImageView imgcardsall;
    public ImageView imgView_select;

    public ThemeAllHolderView(View itemView) {
        super(itemView);
        imgcardsall = (ImageView) itemView.findViewById(R.id.imgcardsall);
        imgView_select = (ImageView) itemView.findViewById(R.id.imgView_select);
    }
}
