/*
 * Pairs a text label with a square thumbnail for each position, built from two parallel arrays of
 * labels and drawable resource ids. getView reuses rows through a ViewHolder stored in the view
 * tag. It marks the row matching selectedPosition as selected, and crops the drawable for that
 * index into a square bitmap.
 */
package com.ralnolor.zc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.util.DrawableUtils;

/**
 *@功能描述: 图片文字的标签的Adapter
 */
public class ImageLabelAdapter extends BaseAdapter {
    /**
     * Holds only the most recently built thumbnail and is overwritten on each getView.
     */
    Bitmap bitmap;
    private Context context ;
    private String[] labels ;
    private int[] imageIds ;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    public ImageLabelAdapter(Context context , String[] labels , int[] imageIds){
        this.context = context ;
        this.imageIds = imageIds ;
        this.labels =labels ;
        inflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // The count comes from imageIds, so labels must have at least as many entries or getView
        // throws on the label lookup.
        return imageIds.length;
    }

    @Override
    public Object getItem(int i) {
        return i;//用不到 所以返回什么都可以..
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder hoder = null;
        if(convertView == null){
            hoder = new ViewHolder();
            convertView =inflater.inflate(R.layout.act_box_office_apapter_horizion,null);
            hoder.icon= (ImageView)convertView.findViewById(R.id.act_box_office_apadter_horizion_img);
            hoder.label= (TextView) convertView.findViewById(R.id.act_box_office_apadter_horizion_tv);
            convertView.setTag(hoder);
        }else {
            hoder = (ViewHolder) convertView.getTag();
        }
        // Every row's selected state is set explicitly because a recycled row may carry the state
        // of its previous position.
        if(position == selectedPosition){
            convertView.setSelected(true);
        }else{
            convertView.setSelected(false);
        }
        hoder.label.setText(labels[position]);
        // A new thumbnail is decoded on every bind, including rebinds of the same position.
        bitmap = loadThumbnail(imageIds[position]);
        hoder.icon.setImageBitmap(bitmap);
        return convertView;
    }

    private Bitmap loadThumbnail(int imageRId){
        Bitmap source = DrawableUtils.drawableToBitmap(context.getResources().getDrawable(imageRId));
        // The shorter side sets the square size. For a 300x200 drawable the dimension is 200, and
        // ThumbnailUtils scales and center-crops it to 200x200.
        int dimension = Math.min(source.getWidth(), source.getHeight());
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail
                (source,dimension,dimension);
        return thumbnail;
    }

    private static class ViewHolder{
        public ImageView icon;
        public TextView label;
    }

    /**
     * This only stores the index, and the highlight appears on the next getView. The adapter does
     * not notify its list itself.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }
}
