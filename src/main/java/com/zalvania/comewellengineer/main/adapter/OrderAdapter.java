/*
 * Fills each row of an order list from a MyOrderInfo entry, showing its title, an icon picked from
 * the title, the address, the time window, the distance from the stored location and a warranty
 * badge. The two action buttons get their texts, backgrounds and visibility from three things: the
 * logged-in engineer id read from the SharedPrefHelper singleton, the order's own engineer id, and
 * its acceptType and status codes. Button taps do nothing locally. They are passed to two callback
 * interfaces, registered through OrderCalback and OrderCalback1, with the row position and the
 * order status. GetDistance turns the stored device coordinates and the order's coordinates into
 * kilometres, and check turns the order title into a decoded bitmap.
 */
package com.zalvania.comewellengineer.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.util.BaseTool;

/**
 * Each bind reads the engineer id and the coordinates from SharedPrefHelper again, so a row
 * reflects what is stored when getView runs, not what was stored when the adapter was built.
 */
public class OrderAdapter extends MyBaseAdapter<MyOrderInfo> {

	/**
	 * Receives taps on the getorder button. It is set through OrderCalback and called without a
	 * null check, so it must be registered before any row's button is tapped.
	 */
	private GetOrderCallback callback;
	/**
	 * Receives taps on the refusedorder button. It is set through OrderCalback1 and, like
	 * callback, must be registered before the first tap.
	 */
	private CheckOrderCallback checkCallback;
	/**
	 * Used both to inflate rows and to load drawables in check.
	 */
	private Context context;
	/**
	 * check overwrites this on every call, so after a pass over the list it holds only the last
	 * decoded icon. Each row keeps its own bitmap through the BitmapDrawable made in getView.
	 */
	public Bitmap mBgBitmap = null;
	BaseTool baseTool=new BaseTool();
	/**
	 * Passes the context to MyBaseAdapter and keeps its own copy for inflation and resource
	 * loading.
	 */
	public OrderAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is created once for each inflated row and stored as the view's tag, so recycled
		// rows skip the findViewById lookups.
		ViewHolder proHold;
		if (convertView == null) {
			proHold = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_myorder, null);
			proHold.orderdate = (TextView) convertView
					.findViewById(R.id.myorder_fabutime);
			proHold.name = (TextView) convertView
					.findViewById(R.id.myorder_title);
			proHold.getorder = (TextView) convertView
					.findViewById(R.id.myorder_affirm);
			proHold.refusedorder = (TextView) convertView
					.findViewById(R.id.myorder_refused);
			proHold.distance = (TextView) convertView
					.findViewById(R.id.myorder_distance);
			proHold.contactaddr = (TextView) convertView
					.findViewById(R.id.myorder_address);
			proHold.planStarttime = (TextView) convertView
					.findViewById(R.id.myorder_time);
			proHold.flag = (ImageView) convertView
					.findViewById(R.id.MainListFlag);
			proHold.tupian = (ImageView) convertView
					.findViewById(R.id.myorder_headimg);
			proHold.ordertype = (TextView) convertView
					.findViewById(R.id.iv_bao);
			proHold.appoint_name = (TextView) convertView
					.findViewById(R.id.appoint_name);
			proHold.order_engineer_Rl=(LinearLayout) convertView.findViewById(R.id.order_engineer_Rl);

			convertView.setTag(proHold);
		} else {
			// A recycled view still has every text, visibility and background the previous order
			// left on it. Only what this call sets is replaced.
			proHold = (ViewHolder) convertView.getTag();
		}
		// position indexes the list held by MyBaseAdapter and must be within that list's size.
		final MyOrderInfo order = getItemList().get(position);
		proHold.name.setText(order.orderTitle);
		// check decodes a fresh bitmap on every bind, recycled rows included. Nothing is cached
		// between calls.
		proHold.tupian.setBackgroundDrawable(new BitmapDrawable(check(order)));
		// The button logic runs only when an engineer id is stored. With none, the buttons, flag
		// and assignee row are left as they were inflated or recycled.
		if(SharedPrefHelper.getInstance().getEngineerId()!=null){
			// Both buttons are hidden first, so only a matching acceptType/status pair below shows
			// them. A pair with no branch, such as acceptType "2" with status "1", ends with both
			// buttons hidden.
			proHold.refusedorder.setVisibility(View.GONE);
			proHold.getorder.setVisibility(View.GONE);
			//订单的工程师不为空
			if(order.engineerid != null && !"".equals(order.engineerid)){
				//登陆工程师和订单指派的工程师一样
				if(SharedPrefHelper.getInstance().getEngineerId().equals(order.engineerid)){
					// The order's engineer is the logged-in one here, so the row that names the
					// assignee is hidden.
					proHold.order_engineer_Rl.setVisibility(View.GONE);
					// acceptType and status are compared by calling equals on them, so both must
					// be non-null whenever an engineer id is stored.
					if (order.acceptType.equals("1")) {   //指派
						proHold.flag.setBackgroundResource(R.drawable.zhipai);
						// Under acceptType "1", only status "1" shows the buttons. Every other
						// status keeps the hidden state from the reset above.
						if (order.status.equals("1")) {
							proHold.getorder.setText("指派给其他人");
							proHold.refusedorder.setText("拒绝接单");
							proHold.refusedorder
									.setBackgroundResource(R.drawable.bg_graycontent);
							proHold.refusedorder.setVisibility(View.VISIBLE);
							proHold.getorder.setVisibility(View.VISIBLE);
						}

					}else if(order.acceptType.equals("2")){  //抢单
						proHold.flag.setBackgroundResource(R.drawable.keqiang);
						// Only status "0" shows anything here: a single getorder button, with
						// refusedorder kept hidden.
						if (order.status.equals("0")) {
							proHold.getorder.setText("我要抢单");
							proHold.refusedorder.setVisibility(View.GONE);
							proHold.getorder.setVisibility(View.VISIBLE);
						}
					}else if(order.acceptType.equals("3")){
						proHold.flag.setBackgroundResource(R.drawable.zhipai);
						if (order.status.equals("0")) {
							proHold.getorder.setText("催支付");
							proHold.refusedorder.setText("拒绝接单");
							proHold.refusedorder.setVisibility(View.VISIBLE);
							proHold.refusedorder
									.setBackgroundResource(R.drawable.bg_graycontent);
							proHold.getorder.setVisibility(View.VISIBLE);
						} else if (order.status.equals("1")) {
							proHold.getorder.setText("确认接单");
							proHold.refusedorder.setText("拒绝接单");
							proHold.refusedorder
									.setBackgroundResource(R.drawable.bg_graycontent);
							proHold.refusedorder.setVisibility(View.VISIBLE);
							proHold.getorder.setVisibility(View.VISIBLE);
						}
					}
				}else{
					// The order belongs to another engineer, so that engineer's name is shown.
					// Most branches below give refusedorder the red background instead of gray.
					proHold.order_engineer_Rl.setVisibility(View.VISIBLE);
					proHold.appoint_name.setText(order.engineerName);

					// This branch has no case for acceptType "2". Such rows keep both buttons
					// hidden and never get their flag set here.
					if (order.acceptType.equals("1")) {   //指派
						proHold.flag.setBackgroundResource(R.drawable.zhipai);
						if (order.status.equals("1")) {
							proHold.getorder.setText("指派给其他人");
							proHold.refusedorder.setText("拒绝接单");
							proHold.refusedorder
									.setBackgroundResource(R.drawable.bg_corner_redcontent);
							proHold.refusedorder.setVisibility(View.VISIBLE);
							proHold.getorder.setVisibility(View.VISIBLE);
						}else if(order.status.equals("9")){
							proHold.getorder.setText("指派给其他人");
							proHold.refusedorder.setText("查看拒单理由");
							proHold.refusedorder.setVisibility(View.VISIBLE);
							proHold.getorder.setVisibility(View.VISIBLE);
							proHold.refusedorder
									.setBackgroundResource(R.drawable.bg_corner_redcontent);
						}

					}else if(order.acceptType.equals("3")){
						proHold.flag.setBackgroundResource(R.drawable.zhipai);
						if (order.status.equals("0")) {
							proHold.getorder.setText("催支付");
							proHold.refusedorder.setText("拒绝接单");
							proHold.refusedorder.setVisibility(View.VISIBLE);
							proHold.refusedorder
									.setBackgroundResource(R.drawable.bg_graycontent);
							proHold.getorder.setVisibility(View.VISIBLE);
						} else if (order.status.equals("1")) {
							// In the own-order branch, status "1" puts "拒绝接单" on refusedorder.
							// Here it puts "指派给其他人" there, with the red background.
							proHold.getorder.setText("确认接单");
							proHold.refusedorder.setText("指派给其他人");
							proHold.refusedorder
									.setBackgroundResource(R.drawable.bg_corner_redcontent);
							proHold.refusedorder.setVisibility(View.VISIBLE);
							proHold.getorder.setVisibility(View.VISIBLE);
						}else if(order.status.equals("10")){
							proHold.getorder.setText("指派给其他人");
							proHold.refusedorder.setText("查看拒单理由");
							proHold.refusedorder.setVisibility(View.VISIBLE);
							proHold.getorder.setVisibility(View.VISIBLE);
							proHold.refusedorder
									.setBackgroundResource(R.drawable.bg_corner_redcontent);
						}
					}
				}
			}else{
				// The order has no engineer, because its id is null or empty. The choices match
				// the own-order branch, with the assignee row hidden.
				proHold.order_engineer_Rl.setVisibility(View.GONE);
				if (order.acceptType.equals("1")) {   //指派
					proHold.flag.setBackgroundResource(R.drawable.zhipai);
					if (order.status.equals("1")) {
						proHold.getorder.setText("指派给其他人");
						proHold.refusedorder.setText("拒绝接单");
						proHold.refusedorder
								.setBackgroundResource(R.drawable.bg_graycontent);
						proHold.refusedorder.setVisibility(View.VISIBLE);
						proHold.getorder.setVisibility(View.VISIBLE);
					}

				}else if(order.acceptType.equals("2")){  //抢单
					proHold.flag.setBackgroundResource(R.drawable.keqiang);
					if (order.status.equals("0")) {
						proHold.getorder.setText("我要抢单");
						proHold.refusedorder.setVisibility(View.GONE);
						proHold.getorder.setVisibility(View.VISIBLE);
					}
				}else if(order.acceptType.equals("3")){
					proHold.flag.setBackgroundResource(R.drawable.zhipai);
					if (order.status.equals("0")) {
						proHold.getorder.setText("催支付");
						proHold.refusedorder.setText("拒绝接单");
						proHold.refusedorder.setVisibility(View.VISIBLE);
						proHold.refusedorder
								.setBackgroundResource(R.drawable.bg_graycontent);
						proHold.getorder.setVisibility(View.VISIBLE);
					} else if (order.status.equals("1")) {
						proHold.getorder.setText("确认接单");
						proHold.refusedorder.setText("拒绝接单");
						proHold.refusedorder
								.setBackgroundResource(R.drawable.bg_graycontent);
						proHold.refusedorder.setVisibility(View.VISIBLE);
						proHold.getorder.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		proHold.contactaddr.setText(order.contactaddr);
		// planStarttime and planEndtime each need at least 16 characters, or substring throws. For
		// a value shaped like "yyyy-MM-dd HH:mm:ss", the text becomes "yyyy-MM-dd HH:mm-HH:mm":
		// the date and start clock come from the start value, and only the clock comes from the
		// end value.
		proHold.planStarttime.setText(order.planStarttime.substring(0, 11)
				+ order.planStarttime.substring(11, 16) + "-"
				+ order.planEndtime.substring(11, 16));
		proHold.orderdate.setText(order.orderDate);

		// Both values are strings from stored preferences. They are parsed with Double.valueOf
		// below, which throws NumberFormatException on text that is not a number.
		String latitude = SharedPrefHelper.getInstance().getLatitude(); // 纬度
		String longitude = SharedPrefHelper.getInstance().getLongitude(); // 经度
		// The distance is computed only when the stored latitude and both order coordinates are
		// non-empty, and neither order coordinate is "0".
		if (latitude != null && !"".equals(latitude)
				&& order.contacty != null && !"".equals(order.contacty)
				&& order.contactx != null && !"".equals(order.contactx) && !"0".equals(order.contactx) && !"0".equals(order.contacty)) {
			// contacty is passed as the latitude and contactx as the longitude, matching
			// GetDistance's (lat, lng) order for both points.
			double Dist = this.GetDistance(Double.valueOf(latitude),
					Double.valueOf(longitude),
					Double.valueOf(order.contacty),
					Double.valueOf(order.contactx));
			// String.valueOf gives a decimal form such as "1.11319", so the text reads "1.11319km".
			proHold.distance.setText(String.valueOf(Dist) + "km");
		}else{
			// This fixed text equals what two identical points produce: s is 0, the rounding gives
			// 0.0, and String.valueOf gives "0.0".
			proHold.distance.setText("0.0km");
		}

		// ordertype is compared with equals, so it must be non-null. "1" selects the blue badge,
		// "2" the green one, and any other value hides it.
		if(order.ordertype.equals("1")){
			proHold.ordertype.setBackgroundResource(R.drawable.bg_corner_bluecontent);
			proHold.ordertype.setText("保内维修");
			proHold.ordertype.setVisibility(View.VISIBLE);
		}else if(order.ordertype.equals("2")){
			proHold.ordertype.setBackgroundResource(R.drawable.bg_corner_greencontent);
			proHold.ordertype.setText("保外维修");
			proHold.ordertype.setVisibility(View.VISIBLE);
		}else{
			proHold.ordertype.setVisibility(View.GONE);
		}

		// New listeners are attached on every bind, so a recycled view's buttons report this row's
		// position and order, not those of the order it showed before.
		proHold.getorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// order.status is read when the tap happens, so the callback gets the value that
				// order object holds at that moment.
				callback.callback(position, order.status);
			}
		});
		proHold.refusedorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same arguments go to checkCallback. This button carries different labels
				// depending on the status, so the receiver must tell the actions apart from the
				// status it gets.
				checkCallback.callback(position, order.status);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views. One instance is filled per inflated row and kept as that view's
	 * tag.
	 */
	class ViewHolder {
		TextView orderdate;
		TextView name;
		TextView getorder;
		TextView refusedorder;
		TextView distance;
		TextView contactaddr;
		TextView planStarttime;
		TextView ordertype;
		ImageView flag;
		ImageView tupian;
		TextView appoint_name;
		LinearLayout order_engineer_Rl;
	}

	/**
	 * Gets the row position and the order status when a row's getorder button is tapped.
	 */
	public interface GetOrderCallback {
		void callback(int position, String state);
	}

	/**
	 * Stores a single listener, replacing any earlier one.
	 */
	public void OrderCalback(GetOrderCallback callback) {
		this.callback = callback;
	}

	public interface CheckOrderCallback {
		void callback(int position, String state);
	}

	/**
	 * Stores a single CheckOrderCallback, replacing any earlier one.
	 */
	public void OrderCalback1(CheckOrderCallback callback) {
		this.checkCallback = callback;
	}

	// 测算距离固定方法
	private static double rad(double d) {
		// Converts degrees to radians, so 180 becomes π.
		return d * Math.PI / 180.0;
	}

	/**
	 * Great-circle distance by the haversine formula between two (latitude, longitude) points in
	 * degrees, returned in km. For (0,0) and (0,1): a = 0, b ≈ -0.0174533, s = 2·asin(|sin(b/2)|)
	 * ≈ 0.0174533, then 0.0174533 × 63781.37 ≈ 1113.1949, and the rounding gives 111.31949.
	 */
	public static double GetDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		// The subtraction order does not matter, because each difference only enters through a
		// squared sine.
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		// s is the central angle between the points in radians, from 0 to π.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		// 63781.37 (tenths of a km), scaled by 10000 and divided by 100000.0: km to five decimals.
		s = s * 63781.37;
		// Math.round returns a long. Dividing by a double literal keeps the fractional digits that
		// integer division would drop.
		s = Math.round(s * 10000) / 100000.0;
		return s;
	}

	 /**
	  * Picks an icon from orderTitle with its last two characters removed, and decodes it with
	  * inSampleSize 2, which halves width and height and so quarters the pixel count. orderTitle
	  * must be non-null and at least two characters long, or substring throws.
	  */
	 public Bitmap check(MyOrderInfo order) {
		// For example, "冰柜" followed by any two characters becomes "冰柜". The comparisons below are
		// exact, so any extra space or character prevents a match.
		String title = order.orderTitle.substring(0,order.orderTitle.length() - 2);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 2;
		// The chain is tested from top to bottom and the first equal title wins. Several titles
		// share one drawable, as "空调" and "空调-挂机" do here.
		if (title.equals("空调") || title.equals("空调-挂机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.kongtiao_pre, opt);
		} else if (title.equals("空调-柜机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.kongtiaoguiji_pre, opt);
		} else if (title.equals("冰箱") || title.equals("冰箱>250升")|| title.equals("冰箱<250升")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bingxiang_pre, opt);
		} else if (title.equals("油烟机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.youyanji_pre, opt);
		} else if (title.equals("冰柜")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.binggui_pre, opt);
		} else if (title.equals("冰箱")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bingxiang_pre, opt);
		} else if (title.equals("彩电")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dianshi_pre, opt);
		} else if (title.equals("热水器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.reshuiqi_pre, opt);
		} else if (title.equals("洗衣机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.xiyiji_pre, opt);
		} else if (title.equals("家庭影音")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jiatingyingyin_pre, opt);
		} else if (title.equals("智能家居外设")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zhinengjiajuwaishe_pre, opt);
		} else if (title.equals("智能机顶盒")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zhinengjidinghe_pre, opt);
		} else if (title.equals("净化器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jinghuaqi_pre, opt);
		} else if (title.equals("电熨斗")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dianyundou_pre, opt);
		} else if (title.equals("净饮机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jingyinj_pre, opt);
		} else if (title.equals("除湿机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.chushiqi_pre, opt);
		} else if (title.equals("干衣机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ganyiji_pre, opt);
		} else if (title.equals("电风扇")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dianfengshan_pre, opt);
		} else if (title.equals("电暖器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.diannuanqi_pre, opt);
		} else if (title.equals("净化器滤网")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.guolvwang_pre, opt);
		} else if (title.equals("加湿器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jaishiqi_pre, opt);
		} else if (title.equals("净水壶")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jingshuihu_bg_pre, opt);
		} else if (title.equals("净水配件")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jingshuishebei_pre, opt);
		} else if (title.equals("吸尘器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.xichenqi_pre, opt);
		} else if (title.equals("饮水机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.yinshuiji_pre, opt);
		} else if (title.equals("净水设备")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jingshuishebei_pre, opt);
		} else if (title.equals("壁挂炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bigualu_pre, opt);
		} else if (title.equals("净水器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jingshuiqi_pre, opt);
		} else if (title.equals("冷风扇")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lengfengshan_pre, opt);
		} else if (title.equals("收录/音机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.shouyinji_pre, opt);
		} else if (title.equals("挂烫机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.guatangji_pre, opt);
		} else if (title.equals("面包加工机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.mianboajiagongji_pre, opt);
		} else if (title.equals("食品料理机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.shipinliaoliji_pre, opt);
		} else if (title.equals("消毒柜")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.xiaodugui_pre, opt);
		} else if (title.equals("洗碗机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.xiwanji_pre, opt);
		} else if (title.equals("电烤箱")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.diankaoxiang_pre, opt);
		} else if (title.equals("电水壶")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dianreshuihu_pre, opt);
		} else if (title.equals("电磁炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.diancilu_pre, opt);
		} else if (title.equals("电压力锅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dianyaliguo_pre, opt);
		} else if (title.equals("电蒸箱")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dianzhengxiang_pre, opt);
		} else if (title.equals("电蒸炖锅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dianzhengdunguo_pre, opt);
		} else if (title.equals("煎烤机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jiakaoji_pre, opt);
		} else if (title.equals("燃气灶")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ranqizao_pre, opt);
		} else if (title.equals("咖啡机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.kafeiji_pre, opt);
		} else if (title.equals("厨宝")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.chubao_pre, opt);
		} else if (title.equals("微波炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.weibolu_pre, opt);
		} else if (title.equals("电饭煲")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dianfanbao_pre, opt);
		} else if (title.equals("豆浆机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.doujiangji_pre, opt);
		} else if (title.equals("厨电套餐")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.chudiantaocan_pre, opt);
		} else if (title.equals("电茶炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dianchalu_pre, opt);
		} else if (title.equals("油烟机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.youyanji_pre, opt);
		} else if (title.equals("榨汁机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zhazhiji_pre, opt);
		} else if (title.equals("电炸锅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dianzhalu_pre, opt);
		} else if (title.equals("电烧烤炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.diankaoxiang_pre, opt);
		} else if (title.equals("多士炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.duoshilu_pre, opt);
		} else if (title.equals("爆米花机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.baomihuaji_pre, opt);
		} else if (title.equals("电饼铛")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dianbingcheng_pre, opt);
		} else if (title.equals("和面机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.huomianji_pre, opt);
		} else if (title.equals("面条机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.miantiaoji_pre, opt);
		} else if (title.equals("煮蛋器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zhudanqi_pre, opt);
		} else if (title.equals("打蛋器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dadanqi_pre, opt);
		} else if (title.equals("酸奶机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.suannaiji_pre, opt);
		} else if (title.equals("点心机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dianxinji_pre, opt);
		} else if (title.equals("刨冰/制冰机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zhibingji_pre, opt);
		} else if (title.equals("多用途锅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.duogongnengguo_pre, opt);
		} else if (title.equals("果蔬解毒机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.guoshujieduji_pre, opt);
		} else if (title.equals("剃须刀")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.tixudao_pre, opt);
		} else if (title.equals("按摩椅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.anmoyi_pre, opt);
		} else if (title.equals("美容器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.meirongqi_pre, opt);
		} else if (title.equals("美发器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.meifaqi_pre, opt);
		} else if (title.equals("足浴盆")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zuyupen_pre, opt);
		} else if (title.equals("健康秤")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jiankangcheng_pre, opt);
		} else if (title.equals("血糖仪")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.xuetangy_pre, opt);
		} else if (title.equals("脂肪检测仪")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zhifangjianceyi_pre, opt);
		} else if (title.equals("计步器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jibuqi_pre, opt);
		}else {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.qita_pre, opt);
		}
		// The bitmap returned is the same object just stored in mBgBitmap.
		return mBgBitmap;
	}
}
