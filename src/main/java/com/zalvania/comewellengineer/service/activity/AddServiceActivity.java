/*
 * Adds an accessory or labor-cost item to the engineer's service list: the user picks a category,
 * brand, subtype and size from server-supplied lists, types a name and price, and saves. Each
 * picker click sends a JsonRunnable to ThreadPoolUtils with a reply code (103 category, 104 brand,
 * 105 subtype and size), and the handler parses the JSON with gson and opens a CenterPopwindow
 * through showPop2. The popup callback writes the choice into the fields and clears the choices
 * that depend on it. Save checks the form and posts it with code 102, and the handler then closes
 * this screen or the registered ones in StaticVar.ActivityList.
 */
package com.zalvania.comewellengineer.service.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.order.activity.ServiceCostSettle;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddServiceActivity extends BaseActivity {

	// 头部
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.pintai_price)
	private TextView pintai_price;
	
	@ViewInject(R.id.peijian_tv)
	private EditText peijian_tv;
	@ViewInject(R.id.peijian_price_tv)
	private EditText peijian_price_tv;

	@ViewInject(R.id.category_RL)
	private RelativeLayout category_RL;
	@ViewInject(R.id.category_tv)
	private TextView category_tv;
	@ViewInject(R.id.product_RL)
	private RelativeLayout product_RL;
	@ViewInject(R.id.product_tv)
	private TextView product_tv;
	@ViewInject(R.id.xifen_RL)
	private RelativeLayout xifen_RL;
	@ViewInject(R.id.xifen_tv)
	private TextView xifen_tv;
	@ViewInject(R.id.guige_RL)
	private RelativeLayout guige_RL;
	@ViewInject(R.id.guige_tv)
	private TextView guige_tv;

	@ViewInject(R.id.save_btn)
	private TextView save_btn;
	@ViewInject(R.id.distract_tv)
	private EditText distract_tv;

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;

	@ViewInject(R.id.category_img)
	private ImageView category_img;
	/**
	 * Comes from the "where" extra and must not be null, since equals is called on it;
	 * "accessories" or "laborcosts" set the titles, and it also picks the "type" sent on save.
	 */
	private String where;
	/**
	 * Starts from the "category" extra; when that is non-empty the category row is locked to it,
	 * otherwise the popup fills it.
	 */
	private String category;
	private final List<String> categorylist = new ArrayList<String>();
	private final List<String> brandlist = new ArrayList<String>();
	private String brand;
	private String xifen;
	private String guige;
	private List<String> xifenlist = new ArrayList<String>();
	private List<String> guigelist = new ArrayList<String>();

	/**
	 * Set just before getGuige so the 105 reply knows which list to show: true opens the size
	 * list, false the subtype list.
	 */
	private boolean click = false;
	/**
	 * Only feeds the guide-price label; AddService sends the raw price text, not this formatted
	 * value.
	 */
	private String price;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_new_server);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		where = getIntent().getStringExtra("where");
		category = getIntent().getStringExtra("category");
		// The "where" extra must be present, because a null here throws before the view is built.
		// Unless the screen is opened from "settle" or the settle flow (ServiceCostSettle heads the list), it is
		// registered so that a successful save (message 102) finishes it along with the other registered screens.
		if (!where.equals("settle") && !(!StaticVar.ActivityList.isEmpty() && StaticVar.ActivityList.get(0) instanceof ServiceCostSettle)) {
			StaticVar.ActivityList.add(this);
		}
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		if (where.equals("accessories")) {
			frist_title.setText("增加配件材料");
			title.setText("配件名称");
		} else if (where.equals("laborcosts")) {
			frist_title.setText("增加人工费");
			title.setText("人工服务名称");
		}
		iv_left.setVisibility(View.VISIBLE);
		// A preset category makes the row unclickable and hides its arrow, so brand lookups always
		// use the category passed in.
		if (category == null || "".equals(category)) {
			category_RL.setOnClickListener(this);
			category_img.setVisibility(View.VISIBLE);
		} else {

			category_RL.setOnClickListener(null);
			category_tv.setText(category);
			category_img.setVisibility(View.GONE);

		}

		product_RL.setOnClickListener(this);
		xifen_RL.setOnClickListener(this);
		guige_RL.setOnClickListener(this);
		save_btn.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {

		peijian_price_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				// Runs on every keystroke; an empty field resets the guide price to 0.0 rather
				// than leaving the last value.
				if (peijian_price_tv.getText().toString().trim() != null
						&& !peijian_price_tv.getText().toString().trim()
								.equals("")) {
					// Digits only, so "12.5" shows the format toast and leaves the label as it
					// was; "15" becomes 15.0f and is shown as 指导价：15.0元.
					if (peijian_price_tv
							.getText()
							.toString()
							.trim()
							.matches(
									"^[0-9]*$")) {
						float num = Float.valueOf(peijian_price_tv.getText()
								.toString().trim());
						DecimalFormat df = new DecimalFormat("0.0");
						price = df.format(num);
						pintai_price.setText("指导价：" + price + "元");
					} else {
						Toast.makeText(AddServiceActivity.this, "请输入正确的格式",
                                Toast.LENGTH_LONG).show();
					}
				} else {
					pintai_price.setText("指导价：0.0元");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.category_RL:
			getCategory();
			break;
		case R.id.product_RL:
			// Reads the displayed category text, while the subtype and size rows read the category
			// field; both are set together by the intent or by popup flag 18.
			if (category_tv.getText().toString().trim().equals("")) {
				showToast("请先选择电器品类");
			} else {
				getBrand();
			}
			break;
		case R.id.xifen_RL:
			if (category != null && !category.equals("")) {
				if (brand == null || brand.equals("")) {
					showToast("请选择品牌");
				} else {
					// Must be set before the request, because the reply arrives later and reads
					// this flag to choose its list.
					click = false;
					getGuige();
				}
			} else {
				showToast("请先选择品类");
			}

			break;
		case R.id.guige_RL:
			if (category != null && !category.equals("")) {
				if (brand == null || brand.equals("")) {
					showToast("请选择品牌");
				} else {
					click = true;
					getGuige();
				}
			} else {
				showToast("请先选择品类");
			}
			break;
		case R.id.save_btn:// 保存
					// Checks run in order: name, price present, price digits only, category,
					// brand; the first failure shows its toast and stops, and subtype and size are
					// not required.
					if (peijian_tv.getText().toString().trim() == null
							|| peijian_tv.getText().toString().trim()
									.equals("")) {
								if (where.equals("accessories")) {
									showToast("请填写配件名称");
								} else {
									showToast("请填写人工服务名称");
								}
							} else if (!(peijian_price_tv.getText().toString()
									.trim() != null && !peijian_price_tv
									.getText().toString().trim().equals(""))) {
								showToast("请填写费用定价");
							} else {
								if (!peijian_price_tv.getText().toString().trim()
										.matches(
												"^[0-9]*$")) {
									Log.e("45645646546", peijian_price_tv.getText()
											.toString().trim());
									showToast("请填写正确格式定价");
								} else {
									if (category == null || category.equals("")) {
										showToast("请选择品类");
									} else if (brand == null || brand.equals("")) {
										showToast("请选择品牌");
									} else {
										Log.e("123132123132",

										peijian_price_tv.getText().toString()
												.trim());
										AddService();
									}
								}
							}
		
					break;
		case R.id.frist_left:// 返回
								finish();
				
			break;

		}
	}

	
	
	/**
	 * Every caller passes flag 13; the flag handed back to the callback decides which field the
	 * chosen name fills.
	 */
	private void showPop2(int flag,String name,List<String> list) {
		CenterPopwindow pop = new CenterPopwindow(AddServiceActivity.this, flag,
                name,list, 0, null);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {

			@Override
			public void callback(int flag, String name) {

				switch (flag) {
				// A new category clears brand, subtype and size, so a brand from another category
				// cannot be saved with it.
				case 18:// 品类
					category_tv.setText(name);
					category = name;
					brand = "";
					xifen = "";
					guige = "";
					product_tv.setText(brand);
					xifen_tv.setText(xifen);
					guige_tv.setText(guige);

					break;

				// A new brand clears subtype and size, whose lists were fetched for the previous
				// brand.
				case 19:// 品牌
					brand = name;
					product_tv.setText(name);
					xifen = "";
					guige = "";
					xifen_tv.setText(xifen);
					guige_tv.setText(guige);
					break;
				case 31:// 规格
					guige = name;
					guige_tv.setText(name);

					break;
				case 30:// 细分类型
					xifen = name;
					xifen_tv.setText(name);
					break;

				}

			}

		});
		// The popup is anchored to the layout's R.id.Linear view.
		pop.ShowPopupWindow2(findViewById(R.id.Linear));
	}

	// 增加配件或人工服务
	private void AddService() {
		// Nothing is sent without a network; the toast is the only result.
		if (NetUtil.isNetDeviceAvailable(this)) {

			HashMap<String, String> map = new HashMap<String, String>();

			// Fields the form lacks (goodpriceId, eggoodsId, unit) go as empty strings, and
			// subtype is sent under the key categoryType.
			map.put("brand", brand);
			map.put("category", category);
			map.put("goodpriceId", "");
			map.put("eggoodsId", "");
			map.put("categoryType", xifen);
			map.put("title", peijian_tv.getText().toString().trim());
			map.put("price", peijian_price_tv.getText().toString().trim());
			map.put("unit", "");
			// For example, where="accessories" sends type "2", while "laborcosts" or any other
			// value sends "1".
			if (where.equals("accessories")) {
				map.put("type", "2");
			} else {
				map.put("type", "1");
			}

			map.put("size", guige);
			map.put("description", distract_tv.getText().toString().trim());

			// The reply comes back to handler as message 102, or as -1, -2 or -9 on failure.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler,
					HttpConstant.addservice, map, mToken,
					102));
		} else {
			showToast(getString(R.string.network_is_not_available));
		}
	}

	// 获取品类
	private void getCategory() {
		// An empty categoryType asks for categories with no type filter; the list arrives as
		// message 103.
		if (NetUtil.isNetDeviceAvailable(this)) {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("categoryType", "");
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.categoryss, map, mToken,
					103));
		} else {
			showToast(getString(R.string.network_is_not_available));
		}
	}

	// 获取品牌
	private void getBrand() {
		if (NetUtil.isNetDeviceAvailable(this)) {

			HashMap<String, String> map = new HashMap<String, String>();
			// The brand query uses the category text shown on screen; the reply is message 104.
			map.put("category", category_tv.getText().toString().trim());
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.brands, map, mToken,
					104));
		} else {
			showToast(getString(R.string.network_is_not_available));
		}
	}

	// 细分类型和规格
	private void getGuige() {
		if (NetUtil.isNetDeviceAvailable(this)) {

			HashMap<String, String> map = new HashMap<String, String>();
			// Both lists depend on the chosen category and brand, and one request (reply 105)
			// returns the subtype and size lists together.
			map.put("category", category);
			map.put("brand", brand);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.guige, map, mToken,
					105));
		} else {
			showToast(getString(R.string.network_is_not_available));
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it handles replies
	 * on the thread that built it, which lets it touch views and open popups.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The codes match the reply codes given to JsonRunnable in AddService, getCategory,
			// getBrand and getGuige; -1, -2 and -9 are failure codes.
			switch (msg.what) {

			case 103:// 品类
				mInfo info = gson.fromJson(msg.obj.toString(), mInfo.class);
				// When the reply holds no list, categorylist keeps its earlier entries and the
				// popup still opens with them, or empty on the first call.
				if (info != null && info.object != null) {
					categorylist.clear();
					for (int i = 0; i < info.object.size(); i++) {
						categorylist.add(info.object.get(i));
					}
				}
				showPop2(13, "请输入品类名称", categorylist);
				break;
			case 104:// 品牌
				mmInfo mminfo = gson.fromJson(msg.obj.toString(), mmInfo.class);
				// The brand list is only replaced when a list arrives, so a failed parse shows the
				// brands from the last category.
				if (mminfo != null && mminfo.object != null) {
					brandlist.clear();
					for (int i = 0; i < mminfo.object.size(); i++) {
						brandlist.add(mminfo.object.get(i));
					}
				}
				showPop2(13, "请输入品牌名称", brandlist);
				break;
			case 102:// 添加成功
				dismissProgressDialog();
				showToast("添加成功");
				// A registered screen finishes every registered screen, so the user returns past the whole
				// add flow; an unregistered one (settle flow) finishes alone.
				if (!StaticVar.ActivityList.contains(AddServiceActivity.this)) {
					finish();
				} else for (int i = 0; i < StaticVar.ActivityList.size(); i++) {
					StaticVar.ActivityList.get(i).finish();
				}
				break;
			case 105:// 细分类型和规格
				gInfo ginfo = gson.fromJson(msg.obj.toString(), gInfo.class);
				if (ginfo != null && ginfo.object != null) {
					xifenlist.clear();
					xifenlist.addAll(ginfo.object.goodsTypeList);
					guigelist.clear();
					guigelist.addAll(ginfo.object.sizeList);
				}
				// The same reply serves both rows; click, set in onClickEvent, picks the list.
				if (click) {
					showPop2(13, "请输入产品规格", guigelist);

				} else {
					showPop2(13, "请输入细分类型", xifenlist);
				}
				break;

			case -1:// 链接超时
				dismissProgressDialog();
				showToast("连接网络超时");
				break;
			case -2:// 请求失败
				dismissProgressDialog();
				// On -2 the message object carries the text shown to the user.
				showToast(msg.obj.toString());
				break;
			// Sends the user to login, clears every stored preference, stops push delivery and
			// quits the app through softApplication.
			case -9:// 账号异常退出
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(AddServiceActivity.this,
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(AddServiceActivity.this);
				softApplication.quit();
				break;
			}
		}
	};

	/**
	 * Gson target for a reply shaped as {"object": [names]}; the category reply is parsed with it.
	 */
	class mInfo {
		List<String> object;
	}

	/**
	 * Same shape as mInfo and used for the brand reply; a reply without object leaves the list
	 * null.
	 */
	class mmInfo {
		List<String> object;
	}

	// 细分类型和规格
	class gInfo {
		ggInfo object;
	}

	/**
	 * goodsTypeList fills the subtype popup and sizeList the size popup; the handler copies both
	 * with addAll.
	 */
	class ggInfo {
		List<String> goodsTypeList;
		List<String> sizeList;

	}
}
