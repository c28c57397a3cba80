package com.zalvania.comewellengineer.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.main.activity.MainActivity;
import com.zalvania.comewellengineer.main.adapter.OrderAdapter;
import com.zalvania.comewellengineer.main.bean.IndexOrderObjectBean;
import com.zalvania.comewellengineer.mine.activity.AppointEngineerActivity;
import com.zalvania.comewellengineer.order.activity.OrderDetailActivity;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class PriceSheetFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.listView)
	private XListView listView;
	private OrderAdapter orderAdapter;
	private List<MyOrderInfo> list = new ArrayList<MyOrderInfo>();
	private int page = 1, size = 10;
	String url = HttpConstant.indexGetOrder;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order, container, false);
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		ViewUtils.inject(this, container);

		orderAdapter = new OrderAdapter(getActivity());
		orderAdapter.setItemList(list);
		listView.setAdapter(orderAdapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getPointOrderList();
			}

			@Override
			public void onLoadMore() {
				page++;
				 getPointOrderList();
				
			}
		});
		listView.setOnItemClickListener(this);
		orderAdapter.OrderCalback(new OrderAdapter.GetOrderCallback() {

			@Override
			public void callback(int position, String status) {
				if (list.get(position).acceptType.equals("1")) {
					if (status.equals("1")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								AppointEngineerActivity.class);
						intent.putExtra("ordernum", list.get(position).ordernum);
						startActivity(intent);
					} else if (status.equals("9")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								AppointEngineerActivity.class);
						intent.putExtra("ordernum", list.get(position).ordernum);
						startActivity(intent);
					}
				} else if (list.get(position).acceptType.equals("2")) {
					if (status.equals("0")) {
						qiangDan(list.get(position).ordernum);
					}
				} else if (list.get(position).acceptType.equals("3")) {
					if (status.equals("0")) {
					} else if (status.equals("1")) {
						if (SharedPrefHelper.getInstance().getInfo(
								"engineerId") == null
								|| "".equals(SharedPrefHelper.getInstance()
										.getInfo("engineerId"))) {
							getYesOrder(list.get(position).ordernum);
						} else {
							if (list.get(position).engineerid
									.equals(SharedPrefHelper.getInstance()
											.getInfo("engineerId"))) {
								getYesOrder(list.get(position).ordernum);
							} else {
								getBossYesOrder(list.get(position).ordernum);
							}
						}
					} else if (status.equals("10")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								AppointEngineerActivity.class);
						intent.putExtra("ordernum", list.get(position).ordernum);
						startActivity(intent);
					}
				}
			}
		});
		orderAdapter.OrderCalback1(new OrderAdapter.CheckOrderCallback() {

			@Override
			public void callback(int position, String status) {
				if (SharedPrefHelper.getInstance().getEngineerId() == null) {
				} else {
					if (list.get(position).engineerid == null
							|| "".equals(list.get(position).engineerid)) {
						if(list.get(position).acceptType.equals("1")){
							if (status.equals("1")) {
								
								showPop2(22, list.get(position).ordernum);
							}
							if (status.equals("9")) {
								NoOrder(list.get(position).ordernum);
							}
							
						}else if(list.get(position).acceptType.equals("3")){
							
							if (status.equals("0")) {
								showPop2(20, list.get(position).ordernum);
							}  
							else if (status.equals("1")) {
								showPop2(20, list.get(position).ordernum);
							}
							 if (status.equals("10")) {
								NoOrder(list.get(position).ordernum);
							}
							
						}
						
					} else {
						if (SharedPrefHelper.getInstance().getEngineerId()
								.equals(list.get(position).engineerid)) {
							
							if(list.get(position).acceptType.equals("1")){
								if (status.equals("1")) {

									showPop2(22, list.get(position).ordernum);
								}
								if (status.equals("9")) {
									NoOrder(list.get(position).ordernum);
								}
								
							}else if(list.get(position).acceptType.equals("3")){
								
								if (status.equals("0")) {
									showPop2(20, list.get(position).ordernum);
								}  
								else if (status.equals("1")) {
									showPop2(20, list.get(position).ordernum);
								}
								 if (status.equals("10")) {
									NoOrder(list.get(position).ordernum);
								}
								
							}
						} else {
							
							if(list.get(position).acceptType.equals("1")){
								
								if (status.equals("1")) {
									Intent intent = new Intent();
									intent.setClass(getActivity(), AppointEngineerActivity.class);
									intent.putExtra("ordernum", list.get(position).ordernum);
									startActivity(intent);
								}
								if (status.equals("9")) {
									NoOrder(list.get(position).ordernum);
								}
								
							}else if(list.get(position).acceptType.equals("3")){
								if (status.equals("0")) {
									showPop2(20, list.get(position).ordernum);
								} else if (status.equals("1")) {
									Intent intent = new Intent();
									intent.setClass(getActivity(), AppointEngineerActivity.class);
									intent.putExtra("ordernum", list.get(position).ordernum);
									startActivity(intent);
								}
							 if (status.equals("10")) {
								NoOrder(list.get(position).ordernum);
							}
								
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OrderDetailActivity.class);
		intent.putExtra("orderInfo", list.get(position - 1));
		if (null != SharedPrefHelper.getInstance().getEngineerId()
				&& !"".equals(SharedPrefHelper.getInstance().getEngineerId())) {
			if (null == list.get(position - 1).engineerid
					|| "".equals(list.get(position - 1).engineerid)) {
				intent.putExtra("where", "1");
			} else if (SharedPrefHelper.getInstance().getEngineerId()
					.equals(list.get(position - 1).engineerid)) {
				intent.putExtra("where", "1");
			} else {
				intent.putExtra("where", "2");
			}
		} else {
			intent.putExtra("where", "1");
		}
		startActivity(intent);

	}

	@Override
	protected void onclickEvent(View view) {
	}

	@Override
	public void onResume() {
		page = 1;
		getPointOrderList();
		super.onResume();
	}

	/**
	 * 工程师自己接单
	 */
	public void qiangDan(String ordernum) {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,
					HttpConstant.qiangdan, maps, ((MainActivity) getActivity())
							.mToken, 1));
		}
	}

	/**
	 * 接单
	 */
	public void getYesOrder(String ordernum) {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
					HttpConstant.acceptOrder, maps,
					((MainActivity) getActivity()).mToken, 3));
		}
	}

	/**
	 * 为其他工程师的订单确认接单
	 */
	public void getBossYesOrder(String ordernum) {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
					HttpConstant.confirm_receiving, maps,
					((MainActivity) getActivity()).mToken, 3));
		}
	}

	/**
	 * 拒绝 接单
	 */
	public void getRefuseOrder(String ordernum) {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			maps.put("refuseReason", cancelReason);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
					HttpConstant.refuseOrder, maps,
					((MainActivity) getActivity()).mToken, 4));
		}
	}

	/**
	 * 查看拒绝理由
	 * 
	 * @param ordernum
	 */
	public void NoOrder(String ordernum) {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
					HttpConstant.viewReason, map,
					((MainActivity) getActivity()).mToken, 5));
		}
	}


	private void getPointOrderList() {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			if ("2".equals(SharedPrefHelper.getInstance().getaduitStatus())) {
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("pageSize", size + "");
				maps.put("pageNO", page + "");
				maps.put("contactx", SharedPrefHelper.getInstance()
						.getLongitude());// 经度
				maps.put("contacty", SharedPrefHelper.getInstance()
						.getLatitude());// 纬度
				ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,
						url, maps,
						((MainActivity) getActivity()).mToken, 2));
			}
		}
	}

	Gson gson;
	String cancelReason;
	Handler hand =
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					gson = new Gson();
					Info mInfo;
					switch (msg.what) {
					case -2:
						showToast(msg.obj.toString());
						break;
					case -1:
						showToast("连接网络超时");
						break;
					// 获取附近抢单信息
					case 2:
						mInfo = gson.fromJson(msg.obj.toString(), Info.class);
						if (mInfo != null) {
							if (mInfo.object != null) {
								if (page == 1) {
									list.clear();
								}
								if (null == mInfo.object.dataList
										|| "null".equals(mInfo.object.dataList)) {

								} else {
									list.addAll(mInfo.object.dataList);
								}
								orderAdapter.notifyDataSetChanged();
								listView.stopLoadMore();
								listView.stopRefresh();
								if (null == mInfo.object.dataList || mInfo.object.dataList.size() < size) {
									listView.setPullLoadEnable(false);
								} else {
									listView.setPullLoadEnable(true);
								}
							}
						}
						break;
					case 1:
						page = 1;
						showToast("抢单成功");
						getPointOrderList();
						break;
					case 3:
						page = 1;
						showToast("确认接单成功");
						getPointOrderList();
						break;
					case 4:
						page = 1;
						showToast("已拒绝该订单");
						getPointOrderList();
						break;
					case 5:
						RefuseReasonInfo info = gson.fromJson(
								msg.obj.toString(), RefuseReasonInfo.class);
						if (info != null && info.object != null) {
							showPop3(23, info.object.engineerName + ","
									+ info.object.refuseReason + ","
									+ info.object.refuseDate);
						}
						break;
					default:
						break;
					}
				}
			};

	class Info {
		IndexOrderObjectBean object;
	}

	class RefuseReasonInfo {
		RefuseReason object;
	}

	class RefuseReason {
		String engineerId, engineerName, ordernum, orderresufeId,
				refuseDate, refuseReason;
	}

	private void showPop2(int flag, final String ordernum) {
		CenterPopwindow pop = new CenterPopwindow(getActivity(), flag, null,
				null, 0, null);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
			@Override
			public void callback(int flag, String name) {
				switch (flag) {
				case 0:
					cancelReason = "";
					break;
				case 27:
					cancelReason = name;
					if (cancelReason == null || cancelReason.equals("")) {
						showToast("您没有选择任何理由");
					} else {
						getRefuseOrder(ordernum);
					}
					break;
				case 29:
					cancelReason = name;
					if (cancelReason == null || cancelReason.equals("")) {
						showToast("您没有选择任何理由");
					} else {
						getRefuseOrder(ordernum);
					}
					break;
				default:
					break;
				}
			}
		});
		pop.ShowPopupWindow(getActivity().findViewById(R.id.linear));
	}

	private void showPop3(int flag, String s) {
		CenterPopwindow pop = new CenterPopwindow(getActivity(), flag, s, null,
				0, null);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
			@Override
			public void callback(int flag, String name) {

			}
		});
		pop.ShowPopupWindow(getActivity()
				.findViewById(R.id.linear));
	}
}
