/*
 * Shows one order's status history in a list and drives two action buttons that sit in the hosting
 * OrderDetailActivity's layout. On every resume it requests the order's status with the activity's
 * token. The JSON reply arrives on handler, which refills the list and the invoice list and copies
 * acceptType and status from the first entry. Updatestatus then sets the buttons' text, visibility
 * and background from where, acceptType and status, and onclickEvent reads the same three values
 * to pick a request, a popup or an activity. Requests that change the order re-fetch the status,
 * so the buttons follow the order from state to state.
 */
package com.zalvania.comewellengineer.order.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.activity.AppointEngineerActivity;
import com.zalvania.comewellengineer.mine.activity.MoreCommentActivity;
import com.zalvania.comewellengineer.order.activity.AddAfeterActivity;
import com.zalvania.comewellengineer.order.activity.AfterServiceActivity;
import com.zalvania.comewellengineer.order.activity.EndServiceActivity;
import com.zalvania.comewellengineer.order.activity.OrderDetailActivity;
import com.zalvania.comewellengineer.order.activity.ServiceCostSettle;
import com.zalvania.comewellengineer.order.adapter.OrderStatusAdapter;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.order.bean.OrderStatusInfo;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lint check silenced here concerns the fragment's non-default constructor; the arguments
 * bundle set in that constructor is what carries the order through a re-creation.
 */
@SuppressLint("ValidFragment")
public class OrderStatusFragment extends BaseFragment {
	/**
	 * Filled by ViewUtils.inject in initView from the fragment's own root view, and null before
	 * that.
	 */
	@ViewInject(R.id.listView)
	private ListView listView;
	
	/**
	 * Left action button. It is looked up in the activity's view tree rather than the fragment's,
	 * so its id must exist in the host layout. Its background switches between the gray and red
	 * drawables depending on the state.
	 */
	private TextView Paydoor;

	/**
	 * Right action button, also taken from the activity's layout; it is the one shown alone when a
	 * state offers a single action.
	 */
	private TextView Payservice;

	/**
	 * Bar that holds both buttons; the state branches hide or show it together with them.
	 */
	private LinearLayout pay_LL;
	
	/**
	 * Injected container, hidden when the status reply has no entries and shown otherwise.
	 */
	@ViewInject(R.id.bg_lin)
	private RelativeLayout bg_lin;
	
	
	
	/**
	 * Built in initView with the list below as its items; the handler calls notifyDataSetChanged
	 * on it after refilling that list.
	 */
	private OrderStatusAdapter OSAdapter;
	/**
	 * Status entries from the latest reply. The first entry decides acceptType and status, and an
	 * empty list leaves both unchanged.
	 */
	private List<OrderStatusInfo> list = new ArrayList<OrderStatusInfo>();
	/**
	 * Supplies the order number that every request and launched screen uses; several screens
	 * receive the whole object as the "orderinfo" extra.
	 */
	public MyOrderInfo orderInfo;
	public String where;
	
	public OrderStatusFragment(){
	}

	/**
	 * The order and the where flag come in through this constructor and are kept in the
	 * arguments, so a fragment the system re-creates gets them back in onCreate. A where of "2"
	 * selects one set of actions, and any other value, null included, selects the other.
	 */
	public OrderStatusFragment(MyOrderInfo info,String str){
		orderInfo = info;
		where=str;
		Bundle args = new Bundle();
		args.putSerializable("orderInfo", info);
		args.putString("where", str);
		setArguments(args);
	}

	/**
	 * Reading back from the arguments rather than relying on the constructor's fields is what
	 * restores a re-created fragment's order and flag. getArguments must be non-null here, so the
	 * fragment has to be built with the two-argument constructor.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderInfo = (MyOrderInfo) getArguments().getSerializable("orderInfo");
		where = getArguments().getString("where");
	}
	/**
	 * attachToRoot is false, so adding the view to container is left to the fragment framework.
	 */
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_orderstatus, container, false);
	}

	/**
	 * rootView is searched for the annotated ids, so injection has to run before any use of
	 * listView or bg_lin.
	 */
	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		ViewUtils.inject(this, rootView);
		OSAdapter = new OrderStatusAdapter(getActivity());
		OSAdapter.setItemList(list);
		listView.setAdapter(OSAdapter);
		// These three ids are looked up in getActivity(), so the host's layout must contain them.
		// The fragment registers itself as their click listener, and onclickEvent switches on the
		// two button ids.
		Paydoor = (TextView) getActivity().findViewById(R.id.summer_special_offer_payForShangMen);
		Payservice = (TextView) getActivity().findViewById(R.id.summer_special_offer_order_payForFixServie);
		pay_LL = (LinearLayout) getActivity().findViewById(R.id.summer_spcial_offer_BottomGroup);
		Paydoor.setOnClickListener(this);
		Payservice.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		// Fetching on every resume refreshes the buttons when the user returns from a screen this
		// fragment launched, such as settlement or engineer assignment. The reply is handled later
		// on the handler.
		GetOrderStatus(orderInfo.ordernum);
		super.onResume();
	}
	
	/**
	 * Both are set only from the first entry of a non-empty status reply, just before Updatestatus
	 * runs, and onclickEvent compares against them.
	 */
	public String acceptType;
	public String status;
	/**
	 * invoice is refilled from each status response. The settlement screen reads just its first element.
	 */
	public List<String> invoice = new ArrayList<String>();
	/**
	 * Maps where, acceptType and status to the two buttons' labels and visibility and to the left
	 * button's background. Branches that hide everything leave the old text in place, and a
	 * visible left button keeps its earlier background wherever a branch sets none. A pair that is
	 * not listed, such as acceptType "2" with status "11", changes nothing. Example: where "1",
	 * acceptType "2", status "4" shows both buttons, with the right one reading "催支付" and the left
	 * one reading "调整结算" on the red drawable.
	 */
	public void Updatestatus(){
		// Branches for where "2". Here the buttons offer assigning to another engineer,
		// confirming, viewing reasons and viewing the user's comments; none offers payment or
		// settlement.
		if("2".equals(where)){
			// Under where "2" the accept types use different codes for the same layout. The assign
			// plus refusal-reason pair appears at status "9" for acceptType "1" and at "10" for
			// acceptType "3". The reason-only button appears at "6"/"7", "9"/"10" and "11"/"12"
			// for acceptTypes "1", "2" and "3".
			if(acceptType.equals("1")){
				if(status.equals("1")){
					Payservice.setText("确认接单");
					Paydoor.setText("指派给其他人");
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("2")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("3")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("4")){
					Payservice.setText("查看用户评价");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("5")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("6")){
					Payservice.setText("查看原因");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("7")){
					Payservice.setText("查看原因");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("8")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("9")){
					
					Payservice.setText("指派给其他人");
					Paydoor.setText("查看拒单理由");
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("10")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}
			}else if(acceptType.equals("2")){
				if(status.equals("0")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("1")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("2")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("3")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("4")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("5")){
					Payservice.setText("查看用户评论");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("6")){
					Payservice.setVisibility(View.GONE);
					Paydoor.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("7")){
					Payservice.setVisibility(View.GONE);
					Paydoor.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("8")){
					Payservice.setVisibility(View.GONE);
					Paydoor.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("9")){
					Payservice.setText("查看原因");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("10")){
					Payservice.setText("查看原因");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("14")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}
			}else if(acceptType.equals("3")){
				if(status.equals("0")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("1")){
					Payservice.setText("确认接单");
					Paydoor.setText("指派给其他人");
					// This branch gives the left button the gray drawable, while the matching
					// acceptType "1" branch uses the red one.
					Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("2")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					Paydoor.setBackgroundResource(R.drawable.bg_graycontent);

					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("3")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("4")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("5")){
					Payservice.setText("查看用户评论");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("6")){
					Payservice.setVisibility(View.GONE);
					Paydoor.setVisibility(View.GONE); 
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("7")){
					Payservice.setVisibility(View.GONE);
					Paydoor.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("8")){
					Payservice.setVisibility(View.GONE);
					Paydoor.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("9")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("11")){
					Payservice.setText("查看原因");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("12")){
					Payservice.setText("查看原因");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("16")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("10")){
					Payservice.setText("指派给其他人");
					Paydoor.setText("查看拒单理由");
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("17")){
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}
			}
		}else{
			// For acceptType "1", only statuses "1", "2" and "4" show buttons; "3" and "5" to "9"
			// hide the bar.
			if(acceptType.equals("1")){
			
				if(status.equals("1")){
					
					Payservice.setText("指派给其他人");//显示
					Paydoor.setText("拒绝接单");//显示
					Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
					
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
					
				}else if(status.equals("2")){
					Payservice.setText("开始出发");//显示
					Paydoor.setText("取消订单");//显示
					
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
					pay_LL.setVisibility(View.VISIBLE);
					
				}else if(status.equals("3")){
					Paydoor.setVisibility(View.GONE);//空
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("4")){
					Payservice.setText("查看评价");//显示
					Paydoor.setVisibility(View.GONE);//空
					
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);//显示
				}else if(status.equals("5")){
					Paydoor.setVisibility(View.GONE);//空
					Payservice.setVisibility(View.GONE);//空
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("6")){
					Paydoor.setVisibility(View.GONE);//空
					Payservice.setVisibility(View.GONE);//空
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("7")){
					Paydoor.setVisibility(View.GONE);//空
					Payservice.setVisibility(View.GONE);//空
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("8")){
					Paydoor.setVisibility(View.GONE);//空
					Payservice.setVisibility(View.GONE);//空
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("9")){
					Paydoor.setVisibility(View.GONE);//空
					Payservice.setVisibility(View.GONE);//空
					pay_LL.setVisibility(View.GONE);
				}
			}else if(acceptType.equals("2")){
			
				if(status.equals("0")){
					Payservice.setText("我要抢单");//显示
					Paydoor.setVisibility(View.GONE);//空
					
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("1")){
					Payservice.setText("催支付");//显示
					Paydoor.setText("取消订单");//显示
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					// Status "1" reuses the cancel label of status "2", and onclickEvent sends
					// both to the same popup code, 21.
					Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
					pay_LL.setVisibility(View.VISIBLE);//显示
				}else if(status.equals("2")){
					Payservice.setText("开始出发");//显示
					Paydoor.setText("取消订单");//显示
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
					pay_LL.setVisibility(View.VISIBLE);//显示
				}else if(status.equals("3")){
					Payservice.setText("费用结算");//显示
					Paydoor.setVisibility(View.GONE);//空
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("4")){
					Payservice.setText("催支付");//显示
					Paydoor.setText("调整结算");//显示
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					// In the branches for where other than "2", the left button is red only for
					// adjusting settlement and viewing comments, and gray for refusing and
					// cancelling.
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("5")){
					Payservice.setText("查看评论");//显示
					Paydoor.setVisibility(View.GONE);//空
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("6")){
					Payservice.setText("查看售后");//显示
					Payservice.setVisibility(View.VISIBLE);
					Paydoor.setText("查看评论");//显示
					Paydoor.setVisibility(View.VISIBLE);
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("7")){
					Payservice.setText("查看售后");//显示
					Payservice.setVisibility(View.VISIBLE);
					Paydoor.setText("查看评论");//显示
					Paydoor.setVisibility(View.VISIBLE);
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("8")){
					Payservice.setText("查看售后");//显示
					Payservice.setVisibility(View.VISIBLE);
					Paydoor.setText("查看评论");//显示
					Paydoor.setVisibility(View.VISIBLE);
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					pay_LL.setVisibility(View.VISIBLE);
				}else if(status.equals("9")){
					Paydoor.setVisibility(View.GONE);//空
					Payservice.setVisibility(View.GONE);//空
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("10")){
					Paydoor.setVisibility(View.GONE);//空
					Payservice.setVisibility(View.GONE);//空
					pay_LL.setVisibility(View.GONE);
				}else if(status.equals("14")){
					Paydoor.setVisibility(View.GONE);//空
					Payservice.setVisibility(View.GONE);//空
					pay_LL.setVisibility(View.GONE);
				}
			}else if(acceptType.equals("3")){
					if(status.equals("0")){
						Payservice.setText("催支付");//显示
						Paydoor.setText("拒绝接单");//显示
						Paydoor.setVisibility(View.VISIBLE);
						Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
						Payservice.setVisibility(View.VISIBLE);
						pay_LL.setVisibility(View.VISIBLE);
					}else if(status.equals("1")){
						Payservice.setText("确认接单");//显示
						Paydoor.setText("拒绝接单");//显示
						Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
						Paydoor.setVisibility(View.VISIBLE);
						Payservice.setVisibility(View.VISIBLE);
						pay_LL.setVisibility(View.VISIBLE);
					}else if(status.equals("2")){
						Payservice.setText("开始出发");//显示
						Paydoor.setText("取消订单");//显示
						Paydoor.setVisibility(View.VISIBLE);
						Payservice.setVisibility(View.VISIBLE);
						Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
						pay_LL.setVisibility(View.VISIBLE);
					}else if(status.equals("3")){
						Payservice.setText("费用结算");//显示
						Paydoor.setVisibility(View.GONE);//空
						Payservice.setVisibility(View.VISIBLE);
						pay_LL.setVisibility(View.VISIBLE);
					}else if(status.equals("4")){
						Payservice.setText("催支付");//显示
						Paydoor.setText("调整结算");//显示
						Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
						Paydoor.setVisibility(View.VISIBLE);
						Payservice.setVisibility(View.VISIBLE);
						pay_LL.setVisibility(View.VISIBLE);
					}else if(status.equals("5")){
						Payservice.setText("查看评论");//显示
						Paydoor.setVisibility(View.GONE);//空
						Payservice.setVisibility(View.VISIBLE);
						pay_LL.setVisibility(View.VISIBLE);
					}else if(status.equals("6")){
						Payservice.setText("查看售后");//显示
						Payservice.setVisibility(View.VISIBLE);
						Paydoor.setText("查看评论");//显示
						Paydoor.setVisibility(View.VISIBLE);
						Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
						pay_LL.setVisibility(View.VISIBLE);
					}else if(status.equals("7")){
						Payservice.setText("查看售后");//显示
						Payservice.setVisibility(View.VISIBLE);
						Paydoor.setText("查看评论");//显示
						Paydoor.setVisibility(View.VISIBLE);
						Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
						pay_LL.setVisibility(View.VISIBLE);
					}else if(status.equals("8")){
						Payservice.setText("查看售后");//显示
						Payservice.setVisibility(View.VISIBLE);
						Paydoor.setText("查看评论");//显示
						Paydoor.setVisibility(View.VISIBLE);
						Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
						pay_LL.setVisibility(View.VISIBLE);
					}else if(status.equals("9")){
						Paydoor.setVisibility(View.GONE);//空
						Payservice.setVisibility(View.GONE);//空
						pay_LL.setVisibility(View.GONE);
					}else if(status.equals("10")){
						Paydoor.setVisibility(View.GONE);//空
						Payservice.setVisibility(View.GONE);
						pay_LL.setVisibility(View.GONE);
					}else if(status.equals("11")){
						Paydoor.setVisibility(View.GONE);//空
						Payservice.setVisibility(View.GONE);
						pay_LL.setVisibility(View.GONE);
					}else if(status.equals("12")){
						Paydoor.setVisibility(View.GONE);//空
						Payservice.setVisibility(View.GONE);
						pay_LL.setVisibility(View.GONE);
					}else if(status.equals("16")){
						Paydoor.setVisibility(View.GONE);//空
						Payservice.setVisibility(View.GONE);
						pay_LL.setVisibility(View.GONE);
					}
			}
		}
		
	}
	
	
	/**
	 * Repeats the decision tree of Updatestatus so that each visible label gets its action. For
	 * example, with where "1" and acceptType "2", status "3" makes the right button open
	 * ServiceCostSettle with isAdjust "1". Status "4" makes the left button open it with isAdjust
	 * "2", while the right button sends a payment reminder.
	 */
	@Override
	protected void onclickEvent(View v) {
		switch (v.getId()) {
		// Left button. Under where "2" it opens engineer assignment or fetches the refusal
		// details; for other values of where it opens a reason popup through showPop2, or a
		// settlement or comments screen.
		case R.id.summer_special_offer_payForShangMen:
			if("2".equals(where)){
				if(acceptType.equals("1")){
					if(status.equals("1")){
						Intent intent = new Intent();
						intent.setClass(getActivity(), AppointEngineerActivity.class);
						intent.putExtra("ordernum", orderInfo.ordernum);
						startActivity(intent);
					}else if(status.equals("9")){
						NoOrder(orderInfo.ordernum);
					}
				}else if(acceptType.equals("3")){
					if(status.equals("1")){
						Intent intent = new Intent();
						intent.setClass(getActivity(), AppointEngineerActivity.class);
						intent.putExtra("ordernum", orderInfo.ordernum);
						startActivity(intent);
					}else if(status.equals("10")){
						NoOrder(orderInfo.ordernum);
					}
				}
			}else{
				if(acceptType.equals("1")){
					if(status.equals("1")){
						showPop2(22,orderInfo.ordernum);
					}else if(status.equals("2")){
						showPop2(19,orderInfo.ordernum);
					}
				}else if(acceptType.equals("2")){
					if(status.equals("1")){
						showPop2(21,orderInfo.ordernum);
					}else if(status.equals("2")){
						showPop2(21,orderInfo.ordernum);
					}else if(status.equals("4")){
						// The left button passes isAdjust "2" and the right button's first
						// settlement passes "1"; the two values tell these entry points apart.
						startActivity(new Intent().setClass(getActivity(), ServiceCostSettle.class).putExtra("orderinfo", orderInfo).putExtra("isAdjust", "2"));
					}else if(status.equals("5")){
						startActivity(new Intent().setClass(getActivity(), ServiceCostSettle.class).putExtra("orderinfo", orderInfo).putExtra("isAdjust", "2"));
					}else if(status.equals("6")){
						startActivity(new Intent().setClass(getActivity(), MoreCommentActivity.class).putExtra("ordernum", orderInfo.ordernum));
					}else if(status.equals("7")){
						startActivity(new Intent().setClass(getActivity(), MoreCommentActivity.class).putExtra("ordernum", orderInfo.ordernum));
					}else if(status.equals("8")){
						startActivity(new Intent().setClass(getActivity(), MoreCommentActivity.class).putExtra("ordernum", orderInfo.ordernum));
					}
				}else if(acceptType.equals("3")){
					if(status.equals("0")){
						showPop2(20,orderInfo.ordernum);
					}else if(status.equals("1")){
						showPop2(20,orderInfo.ordernum);
					}else if(status.equals("2")){
						showPop2(21,orderInfo.ordernum);
					}else if(status.equals("4")){
						startActivity(new Intent().setClass(getActivity(), ServiceCostSettle.class).putExtra("orderinfo", orderInfo).putExtra("isAdjust", "2"));
					}else if(status.equals("6")){
						startActivity(new Intent().setClass(getActivity(), MoreCommentActivity.class).putExtra("ordernum", orderInfo.ordernum));
					}else if(status.equals("7")){
						startActivity(new Intent().setClass(getActivity(), MoreCommentActivity.class).putExtra("ordernum", orderInfo.ordernum));
					}else if(status.equals("8")){
						startActivity(new Intent().setClass(getActivity(), MoreCommentActivity.class).putExtra("ordernum", orderInfo.ordernum));
					}
				}	
			}
			break;
		// Right button. It mostly sends requests straight away, and each of those requests
		// triggers a status refresh on success, apart from the payment reminder.
		case R.id.summer_special_offer_order_payForFixServie:
			// Under where "2" the right button confirms through getBossYesOrder, reported as
			// handler code 7, while the other branch confirms through getYesOrder and code 3.
			if("2".equals(where)){
				if(acceptType.equals("1")){
					if(status.equals("1")){
						getBossYesOrder(orderInfo.ordernum);
					}else if(status.equals("4")){
						// Under where "2" the comments screen also receives the extra "where" set
						// to "2", which the other branch does not pass.
						startActivity(new Intent().setClass(getActivity(), MoreCommentActivity.class).putExtra("ordernum", orderInfo.ordernum).putExtra("where", "2"));
					}else if(status.equals("6")||status.equals("7")){
						// Reason-only states fetch the refusal details with NoOrder. Their reply
						// opens a popup instead of changing the order, so no status refresh
						// follows.
						NoOrder(orderInfo.ordernum);
					}else if(status.equals("9")){
						Intent intent = new Intent();
						intent.setClass(getActivity(), AppointEngineerActivity.class);
						intent.putExtra("ordernum", orderInfo.ordernum);
						startActivity(intent);
					}
				}else if(acceptType.equals("2")){
					if(status.equals("5")){
						startActivity(new Intent().setClass(getActivity(), MoreCommentActivity.class).putExtra("ordernum", orderInfo.ordernum).putExtra("where", "2"));
					}else if(status.equals("9")||status.equals("10")){
						NoOrder(orderInfo.ordernum);
					}
				}else if(acceptType.equals("3")){
					if(status.equals("1")){
						getBossYesOrder(orderInfo.ordernum);
					}else if(status.equals("5")){
						startActivity(new Intent().setClass(getActivity(), MoreCommentActivity.class).putExtra("ordernum", orderInfo.ordernum).putExtra("where", "2"));
					}else if(status.equals("11")||status.equals("12")){
						NoOrder(orderInfo.ordernum);
					}else if(status.equals("10")){
						Intent intent = new Intent();
						intent.setClass(getActivity(), AppointEngineerActivity.class);
						intent.putExtra("ordernum", orderInfo.ordernum);
						startActivity(intent);
					}
				}
			}else{
				if(acceptType.equals("1")){
					if(status.equals("1")){
						// Here the right button carries the assign label, so it opens the same
						// assignment screen that the left button opens under where "2".
						Intent intent = new Intent();
						intent.setClass(getActivity(), AppointEngineerActivity.class);
						intent.putExtra("ordernum", orderInfo.ordernum);
						startActivity(intent);
					}else if(status.equals("2")){
						GoService(orderInfo.ordernum);
					}else if(status.equals("4")){
						startActivity(new Intent().setClass(getActivity(), MoreCommentActivity.class).putExtra("ordernum", orderInfo.ordernum));
					}
				}else if(acceptType.equals("2")){
					if(status.equals("0")){
						//抢单接口
						qiangDan(orderInfo.ordernum);
					}else if(status.equals("1")){
						PleasePay(orderInfo.ordernum);
					}else if(status.equals("2")){
						GoService(orderInfo.ordernum);
					}else if(status.equals("3")){
						Intent intent =new Intent();
						intent.setClass(getActivity(), ServiceCostSettle.class);
						intent.putExtra("orderinfo", orderInfo).putExtra("isAdjust", "1");
						// The invoice extra is the first element of the latest reply's invoice
						// list. It is left out when that list is empty, which includes a reply
						// with no invoice field.
						if(invoice.size() != 0){
							intent.putExtra("invoice", invoice.get(0));
						}
						startActivity(intent);
					}else if(status.equals("4")){
						PleasePay(orderInfo.ordernum);
					}else if(status.equals("5")){
						startActivity(new Intent().setClass(getActivity(), MoreCommentActivity.class).putExtra("ordernum", orderInfo.ordernum));
					}else if(status.equals("6")){
						// Statuses "6", "7" and "8" share one label but open three different
						// screens, each given the whole order as "orderinfo".
						startActivity(new Intent().setClass(getActivity(), AfterServiceActivity.class).putExtra("orderinfo", orderInfo));
					}else if(status.equals("7")){
						startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("orderinfo", orderInfo));
					}else if(status.equals("8")){
						startActivity(new Intent().setClass(getActivity(), EndServiceActivity.class).putExtra("orderinfo", orderInfo));
					}
				}else if(acceptType.equals("3")){
					if(status.equals("0")){
						PleasePay(orderInfo.ordernum);
					}else if(status.equals("1")){
						getYesOrder(orderInfo.ordernum);
					}else if(status.equals("2")){
						GoService(orderInfo.ordernum);
					}else if(status.equals("3")){
						Intent intent =new Intent();
						intent.setClass(getActivity(), ServiceCostSettle.class);
						intent.putExtra("orderinfo", orderInfo).putExtra("isAdjust", "1");
						if(invoice.size() != 0){
							intent.putExtra("invoice", invoice.get(0));
						}
						startActivity(intent);
					}else if(status.equals("4")){
						PleasePay(orderInfo.ordernum);
					}else if(status.equals("5")){
						startActivity(new Intent().setClass(getActivity(), MoreCommentActivity.class).putExtra("ordernum", orderInfo.ordernum));
					}else if(status.equals("6")){
						startActivity(new Intent().setClass(getActivity(), AfterServiceActivity.class).putExtra("orderinfo", orderInfo));
					}else if(status.equals("7")){
						startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("orderinfo", orderInfo));
					}else if(status.equals("8")){
						startActivity(new Intent().setClass(getActivity(), EndServiceActivity.class).putExtra("orderinfo", orderInfo));
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Opens a CenterPopwindow of type i, anchored on the host's R.id.relative view. The reason
	 * chosen there is stored in cancelReason before any request is sent, because GiveupOrder and
	 * getRefuseOrder read that field rather than taking the reason as an argument.
	 */
	private void showPop2(int i,String ordernum){
		CenterPopwindow pop = new CenterPopwindow(getActivity(), i, null, null, 0, null);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
			@Override
			public void callback(int i, String str) {
				// The popup reports these codes: 0 clears the reason, 26 and 28 send a
				// cancellation, and 27 and 29 send a refusal. A null or empty reason sends nothing
				// and only shows a toast, so the order stays as it was.
				switch (i) {
				case 0:
					cancelReason = "";
					break;
				case 26:
					cancelReason = str;
					if(cancelReason!=null&&!cancelReason.equals("")){
						GiveupOrder(ordernum);
					}else{
						showToast("您没有选择任何理由");
					}
					break;
				case 27:
					cancelReason = str;
					if(cancelReason!=null&&!cancelReason.equals("")){
						getRefuseOrder(ordernum);
					}else{
						showToast("您没有选择任何理由");
					}
					break;
				case 28:
					cancelReason = str;
					if(cancelReason!=null&&!cancelReason.equals("")){
						GiveupOrder(ordernum);
					}else{
						showToast("您没有选择任何理由");
					}
					break;
				case 29:
					cancelReason = str;
					if(cancelReason!=null&&!cancelReason.equals("")){
						getRefuseOrder(ordernum);
					}else{
						showToast("您没有选择任何理由");
					}
					break;
				}
			}
		});
		
		pop.ShowPopupWindow(getActivity().findViewById(R.id.relative));
	}
	/**
	 * Shows str in a popup of type i whose callback ignores the result; it displays refusal
	 * details that need no reply.
	 */
	private void showPop3(int i,String str){
		CenterPopwindow pop = new CenterPopwindow(getActivity(), i, str, null, 0, null);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
			@Override
			public void callback(int i, String str) {
			}
		});
		pop.ShowPopupWindow(getActivity().findViewById(R.id.relative));
	}
	
	/**
	 * Set only by showPop2's callback. GiveupOrder sends it as "cancelReason" and getRefuseOrder
	 * sends it as "refuseReason".
	 */
	String cancelReason;
	Gson gson;
	public Info info;
	/**
	 * Built with the no-argument constructor on the thread that creates the fragment, so messages
	 * run on that thread's looper, where updating views is allowed. msg.what is the code each
	 * request passes as JsonRunnable's last argument; the negative cases show errors or log the
	 * user out.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			gson = new Gson();
			switch (msg.what) {
			case 0:
				// Parsing relies on the JSON keys object, status and invoice matching the fields
				// of Info and InfoBody. A reply missing object or status leaves the screen
				// unchanged.
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				if (info != null && info.object !=null &&  info.object.status != null) {
					list.clear();
					list.addAll(info.object.status);
					if(list.size() == 0){
						bg_lin.setVisibility(View.GONE);
					}else{
						bg_lin.setVisibility(View.VISIBLE);
					}
					// Clearing first keeps an invoice from an earlier reply from reaching the
					// settlement screen when the new reply has none.
					invoice.clear();
					if(info.object.invoice != null){
						invoice.addAll(info.object.invoice);
					}
					OSAdapter.notifyDataSetChanged();
					// With no entries, acceptType and status keep their previous values and
					// Updatestatus is skipped, so the buttons are left untouched.
					if(list.size() != 0){
						acceptType=list.get(0).acceptType;
						status=list.get(0).status;
						Updatestatus();
					}
				}
				break;
			case 1:
				showToast("抢单成功");
				GetOrderStatus(orderInfo.ordernum);
				break;
			case 2:
				showToast("取消订单成功");
				// Actions that change the order's state re-fetch the status so the buttons move on
				// to the next state. Payment reminder (5) does not refresh.
				GetOrderStatus(orderInfo.ordernum);
				break;
			case 3:
				showToast("确认接单成功");
				GetOrderStatus(orderInfo.ordernum);
				break;
			case 4:
				showToast("您已出发");
				GetOrderStatus(orderInfo.ordernum);
				break;
			case 5:
				showToast("已提醒用户支付");
				break;
			case 6:
				showToast("已拒绝该订单");
				GetOrderStatus(orderInfo.ordernum);
				break;
			case 7:
				showToast("接单成功");
				GetOrderStatus(orderInfo.ordernum);
				break;
			case 8:
				// The refusal details are joined with commas for showPop3, in the order
				// engineerName, refuseReason, refuseDate; values A, B and C give "A,B,C", and a
				// missing field appears as the text null in its slot.
				RefuseInfo refuseInfo=gson.fromJson(msg.obj.toString(), RefuseInfo.class);
				if(refuseInfo!=null&&refuseInfo.object!=null){
					showPop3(23, refuseInfo.object.engineerName+","+refuseInfo.object.refuseReason+","+refuseInfo.object.refuseDate);
				}
				break;
			case -1:
				showToast("连接网络超时");
				break;
			// msg.obj carries the text to show.
			case -2:
				showToast(msg.obj.toString());
				break;
			// The user is sent to login first. Then the stored preferences are cleared, push is
			// stopped and the application is quit through the host activity, which again requires
			// OrderDetailActivity as the host.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(getActivity(),
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(getActivity());
				((OrderDetailActivity)getActivity()).softApplication.quit();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Requests the order's status entries with a GET; the reply goes to handler case 0. Like every
	 * request method here, it first checks the network and, if there is none, only shows a toast,
	 * so no message reaches the handler.
	 */
	private void GetOrderStatus(String ordernum){
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			// The token comes from casting the host to OrderDetailActivity, so each request method
			// throws ClassCastException under any other host.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",handler,HttpConstant.orderstatus,maps,((OrderDetailActivity)getActivity()).mToken,0));
		}
	}
	private void qiangDan(String ordernum){
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			// The only POST request in this file; success arrives as code 1.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",handler,HttpConstant.qiangdan,maps,((OrderDetailActivity)getActivity()).mToken,1));
		}
	}
	public void GiveupOrder(String ordernum){
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			// cancelReason must already hold the popup's choice; showPop2's callback sets it just
			// before calling here.
			maps.put("cancelReason", cancelReason);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",handler,HttpConstant.cancleOrder,maps,((OrderDetailActivity)getActivity()).mToken,2));
		}
	}
	/**
	 * Confirmation for where values other than "2", reported as code 3.
	 */
	public void getYesOrder(String ordernum){
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",handler,HttpConstant.acceptOrder,maps,((OrderDetailActivity)getActivity()).mToken,3));
		}
	}
	private void GoService(String ordernum){
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",handler,HttpConstant.goservice,maps,((OrderDetailActivity)getActivity()).mToken,4));
		}
	}
	/**
	 * Reported as code 5, for which the handler only shows a toast.
	 */
	private void PleasePay(String ordernum){
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",handler,HttpConstant.pleasepay,maps,((OrderDetailActivity)getActivity()).mToken,5));
		}
	}
	public void getRefuseOrder(String ordernum){
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			// The same cancelReason field is sent under the key refuseReason; success arrives as
			// code 6.
			maps.put("refuseReason", cancelReason);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",handler,HttpConstant.refuseOrder,maps,((OrderDetailActivity)getActivity()).mToken,6));
		}
	}
	/**
	 * Confirmation used under where "2", reported as code 7.
	 */
	public void getBossYesOrder(String ordernum){
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",handler,HttpConstant.confirm_receiving,maps,((OrderDetailActivity)getActivity()).mToken,7));
		}
	}
	/**
	 * Fetches the refusal details for the order. Code 8 shows them in a popup and does not touch
	 * the status.
	 */
	public void NoOrder(String ordernum){
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<>();
			map.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",handler,HttpConstant.viewReason,map,((OrderDetailActivity)getActivity()).mToken,8));
		}
	}
	

	/**
	 * Gson target for the status reply: the top-level object holds the status entries and the
	 * invoice strings.
	 */
	class Info{
		InfoBody object;
	}
	class InfoBody{
		List<OrderStatusInfo> status;
		List<String> invoice;
	}
	
	/**
	 * Gson target for the refusal-details reply read in handler case 8.
	 */
	class RefuseInfo{
		RefuseDetail object;
	}
	class RefuseDetail{
		String engineerId;
		String engineerName;
		String ordernum;
		String orderresufeId;
		String refuseDate;
		String refuseReason;
	}
}
