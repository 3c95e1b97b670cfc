/*
 * Lets the user pick images from the device's media store and returns their file paths to the
 * caller in the select_result extra. onCreate reads the extras and wires the grid and folder list,
 * then loadImages scans the store once, filling allImages and folders before the first showImages.
 * Grid taps either launch the camera or go to selectImage, which edits resultList, while folder
 * taps swap the list shownImages points at. The inner ImageGridAdapter reads the activity's
 * shownImages, showCamera, mode and resultList directly, so each change to them is followed by
 * notifyDataSetChanged.
 */
package com.ralnolor.zc.muti_img_selector;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.BaseActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.muti_img_selector.adapter.FolderAdapter;
import com.ralnolor.zc.muti_img_selector.model.Image;
import com.ralnolor.zc.muti_img_selector.model.ImageFolder;
import com.ralnolor.zc.util.ToastUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从手机图片中选择图片，把选中图片的路径（select_result）交还给调用者。
 * 参数：show_camera 是否显示拍照，max_select_count 最多选几张，select_count_mode 0单选/1多选，
 * default_list 已选的图片路径。
 */
public class MultiImageSelectorActivity extends BaseActivity {

    /**
     * Intent extra keys; the first four are read in onCreate, and EXTRA_RESULT names the ArrayList
     * of paths put in the returned Intent.
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    /**
     * Values for EXTRA_SELECT_MODE; single mode returns as soon as one image is tapped, multi mode
     * toggles picks until the done button.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_CAMERA = 100;

    @ViewInject(R.id.act_multi_image_selector_title)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.act_multi_image_selector_grid)
    private GridView gridView;
    @ViewInject(R.id.act_multi_image_selector_folder_list)
    private ListView folderListView;
    @ViewInject(R.id.act_multi_image_selector_btn_folder)
    private Button folderButton;

    private boolean showCamera;
    private int maxCount;
    private int mode;
    /**
     * Paths chosen so far, in the order they were added; replaced by the caller's default_list in
     * multi mode and sent back by finishWithResult.
     */
    private ArrayList<String> resultList = new ArrayList<>();

    /**
     * Filled once by loadImages, ordered by each folder's newest image.
     */
    private List<ImageFolder> folders = new ArrayList<>();
    /** 所有图片，“所有图片”一栏显示它 */
    private List<Image> allImages = new ArrayList<>();
    /** 网格中正在显示的图片 */
    private List<Image> shownImages = new ArrayList<>();

    private ImageGridAdapter imageAdapter;
    private FolderAdapter folderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_multi_image_selector);
        // Binds the @ViewInject fields; every view access below depends on this running after
        // setContentView.
        ViewUtils.inject(this);

        Intent intent = getIntent();
        // Defaults when an extra is missing: camera cell shown, up to 9 images, multi mode.
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        // A preset list is honoured only in multi mode, so single mode always starts with nothing
        // selected.
        if (mode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
            resultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        }

        initTitle();
        // The adapter must exist before showImages, which calls notifyDataSetChanged on it.
        imageAdapter = new ImageGridAdapter(this);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell on, position 0 is the camera and getItem shifts image
                // positions by one.
                if (showCamera && position == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    selectImage((Image) imageAdapter.getItem(position));
                }
            }
        });

        folderAdapter = new FolderAdapter(this);
        folderListView.setAdapter(folderAdapter);
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                folderAdapter.setSelectedPosition(position);
                ImageFolder folder = folderAdapter.getFolder(position);
                // 第0行是“所有图片”
                showImages(folder == null ? allImages : folder.images);
                folderButton.setText(folder == null ? "所有图片" : folder.name);
                folderListView.setVisibility(View.GONE);
            }
        });
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the folder list; it is also hidden again after any folder is picked.
                folderListView.setVisibility(folderListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // Order matters: loadImages fills folders and allImages, which setFolders and showImages
        // then display, and updateDoneText shows the starting count, e.g. 2/9 with two preset
        // paths.
        loadImages();
        folderAdapter.setFolders(folders);
        showImages(allImages);
        updateDoneText();
    }

    private void initTitle() {
        titleView.setTitle("选择图片");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
        titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {
            @Override
            public void onRightBtnClick(View v) {
                finishWithResult();
            }
        });
    }

    /**
     * 从媒体库读出所有图片（新的在前），按所在文件夹分组
     */
    private void loadImages() {
        // Only the file path column is read, sorted newest first by DATE_ADDED.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves allImages and folders empty, so the grid shows at most the camera
        // cell.
        if (cursor == null) {
            return;
        }
        Map<String, ImageFolder> folderMap = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            // Rows whose path is null or whose file no longer exists are skipped entirely.
            if (path == null || !new File(path).exists()) {
                continue;
            }
            Image image = new Image(path);
            allImages.add(image);
            // An image with no parent directory still appears under all images but in no folder.
            File dir = new File(path).getParentFile();
            if (dir == null) {
                continue;
            }
            // Folders are keyed by absolute directory path and LinkedHashMap keeps first-seen
            // order, so with /a/x.jpg newest, then /b/y.jpg, then /a/z.jpg, folders become a
            // (cover x, images x and z) then b (cover y).
            ImageFolder folder = folderMap.get(dir.getAbsolutePath());
            if (folder == null) {
                folder = new ImageFolder();
                folder.name = dir.getName();
                folder.path = dir.getAbsolutePath();
                folder.cover = image;
                folderMap.put(folder.path, folder);
            }
            folder.images.add(image);
        }
        cursor.close();
        folders.addAll(folderMap.values());
    }

    private void showImages(List<Image> images) {
        // Stores the list reference itself, so the grid shows allImages or a folder's own list
        // without copying.
        shownImages = images;
        imageAdapter.notifyDataSetChanged();
    }

    private void selectImage(Image image) {
        // Single mode replaces any earlier choice and returns at once.
        if (mode == MODE_SINGLE) {
            resultList.clear();
            resultList.add(image.path);
            finishWithResult();
            return;
        }
        // The contains check comes first, so at the limit a chosen image can still be removed:
        // with maxCount 9 and 9 chosen, tapping a chosen one drops to 8, tapping a new one only
        // shows the toast.
        if (resultList.contains(image.path)) {
            resultList.remove(image.path);
        } else if (resultList.size() >= maxCount) {
            ToastUtils.showToast("最多只能选择" + maxCount + "张图片");
            return;
        } else {
            resultList.add(image.path);
        }
        imageAdapter.notifyDataSetChanged();
        updateDoneText();
    }

    private void updateDoneText() {
        if (mode == MODE_MULTI) {
            // Shows the running count against the limit, e.g. 3 chosen of 9 gives (3/9) after the
            // label.
            titleView.setRightText("完成(" + resultList.size() + "/" + maxCount + ")", null);
        } else {
            titleView.setRightText("完成", null);
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照返回的缩略图存成文件，作为选中的一张交还
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Only the Bitmap in the data extra is used; if it is missing nothing happens and the
            // selector stays open.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                // Saved under the external cache dir when available, else the internal cache, as
                // camera_ followed by the current millis and .jpg, at JPEG quality 90.
                File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                        "camera_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    // Clearing first in single mode guarantees room for the photo whenever
                    // maxCount is at least 1.
                    if (mode == MODE_SINGLE) {
                        resultList.clear();
                    }
                    // In multi mode at the limit the saved file is kept on disk but not added, and
                    // the selector stays open after the toast.
                    if (resultList.size() < maxCount) {
                        resultList.add(file.getAbsolutePath());
                    } else {
                        ToastUtils.showToast("最多只能选择" + maxCount + "张图片");
                        return;
                    }
                    // A successful photo ends the selection at once, returning any earlier picks
                    // plus the new path.
                    finishWithResult();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("保存照片失败");
                }
            }
        }
    }

    /**
     * 图片网格：显示拍照时第0格是拍照
     */
    private class ImageGridAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private int itemSize;

        ImageGridAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // Each cell is a third of the screen width in pixels, e.g. 360 on a 1080-pixel-wide
            // screen; thumbnails are resized to this square.
            this.itemSize = context.getResources().getDisplayMetrics().widthPixels / 3;
        }

        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown, so 5 images give a count of 6.
            return shownImages.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (showCamera) {
                // Returns null for the camera cell and shifts by one otherwise, so position 3 maps
                // to shownImages.get(2).
                return position == 0 ? null : shownImages.get(position - 1);
            }
            return shownImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_multi_image_selector_grid, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_multi_image_selector_iv_image);
                holder.camera = (TextView) convertView.findViewById(R.id.item_multi_image_selector_tv_camera);
                holder.check = (ImageView) convertView.findViewById(R.id.item_multi_image_selector_iv_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Image image = (Image) getItem(position);
            if (image == null) {
                holder.camera.setVisibility(View.VISIBLE);
                // A recycled cell may still hold a photo, so the camera cell clears its image and
                // hides the check mark.
                holder.image.setImageDrawable(null);
                holder.check.setVisibility(View.GONE);
            } else {
                holder.camera.setVisibility(View.GONE);
                // Picasso loads from the file and shows default_error until ready; centerCrop
                // needs the resize call to fill the square.
                Picasso.with(context)
                        .load(new File(image.path))
                        .placeholder(R.drawable.default_error)
                        .resize(itemSize, itemSize)
                        .centerCrop()
                        .into(holder.image);
                // Check marks appear only in multi mode, and only for paths present in resultList.
                holder.check.setVisibility(mode == MODE_MULTI && resultList.contains(image.path) ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            TextView camera;
            ImageView check;
        }
    }
}
