/*
 * Shows the evaluation of one service order and lets the user reply to it. initView reads the
 * order number from the intent and starts a GET through getCommentDetails. The answer comes back
 * to the hand handler as message 11, which fills the order header, three read-only rating bars,
 * the reviewer's name (masked when anonymous), the verdict, the text, the avatar, the reply list
 * and up to five photos. The header icon is chosen by check from the order title. Sending a reply
 * posts it through ReplayComment; on message 111 the input is cleared and the details are fetched
 * again, so the new reply appears.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.adapter.CommentDetailsAdapter;
import com.zalvania.comewellengineer.mine.bean.CommentBean;
import com.zalvania.comewellengineer.mine.bean.CommentDetailsBean;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.ResizeLayout;
import com.zalvania.comewellengineer.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreCommentActivity extends BaseActivity {
	@ViewInject(R.id.CommmentDetailsActivity_engineerEvaluate)
	private TextView engineerEvaluate;
	@ViewInject(R.id.CommentDetailsActivity_Commented)
	private TextView Commented;
	@ViewInject(R.id.CommmentDetailsActivity_engineerName)
	private TextView engineerName;
	@ViewInject(R.id.CommentDetailsActivity_engineerTime)
	private TextView engineerTime;
	@ViewInject(R.id.CommentDetailsActivity_orderImg)
	private ImageView orderInfoImg;
	@ViewInject(R.id.CommectDetailsActivity_orderinfoId)
	private TextView orderInfoId;
	@ViewInject(R.id.CommentDetailsActivity_ordereName)
	private TextView orderInfoName;
	@ViewInject(R.id.CommentDetailsActivity_ordereTime)
	private TextView orderInfotime;
	@ViewInject(R.id.CommentDetailsActivity_ordereAdd)
	private TextView orderInfoAdd;
	@ViewInject(R.id.CommentDetailsActivity_emgineerHeadimg)
	private NetWorkImageView headImg;
	@ViewInject(R.id.CommentDetailsActivity_RatingBar01)
	private RatingBar starts1;
	@ViewInject(R.id.CommentDetailsActivity_RatingBar02)
	private RatingBar starts2;
	@ViewInject(R.id.CommentDetailsActivity_RatingBar03)
	private RatingBar starts3;
	@ViewInject(R.id.CommentDetailsActivity_Recomment)
	private ImageView Recommect;
	@ViewInject(R.id.CommentDetailsActivity_commentListView)
	private XListView mlv;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;

	@ViewInject(R.id.img_photo1)
	private ImageView img_photo1;
	@ViewInject(R.id.img_photo2)
	private ImageView img_photo2;
	@ViewInject(R.id.img_photo3)
	private ImageView img_photo3;
	@ViewInject(R.id.img_photo4)
	private ImageView img_photo4;
	@ViewInject(R.id.img_photo5)
	private ImageView img_photo5;
	@ViewInject(R.id.img_photo_LL)
	private LinearLayout img_photo_LL;
	@ViewInject(R.id.scrollview)
	private ScrollView scrollview;
	@ViewInject(R.id.linear)
	private LinearLayout linear;

	/**
	 * Order number from the intent extra "ordernum". It is shown as the order id and is the only
	 * parameter of both the details request and the reply request.
	 */
	private String ordernum;
	private CommentDetailsAdapter adapter;
	/**
	 * Intent extra "where"; the value "2" hides the reply button and removes its listener in
	 * initView.
	 */
	private String where;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.item_more_accont);
		// Fills every @ViewInject field, including those declared further down. It must follow
		// setContentView, and the later steps that touch these views rely on it having run.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		where=getIntent().getStringExtra("where");
		// Rating bars only display the scores that case 11 of hand sets; the user cannot change
		// them.
		starts1.setIsIndicator(true);
		starts2.setIsIndicator(true);
		starts3.setIsIndicator(true);
	}

	/**
	 * These annotated fields are filled by the same ViewUtils.inject call in setContentLayout,
	 * even though they are declared after the methods.
	 */
	@ViewInject(R.id.ll_comment)
	private LinearLayout llMeply;
	@ViewInject(R.id.et_comment)
	private EditText Reply;
	@ViewInject(R.id.bt_send)
	private Button SendMsg;// 发送
	@ViewInject(R.id.keyboard)
	private ResizeLayout layout;
	
	/**
	 * BIGGER and SMALLER travel in Message.arg1, while MSG_RESIZE goes in Message.what. MSG_RESIZE
	 * and BIGGER share the value 1 without clashing because they sit in different fields.
	 */
	private static final int BIGGER = 1;  
    private static final int SMALLER = 2; 
    private static final int MSG_RESIZE = 1;
    
    /**
     * Shows or hides the reply bar llMeply according to the resize direction posted by the
     * ResizeLayout listener in initView.
     */
    private Handler mHandler = new Handler(){
    	@Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case MSG_RESIZE:  
                // A shrink (SMALLER) shows the bar. Every other resize, including an equal height,
                // arrives as BIGGER and hides it.
                if (msg.arg1 == BIGGER) {  
                    // 输入框隐藏   
                	llMeply.setVisibility(View.GONE); 
                } else {  
                    // 输入框显示  
                	llMeply.setVisibility(View.VISIBLE); 
                }  
                break;  
            default:  
                break;  
            }  
            super.handleMessage(msg);  
        }  
    };

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("评论详情");
		// Must be read before getCommentDetails on the next line, which sends ordernum to the
		// server.
		ordernum = getIntent().getStringExtra("ordernum");
		SendMsg.setOnClickListener(this);
		getCommentDetails();
		// Only the exact string "2" hides the reply button. A missing extra (null) or any other
		// value shows it and makes it clickable.
		if("2".equals(where)){
			Recommect.setVisibility(View.GONE);
			Recommect.setOnClickListener(null);
		}else{
			Recommect.setVisibility(View.VISIBLE);
			Recommect.setOnClickListener(this);
		}
		// The listener computes the direction and posts it to mHandler, so the visibility change
		// runs in a later main-thread turn rather than inside the resize callback. Example: h=900
		// and oldh=1600 gives SMALLER, so the bar is shown; h=1600 and oldh=900 gives BIGGER, so
		// it is hidden.
		layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				 int change = BIGGER; 
				 if(h < oldh){  
				        change = SMALLER;  
				    }  
				    Message msg =new Message();  
				    msg.what = MSG_RESIZE;  
				    msg.arg1 = change;  
				    mHandler.sendMessage(msg); 
			}
			
		});
		// The list order of the photo views must match both the position each click passes to
		// showPop and the path index used in case 11. Clearing first prevents duplicate entries if
		// initView runs again.
		imgPathlist.clear();
		imgPathlist.add(img_photo1);
		imgPathlist.add(img_photo2);
		imgPathlist.add(img_photo3);
		imgPathlist.add(img_photo4);
		imgPathlist.add(img_photo5);
		img_photo1.setOnClickListener(this);
		img_photo2.setOnClickListener(this);
		img_photo3.setOnClickListener(this);
		img_photo4.setOnClickListener(this);
		img_photo5.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_send:
			// Whitespace-only input counts as empty and only shows a toast. Otherwise the trimmed
			// text is sent.
			if(Reply.getText().toString().trim().equals("")){
				showToast("请填写回复内容");
			}else{
				ReplayComment(""+Reply.getText().toString().trim());
			}
			break;
		// Each photo passes its position, 0 to 4, together with phonelist. Case 11 fills phonelist
		// with the paths of the visible photos in the same order, so each position selects that
		// photo's path.
		case R.id.img_photo1:
			showPop(26,0,phonelist);
			break;
		case R.id.img_photo2:
			showPop(26,1,phonelist);
			break;
		case R.id.img_photo3:
			showPop(26,2,phonelist);
			break;
		case R.id.img_photo4:
			showPop(26,3,phonelist);
			break;
		case R.id.img_photo5:
			showPop(26,4,phonelist);
			break;
		// The hint copies whatever engineerName shows, which may be the masked name. The keyboard
		// is then opened and focus moved to the reply box.
		case R.id.CommentDetailsActivity_Recomment:
			Reply.setHint("回复" +engineerName.getText().toString());
			openSoftKeyBoard();
			findViewById(R.id.et_comment).requestFocus();
			break;
		case R.id.frist_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the popup with the given flag, start position and path list, and anchors it to the
	 * scroll view.
	 */
	private void showPop(int flag,int lacation,List<String> list) {
		CenterPopwindow pop = new CenterPopwindow(this,flag,lacation,list);
		pop.ShowPopupWindow3(findViewById(R.id.scrollview));
	}

	/**
	 * Receives the results of the JsonRunnable tasks. The codes 11 and 111 are the ones passed by
	 * getCommentDetails and ReplayComment. Code -1 shows a timeout toast, and -2 shows the message
	 * text carried in msg.obj.
	 */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				// Account error: the login screen is started, stored preferences are cleared, push
				// is stopped, and the application is told to quit.
				startActivity(new Intent().setClass(MoreCommentActivity.this,
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(MoreCommentActivity.this);
				softApplication.quit();
				break;
			case 11:// 评论详情信息
				// The JSON is parsed into the Info wrapper, so the payload is expected under an
				// "object" key.
				Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
				// When no payload is present, the details scroll view is hidden and the
				// alternative layout linear is shown.
				if (mInfo != null && mInfo.object != null
						&& !"null".equals(mInfo.object)) {
					scrollview.setVisibility(View.VISIBLE);
					linear.setVisibility(View.GONE);
					orderInfoId.setText(ordernum);
					if (mInfo.object.orderTitle != null
							&& !"".equals(mInfo.object.orderTitle)) {
						orderInfoName.setText(mInfo.object.orderTitle);
					} else {
						orderInfoName.setText(" ");
					}
					 // The order icon is decoded by check from the order title each time details
					 // arrive.
					 orderInfoImg.setBackgroundDrawable(new
					 BitmapDrawable(check(mInfo.object)));
					if (mInfo.object.planStarttime != null
							&& !"".equals(mInfo.object.planStarttime)) {
						orderInfotime.setText("预约时间：" + mInfo.object.planStarttime);
					} else {
						orderInfotime.setText("预约时间：");
					}
					if (mInfo.object.contactaddr != null
							&& !"".equals(mInfo.object.contactaddr)) {
						orderInfoAdd.setText("服务地址：" + mInfo.object.contactaddr);
					} else {
						orderInfoAdd.setText("服务地址：");
					}
					if (mInfo.object.onsiteTime != null
							&& !"".equals(mInfo.object.onsiteTime)) {
						// Scores arrive as strings, for example "4.5", which shows four and a half
						// stars. A null or empty score shows 0.
						starts1.setRating(Float
								.parseFloat(mInfo.object.onsiteTime));
					} else {
						starts1.setRating(0);
					}
					if (mInfo.object.serviceQuality != null
							&& !"".equals(mInfo.object.serviceQuality)) {
						starts2.setRating(Float
								.parseFloat(mInfo.object.serviceQuality));
					} else {
						starts2.setRating(0);
					}
					if (mInfo.object.serviceAttitude != null
							&& !"".equals(mInfo.object.serviceAttitude)) {
						starts3.setRating(Float
								.parseFloat(mInfo.object.serviceAttitude));
					} else {
						starts3.setRating(0);
					}
					if (mInfo.object.evaluateDate != null
							&& !"".equals(mInfo.object.evaluateDate)) {
						engineerTime.setText(mInfo.object.evaluateDate);
					} else {
						engineerTime.setText("");
					}
					if (mInfo.object.name != null
							&& !"".equals(mInfo.object.name)) {
						// isAnonymous "0" shows the full name. "1" keeps only the first character
						// plus "**", so "ABC" becomes "A**". Any other value leaves the previous
						// text. An empty name always shows "***".
						if ("0".equals(mInfo.object.isAnonymous)) {
							engineerName.setText(mInfo.object.name);
						} else if ("1".equals(mInfo.object.isAnonymous)) {
							engineerName.setText(mInfo.object.name.substring(0,
									1) + "**");
						}

					} else {
						engineerName.setText("***");
					}

					if (mInfo.object.evaluate != null
							&& !"".equals(mInfo.object.evaluate)) {
						// Maps "1", "0" and "-1" to good, neutral and bad. Any other non-empty
						// value leaves the earlier text in place.
						if ("1".equals(mInfo.object.evaluate)) {
							engineerEvaluate.setText("综合评价：好评");
						} else if ("0".equals(mInfo.object.evaluate)) {
							engineerEvaluate.setText("综合评价：中评");
						} else if ("-1".equals(mInfo.object.evaluate)) {
							engineerEvaluate.setText("综合评价：差评");
						}
					} else {
						engineerEvaluate.setText("综合评价：");
					}
					if (mInfo.object.evaluateDate != null
							&& !"".equals(mInfo.object.evaluateDate)) {
						engineerTime.setText(mInfo.object.evaluateDate);
					} else {
						engineerTime.setText("");

					}
					if (mInfo.object.evaluateInfo != null
							&& !"".equals(mInfo.object.evaluateInfo)) {
						Commented.setText(mInfo.object.evaluateInfo);
					} else {
						Commented.setText("");
					}
					if (mInfo.object.userPhoto != null
							&& !"".equals(mInfo.object.userPhoto)) {
						// The avatar path is appended to a fixed base address. When the path is
						// empty, nothing is loaded and headImg keeps its current image.
						SoftApplication.iLoader.displayImage(
								"http://oss-bucket.example/"
										+ mInfo.object.userPhoto, headImg);
					}
					// A new adapter is built on every refresh, such as after a reply.
					// Pull-to-refresh and load-more are turned off because the whole list comes in
					// one response.
					if (mInfo.object.evaluates != null
							&& mInfo.object.evaluates.size() != 0) {
						mlv.setVisibility(View.VISIBLE);
						adapter = new CommentDetailsAdapter(
								MoreCommentActivity.this,
								mInfo.object.evaluates);
						mlv.setAdapter(adapter);
						mlv.setPullLoadEnable(false);
						mlv.setPullRefreshEnable(false);
						setListViewHeight(mlv, 0);
					} else {
						mlv.setVisibility(View.GONE);
					}
					
					// Resets phonelist and hides all five photo views before refilling, so a
					// refresh with fewer photos leaves no stale images or paths.
					phonelist.clear();
					for (int i = 0; i < 5; i++) {
						imgPathlist.get(i).setVisibility(View.GONE);
					}
					if (mInfo.object.storagePath != null && !"".equals(mInfo.object.storagePath)) {
						img_photo_LL.setVisibility(View.VISIBLE);
						// storagePath is a comma-separated list. For example, "a.jpg,b.jpg" shows
						// views 0 and 1 and sets phonelist to [a.jpg, b.jpg]. Paths beyond the
						// fifth are ignored.
						path = mInfo.object.storagePath.split(",");
						// only as many photos as there are image views
						for(int i = 0; i < path.length && i < imgPathlist.size();i++){
							SoftApplication.iLoader2.displayImage("http://oss-bucket.example/"+path[i], imgPathlist.get(i));
							imgPathlist.get(i).setVisibility(View.VISIBLE);
							phonelist.add(path[i]);
						}
					}else {
						img_photo_LL.setVisibility(View.GONE);
					}
				} else {
					scrollview.setVisibility(View.GONE);
					linear.setVisibility(View.VISIBLE);
				}

				break;
			// The reply succeeded: the input is cleared, the keyboard closed, and the details
			// fetched again so the new reply appears in the list.
			case 111:
				showToast("回复成功");
				Reply.setText("");
				closeSoftKeyBoard();
				getCommentDetails();
				break;
			}
		};
	};

	/**
	 * Wrapper whose field name "object" is what Gson matches against the response key.
	 */
	class Info {
		CommentDetailsBean object;
	}

	private List<CommentBean> list = new ArrayList<CommentBean>();

	/**
	 * Holds the last icon decoded by check, which also returns it.
	 */
	public Bitmap mBgBitmap = null;
	List<ImageView> imgPathlist = new ArrayList<ImageView>();
	List<String> phonelist = new ArrayList<String>();
	String[] path;
	Bitmap bitmap = null;
	/**
	 * inSampleSize 2 halves each dimension, so each icon is decoded with a quarter of its pixels.
	 * The last two characters of the title choose the branch. Example: a maintenance title such as
	 * "冰箱保养" gives title "冰箱"; the suffix is "保养", so the containment tests run and the fridge
	 * icon is picked.
	 */
	public Bitmap check(CommentDetailsBean bean) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
		// titles too short to carry a suffix get the generic icon
		if (bean.orderTitle == null || bean.orderTitle.length() < 2) {
			mBgBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.qita_pre, opts);
			return mBgBitmap;
		}
		String title = bean.orderTitle.substring(0,
				bean.orderTitle.length() - 2);
		if (bean.orderTitle
				.substring(bean.orderTitle.length() - 2,
						bean.orderTitle.length()).equals("保养")) {
			// Maintenance titles use containment, so extra text around the keyword still matches.
			// The air-conditioner types are told apart by "挂机" or "柜机".
			if (title.indexOf("空调-挂机") != -1) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.kongtiao_pre, opts);
			} else if (title.indexOf("空调-柜机") != -1) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.kongtiaoguiji_pre, opts);
			} else if (title.indexOf("冰箱") != -1) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bingxiang_pre, opts);
			} else if (title.indexOf("洗衣机") != -1) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.xiyiji_pre, opts);
			} else if (title.indexOf("油烟机") != -1) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.youyanji_pre, opts);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.qita_pre, opts);
			}
		} else {
			// Other titles drop their last two characters and require an exact match. Example:
			// "空调维修" gives "空调", which picks kongtiao_pre. Any leftover extra character falls
			// through to the generic icon at the end.
			if (title.equals("空调")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.kongtiao_pre, opts);
			} else if (title.equals("冰柜")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.binggui_pre, opts);
			} else if (title.equals("冰箱")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bingxiang_pre, opts);
			} else if (title.equals("彩电")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dianshi_pre, opts);
			} else if (title.equals("热水器")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.reshuiqi_pre, opts);
			} else if (title.equals("洗衣机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.xiyiji_pre, opts);
			} else if (title.equals("家庭影音")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.jiatingyingyin_pre, opts);
			} else if (title.equals("智能家居外设")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.zhinengjiajuwaishe_pre, opts);
			} else if (title.equals("智能机顶盒")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.zhinengjidinghe_pre, opts);
			} else if (title.equals("净化器")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.jinghuaqi_pre, opts);
			} else if (title.equals("电熨斗")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dianyundou_pre, opts);
			} else if (title.equals("净饮机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.jingyinj_pre, opts);
			} else if (title.equals("除湿机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.chushiqi_pre, opts);
			} else if (title.equals("干衣机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ganyiji_pre, opts);
			} else if (title.equals("电风扇")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dianfengshan_pre, opts);
			} else if (title.equals("电暖器")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.diannuanqi_pre, opts);
			} else if (title.equals("净化器滤网")) {
				mBgBitmap = BitmapFactory
						.decodeResource(getResources(), R.drawable.guolvwang_pre, opts);
			} else if (title.equals("加湿器")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.jaishiqi_pre, opts);
			} else if (title.equals("净水壶")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.jingshuihu_bg_pre, opts);
			} else if (title.equals("净水配件")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.jingshuishebei_pre, opts);
			} else if (title.equals("吸尘器")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.xichenqi_pre, opts);
			} else if (title.equals("饮水机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.yinshuiji_pre, opts);
			} else if (title.equals("净水设备")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.jingshuishebei_pre, opts);
			} else if (title.equals("壁挂炉")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bigualu_pre, opts);
			} else if (title.equals("净水器")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.jingshuiqi_pre, opts);
			} else if (title.equals("冷风扇")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.lengfengshan_pre, opts);
			} else if (title.equals("收录/音机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.shouyinji_pre, opts);
			} else if (title.equals("挂烫机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.guatangji_pre, opts);
			} else if (title.equals("面包加工机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.mianboajiagongji_pre, opts);
			} else if (title.equals("食品料理机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.shipinliaoliji_pre, opts);
			} else if (title.equals("消毒柜")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.xiaodugui_pre, opts);
			} else if (title.equals("洗碗机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.xiwanji_pre, opts);
			} else if (title.equals("电烤箱")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.diankaoxiang_pre, opts);
			} else if (title.equals("电水壶")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dianreshuihu_pre, opts);
			} else if (title.equals("电磁炉")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.diancilu_pre, opts);
			} else if (title.equals("电压力锅")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dianyaliguo_pre, opts);
			} else if (title.equals("电蒸箱")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dianzhengxiang_pre, opts);
			} else if (title.equals("电蒸炖锅")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dianzhengdunguo_pre, opts);
			} else if (title.equals("煎烤机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.jiakaoji_pre, opts);
			} else if (title.equals("燃气灶")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ranqizao_pre, opts);
			} else if (title.equals("咖啡机")) {
				mBgBitmap = BitmapFactory
						.decodeResource(getResources(), R.drawable.kafeiji_pre, opts);
			} else if (title.equals("厨宝")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.chubao_pre, opts);
			} else if (title.equals("微波炉")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.weibolu_pre, opts);
			} else if (title.equals("电饭煲")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dianfanbao_pre, opts);
			} else if (title.equals("豆浆机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.doujiangji_pre, opts);
			} else if (title.equals("厨电套餐")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.chudiantaocan_pre, opts);
			} else if (title.equals("电茶炉")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dianchalu_pre, opts);
			} else if (title.equals("油烟机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.youyanji_pre, opts);
			} else if (title.equals("榨汁机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.zhazhiji_pre, opts);
			} else if (title.equals("电炸锅")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dianzhalu_pre, opts);
			} else if (title.equals("电烧烤炉")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.diankaoxiang_pre, opts);
			} else if (title.equals("多士炉")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.duoshilu_pre, opts);
			} else if (title.equals("爆米花机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.baomihuaji_pre, opts);
			} else if (title.equals("电饼铛")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dianbingcheng_pre, opts);
			} else if (title.equals("和面机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.huomianji_pre, opts);
			} else if (title.equals("面条机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.miantiaoji_pre, opts);
			} else if (title.equals("煮蛋器")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.zhudanqi_pre, opts);
			} else if (title.equals("打蛋器")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dadanqi_pre, opts);
			} else if (title.equals("酸奶机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.suannaiji_pre, opts);
			} else if (title.equals("点心机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.dianxinji_pre, opts);
			} else if (title.equals("刨冰/制冰机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.zhibingji_pre, opts);
			} else if (title.equals("多用途锅")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.duogongnengguo_pre, opts);
			} else if (title.equals("果蔬解毒机")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.guoshujieduji_pre, opts);
			} else if (title.equals("剃须刀")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.tixudao_pre, opts);
			} else if (title.equals("按摩椅")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.anmoyi_pre, opts);
			} else if (title.equals("美容器")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.meirongqi_pre, opts);
			} else if (title.equals("美发器")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.meifaqi_pre, opts);
			} else if (title.equals("足浴盆")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.zuyupen_pre, opts);
			} else if (title.equals("健康秤")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.jiankangcheng_pre, opts);
			} else if (title.equals("血糖仪")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.xuetangy_pre, opts);
			} else if (title.equals("脂肪检测仪")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.zhifangjianceyi_pre, opts);
			} else if (title.equals("计步器")) {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.jibuqi_pre, opts);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.qita_pre, opts);
			}
		}
		return mBgBitmap;
	}
	/**
	 * 弹出键盘
	 */
	private void openSoftKeyBoard() {
		// toggleSoftInput flips the keyboard state, so it shows the keyboard only if it is
		// currently hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(MoreCommentActivity.this.INPUT_METHOD_SERVICE); 	  
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}
	/**
	 * 关闭软键盘
	 */
	private void closeSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(MoreCommentActivity.this.INPUT_METHOD_SERVICE); 	  
		//隐藏输入法   
		imm.hideSoftInputFromWindow(Reply.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
	}
	/**
	 *回复评论
	 */
	public void ReplayComment(String Content) {
		// Offline devices get only a toast, and no request is queued.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ordernum", ordernum);
			map.put("evaluateInfo", Content);
			// The POST runs on the thread pool with ordernum and the reply text. Its result
			// returns to hand as code 111, or as one of the negative codes.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,
					HttpConstant.commitEvaluate, map, mToken, 111));
		}
	}
	/**
	 * GETs the evaluation for ordernum on the thread pool, with the result delivered to hand as
	 * code 11. It runs from initView and again after each successful reply.
	 */
	private void getCommentDetails() {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("ordernum", ordernum);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
				HttpConstant.evaluateDetail, maps, mToken, 11));
	}

}
