/*
 * Lets a logged-in user write a titled post, attach images chosen in MultiImageSelectorActivity,
 * and send everything as a POST through ApiServer. Pressing the post button runs submitPost. It
 * checks the title and content, builds a RequestModel that carries s_id when the launching intent
 * supplied one, and adds file parts from uploadedUrls. Image picking is a startActivityForResult
 * round trip. onActivityResult keeps selectedPaths and the thumbnail row in selectImageLayout in
 * step, and each thumbnail's delete button removes both its view and its path. The caller learns
 * the outcome through RESULT_POSTED or RESULT_POST_FAILED.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.PostTopicActModel;
import com.ralnolor.zc.muti_img_selector.MultiImageSelectorActivity;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ImageCompressor;
import com.ralnolor.zc.util.InputUtils;
import com.ralnolor.zc.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布话题Activity
 */
public class PostSubjectActivity extends BaseActivity
{
    @ViewInject(R.id.title_rl)
    private RelativeLayout titleLayout; //标题

    @ViewInject(R.id.post_img_rb)
    private Button postImgButton; //切换图片选择布局的按钮

    @ViewInject(R.id.select_img_ll)
    private LinearLayout selectImgLayout; //选择图片所在布局

    @ViewInject(R.id.select_img_btn)
    private Button selectImgButton; //选择图片按钮

    @ViewInject(R.id.post_subiect_content_et)
    private EditText contentEdit; //内容

    @ViewInject(R.id.post_cancle_tv)
    private TextView cancelTv; //取消

    @ViewInject(R.id.post_subiect_title_et)
    private EditText titleEdit; //标题

    @ViewInject(R.id.post_subject_btn)
    private Button postButton; //发布按钮

    @ViewInject(R.id.select_image_ll)
    private LinearLayout selectImageLayout; //图片显示布局


    /**
     * Intent extra key read in initData; when its value is non-empty it is sent as s_id with the
     * post.
     */
    public static final String SUBJECT_ID_KEY = "subject_id";
    /**
     * Request code that onActivityResult matches to recognise results coming back from the image
     * selector.
     */
    private static final int REQUEST_CODE_SELECT_IMG = 0x02; //请求码，选择照片

    /**
     * RESULT_POSTED is set just before finish when the server answers with response_code 1;
     * RESULT_POST_FAILED is set for any other code, and the screen stays open so the user can try
     * again.
     */
    public static final int RESULT_POSTED = 100; //发布成功
    public static final int RESULT_POST_FAILED = 101; //发布失败

    /**
     * These three values are passed unchanged as extras to MultiImageSelectorActivity each time
     * the select button is pressed.
     */
    int selectCountMode = 1;  //图片选择数量模式
    boolean showCamera = true; //是否显示拍照按钮
    int maxSelectCount = 6; //图片的最大选择数量

    private String subjectId;
    /**
     * Null until the first successful selector result. Thumbnail delete buttons remove entries
     * from it one by one, and it is sent back to the selector as default_list so the current
     * choice can be shown there.
     */
    private ArrayList<String> selectedPaths; //选中的图片路径集合
    private String title; //标题
    private String content; //内容

    private List<FrameLayout> frameLayouts;
    private List<ImageView> imageViews;
    private List<Button> buttons;

    /**
     * Gates image compression in submitPost; it starts true and nothing in this class assigns it
     * again.
     */
    private boolean needUpload = true; //需要上传
    /**
     * Cleared at each submit and filled by the compressor's success callback with compressed file
     * paths. Each non-null entry becomes a file part named image1, image2 and so on.
     */
    private List<String> uploadedUrls = new ArrayList<String>(); //压缩后的图片路径集合

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mIsNeedSlideFinishLayout = false;
        setContentView(R.layout.act_post_subiect);
        // ViewUtils.inject fills the @ViewInject fields, so it must run after setContentView and
        // before init, which registers listeners on those fields.
        ViewUtils.inject(this);

        init();
    }

    /**
     * 初始化
     */
    private void init()
    {
        initData();
        initLists();
        initListeners();
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        this.subjectId = getIntent().getStringExtra(SUBJECT_ID_KEY);

    }

    private void initLists()
    {
        this.frameLayouts = new ArrayList<FrameLayout>();
        this.imageViews = new ArrayList<ImageView>();
        this.buttons = new ArrayList<Button>();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // When the image panel is open on return, for example after the selector activity closes,
        // the soft keyboard is hidden again.
        if(selectImgLayout.getVisibility() == View.VISIBLE)
        {
            InputUtils.hideSoftInput(this);
        }
    }

    protected void submitPost()
    {
        // A user who is not logged in is sent to LoginActivity and nothing is submitted; the post
        // button must be pressed again after logging in.
        if(!App.getInstance().isLogin())
        {
            startActivity(new Intent(PostSubjectActivity.this, LoginActivity.class));
        }
        else
        {
            // Title and content are trimmed, so input made only of spaces counts as empty. The
            // submit stops with a toast before any request is built.
            title = titleEdit.getText().toString().trim();
            if(TextUtils.isEmpty(title))
            {
                ToastUtils.showToast("\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }
            content = contentEdit.getText().toString().trim();
            if(TextUtils.isEmpty(content))
            {
                ToastUtils.showToast("\u6b63\u6587\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }

            RequestModel model = new RequestModel();
            // s_id is included only when the launching intent supplied a non-empty subject id.
            if(!TextUtils.isEmpty(subjectId))
            {
                model.put("s_id", subjectId);
            }
            model.putUser();
            model.putActAndAct_2("community", "post");
            model.put("title", title);
            model.put("content", content);

            // Cleared on every submit so a second press does not resend paths collected by an
            // earlier attempt.
            uploadedUrls.clear();
            if(needUpload)
            {
                if(selectedPaths == null || selectedPaths.size() <= 0)
                {

                }
                else
                {
                    for(int i=0; i<selectedPaths.size(); i++)
                    {
                        // Each selected path is handed to ImageCompressor. Only a success callback
                        // with a non-null targetPath adds to uploadedUrls; onFailure does nothing
                        // beyond its super call, so an image that fails to compress is left out
                        // without a message.
                        ImageCompressor.compressFile(selectedPaths.get(i), new ImageCompressor.CompressListener()
                        {
                            @Override
                            public void onFailure()
                            {
                                super.onFailure();

                            }

                            @Override
                            public void onSuccess(String targetPath)
                            {
                                super.onSuccess(targetPath);
                                if(targetPath != null)
                                {
                                    uploadedUrls.add(targetPath);
                                }
                            }
                        });
                    }
                }
            }

            if(uploadedUrls == null || uploadedUrls.size() <= 0)
            {

            }
            else
            {
                // Part names come from the list index plus one: three compressed paths give
                // image1, image2 and image3. A null entry is skipped but still uses up its number,
                // so the entry after it keeps its index-based name.
                for(int i=0; i< uploadedUrls.size(); i++)
                {
                    if(uploadedUrls.get(i) == null)
                    {

                    }
                    else
                    {
                        File file = new File(uploadedUrls.get(i));
                        model.putFile("image" + (i + 1), file);
                    }
                }
            }

            RequestCallBack<String> callback = new RequestCallBack<String>()
            {
                // Created in onStart and dismissed in onFinish, so the progress dialog covers the
                // whole request.
                private Dialog dialog = null;
                @Override
                public void onStart()
                {
                    dialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onLoading(long count, long current, boolean isUploading)
                {
                    super.onLoading(count, current, isUploading);

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData)
                {
                    // A null response body shows no toast and sets no result code.
                    if(responseData.result != null)
                    {
                        PostTopicActModel model = JSON.parseObject(responseData.result, PostTopicActModel.class);
                        // Only response_code 1 counts as success. Any other code shows the
                        // server's response_info and sets RESULT_POST_FAILED without closing the
                        // form.
                        if(model.getResponse_code() == 1)
                        {
                            ToastUtils.showToast("\u53d1\u8868\u6210\u529f");
                            setResult(RESULT_POSTED);
                            finish();
                        }
                        else
                        {
                            ToastUtils.showToast(model.getResponse_info());
                            setResult(RESULT_POST_FAILED);
                        }
                    }
                }

                @Override
                public void onFinish()
                {
                    dialog.dismiss();
                }

                @Override
                public void onFailure(HttpException error, String msg)
                {
                    // On a transport failure the library's message is shown, or a fixed message
                    // when that is empty; no result code is set in this case.
                    ToastUtils.showToast(TextUtils.isEmpty(msg) ? "\u53d1\u5e03\u5931\u8d25" : msg);
                }
            };
            // Sent as POST, which carries any image file parts added above.
            ApiServer.getInstance().request(HttpRequest.HttpMethod.POST, model, callback);
        }
    }

    private void initListeners()
    {
        postButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitPost();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        postImgButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles the image panel between VISIBLE and GONE and hides the keyboard in both
                // cases.
                selectImgLayout.setVisibility(selectImgLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                InputUtils.hideSoftInput(PostSubjectActivity.this);
            }
        });

        selectImgButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(PostSubjectActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", showCamera);
                intent.putExtra("max_select_count", maxSelectCount);
                // The current selection goes out as default_list only when it is non-empty, so the
                // selector can open with those images already chosen.
                if(selectedPaths != null && selectedPaths.size() > 0)
                {
                    intent.putExtra("default_list", selectedPaths);
                }
                intent.putExtra("select_count_mode", selectCountMode);
                startActivityForResult(intent, REQUEST_CODE_SELECT_IMG);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_SELECT_IMG)
        {
            if(resultCode == RESULT_OK)
            {
                // select_result holds the complete new selection, not an addition, so it replaces
                // whatever was chosen before.
                ArrayList<String> tempPaths = data.getStringArrayListExtra("select_result");
                // With an earlier selection, removeViews(0, count - 1) drops every child except
                // the last, which is not one of the thumbnails added here. The same list object is
                // then refilled.
                if(selectedPaths != null && selectedPaths.size() > 0)
                {
                    selectImageLayout.removeViews(0, selectImageLayout.getChildCount() - 1);
                    selectedPaths.clear();
                    selectedPaths.addAll(tempPaths);
                }
                else
                {
                    // The first selection adopts the returned list directly. It can be null if the
                    // extra is missing, and the check below handles that.
                    selectedPaths = tempPaths;
                }

                if(selectedPaths == null || selectedPaths.size() <= 0)
                {

                }
                else
                {
                    // Each thumbnail is inserted at index i, so thumbnails stay in selection order
                    // ahead of the layout's last child.
                    for(int i=0; i<selectedPaths.size(); i++)
                    {
                        final String path = selectedPaths.get(i);
                        final View itemView = View.inflate(PostSubjectActivity.this, R.layout.item_selected_img, null);
                        ImageView selectedImg = (ImageView) itemView.findViewById(R.id.selected_img_iv);
                        // Picasso loads the file resized to 80 by 120 dp converted to pixels and
                        // centre-cropped, and shows default_error if loading fails.
                        Picasso.with(PostSubjectActivity.this)
                                .load(new File(selectedPaths.get(i)))
                                .error(R.drawable.default_error)
                                .resize(DensityUtil.dp2px(PostSubjectActivity.this, 80.0F),
                                        DensityUtil.dp2px(PostSubjectActivity.this, 120.0F))
                                .centerCrop()
                                .into(selectedImg);
                        Button deleteBtn = (Button) itemView.findViewById(R.id.delete_btn);
                        // The delete button removes this thumbnail view and the first equal path
                        // from selectedPaths, so the next submit and the next selector launch both
                        // leave it out.
                        deleteBtn.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                selectImageLayout.removeView(itemView);
                                selectedPaths.remove(path);
                            }
                        });
                        selectImageLayout.addView(itemView, i);
                    }
                }
            }
            else if(resultCode == RESULT_CANCELED)
            {
                // Cancelling the selector discards the whole selection and all children except the
                // last, the same as a fresh start.
                if(selectedPaths != null && selectedPaths.size() > 0)
                {
                    selectedPaths.clear();
                }
                selectImageLayout.removeViews(0, selectImageLayout.getChildCount() - 1);
            }
        }
    }
}
