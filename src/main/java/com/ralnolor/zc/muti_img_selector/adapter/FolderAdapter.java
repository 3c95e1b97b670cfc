/*
 * A list adapter for a folder picker whose first row is a built-in "all images" entry, followed by
 * one row per ImageFolder. Adapter positions are offset by one: getFolder maps position i to
 * folders[i-1] and returns null for 0. Rows reuse a view holder kept in the view's tag, and covers
 * are loaded with Picasso at a fixed square size. The selected position shows an indicator, and
 * setSelectedPosition redraws only when the selection actually changes.
 */
package com.ralnolor.zc.muti_img_selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.muti_img_selector.model.ImageFolder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Starts empty so that getCount and getTotalImageCount work before setFolders is called.
     */
    private List<ImageFolder> folders = new ArrayList<>();

    /**
     * An adapter position, so 0 means the all-images row, not the first folder.
     */
    int selectedPosition = 0;
    /**
     * Edge length in pixels of the square cover, used for both Picasso resize dimensions.
     */
    int coverSize;

    @Override
    public Object getItem(int position) {
        // Returns null for position 0, since the all-images row has no folder.
        return this.getFolder(position);
    }

    public FolderAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
    }

    public void setFolders(List<ImageFolder> folders) {
        // A non-empty list is kept by reference rather than copied; a null or empty argument
        // clears the current list instead.
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for all images; three folders give a count of 4, and no folders give 1.
        return folders.size() + 1;
    }

    public ImageFolder getFolder(int i) {
        if (i == 0) {
            return null;
        }
        // E.g. position 2 returns folders.get(1), the second folder.
        return folders.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FolderViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(view);
        } else {
            // Recycled views carry the holder that FolderViewHolder's constructor stored in their
            // tag.
            holder = (FolderViewHolder) view.getTag();
        }
        if (holder != null) {
            if (position == 0) {
                holder.name.setText("所有图片");
                holder.size.setText(getTotalImageCount() + "张");
                // The all-images row borrows the first folder's cover; with no folders, no image
                // is requested.
                if (folders.size() > 0) {
                    ImageFolder f = folders.get(0);
                    Picasso.with(context)
                            .load(new File(f.cover.path))
                            .error(R.drawable.default_error)
                            .resize(coverSize, coverSize)
                            .centerCrop()
                            .into(holder.cover);
                }
            } else {
                holder.bind(getFolder(position));
            }

            // Both branches set the visibility because a recycled row may still carry the previous
            // row's indicator state.
            if (selectedPosition == position) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    private int getTotalImageCount() {
        int count = 0;
        if (folders != null && folders.size() > 0) {
            for (ImageFolder folder : folders) {
                // Sums the images of every folder; folders holding 3 and 5 images give 8, shown as
                // "8张".
                count += folder.images.size();
            }
        }
        return count;
    }


    public void setSelectedPosition(int position) {
        // Skips the redraw when the same row is selected again.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class FolderViewHolder {
        ImageView cover;
        TextView name;
        TextView size;
        ImageView indicator;

        FolderViewHolder(View rootView) {
            this.cover = (ImageView) rootView.findViewById(R.id.cover);
            this.name = (TextView) rootView.findViewById(R.id.name);
            this.size = (TextView) rootView.findViewById(R.id.size);
            this.indicator = (ImageView) rootView.findViewById(R.id.indicator);
            // Stores itself on the row so getView can fetch it when the view is reused.
            rootView.setTag(this);
        }

        void bind(ImageFolder folder) {
            name.setText(folder.name);
            size.setText(folder.images.size()+"张");
            // Unlike the all-images row, which shows default_error only when loading fails, this
            // row shows it as a placeholder while loading.
            Picasso.with(context)
                    .load(new File(folder.cover.path))
                    .placeholder(R.drawable.default_error)
                    .resize(coverSize, coverSize)
                    .centerCrop()
                    .into(cover);
        }
    }

}
