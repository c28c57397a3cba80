/*
 * Renders an engineer's list of orders. Each row shows the order number, a status line chosen by
 * acceptType and status, the distance from the device's saved location to the order, a warranty
 * badge, the service window and a category icon. The list calls getView for each row; it reuses
 * row views through a ViewHolder kept as the view's tag and fills every field from the MyOrderInfo
 * at that position. Two buttons per row report taps through AppointCallBack and CheckCallBack,
 * which the host registers with the setters. GetDistance and rad turn coordinate pairs into
 * kilometres, and check decodes the icon bitmap from the order title.
 */
package com.zalvania.comewellengineer.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;

/**
 * Row data comes from the base adapter's item list through getItemList(); this class only reads it
 * by position and does not change it.
 */
public class EngineerIndentAdapter extends MyBaseAdapter<MyOrderInfo> {
	/**
	 * Kept for inflating rows and for reaching Resources when check decodes icons.
	 */
	private Context context;
	/**
	 * Receives taps on the order_btn view; it stays null until setAppointCallBack is called.
	 */
	AppointCallBack appointCallBack;// 确定接单接口
	/**
	 * Receives taps on the order_refuse view; it stays null until setCheckCallBack is called.
	 */
	CheckCallBack checkCallBack;// 指派给其他人接口
	/**
	 * Holds the bitmap from the most recent check call; every row bind overwrites it, so it refers
	 * to whichever row was bound last, not to any particular row.
	 */
	public Bitmap mBgBitmap = null;
	int flag = 0;

	/**
	 * Passes the context to the base adapter and keeps its own reference; both callbacks start
	 * unset.
	 */
	public EngineerIndentAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Steps run in a fixed order: view lookup, listeners, status block, distance, badge, text
	 * fields, icon; each overwrites what a recycled view showed for an earlier order. acceptType,
	 * status, ordertype, orderTitle, planStarttime and planEndtime must be non-null, because each
	 * is dereferenced through equals or substring.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A new row is inflated and its child views are looked up once; the holder is stored as
		// the tag so later reuses of this view skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_engineerindent, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.order_title);
			viewHolder.state = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.tv_xiangmu = (TextView) convertView.findViewById(R.id.tv_xiangmu);
			viewHolder.name = (TextView) convertView.findViewById(R.id.appoint_name);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.order_distance);
			viewHolder.time = (TextView) convertView.findViewById(R.id.order_time);
			viewHolder.address = (TextView) convertView.findViewById(R.id.order_address);
			viewHolder.appoint = (TextView) convertView.findViewById(R.id.order_btn);
			viewHolder.check = (TextView) convertView.findViewById(R.id.order_refuse);
			viewHolder.tiao = (RelativeLayout) convertView.findViewById(R.id.rl_tiao);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.order_img);
			viewHolder.ordertype = (TextView) convertView.findViewById(R.id.iv_baob);
			convertView.setTag(viewHolder);
		} else {
			// A recycled view arrives with its holder attached; its texts and visibilities still
			// belong to the previous order until they are overwritten below.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Read fresh on every bind; a position outside the list makes get throw.
		final MyOrderInfo order = getItemList().get(position);
		viewHolder.title.setText(order.ordernum);
		// Listeners are replaced on every bind so the captured position and order match this row;
		// the recycled view's old listener would report the previous order. setCheckCallBack must
		// have run before a tap, as the field is used without a check.
		viewHolder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the row position and the raw status. The handler must pick the action
				// from the status, because this button's label varies between reassign and view
				// refusal reason.
				checkCallBack.callBack2(position, order.status);
			}
		});
		viewHolder.appoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Also passes the order number. One callback serves every label this button can
				// show (accept, reassign, view rating, view reason), so the handler must branch on
				// the status.
				appointCallBack.callBack(position,order.status,order.ordernum);
			}
		});

		// acceptType selects one of three status tables, and the same code means different things
		// in each: closed is "8" here, "14" for type "2" and "16" for type "3". A type or status
		// outside these tables changes neither the state text nor the buttons, so a recycled row
		// keeps the earlier order's values.
		if (order.acceptType.equals("1")) {// 指派单
			// Under acceptType "1", statuses "0" and "1" both show the accept and reassign labels.
			// Both make the two buttons visible.
			if (order.status.equals("0")) {// 派单等待用户支付上门费
				viewHolder.state.setText("等待用户支付上门费");
				viewHolder.appoint.setText("确认接单");
				viewHolder.check.setText("指派给其他人");
				viewHolder.check.setVisibility(View.VISIBLE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("1")) {// 派单等待工程师接受订单
				viewHolder.state.setText("等待工程师接受订单");
				viewHolder.appoint.setText("确认接单");
				viewHolder.check.setText("指派给其他人");
				viewHolder.check.setVisibility(View.VISIBLE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("2")) {// 派单等待工程师上门服务
				viewHolder.state.setText("等待工程师上门服务");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("3")) {// 派单工程师已赶往服务地点
				viewHolder.state.setText("工程师已赶往服务地点");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("4")) {// 派单订单已完成
				viewHolder.state.setText("订单已完成");
				viewHolder.appoint.setText("查看用户评价");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("5")) {// 派单工程师拒绝了该订单
				// The labels swap roles here: appoint reads reassign and check reads view refusal
				// reason, yet the taps still go to callBack and callBack2 as before.
				viewHolder.state.setText("工程师拒绝了该订单");
				viewHolder.appoint.setText("指派给其他人");
				viewHolder.check.setText("查看拒单理由");
				viewHolder.check.setVisibility(View.VISIBLE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("6")) {// 派单用户取消了该订单
				viewHolder.state.setText("用户取消了该订单");
				viewHolder.appoint.setText("查看原因");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("7")) {// 派单工程师取消了该订单
				viewHolder.state.setText("工程师取消了该订单");
				viewHolder.appoint.setText("查看原因");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("8")) {// 派单订单已关闭
				viewHolder.state.setText("订单已关闭");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("9")) {// 派单等待您重新指派
				viewHolder.state.setText("等待您重新指派");
				viewHolder.appoint.setText("指派给其他人");
				viewHolder.check.setText("查看拒单理由");
				viewHolder.check.setVisibility(View.VISIBLE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("10")) {// 派单该订单已重新委派
				viewHolder.state.setText("该订单已重新委派");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			}
		} else if (order.acceptType.equals("2")) {// 抢单
			if (order.status.equals("0")) {// 抢单可抢单
				viewHolder.state.setText("可抢单");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("1")) {// 抢单等待用户支付上门费
				viewHolder.state.setText("等待用户支付上门费");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("2")) {// 抢单等待工程师上门服务
				viewHolder.state.setText("等待工程师上门服务");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("3")) {// 抢单工程师已赶往服务地点
				viewHolder.state.setText("工程师已赶往服务地点");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("4")) {// 抢单等待用户支付服务费
				viewHolder.state.setText("等待用户支付服务费");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("5")) {// 抢单订单已完成
				viewHolder.state.setText("订单已完成");
				// The label is 查看用户评论, which differs by one character from the 查看用户评价 used for
				// assigned orders.
				viewHolder.appoint.setText("查看用户评论");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("6")) {// 抢单用户申请售后
				viewHolder.state.setText("用户申请售后");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("7")) {// 抢单工程师同意了售后申请
				viewHolder.state.setText("工程师同意了售后申请");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("8")) {// 抢单客户确认售后完成
				viewHolder.state.setText("用户确认售后完成");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("9")) {// 抢单用户取消了该订单
				viewHolder.state.setText("用户取消了该订单");
				viewHolder.appoint.setText("查看原因");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("10")) {// 抢单工程师取消了订单
				viewHolder.state.setText("工程师取消了订单");
				viewHolder.appoint.setText("查看原因");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("14")) {// 抢单订单已关闭
				viewHolder.state.setText("订单已关闭");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			}
		} else if (order.acceptType.equals("3")) {// 直接派单
			// Under acceptType "3", status "0" makes both buttons visible with the accept and
			// reassign labels.
			if (order.status.equals("0")) {// 直接派单等待用户支付上门费
				viewHolder.state.setText("等待用户支付上门费");
				viewHolder.appoint.setText("确认接单");
				viewHolder.check.setText("指派给其他人");
				viewHolder.check.setVisibility(View.VISIBLE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("1")) {// 直接派单等待工程师接受订单
				viewHolder.state.setText("等待工程师接受订单");
				viewHolder.appoint.setText("确认接单");
				viewHolder.check.setText("指派给其他人");
				viewHolder.check.setVisibility(View.VISIBLE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("2")) {// 直接派单等待工程师上门服务
				viewHolder.state.setText("等待工程师上门服务");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("3")) {// 直接派单工程师已赶往服务地点
				viewHolder.state.setText("工程师已赶往服务地点");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("4")) {// 直接派单等待用户支付服务费
				viewHolder.state.setText("等待用户支付服务费");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("5")) {// 直接派单订单已完成
				viewHolder.state.setText("订单已完成");
				viewHolder.appoint.setText("查看用户评论");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("6")) {// 直接派单用户申请售后
				viewHolder.state.setText("用户申请售后");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("7")) {// 直接派单工程师同意了售后申请
				viewHolder.state.setText("工程师同意了售后申请");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("8")) {// 直接派单客户确认售后完成
				viewHolder.state.setText("用户确认售后完成");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("9")) {// 直接派单拒绝了该订单
				viewHolder.state.setText("您拒绝了该订单");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("11")) {// 直接派单用户取消了该订单
				viewHolder.state.setText("用户取消了该订单");
				viewHolder.appoint.setText("查看原因");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("12")) {// 直接派单工程师取消了该订单
				viewHolder.state.setText("工程师取消了订单");
				viewHolder.appoint.setText("查看原因");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("16")) {// 直接派单关闭订单
				viewHolder.state.setText("订单已关闭");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			} else if (order.status.equals("10")) {// 直接派单重新指派
				viewHolder.state.setText("等待您重新指派");
				viewHolder.appoint.setText("指派给其他人");
				viewHolder.check.setText("查看拒单理由");
				viewHolder.check.setVisibility(View.VISIBLE);
				viewHolder.appoint.setVisibility(View.VISIBLE);
			} else if (order.status.equals("17")) {// 直接派单该订单已重新委派
				viewHolder.state.setText("该订单已重新委派");
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.appoint.setVisibility(View.GONE);
			}
		}
		
		// Device location read from shared preferences on every bind; the values are strings and
		// may be empty when none has been saved.
		String lat1 = SharedPrefHelper.getInstance().getLatitude();// 用户位置
		String lng1 = SharedPrefHelper.getInstance().getLongitude();// 用户位置
		// 计算到订单地址的距离
		if (lat1 == null || "".equals(lat1) || order.contacty == null || "".equals(order.contacty) || order.contactx == null || "".equals(order.contactx)
				 || "0".equals(order.contactx) || "0".equals(order.contacty)) {
			// Shown when the saved latitude, or either order coordinate, is null, empty or "0";
			// the saved longitude is not part of this test.
			viewHolder.distance.setText("0.0km");
		} else {
			// contacty is read as latitude and contactx as longitude; a non-numeric string makes
			// Double.valueOf throw NumberFormatException.
			Double lat2 = Double.valueOf(order.contacty);// 第二个经纬度
			Double lng2 = Double.valueOf(order.contactx);
			Double lat3 = Double.valueOf(lat1);// 第一个经纬度
			Double lng3 = Double.valueOf(lng1);

			// Argument order is (lat, lng, lat, lng); the result is in kilometres.
			double dis = GetDistance(lat3, lng3, lat2, lng2);// 返回值是千米
			// Concatenation uses the double's default text form, so 111.31949 shows as
			// "111.31949km" and a whole value such as 5 shows as "5.0km".
			viewHolder.distance.setText(dis + "km");// 显示距离
		}
		// Badge: "1" gets a blue background with 保内维修 (in-warranty repair), "2" a yellow one with
		// 保外维修 (out-of-warranty repair). Any other value hides it, which also clears a badge left
		// visible by a recycled row.
		if (order.ordertype.equals("1")) {
			viewHolder.ordertype.setBackgroundResource(R.drawable.bg_corner_bluecontent);
			viewHolder.ordertype.setText("保内维修");
			viewHolder.ordertype.setVisibility(View.VISIBLE);
		} else if (order.ordertype.equals("2")) {
			viewHolder.ordertype.setBackgroundResource(R.drawable.bg_corner_yellowcontent);
			viewHolder.ordertype.setText("保外维修");
			viewHolder.ordertype.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ordertype.setVisibility(View.GONE);
		}
		// Title, engineer name and address are set as given; a null value shows as empty text in a
		// TextView.
		viewHolder.tv_xiangmu.setText(order.orderTitle);
		viewHolder.name.setText(order.engineername);
		viewHolder.address.setText(order.contactaddr);
		// Uses fixed character positions that assume text shaped like "yyyy-MM-dd HH:mm:ss":
		// characters 0 to 10 are the date and its separator, and 11 to 15 are HH:mm. Example: a
		// start ending " 09:00:00" and an end ending " 11:30:00" give the date, then
		// "09:00-11:30". A string shorter than 16 characters makes substring throw
		// StringIndexOutOfBoundsException.
		viewHolder.time.setText(order.planStarttime.substring(0, 11) + order.planStarttime.substring(11, 16) + "-" + order.planEndtime.substring(11, 16));
		// A fresh bitmap is decoded through check on every bind and set as the ImageView's
		// background, not its image source.
		viewHolder.img.setBackgroundDrawable(new BitmapDrawable(check(order)));
		return convertView;
	}

	/**
	 * Caches the row's child views so getView finds them only once per inflated row.
	 */
	class ViewHolder {
		TextView title;
		TextView state;
		TextView tv_xiangmu;
		TextView name;
		TextView distance;// 距离
		TextView time;
		TextView address;
		TextView appoint;
		TextView check;
		TextView ordertype;
		RelativeLayout tiao;
		ImageView img;
	}

	/**
	 * Degrees to radians, e.g. 180 gives π and 90 gives π/2.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	 /**
	  * Great-circle distance by the haversine formula. a and b are the latitude and longitude
	  * differences in radians, and s becomes the central angle, which is then scaled by the
	  * earth's radius. Example: two points one degree of latitude apart on one meridian give b = 0
	  * and s = a ≈ 0.0174533; times 63781.37 that is about 1113.195 hundred metres, returned as
	  * about 111.3195 km. Arguments are in degrees, and the method is static, so it needs no
	  * adapter.
	  */
	 public static double GetDistance(double lat1, double lng1, double lat2,
	            double lng2) {
	        double radLat1 = rad(lat1);
	        double radLat2 = rad(lat2);
	        double a = radLat1 - radLat2;
	        double b = rad(lng1) - rad(lng2);
	        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
	                * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
	        // 63781.37 hundred metres is 6378137 metres, the earth's equatorial radius.
	        s = s * 63781.37;// 地球长半径(单位:百米)
	        // s is in hundreds of metres. Times 10000 and then divided by 100000.0 gives kilometres
	        // to five decimals. Example: s = 123.4 gives round(1234000) / 100000.0 = 12.34.
	        return Math.round(s * 10000) / 100000.0;
	    }

	// 确认接单接口
	public interface AppointCallBack {
		/**
		 * i is the row position, state is the row's raw status code and ordernum is its order
		 * number.
		 */
		public void callBack(int i,String state,String ordernum);
	}
	/**
	 * A later call replaces the previous receiver. Because the listeners read the field at tap
	 * time, the new receiver also handles rows that are already bound.
	 */
	public void setAppointCallBack(AppointCallBack appointCallBack) {
		this.appointCallBack = appointCallBack;
	}
	

	// 指派给其他人
	public interface CheckCallBack {
		/**
		 * Same arguments as callBack, minus the order number.
		 */
		public void callBack2(int i,String state);
	}

	/**
	 * Like setAppointCallBack, it takes effect for already-bound rows, since the listeners read
	 * this field when tapped.
	 */
	public void setCheckCallBack(CheckCallBack checkCallBack) {
		this.checkCallBack = checkCallBack;
	}

	/**
	 * Chooses the icon from orderTitle, whose last two characters mark the kind of service. "保养"
	 * (maintenance) leads to a containment match on five appliance names; any other ending leads
	 * to an exact match of the remaining text. A title shorter than two characters makes substring
	 * throw. Unmatched titles get qita_pre, and the result is also stored in mBgBitmap.
	 */
	public Bitmap check(MyOrderInfo order) {
		// mFlag is the title without its last two characters, e.g. "热水器" of "热水器维修".
		String mFlag = order.orderTitle.substring(0, order.orderTitle.length() - 2);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decoding at half width and half height keeps a quarter of the pixels; the same options
		// object serves every branch.
		opts.inSampleSize = 2; // 宽高设为原来的二分之一
		// Maintenance titles use indexOf, so the name may sit anywhere in the prefix: title
		// "空调-挂机保养" gives mFlag "空调-挂机", which matches the first branch.
		if (order.orderTitle.substring(order.orderTitle.length() - 2, order.orderTitle.length()).equals("保养")) {
			if (mFlag.indexOf("空调-挂机") != -1) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kongtiao_pre, opts);
			} else if (mFlag.indexOf("空调-柜机") != -1) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kongtiaoguiji_pre, opts);
			} else if (mFlag.indexOf("冰箱") != -1) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bingxiang_pre, opts);
			} else if (mFlag.indexOf("洗衣机") != -1) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiyiji_pre, opts);
			} else if (mFlag.indexOf("油烟机") != -1) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.youyanji_pre, opts);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qita_pre, opts);
			}
		} else {
			// Exact match: title "空调维修" gives mFlag "空调" and takes this branch, while "空调-挂机维修"
			// gives "空调-挂机", matches no name here and ends at qita_pre.
			if (mFlag.equals("空调")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kongtiao_pre, opts);
			} else if (mFlag.equals("冰柜")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.binggui_pre, opts);
			} else if (mFlag.equals("冰箱")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bingxiang_pre, opts);
			} else if (mFlag.equals("彩电")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianshi_pre, opts);
			} else if (mFlag.equals("热水器")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reshuiqi_pre, opts);
			} else if (mFlag.equals("洗衣机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiyiji_pre, opts);
			} else if (mFlag.equals("家庭影音")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiatingyingyin_pre, opts);
			} else if (mFlag.equals("智能家居外设")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhinengjiajuwaishe_pre, opts);
			} else if (mFlag.equals("智能机顶盒")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhinengjidinghe_pre, opts);
			} else if (mFlag.equals("净化器")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jinghuaqi_pre, opts);
			}
			else if (mFlag.equals("电熨斗")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianyundou_pre, opts);
			} else if (mFlag.equals("净饮机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingyinj_pre, opts);
			} else if (mFlag.equals("除湿机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chushiqi_pre, opts);
			} else if (mFlag.equals("干衣机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ganyiji_pre, opts);
			} else if (mFlag.equals("电风扇")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianfengshan_pre, opts);
			} else if (mFlag.equals("电暖器")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diannuanqi_pre, opts);
			} else if (mFlag.equals("净化器滤网")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guolvwang_pre, opts);
			}
			else if (mFlag.equals("加湿器")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jaishiqi_pre, opts);
			}
			// --------------------净饮水-----------
			else if (mFlag.equals("净水壶")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuihu_bg_pre, opts);
			}
			// --------------------净饮水-----------
			else if (mFlag.equals("净水配件")) {
				// Shares jingshuishebei_pre with 净水设备 below.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuishebei_pre, opts);
			}
			// --------------------吸尘器-----------
			else if (mFlag.equals("吸尘器")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xichenqi_pre, opts);
			}
			// --------------------饮水机-----------
			else if (mFlag.equals("饮水机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yinshuiji_pre, opts);
			}
			// --------------------净水设备-----------
			else if (mFlag.equals("净水设备")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuishebei_pre, opts);
			}
			// --------------------壁挂炉-----------
			else if (mFlag.equals("壁挂炉")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigualu_pre, opts);
			} else if (mFlag.equals("净水器")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuiqi_pre, opts);
			}
			else if (mFlag.equals("冷风扇")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lengfengshan_pre, opts);
			} else if (mFlag.equals("收录/音机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shouyinji_pre, opts);
			} else if (mFlag.equals("挂烫机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guatangji_pre, opts);
			} else if (mFlag.equals("面包加工机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mianboajiagongji_pre, opts);
			} else if (mFlag.equals("食品料理机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shipinliaoliji_pre, opts);
			} else if (mFlag.equals("消毒柜")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiaodugui_pre, opts);
			} else if (mFlag.equals("洗碗机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiwanji_pre, opts);
			} else if (mFlag.equals("电烤箱")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diankaoxiang_pre, opts);
			} else if (mFlag.equals("电水壶")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianreshuihu_pre, opts);
			} else if (mFlag.equals("电磁炉")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diancilu_pre, opts);
			} else if (mFlag.equals("电压力锅")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianyaliguo_pre, opts);
			} else if (mFlag.equals("电蒸箱")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengxiang_pre, opts);
			} else if (mFlag.equals("电蒸炖锅")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengdunguo_pre, opts);
			} else if (mFlag.equals("煎烤机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiakaoji_pre, opts);
			} else if (mFlag.equals("燃气灶")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ranqizao_pre, opts);
			} else if (mFlag.equals("咖啡机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kafeiji_pre, opts);
			} else if (mFlag.equals("厨宝")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chubao_pre, opts);
			} else if (mFlag.equals("微波炉")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weibolu_pre, opts);
			} else if (mFlag.equals("电饭煲")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianfanbao_pre, opts);
			} else if (mFlag.equals("豆浆机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.doujiangji_pre, opts);
			} else if (mFlag.equals("厨电套餐")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chudiantaocan_pre, opts);
			} else if (mFlag.equals("电茶炉")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianchalu_pre, opts);
			} else if (mFlag.equals("油烟机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.youyanji_pre, opts);
			} else if (mFlag.equals("榨汁机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhazhiji_pre, opts);
			} else if (mFlag.equals("电炸锅")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhalu_pre, opts);
			} else if (mFlag.equals("电烧烤炉")) {
				// Reuses diankaoxiang_pre, the same icon as 电烤箱.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diankaoxiang_pre, opts);
			} else if (mFlag.equals("多士炉")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duoshilu_pre, opts);
			} else if (mFlag.equals("爆米花机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.baomihuaji_pre, opts);
			} else if (mFlag.equals("电饼铛")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianbingcheng_pre, opts);
			} else if (mFlag.equals("和面机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.huomianji_pre, opts);
			} else if (mFlag.equals("面条机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.miantiaoji_pre, opts);
			} else if (mFlag.equals("煮蛋器")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhudanqi_pre, opts);
			} else if (mFlag.equals("打蛋器")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dadanqi_pre, opts);
			} else if (mFlag.equals("酸奶机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.suannaiji_pre, opts);
			} else if (mFlag.equals("点心机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianxinji_pre, opts);
			} else if (mFlag.equals("刨冰/制冰机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhibingji_pre, opts);
			} else if (mFlag.equals("多用途锅")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duogongnengguo_pre, opts);
			} else if (mFlag.equals("果蔬解毒机")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guoshujieduji_pre, opts);
			} else if (mFlag.equals("剃须刀")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tixudao_pre, opts);
			} else if (mFlag.equals("按摩椅")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.anmoyi_pre, opts);
			} else if (mFlag.equals("美容器")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meirongqi_pre, opts);
			} else if (mFlag.equals("美发器")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meifaqi_pre, opts);
			} else if (mFlag.equals("足浴盆")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zuyupen_pre, opts);
			} else if (mFlag.equals("健康秤")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiankangcheng_pre, opts);
			} else if (mFlag.equals("血糖仪")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xuetangy_pre, opts);
			} else if (mFlag.equals("脂肪检测仪")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhifangjianceyi_pre, opts);
			} else if (mFlag.equals("计步器")) {
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jibuqi_pre, opts);
			} else {
				// Fallback for any repair title whose prefix matches none of the names above.
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qita_pre, opts);
			}
		}
		// Returns the same Bitmap that mBgBitmap now refers to.
		return mBgBitmap;
	}

}
