/*
 * Lists bank cards with a masked number and, in edit mode, a check box on each row. Checked rows
 * are collected in selectedItems, which the caller reads through getSelectedItems. Each item's
 * select flag mirrors its box, so the tick survives view recycling. setEditMode rebinds every row
 * to show or hide the check column, and each row's view id is set to its position so that a check
 * change can find and rebind that one row.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.SDImageCheckBox;
import com.ralnolor.zc.model.ItemBanks;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends BaseListAdapter<ItemBanks> {

	/**
	 * Holds the checked cards in the order they were checked. An item enters at most once and
	 * leaves when unchecked. The list is not cleared when edit mode turns off.
	 */
	private List<ItemBanks> selectedItems = new ArrayList<ItemBanks>();// 列表
	private boolean editMode = false;

	public BankCardAdapter(List<ItemBanks> items, Activity act) {
		super(items, act);
	}

	public List<ItemBanks> getSelectedItems() {
		return selectedItems;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * notifyDataSetChanged makes every visible row rebind, so the check column's visibility
	 * follows the new mode.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			final ItemBanks item) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lsv_withdraw_bank,
					null);
		}
		// 银行logo
		ImageView item_lsv_withdraw_bank_img_bank = ViewFinder.find(
				convertView, R.id.item_lsv_withdraw_bank_img_bank);
		// 银行名字
		TextView item_lsv_withdraw_bank_txt_bank_name = ViewFinder.find(
				convertView, R.id.item_lsv_withdraw_bank_txt_bank_name);

		// 卡号
		TextView item_lsv_withdraw_bank_card_number = ViewFinder.find(
				convertView, R.id.item_lsv_withdraw_bank_card_number);

		// 姓名
		TextView item_lsv_withdraw_bank_txt_bank_card_holder_real_name = ViewFinder
				.find(convertView,
						R.id.item_lsv_withdraw_bank_txt_bank_card_holder_real_name);

		// <!-- 储蓄卡类型 -->
		TextView item_lsv_withdraw_bank_card_brife = ViewFinder.find(
				convertView, R.id.item_lsv_withdraw_bank_card_brife);

		// 背景色
		RelativeLayout bank_card_rl = ViewFinder.find(convertView,
				R.id.bank_card_rl);

		// 设置可以选择的包框
		LinearLayout item_lsv_withdraw_bank_lin_left = ViewFinder.find(
				convertView, R.id.item_lsv_withdraw_bank_lin_left);
		// <-- 支持自定义选择图片的box -->
		SDImageCheckBox item_lsv_withdraw_bank_check_state = ViewFinder.find(
				convertView, R.id.item_lsv_withdraw_bank_check_state);
		// Check box images are set on every bind, before the state, so recycled rows and new rows
		// draw the same way.
		item_lsv_withdraw_bank_check_state
				.setmIdImageNormal(R.drawable.ic_my_interest_bid_normal);
		item_lsv_withdraw_bank_check_state
				.setmIdImageSelect(R.drawable.ic_my_interest_bid_select);

		if (item != null) {

			// 设置是否可选择可见性
			if (editMode) {
				item_lsv_withdraw_bank_lin_left.setVisibility(View.VISIBLE);

			} else {
				item_lsv_withdraw_bank_lin_left.setVisibility(View.GONE);

			}

			// 设置当前是否已经选择，利用Item ,setselect 判断是否已经被选择
			item_lsv_withdraw_bank_check_state.setCheckState(item.isSelect());// 是否圈中
			item_lsv_withdraw_bank_check_state
					.setmListener(new SDImageCheckBox.SDCheckBoxListener() { // 是否放到
						// selectedItems列表

						@Override
						public void onChecked(boolean checked) {
							// The flag is stored on the model because the view may later be reused
							// for another item. The next bind restores the box from isSelect.
							item.setSelect(checked);// 当前状态是否已经被圈中，需要给当前当前Item重新付一个值，判断后面已经被选择
							if (checked) {// 判断当前是否圈中
								if (!selectedItems.contains(item)) {// 看集合中是否包含这个
									// selectedItems列表不包含本条则加入进来
									selectedItems.add(item);
								}

							} else {
								if (selectedItems.contains(item)) {// 如果列表包含本条
									selectedItems.remove(item);// 那就移除
								}
							}

							// 刷新当前Item
							View convertView = parent.findViewById(position);
							// The row is found by the id set to its position at the end of
							// getItemView. If no child has that id, findViewById returns null and
							// no rebind happens.
							if (convertView != null) {
								getView(position, convertView,parent);
							}
						}
					});

			ViewHelper.loadImage(item_lsv_withdraw_bank_img_bank,
					item.getIcon());// 获取logo
			ViewHelper.loadBackgroundImage(bank_card_rl, item.getBackground());// 背景图
			// Every bank name is shown with the same savings-card suffix appended.
			ViewHelper.setText2(item_lsv_withdraw_bank_txt_bank_name,
					item.getBank_name() + "储蓄卡");

			ViewHelper.setText2(item_lsv_withdraw_bank_card_brife,
					item.getBrief());

			// The card number is masked as the first 4 digits, " **** **** ", then the last 4. For
			// example, "6222021234567890" becomes "6222 **** **** 7890". A null card number is
			// caught the same way, and the number field is left blank.
			item_lsv_withdraw_bank_card_number.setText("");
			try {
				// An empty card number skips masking and leaves the field blank. An 8-digit card
				// such as "12345678" shows as "1234 **** **** 5678".
				if (item.getBankcard().length() > 0) {
					// 卡号不足8位时抛出异常，不显示卡号
					item.getBankcard().substring(4,
							item.getBankcard().length() - 4);
					String tempBard = item.getBankcard().substring(0, 4)
							+ " **** **** "
							+ item.getBankcard().substring(
									item.getBankcard().length() - 4,
									item.getBankcard().length());
				
					ViewHelper.setText2(item_lsv_withdraw_bank_card_number,
							tempBard);
				}
			} catch (Exception e) {
			}

			ViewHelper.setText2(item_lsv_withdraw_bank_txt_bank_card_holder_real_name,
					item.getReal_name());
		}
		
		// 以位置作为id，便于刷新当前Item
		convertView.setId(position);

		return convertView;
	}

}
