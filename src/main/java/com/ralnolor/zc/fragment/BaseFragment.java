/*
 * Base for the app's fragments that ties each one into network-state notices, the default EventBus
 * and two analytics services across its lifecycle. onCreate registers the fragment with
 * TANetworkStateReceiver and EventBus, and onDestroy removes it from both, so the registrations
 * come in pairs. The network and event callbacks are empty, so a subclass overrides only the ones
 * it needs. onResume and onPause report page start and end under the concrete class's simple name.
 */
package com.ralnolor.zc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import de.greenrobot.event.EventBus;

import com.baidu.mobstat.StatService;
import com.ralnolor.zc.BaseActivity;
import com.ralnolor.zc.MainActivity;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event.EventSubscriber;
import com.ralnolor.zc.network.NetworkStateListener;
import com.ralnolor.zc.network.NetworkUtil;
import com.ralnolor.zc.network.TANetworkStateReceiver;
import com.ralnolor.zc.util.FragmentUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment implements EventSubscriber,NetworkStateListener{

	
	/** 当前activity **/
	protected Activity mActivity;
	
	
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for subclasses to use.
        mActivity = activity;
    }
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initBaseFragment();
	}

	/** 初始化封装 **/
	private void initBaseFragment() {
		TANetworkStateReceiver.addListener(this);
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onConnect(NetworkUtil.ConnectionInfo info) {}
	
	@Override
	public void onDisConnect() {}

	@Override
	public void onDestroy() {   
		
		TANetworkStateReceiver.removeListener(this);
		// Unregistering before the superclass teardown stops events and network notices from
		// reaching a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}



	@Override
	public void onEvent(EventMessage event) {}

	@Override
	public void onEventMainThread(EventMessage event) {}

	@Override
	public void onEventBackgroundThread(EventMessage event) {}

	@Override
	public void onEventAsync(EventMessage event) {}

	
	
	/**
	 * 获得BaseActivity
	 */
	public BaseActivity getBaseActivity() {
		// Unchecked cast: it throws ClassCastException if the host is not a BaseActivity, and
		// returns null when detached.
		return (BaseActivity) getActivity();
	}

	/**
	 * 获得MainActivity
	 */
	public MainActivity getMainActivity() {
		// Returns null when detached or when the host is some other activity.
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof MainActivity) {
			return (MainActivity) activity;
		} else {
			return null;
		}
	}
	
	/**
	 * 功能：fragment的切换具体实现调用
	 *
	 * @param resId
	 * @param targetFragment
	 * @param fragmentClass
	 * @param b
	 */
	public Fragment switchFragment(int resId, Fragment targetFragment, Class<? extends Fragment> fragmentClass , Bundle b) {
		// Uses the child manager, so the target fragment goes into a container inside this
		// fragment's own views.
		FragmentManager manager = getChildFragmentManager();
		return FragmentUtils.switchFragment(manager,resId, targetFragment, fragmentClass, b, false);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    StatService.onResume(this);
	    
	    // Uses the runtime class, so each subclass is counted as its own page; it pairs with
	    // onPageEnd in onPause.
	    MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
	
	@Override
	public void onPause() {
	   super.onPause();
	   StatService.onPause(this);
	   
	   MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
	

	
}
