/*
 * Lists the logged-in user's consignee addresses and lets the user add one, edit one or pick one.
 * onCreate reads the entry mode from the intent and binds the list to an adapter over the
 * consignees list. It then either sends the user to LoginActivity or posts a consignee request. In
 * entry mode 1, tapping an item stores its id in App and finishes; in any other mode the tap opens
 * EditAddActivity. Sub-screens started for a result return through onActivityResult, which reloads
 * the list with the old data cleared.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.ConsigneeListAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.ConsigneeModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.ConsigneeActModel;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewConsigneeActivity extends BaseActivity {
    @ViewInject(R.id.consignee_title)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.consignee_list)
    private ListView consigneeList;
    @ViewInject(R.id.consignee_list_empty_ll)
    private LinearLayout emptyLayout;
    @ViewInject(R.id.add_consignee_btn)
    private Button addButton;

    /**
     * Read from the intent extra entry, defaulting to 0. Only the value 1 makes an item tap select
     * an address instead of editing it.
     */
    private int entryMode;
    private ConsigneeListAdapter adapter;

    /**
     * Serves as the request code for every startActivityForResult here, and as the result code
     * sent back when an address is picked.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * The backing list handed to the adapter. fetchConsignees appends to it and clears it first
     * only on reloads.
     */
    private List<ConsigneeModel> consignees = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_consignee);
        ViewUtils.inject(this);

        initPage();
    }

    private void initPage() {
        initContent();
        setupListeners();
    }

    private void initContent() {
        readIntent();
        setupTitle();
        setupList();

        requestConsignees();
    }

    private void readIntent() {
        entryMode = getIntent().getIntExtra("entry", 0);
    }

    private void setupTitle() {
        titleView.setTitle("收货地址");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                NewConsigneeActivity.this.finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack),
                R.drawable.icon_back, null);
    }

    private void setupList() {
        // The ListView shows emptyLayout whenever the adapter has no rows, including before the
        // first response arrives.
        consigneeList.setEmptyView(emptyLayout);
        adapter = new ConsigneeListAdapter(consignees, this);
        consigneeList.setAdapter(adapter);
    }

    private void setupListeners() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddConsignee();
            }
        });

		consigneeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(entryMode == 1) {
					ConsigneeModel c = ((ConsigneeModel)parent.getAdapter().getItem(position));
					// Stores the chosen id in App before finishing, so the caller can read it
					// there after receiving REQUEST_CODE as the result code.
					App.getInstance().setConsigneeId(c.getId());
					NewConsigneeActivity.this.setResult(REQUEST_CODE);
					finish();
				} else {
					ConsigneeModel model = (ConsigneeModel) parent.getAdapter().getItem(position);
					// Passes the tapped model under the model extra. The edit screen's result
					// comes back through onActivityResult and triggers a reload.
					Intent intent = new Intent(NewConsigneeActivity.this, EditAddActivity.class);
					intent.putExtra("model", model);
					startActivityForResult(intent, REQUEST_CODE);
				}
			}
		});
    }

    protected void openAddConsignee() {
        Intent addIntent = new Intent(this, AddConsigneeActivity.class);
        this.startActivityForResult(addIntent, REQUEST_CODE);
    }

    /**
     * If the user is not logged in, LoginActivity is started with REQUEST_CODE, so after login
     * onActivityResult loads the list through fetchConsignees(true).
     */
    private void requestConsignees() {
        if (!App.getInstance().isLogin()) {
            Intent intent = new Intent(NewConsigneeActivity.this, LoginActivity.class);
            NewConsigneeActivity.this.startActivityForResult(intent, REQUEST_CODE);
        } else {
            fetchConsignees(false);
        }
    }

    /**
     * clearOldData is false for the first load, when the list is still empty, and true for reloads
     * after a sub-screen returns, so entries are not duplicated. Credentials go out as email (the
     * user's mobile) and pwd.
     */
    private void fetchConsignees(final boolean clearOldData) {
        RequestModel model = new RequestModel();
        model.put("act", "consignee");
        model.put("email", App.getInstance().getLocalUser().getMobile());
        model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());

        final RequestCallBack<String> cb = new RequestCallBack<String>() {
            private Dialog progressDialog = null;
            @Override
            public void onStart() {
                this.progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // A null body is ignored. A response_code of 1 means success; any other code shows
                // response_info as a toast and leaves the list unchanged.
                if (response.result != null) {
                    ConsigneeActModel am = JSON.parseObject(response.result, ConsigneeActModel.class);
                    if (am.getResponse_code() == 1) {
                        if (clearOldData) {
                            consignees.clear();
                        }
                        consignees.addAll(am.getConsignee_list());
                        // Hands the same list instance back to the adapter so it redraws with the
                        // merged rows.
                        adapter.updateItems(consignees);
                    } else {
                        ToastUtils.showToast(am.getResponse_info());
                    }
                }
            }

            @Override
            public void onFinish() {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(model, cb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code triggers a reload, including a cancelled login or edit, as long as the
        // user is logged in by then.
        if (requestCode == REQUEST_CODE && App.getInstance().isLogin()) {
            fetchConsignees(true);
        }
    }
}
