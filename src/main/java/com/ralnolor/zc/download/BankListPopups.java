/*
 * Builds the content view for a bank-selection popup: it inflates pop_lsv, fills its list with a
 * BankListAdapter over the given items and hands item clicks to the caller's listener.
 */
package com.ralnolor.zc.download;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.BankListAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.ItemBankList;

import java.util.List;

public class BankListPopups {

	public static View createBankListPopup(Activity activity,
			List<ItemBankList> list,
			AdapterView.OnItemClickListener listener) {
		// Inflated with the application object and no parent; the activity goes only to the
		// adapter.
		View v = LayoutInflater.from(App.getInstance()).inflate(
				R.layout.pop_lsv, null);
		ListView lsv_bank= (ListView) v
				.findViewById(R.id.pop_lsv_lsv_content);
		BankListAdapter adapter = new BankListAdapter(list,
				activity);
		lsv_bank.setAdapter(adapter);
		lsv_bank.setOnItemClickListener(listener);
		return v;

	}

}
