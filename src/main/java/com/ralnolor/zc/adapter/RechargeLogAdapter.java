/*
 * Lists account log entries with a ViewHolder. The first bind of a row looks up its TextViews once
 * and stores them as the view tag, and later binds read them back. Each row shows the log text and
 * time, plus the money amount coloured by its sign, and it highlights either the add label or the
 * reduce label. This adapter extends BaseAdapter directly and inflates through the activity's
 * layout inflater.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.LogListItemModel;

import java.math.BigDecimal;
import java.util.List;

public class RechargeLogAdapter extends BaseAdapter
{
	/**
	 * 列表数据
	 */
	private List<LogListItemModel>		logList	= null;

	/**
	 * 上下文
	 */
	private Activity					activity = null;

	public RechargeLogAdapter(List<LogListItemModel> newLogList, Activity activity)
	{
		this.logList = newLogList;
		this.activity = activity;
	}

	public void setLogList(List<LogListItemModel> newLogList)
	{
		// A null or empty list is ignored, so the rows shown before stay and no change
		// notification goes out.
		if (newLogList != null && newLogList.size() > 0)
		{
			this.logList = newLogList;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return logList != null ? logList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Positions at or past the end give null, which getView skips.
		return (logList != null && position < logList.size()) ? logList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh = null;
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_lsv_recharge_log, null);
			vh.typeText = (TextView) convertView.findViewById(R.id.item_lsv_recharge_log_txt_log_type);
			vh.timeText = (TextView) convertView.findViewById(R.id.item_lsv_recharge_log_txt_log_time);
			vh.moneyText = (TextView) convertView.findViewById(R.id.item_lsv_recharge_log_txt_log_money);
			vh.lockMoneyText = (TextView) convertView.findViewById(R.id.item_lsv_recharge_log_txt_lock_or_withdraw_money);
			vh.addText = (TextView) convertView.findViewById(R.id.item_lsv_recharge_log_txt_add);
			vh.reduceText = (TextView) convertView.findViewById(R.id.item_lsv_recharge_log_txt_reduce);
			// Storing the holder in the tag is what lets the else branch avoid findViewById when a
			// row is reused.
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		LogListItemModel model = (LogListItemModel) getItem(position);
		if (model != null)
		{
			if (model.getLog_info() != null)
			{
				vh.typeText.setText(model.getLog_info());
			}
			else
			{
				vh.typeText.setText("加载中");
			}
			if (model.getLog_time() != null)
			{
				vh.timeText.setText(model.getLog_time());
			}
			else
			{
				vh.timeText.setText("加载中");
			}
			// The money string is parsed as a BigDecimal, so it must be a plain decimal number.
			if (model.getMoney() != null)
			{
				BigDecimal bm = new BigDecimal(model.getMoney());
				// Positive amounts get pink text, while zero and negative amounts get orange. For
				// "-20" the text stays "-20" and is shown in orange.
				if (bm.compareTo(new BigDecimal(0)) > 0)
				{
					vh.moneyText.setText(model.getMoney());
					vh.moneyText.setTextColor(Color.rgb(255, 64, 129));
				}
				else
				{
					vh.moneyText.setText(model.getMoney());
					vh.moneyText.setTextColor(Color.rgb(255, 152, 0));
				}
			}
			else
			{
				vh.moneyText.setText("加载中");
			}
			// A missing amount counts as zero here, so a row with no money highlights the reduce
			// label.
			BigDecimal bm = model.getMoney() != null ? new BigDecimal(model.getMoney().toString()) : BigDecimal.ZERO;
			// BigDecimal.compareTo returns -1, 0 or 1, so == 1 means strictly positive. #ff4081 is
			// the same pink as rgb(255, 64, 129) above, and #727272 greys out the other label.
			if (bm.compareTo(BigDecimal.ZERO) == 1)
			{
				vh.addText.setTextColor(Color.parseColor("#ff4081"));
				vh.reduceText.setTextColor(Color.parseColor("#727272"));
			}
			else
			{
				vh.addText.setTextColor(Color.parseColor("#727272"));
				vh.reduceText.setTextColor(Color.parseColor("#ff4081"));
			}
		}
		return convertView;
	}

	static class ViewHolder
	{
		public TextView	typeText	= null;
		public TextView	timeText	= null;
		public TextView	moneyText	= null;
		public TextView	lockMoneyText= null;
		public TextView	addText	= null;
		public TextView reduceText = null;
	}
}
