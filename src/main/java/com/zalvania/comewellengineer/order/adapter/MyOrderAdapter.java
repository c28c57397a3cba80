/*
 * Binds each order in the adapter's list to one row of an order list, filling text, badges, two
 * action buttons and a product picture. getView recycles rows through a ViewHolder, then picks
 * status text, button labels and visibility from the pair acceptType and status. It also computes
 * a distance from the location stored in SharedPrefHelper, and loads the picture through check().
 * Taps on the two buttons go out only through the YesCallBack and NoCallBack interfaces, so the
 * screen using this adapter must register both before the rows can be tapped.
 */
package com.zalvania.comewellengineer.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.util.BaseTool;

/**
 * The item type comes from MyBaseAdapter, and getItemList() supplies the row data by position; the
 * adapter itself only turns one MyOrderInfo into one row view.
 */
public class MyOrderAdapter extends MyBaseAdapter<MyOrderInfo>{
	
	/**
	 * Held for inflating row layouts and reading drawable resources in check(), so it must stay
	 * valid as long as the list is shown.
	 */
	private Context context;
	public MyOrderAdapter(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * The field and its type share a name, so YesCallBack.callBack inside the listeners reaches
	 * this field through the instance, not a static call; it stays null until setYesCallBack runs.
	 */
	private YesCallBack YesCallBack;
	private NoCallBack NoCallBack;
	/**
	 * Holds only the bitmap decoded by the most recent check() call; each call replaces it, so it
	 * does not keep one picture per row.
	 */
	public Bitmap mBgBitmap = null;
	BaseTool baseTool = new BaseTool();
	/**
	 * Builds or reuses a row, then sets every child from the order at position. MyOrderInfo fields
	 * acceptType, status and ordertype are compared with equals on the field itself, so they must
	 * be non-null. An acceptType outside 1 to 3, or a status with no branch, leaves the flag,
	 * status text and buttons as the recycled view last set them.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A new row is inflated and its children are found once, then stored as the view's tag so
		// later rebinds skip findViewById.
		if(convertView==null){
			
			viewHolder=new ViewHolder();
			// Inflating with a null parent means the layout root is not attached, and its own
			// layout params from the XML root are not applied against the list.
			convertView=View.inflate(context, R.layout.item_order, null);
			viewHolder.title=(TextView) convertView.findViewById(R.id.order_title);
			viewHolder.status=(TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.img=(ImageView) convertView.findViewById(R.id.order_img);
			viewHolder.project=(TextView) convertView.findViewById(R.id.tv_project);
			viewHolder.distance=(TextView) convertView.findViewById(R.id.order_distance);
			viewHolder.time=(TextView) convertView.findViewById(R.id.order_time);
			viewHolder.address=(TextView) convertView.findViewById(R.id.order_address);
			viewHolder.price=(TextView) convertView.findViewById(R.id.order_price);
			viewHolder.yesbtn=(TextView) convertView.findViewById(R.id.order_btn);
			viewHolder.nobtn=(TextView) convertView.findViewById(R.id.order_nobtn);
			viewHolder.flag=(ImageView) convertView.findViewById(R.id.MainListFlag);
			viewHolder.ordertype=(TextView) convertView.findViewById(R.id.iv_baob);
			convertView.setTag(viewHolder);
		}else{
			// A recycled row already carries the ViewHolder set when it was first inflated, so the
			// cast always matches rows built by this method.
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below can capture it; each rebind installs new
		// listeners, so a recycled row reports the order it now shows, not the one it showed
		// before.
		final MyOrderInfo myorder=getItemList().get(position);
		viewHolder.title.setText(myorder.ordernum);
		// acceptType 1 rows use the zhipai flag, and statuses 1 through 8 each fix the status text
		// and which of the two buttons appear.
		if(myorder.acceptType.equals("1")){
			viewHolder.flag.setBackgroundResource(R.drawable.zhipai);
			// Both buttons show here, with nobtn set to the gray background; statuses 3, 5, 6, 7
			// and 8 hide both buttons, and status 4 keeps only yesbtn.
			if(myorder.status.equals("1")){
				viewHolder.status.setText("等待您处理订单");
				viewHolder.yesbtn.setText("指派给其他人");
				viewHolder.nobtn.setText("拒绝接单");
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_graycontent);
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
			}else if(myorder.status.equals("2")){
				viewHolder.status.setText("等待您上门服务");
				viewHolder.yesbtn.setText("开始出发");
				viewHolder.nobtn.setText("取消订单");
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_graycontent);
			}else if(myorder.status.equals("3")){
				viewHolder.status.setText("您正在赶往服务地点");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}else if(myorder.status.equals("4")){
				viewHolder.status.setText("订单已完成");
				viewHolder.yesbtn.setText("查看评价");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
			}else if(myorder.status.equals("5")){
				viewHolder.status.setText("您已拒绝该订单");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}else if(myorder.status.equals("6")){
				viewHolder.status.setText("用户取消了该订单");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}else if(myorder.status.equals("7")){
				viewHolder.status.setText("您取消了订单");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}else if(myorder.status.equals("8")){
				viewHolder.status.setText("订单关闭");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}
		}else if(myorder.acceptType.equals("2")){
			// acceptType 2 rows use the keqiang flag and a status range from 0 to 10 plus 14;
			// status 0 shows only yesbtn, one single action for the row.
			viewHolder.flag.setBackgroundResource(R.drawable.keqiang);
			if(myorder.status.equals("0")){
				viewHolder.status.setText("可抢单");
				viewHolder.yesbtn.setText("我要抢单");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
			}else if(myorder.status.equals("1")){
				viewHolder.status.setText("等待用户支付上门费");
				viewHolder.yesbtn.setText("催支付");
				viewHolder.nobtn.setText("取消订单");
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_graycontent);
			}else if(myorder.status.equals("2")){
				viewHolder.status.setText("等待您上门服务");
				viewHolder.yesbtn.setText("开始出发");
				viewHolder.nobtn.setText("取消订单");
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_graycontent);
			}else if(myorder.status.equals("3")){
				viewHolder.status.setText("您正在赶往服务地点");
				viewHolder.yesbtn.setText("费用结算");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
			}else if(myorder.status.equals("4")){
				viewHolder.status.setText("等待用户支付服务费");
				viewHolder.yesbtn.setText("催支付");
				viewHolder.nobtn.setText("调整结算");
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
				// From status 4 on, nobtn gets the red rounded background instead of gray, while
				// statuses 1 and 2 keep the gray one; a recycled row therefore has its nobtn
				// background reset whenever that button is shown.
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_corner_redcontent);
			}else if(myorder.status.equals("5")){
				viewHolder.status.setText("订单已完成");
				viewHolder.yesbtn.setText("查看评论");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
			}else if(myorder.status.equals("6")){
				viewHolder.status.setText("用户申请售后");
				viewHolder.yesbtn.setText("查看售后");
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
				viewHolder.nobtn.setText("查看评论");
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_corner_redcontent);
			}else if(myorder.status.equals("7")){
				viewHolder.status.setText("您同意了售后申请");
				viewHolder.yesbtn.setText("查看售后");
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
				viewHolder.nobtn.setText("查看评论");
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_corner_redcontent);
			}else if(myorder.status.equals("8")){
				viewHolder.status.setText("用户确认售后完成");
				viewHolder.yesbtn.setText("查看售后");
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
				viewHolder.nobtn.setText("查看评论");
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_corner_redcontent);
			}else if(myorder.status.equals("9")){
				viewHolder.status.setText("用户取消了该订单");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}else if(myorder.status.equals("10")){
				viewHolder.status.setText("您取消了订单");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}else if(myorder.status.equals("14")){
				viewHolder.status.setText("订单已关闭");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}
		}else if(myorder.acceptType.equals("3")){
			// acceptType 3 rows share the zhipai flag with type 1 but use their own status codes;
			// here 0 to 9 map like type 2 (with 9 as a refusal), then 11, 12, 16 and 17 are end or
			// waiting states that hide both buttons.
			viewHolder.flag.setBackgroundResource(R.drawable.zhipai);
			if(myorder.status.equals("0")){
				viewHolder.status.setText("等待用户支付上门费");
				viewHolder.yesbtn.setText("催支付");
				viewHolder.nobtn.setText("拒绝接单");
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_graycontent);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
			}else if(myorder.status.equals("1")){
				viewHolder.status.setText("等待您接受订单");
				viewHolder.yesbtn.setText("确认接单");
				viewHolder.nobtn.setText("拒绝接单");
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_graycontent);
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
			}else if(myorder.status.equals("2")){
				viewHolder.status.setText("等待您上门服务");
				viewHolder.yesbtn.setText("开始出发");
				viewHolder.nobtn.setText("取消订单");
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_graycontent);
			}else if(myorder.status.equals("3")){
				viewHolder.status.setText("您正在赶往服务地点");
				viewHolder.yesbtn.setText("费用结算");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
			}else if(myorder.status.equals("4")){
				viewHolder.status.setText("等待用户支付服务费");
				viewHolder.yesbtn.setText("催支付");
				viewHolder.nobtn.setText("调整结算");
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_corner_redcontent);
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
			}else if(myorder.status.equals("5")){
				viewHolder.status.setText("订单已完成");
				viewHolder.yesbtn.setText("查看评论");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
			}else if(myorder.status.equals("6")){
				viewHolder.status.setText("用户申请售后");
				viewHolder.yesbtn.setText("查看售后");
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
				viewHolder.nobtn.setText("查看评论");
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_corner_redcontent);
			}else if(myorder.status.equals("7")){
				viewHolder.status.setText("您同意了售后申请");
				viewHolder.yesbtn.setText("查看售后");
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
				viewHolder.nobtn.setText("查看评论");
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_corner_redcontent);
			}else if(myorder.status.equals("8")){
				viewHolder.status.setText("用户确认售后完成");
				viewHolder.yesbtn.setText("查看售后");
				viewHolder.nobtn.setVisibility(View.VISIBLE);
				viewHolder.yesbtn.setVisibility(View.VISIBLE);
				viewHolder.nobtn.setText("查看评论");
				viewHolder.nobtn.setBackgroundResource(R.drawable.bg_corner_redcontent);
			}else if(myorder.status.equals("9")){
				viewHolder.status.setText("您已拒绝该订单");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}else if(myorder.status.equals("11")){
				viewHolder.status.setText("用户取消了该订单");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}else if(myorder.status.equals("12")){
				viewHolder.status.setText("您取消了订单");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}else if(myorder.status.equals("16")){
				viewHolder.status.setText("订单已关闭");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}else if(myorder.status.equals("17")){
				viewHolder.status.setText("等待用户确认");
				viewHolder.nobtn.setVisibility(View.GONE);
				viewHolder.yesbtn.setVisibility(View.GONE);
			}
		}
		 
		
		// The stored latitude and longitude come back as strings; only the latitude is tested
		// below before parsing.
		String lat1 = SharedPrefHelper.getInstance().getLatitude();
		String lng1 = SharedPrefHelper.getInstance().getLongitude();
		// The distance is computed only when the stored latitude and both order coordinates are
		// non-empty, and neither order coordinate is the string "0"; any other case falls through
		// to the fixed text.
		if(lat1!=null&&!"".equals(lat1)&&myorder.contacty!=null&&!"".equals(myorder.contacty)&&myorder.contactx!=null&&!"".equals(myorder.contactx)&&!"0".equals(myorder.contactx)&&!"0".equals(myorder.contacty)){
			// contacty is passed as latitude and contactx as longitude. Each string must parse as
			// a number, since Double.valueOf throws NumberFormatException otherwise.
			double distance = GetDistance(Double.valueOf(lat1),Double.valueOf(lng1),Double.valueOf(myorder.contacty),Double.valueOf(myorder.contactx));
			// GetDistance returns km to five decimals, e.g. "0.52134km". There is no space before
			// the unit, unlike the fallback text.
			viewHolder.distance.setText(distance+"km");
		}else{
			// Shown when any coordinate is missing or zero, so a zero distance in the list can
			// mean either no location or a real zero.
			viewHolder.distance.setText("0.0 km");
		}
		
		// Joins characters 0 to 10 of the start time, characters 11 to 15 of the start time, a
		// dash, and characters 11 to 15 of the end time. For values laid out as yyyy-MM-dd
		// HH:mm:ss this reads date, start HH:mm, dash, end HH:mm. Both strings need at least 16
		// characters or substring throws.
		viewHolder.time.setText(myorder.planStarttime.substring(0,11)+myorder.planStarttime.substring(11,16)+"-"+myorder.planEndtime.substring(11,16));
		viewHolder.project.setText(myorder.orderTitle);
		viewHolder.address.setText(myorder.contactaddr);
		// ordertype 1 and 2 each get a colored badge with its own text; any other value hides the
		// badge, so a recycled row never keeps a stale one.
		if(myorder.ordertype.equals("1")){
			viewHolder.ordertype.setBackgroundResource(R.drawable.bg_corner_bluecontent);
			viewHolder.ordertype.setText("保内维修");
			viewHolder.ordertype.setVisibility(View.VISIBLE);
		}else if(myorder.ordertype.equals("2")){
			viewHolder.ordertype.setBackgroundResource(R.drawable.bg_corner_greencontent);
			viewHolder.ordertype.setText("保外维修");
			viewHolder.ordertype.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ordertype.setVisibility(View.GONE);
		}
		// Passes the row position and the order's raw status code so the callback can tell which
		// action this label stood for, since the same button means different actions per status;
		// setYesCallBack must have been called first.
		viewHolder.yesbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YesCallBack.callBack(position, myorder.status);
			}
		});
		// Same contract as yesbtn but through NoCallBack.callBacks; the callback gets the status,
		// not acceptType, so acceptType has to be read from the list item at position if the
		// action depends on it.
		viewHolder.nobtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NoCallBack.callBacks(position, myorder.status);
			}
		});
		// Decodes a fresh bitmap on every bind, including rebinds of recycled rows; the image is
		// set as the background, not as the ImageView's source.
		viewHolder.img.setBackgroundDrawable(new BitmapDrawable(check(myorder)));
		return convertView;
	}
	/**
	 * Holds the looked-up child views of one row so a recycled row is filled without searching its
	 * view tree again.
	 */
	class ViewHolder{
		TextView title;
		TextView status;
		ImageView img;
		TextView project;
		TextView distance;
		TextView time;
		TextView price;
		TextView address;
		TextView yesbtn;
		TextView nobtn;
		ImageView flag;
		TextView ordertype;
	}
	/**
	 * Replaces any earlier callback; listeners read the field at tap time, so a callback set after
	 * rows were bound still receives their taps.
	 */
	public void setYesCallBack(YesCallBack YesCallBack){
		this.YesCallBack = YesCallBack;
	}
	public void setNoCallBack(NoCallBack NoCallBack){
		this.NoCallBack = NoCallBack;
	}
	/**
	 * Receives the row position and the order's status string when the first action button is
	 * tapped.
	 */
	public interface YesCallBack{
		public void callBack(int positon,String status);
	}
	/**
	 * Receives the row position and status string when the second action button is tapped.
	 */
	public interface NoCallBack{
		public void callBacks(int positons,String status);
	}
	
	/**
	 * Converts degrees to radians; for example 180 gives Math.PI and 90 gives Math.PI / 2.
	 */
	private static double rad(double d)  
    {  
       return d * Math.PI / 180.0;  
    }  
	
	 // great-circle distance in kilometres, rounded to five decimals
	 public static double GetDistance(double lat1, double lng1, double lat2, double lng2)  
     {  
		 double radLat1 = rad(lat1);  
         double radLat2 = rad(lat2);  
         double a = radLat1 - radLat2;  
         double b = rad(lng1) - rad(lng2);  
           
          // Haversine central angle in radians: a and b are the latitude and longitude
          // differences, and the cosine terms scale the longitude part by the two latitudes.
          // Identical points give 0, and the result never exceeds Math.PI.
          double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +  
                       Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));  
          // 63781.37 is ten times an Earth radius of 6378.137 km. The extra factor of ten is taken
          // back below by dividing by 100000 after multiplying by 10000, so the net result is the
          // angle times 6378.137, rounded to five decimals.
          s = s * 63781.37;
          // Example: round(637813.7) = 637814, and 637814 / 100000.0 = 6.37814.
          return Math.round(s * 10000) / 100000.0;
     }
	 /**
	  * Picks a product picture from orderTitle, whose last two characters decide which lookup runs
	  * and whose rest names the product. orderTitle must have at least two characters, because a
	  * shorter one makes substring throw; with exactly two the product part is empty and falls to
	  * the qita_pre default.
	  */
	 public Bitmap check(MyOrderInfo name) {
			// Everything before the two-character suffix; for a title of product name plus 保养,
			// this is just the product name.
			String type=name.orderTitle.substring(0,name.orderTitle.length()-2);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// inSampleSize 2 makes the decoder return half the width and half the height, a
			// quarter of the pixels, which lowers memory for each row.
			opt.inSampleSize = 2;
			// Titles ending in 保养 use the short list below, matched by substring; all other titles
			// use the long list, matched exactly.
			if (name.orderTitle.substring(name.orderTitle.length()-2, name.orderTitle.length()).equals("保养")) {
				// indexOf matches anywhere in the product part and the first hit wins, so the more
				// specific 空调 entries must stay before any broader entry that could also match
				// them.
				if (type.indexOf("空调-挂机") != -1) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.kongtiao_pre,
							opt);
				} else if (type.indexOf("空调-柜机") != -1) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.kongtiaoguiji_pre,
							opt);
				} else if (type.indexOf("冰箱")!=-1) {

					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.bingxiang_pre,
							opt);

				} else if (type.indexOf("洗衣机") != -1) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.xiyiji_pre, opt);
				} else if (type.indexOf("油烟机") != -1) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.youyanji_pre,
							opt);
				} else {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.qita_pre, opt);
				}
			} else {

				// Exact equals, so extra text or spacing in the product part falls through to the
				// qita_pre default. Several names share one picture, for example 净水配件 and 净水设备,
				// and 电烤箱 and 电烧烤炉.
				if (type.equals("空调")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.kongtiao_pre,
							opt);

				} else if (type.equals("冰柜")) {

					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.binggui_pre, opt);

				} else if (type.equals("冰箱")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.bingxiang_pre,
							opt);
				} else if (type.equals("彩电")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dianshi_pre, opt);
				} else if (type.equals("热水器")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.reshuiqi_pre,
							opt);
				} else if (type.equals("洗衣机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.xiyiji_pre, opt);
				} else if (type.equals("家庭影音")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.jiatingyingyin_pre,
							opt);
				} else if (type.equals("智能家居外设")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.zhinengjiajuwaishe_pre,
							opt);
				} else if (type.equals("智能机顶盒")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.zhinengjidinghe_pre,
							opt);
				} else if (type.equals("净化器")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.jinghuaqi_pre,
							opt);
				} else if (type.equals("电熨斗")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dianyundou_pre,
							opt);
				} else if (type.equals("净饮机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.jingyinj_pre,
							opt);
				} else if (type.equals("除湿机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.chushiqi_pre,
							opt);
				} else if (type.equals("干衣机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.ganyiji_pre, opt);
				} else if (type.equals("电风扇")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dianfengshan_pre,
							opt);
				} else if (type.equals("电暖器")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.diannuanqi_pre,
							opt);
				} else if (type.equals("净化器滤网")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.guolvwang_pre, opt);
				} else if (type.equals("加湿器")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.jaishiqi_pre, opt);
				} else if (type.equals("净水壶")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.jingshuihu_bg_pre, opt);
				} else if (type.equals("净水配件")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.jingshuishebei_pre,
							opt);
				} else if (type.equals("吸尘器")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.xichenqi_pre, opt);
				} else if (type.equals("饮水机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.yinshuiji_pre, opt);
				} else if (type.equals("净水设备")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.jingshuishebei_pre,
							opt);
				} else if (type.equals("壁挂炉")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.bigualu_pre, opt);
				} else if (type.equals("净水器")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.jingshuiqi_pre, opt);
				} else if (type.equals("冷风扇")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.lengfengshan_pre,
							opt);
				} else if (type.equals("收录/音机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.shouyinji_pre, opt);
				} else if (type.equals("挂烫机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.guatangji_pre, opt);
				} else if (type.equals("面包加工机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.mianboajiagongji_pre,
							opt);
				} else if (type.equals("食品料理机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.shipinliaoliji_pre,
							opt);
				} else if (type.equals("消毒柜")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.xiaodugui_pre, opt);
				} else if (type.equals("洗碗机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.xiwanji_pre, opt);
				} else if (type.equals("电烤箱")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.diankaoxiang_pre,
							opt);
				} else if (type.equals("电水壶")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dianreshuihu_pre,
							opt);
				} else if (type.equals("电磁炉")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.diancilu_pre, opt);
				} else if (type.equals("电压力锅")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dianyaliguo_pre,
							opt);
				} else if (type.equals("电蒸箱")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dianzhengxiang_pre,
							opt);
				} else if (type.equals("电蒸炖锅")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dianzhengdunguo_pre,
							opt);
				} else if (type.equals("煎烤机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.jiakaoji_pre, opt);
				} else if (type.equals("燃气灶")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.ranqizao_pre, opt);
				} else if (type.equals("咖啡机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.kafeiji_pre, opt);
				} else if (type.equals("厨宝")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.chubao_pre, opt);
				} else if (type.equals("微波炉")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.weibolu_pre, opt);
				} else if (type.equals("电饭煲")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dianfanbao_pre,
							opt);
				} else if (type.equals("豆浆机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.doujiangji_pre,
							opt);
				} else if (type.equals("厨电套餐")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.chudiantaocan_pre,
							opt);
				} else if (type.equals("电茶炉")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dianchalu_pre, opt);
				} else if (type.equals("油烟机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.youyanji_pre, opt);
				} else if (type.equals("榨汁机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.zhazhiji_pre, opt);
				} else if (type.equals("电炸锅")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dianzhalu_pre, opt);
				} else if (type.equals("电烧烤炉")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.diankaoxiang_pre,
							opt);
				} else if (type.equals("多士炉")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.duoshilu_pre, opt);
				} else if (type.equals("爆米花机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.baomihuaji_pre,
							opt);
				} else if (type.equals("电饼铛")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dianbingcheng_pre,
							opt);
				} else if (type.equals("和面机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.huomianji_pre, opt);
				} else if (type.equals("面条机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.miantiaoji_pre, opt);
				} else if (type.equals("煮蛋器")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.zhudanqi_pre, opt);
				} else if (type.equals("打蛋器")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dadanqi_pre, opt);
				} else if (type.equals("酸奶机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.suannaiji_pre, opt);
				} else if (type.equals("点心机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.dianxinji_pre, opt);
				} else if (type.equals("刨冰/制冰机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.zhibingji_pre, opt);
				} else if (type.equals("多用途锅")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.duogongnengguo_pre,
							opt);
				} else if (type.equals("果蔬解毒机")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.guoshujieduji_pre,
							opt);
				} else if (type.equals("剃须刀")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.tixudao_pre, opt);
				} else if (type.equals("按摩椅")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.anmoyi_pre, opt);
				} else if (type.equals("美容器")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.meirongqi_pre, opt);
				} else if (type.equals("美发器")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.meifaqi_pre, opt);
				} else if (type.equals("足浴盆")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.zuyupen_pre, opt);
				} else if (type.equals("健康秤")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.jiankangcheng_pre,
							opt);
				} else if (type.equals("血糖仪")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.xuetangy_pre, opt);
				} else if (type.equals("脂肪检测仪")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.zhifangjianceyi_pre,
							opt);
				} else if (type.equals("计步器")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.jibuqi_pre, opt);
				} else {
					// The default picture for any product name not in the list above.
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.qita_pre, opt);
				}
			}
			// Returns the bitmap just decoded into the shared field; callers get a new Bitmap
			// object per call, and the field keeps only this last one.
			return mBgBitmap;

		}
}
