/*
 * Lists accessory parts or labor-cost items from the server for the category passed in, lets the
 * user narrow them by brand, type, size and keyword, mark rows, and on confirm copies the marked
 * rows into the static lists of SettleConfirm. The Intent extras "where" and "categorys" fix the
 * mode and category for the whole screen. Every network call runs on ThreadPoolUtils with the
 * Handler hand and a reply code: 1 is the item list, 3 is brands, 4 is types and sizes, 5 follows
 * a price update, and negative codes are errors. Filter popups come from showPop, whose callback
 * stores the choice, resets paging and fetches the list again.
 */
package com.zalvania.comewellengineer.service.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zalvania.comewellengineer.mine.activity.SettleConfirm;
import com.zalvania.comewellengineer.service.adapter.SelectServiceAdapter;
import com.zalvania.comewellengineer.service.bean.LaborcostsInfo;
import com.zalvania.comewellengineer.service.bean.PlatformInfo;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 *类说明：选择服务：添加配件材料和人工费
 */
public class SelectServiceActivity extends BaseActivity {

	/**
	 * 返回
	 */
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	
	/**
	 * 右上角添加按钮
	 */
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	
	/**
	 * Right-hand header label; made visible and given its text in dealLogicBeforeInitView.
	 */
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	
	/**
	 * 中间标题
	 */
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	
	/**
	 * 列表控件
	 */
	@ViewInject(R.id.check_data_lv)
	private XListView check_data_lv;

	/**
	 * Panel holding the list; shown or hidden opposite check_nodata_ll after each list reply.
	 */
	@ViewInject(R.id.check_data_ll)
	private LinearLayout check_data_ll;
	
	/**
	 * 无数据提示栏
	 */
	@ViewInject(R.id.check_nodata_ll)
	private LinearLayout check_nodata_ll;
	
	/**
	 * 无数据提示文字
	 */
	@ViewInject(R.id.check_nodata_text)
	private TextView check_nodata_text;
	
	/**
	 * 品牌
	 */
	@ViewInject(R.id.Brand_tv)
	private TextView Brand_tv;
	
	/**
	 * 品牌父控件
	 */
	@ViewInject(R.id.Brand_RL)
	private RelativeLayout Brand_RL;
	
	/**
	 * 类型
	 */
	@ViewInject(R.id.Type_tv)
	private TextView Type_tv;
	
	/**
	 * 类型父控件
	 */
	@ViewInject(R.id.Type_RL)
	private RelativeLayout Type_RL;
	
	/**
	 * 规格
	 */
	@ViewInject(R.id.Guige_tv)
	private TextView Guige_tv;
	
	/**
	 * 规格父控件
	 */
	@ViewInject(R.id.Guige_RL)
	private RelativeLayout Guige_RL;
	
	/**
	 * Search icon; a tap re-runs the list query with the current search_et text.
	 */
	@ViewInject(R.id.btn_search)
	private ImageView btn_search;
	
	/**
	 * 搜索内容
	 */
	@ViewInject(R.id.search_et)
	private EditText search_et;
	
	/**
	 * 全选
	 */
	@ViewInject(R.id.select_all)
	private LinearLayout select_all;
	
	/**
	 * Select-all icon, switched between the select_all and selected drawables.
	 */
	@ViewInject(R.id.select_all_img)
	private ImageView select_all_img;
	
	/**
	 * 确定选择
	 */
	@ViewInject(R.id.confirm)
	private TextView confirm;
	
	/**
	 * Static, and reset to false whenever a list reply arrives. True means the next tap on
	 * select-all clears every flag.
	 */
	public static boolean selectall = false;
	
	/**
	 * Rows shown by the adapter. The same instance is handed to SelectServiceAdapter, so replies
	 * clear and refill it in place; each row's flag marks whether it is selected.
	 */
	private List<LaborcostsInfo> list = new ArrayList<LaborcostsInfo>();
	/**
	 * Brand names from reply code 3, shown in the brand popup.
	 */
	private List<String> Productlist = new ArrayList<String>();
	private List<String> xifenlist = new ArrayList<String>();
	/**
	 * xifenlist and guigelist hold the type and size names from reply code 4.
	 */
	private List<String> guigelist = new ArrayList<String>();
	
	/**
	 * true when the size bar was tapped, so reply 4 shows guigelist; false shows xifenlist.
	 */
	private boolean click = false;//选择规格还是选择类型
	
	private SelectServiceAdapter adapter ;
	
	/**
	 * brand, xifen (type) and guige (size) are the current filters; null or empty means the filter
	 * is left out of the request. categorys comes from the Intent.
	 */
	private String brand,xifen,guige,categorys;
	
	/**
	 * Reset to 1 for every new query and raised by one on each load-more.
	 */
	private int pagesize = 1;
	/**
	 * Mode from the Intent extra "where": "accessories", "laborcosts" or "settle". It is read with
	 * where.equals, so the extra must be present.
	 */
	private String where;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_selectservice);
		// Must follow setContentView, since @ViewInject fields are looked up in the inflated
		// layout.
		ViewUtils.inject(this);
	}
	
	/**
	 * Gson shape of reply code 1; parts is read in accessories mode, artificial in laborcosts
	 * mode.
	 */
	class Info {
		List<LaborcostsInfo> artificial;
		List<LaborcostsInfo> parts;
	}
	
	/**
	 * Gson shape of reply code 4, whose lists sit under "object".
	 */
	class gInfo {
		ggInfo object;
	}
	
	class ggInfo {
		List<String> goodsTypeList;
		List<String> sizeList;
	}
	

	@Override
	public void dealLogicBeforeInitView() {
		where = getIntent().getStringExtra("where");
		categorys = getIntent().getStringExtra("categorys");
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		// Only the two list modes change the title and the empty-state text.
		if(where.equals("accessories")){
			frist_title.setText("选择配件材料");
			check_nodata_text.setText("没有搜索到相关配件，点击添加配件");
		} else if(where.equals("laborcosts")){
			frist_title.setText("选择人工费");
			check_nodata_text.setText("没有搜索到相关人工费，点击添加人工费");
		} 
		adapter = new SelectServiceAdapter(list, SelectServiceActivity.this);
		check_data_lv.setAdapter(adapter);
		// Both pull gestures start off; pull-to-load is switched on once a non-empty list arrives.
		check_data_lv.setPullLoadEnable(false);
		check_data_lv.setPullRefreshEnable(false);
		check_data_lv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				pagesize = 1;
				getPlatformServiceList();
			}
			
			@Override
			public void onLoadMore() {
				pagesize++;
				getPlatformServiceList();
			}
		});
		// 0 is View.VISIBLE.
		iv_left.setVisibility(0);
		tv_right.setVisibility(0);
		tv_right.setText("添加");
		frist_right.setOnClickListener(this);
		Type_RL.setOnClickListener(this);
		Brand_RL.setOnClickListener(this);
		Guige_RL.setOnClickListener(this);
		confirm.setOnClickListener(this);
		check_nodata_ll.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		select_all.setOnClickListener(this);
	}

	@Override
	public void initView() {
	}
	
	@Override
	protected void onResume() {
		// Refetches on every resume, so items added in AddServiceActivity show on return.
		getPlatformServiceList();
		super.onResume();
	}
	
	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			pagesize = 1;
			getPlatformServiceList();
			break;
		case R.id.Brand_RL://品牌
			getBrand();
			break;
		case R.id.Type_RL://类型
			// Type and size lists depend on the brand, which getGuige sends, so a brand must be
			// chosen first.
			if(brand == null || brand.equals("")){
				showToast("请选择品牌");
			} else {
				click = false;
				getGuige();
			}
			break;
		case R.id.Guige_RL://规格
			if(brand == null || brand.equals("")){
				showToast("请选择品牌");
			} else {
				click = true;
				getGuige();
			}
			break;
		// The empty-state tap opens the add screen with the mode only, without the category.
		case R.id.check_nodata_ll:
			if(where.equals("accessories")){
				//添加配件
				startActivity(new Intent().setClass(this, AddServiceActivity.class).putExtra("where", "accessories"));
			} else if(where.equals("laborcosts")){
				//添加人工
				startActivity(new Intent().setClass(this, AddServiceActivity.class).putExtra("where", "laborcosts"));
			}
			break;
		case R.id.select_all://全选按钮
			// Toggle: with selectall false, a tap sets every flag true, shows the selected icon
			// and makes selectall true; the next tap clears every flag again.
			if(selectall){
				select_all_img.setBackgroundResource(R.drawable.select_all);
				for(int i=0;i<list.size();i++){
					list.get(i).flag = false;
				}
			} else {
				select_all_img.setBackgroundResource(R.drawable.selected);
				for(int i=0;i<list.size();i++){
					list.get(i).flag = true;
				}
			}
			selectall = !selectall;
			adapter.notifyDataSetChanged();
			break;
		case R.id.confirm://选择确定：只能二选一
			// Each flagged row becomes a new LaborcostsInfo whose title joins brand, category and
			// categoryType; for example "A", "B" and "C" give "ABC". Rows are appended, so
			// confirming again adds them again.
			if("accessories".equals(where)){
				for (int i = 0; i < list.size(); i++) {
					LaborcostsInfo lab = new LaborcostsInfo();
					if(list.get(i).flag){
						Log.e("add into listP", list.get(i).brand+list.get(i).category+list.get(i).categoryType);
						lab.title = list.get(i).brand+list.get(i).category+list.get(i).categoryType;
						lab.price = list.get(i).price;
						lab.quantity = list.get(i).quantity;
						SettleConfirm.listP.add(lab);
					}
				}
				Log.e("listP", SettleConfirm.listP.size()+"");
			}
			// Labor-cost rows go to SettleConfirm.listF instead of listP.
			if("laborcosts".equals(where)){
				for (int i = 0; i < list.size(); i++) {
					LaborcostsInfo lab = new LaborcostsInfo();
					if(list.get(i).flag){
						Log.e("add into listF", list.get(i).brand+list.get(i).category+list.get(i).categoryType);
						lab.title = list.get(i).brand+list.get(i).category+list.get(i).categoryType;
						lab.price = list.get(i).price;
						lab.quantity = list.get(i).quantity;
						SettleConfirm.listF.add(lab);
					}
				}
				Log.e("listF", SettleConfirm.listF.size()+"");
			}
			// The screen closes even when no row is flagged.
			this.finish();
			break;
		case R.id.frist_left:
			finish();
			break;
		case R.id.frist_right:
			if(where.equals("accessories")){
				//添加配件
				startActivity(new Intent().setClass(this, AddServiceActivity.class).putExtra("where", "accessories").putExtra("category", categorys));
			} else if(where.equals("laborcosts")){
				//添加人工
				startActivity(new Intent().setClass(this, AddServiceActivity.class).putExtra("where", "laborcosts").putExtra("category", categorys));
			} else if(where.equals("settle")){
				//添加配件还是人工
				startActivity(new Intent().setClass(this, AddServiceActivity.class).putExtra("where", "settle"));
			}
			break;
		}
	}
	
	private void showPop(int flag, String str, List<String> mList){
		// The popup is two thirds of the screen height and is anchored at the brand bar for all
		// three filters.
		CenterPopwindow centerPopwindow = new CenterPopwindow(this, flag, str, mList,getScreenHeight()*2/3, null);
		centerPopwindow.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {

			@Override
			public void callback(int flag, String str) {
				// Callback flag 27 sets the brand, 28 the type and 29 the size; each starts again
				// at page 1 and refetches.
				switch (flag) {
				case 27:
					brand = str;
					Brand_tv.setText(str);
					// Type and size depend on the brand, so a new brand clears both and restores
					// their placeholder texts.
					guige = "";
					xifen = "";
					Type_tv.setText("选择类型");
					Guige_tv.setText("选择规格");
					pagesize = 1;
					getPlatformServiceList();
					break;
				case 28:
					xifen = str;
					Type_tv.setText(str);
					pagesize = 1;
					getPlatformServiceList();
					break;
				case 29:
					guige = str;
					Guige_tv.setText(str);
					pagesize = 1;
					getPlatformServiceList();
					break;
				}
			}
		});
		centerPopwindow.ShowPopupWindow(findViewById(R.id.Brand_RL));
	}
	
	/**
	 * Created on the UI thread with that thread's Looper, so replies posted from pool threads are
	 * handled on the UI thread.
	 */
	Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Session rejected: opens login, clears saved preferences, stops push and quits the
			// app.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(SelectServiceActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(SelectServiceActivity.this);
				softApplication.quit();
				break;
			case -2:
				// Code -2 carries the server's message text in msg.obj.
				showToast(msg.obj.toString());
				break;
			case -1:
				showToast("连接网络超时");
				break;
			case 1:
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				if(info ==null || info.equals("")){
					
				} else {
					// Any parsed list reply resets select-all, because every row's flag is cleared
					// below.
					selectall = false;
					select_all_img.setBackgroundResource(R.drawable.select_all);
					if(where.equals("accessories")){
						// If the mode's list is null, the shown rows stay as they were and the
						// refresh and load indicators are not stopped.
						if(info.parts == null || info.parts.equals("")){
							
						} else {
							list.clear();
							list.addAll(info.parts);
							for(int i=0;i<list.size();i++){
								list.get(i).flag = false;
							}
							check_data_lv.stopRefresh();		
							check_data_lv.stopLoadMore();
							// An empty list shows the no-data panel, whose tap opens the add
							// screen, and turns pull-to-load off.
							if (list.size() == 0) {
								// 无数据隐藏数据界面显示没数据界面
								check_data_ll.setVisibility(View.GONE);
								check_nodata_ll.setVisibility(View.VISIBLE);
								check_data_lv.setPullLoadEnable(false);
							} else {
								check_data_ll.setVisibility(View.VISIBLE);
								check_nodata_ll.setVisibility(View.GONE);
								check_data_lv.setPullLoadEnable(true);
							}
							adapter.notifyDataSetChanged();
						}
						
					} else if(where.equals("laborcosts")){
						if(info.artificial == null || info.artificial.equals("")){
							
						} else {
							list.clear();
							list.addAll(info.artificial);
							for(int i=0;i<list.size();i++){
								list.get(i).flag = false;
							}
							check_data_lv.stopRefresh();		
							check_data_lv.stopLoadMore();
							if (list.size() == 0) {
								// 无数据隐藏数据界面显示没数据界面
								check_data_ll.setVisibility(View.GONE);
								check_nodata_ll.setVisibility(View.VISIBLE);
								check_data_lv.setPullLoadEnable(false);
							} else {
								check_data_ll.setVisibility(View.VISIBLE);
								check_nodata_ll.setVisibility(View.GONE);
								check_data_lv.setPullLoadEnable(true);
							}
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 3://品牌
				// Brand reply uses ServiceManagerActivity.mmInfo, whose object is the list of
				// names. The popup opens even when parsing yields nothing, showing the previous
				// names.
				ServiceManagerActivity.mmInfo mminfo = gson.fromJson(msg.obj.toString(), ServiceManagerActivity.mmInfo.class);
				if(mminfo!=null && mminfo.object!=null){
					Productlist.clear();
					for(int i=0;i<mminfo.object.size();i++){
						Productlist.add(mminfo.object.get(i));
					}
				}
				showPop(11, "品牌", Productlist);
				break;
			case 4://类型和规格
				gInfo ginfo = gson.fromJson(msg.obj.toString(), gInfo.class);
				if (ginfo != null && ginfo.object != null) {
					xifenlist.clear();
					// One reply fills both type and size lists; click decides which one the popup
					// shows.
					xifenlist.addAll(ginfo.object.goodsTypeList);
					guigelist.clear();
					guigelist.addAll(ginfo.object.sizeList);
				}
				if (click) {
					showPop(11, "规格", guigelist);
				} else {
					showPop(11, "类型", xifenlist);
				}
				break;
			case 5://价格修改
				// Reply to Updateprice: confirms, then reloads from page 1.
				showToast("添加成功");
				pagesize = 1;
				getPlatformServiceList();
				break;
			}
		};
	};
	
	/**
	 * 描述: 服务商-获取添加商品服务栏目列表
	 */
	private void getPlatformServiceList() {
		// Without a network the request is skipped and only a toast is shown.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			if(where.equals("accessories")){
				// Type "2" asks for parts and "1" for labor; in settle mode no type is sent.
				maps.put("type", "2");
			} else if(where.equals("laborcosts")){
				maps.put("type", "1");
			}
			maps.put("category", categorys);
			if(brand != null&&!brand.equals("")){
				//品牌
				maps.put("brand", brand);
			}
			if(xifen != null&&!xifen.equals("")){
				//类型
				maps.put("categoryType", xifen);
			}
			// The keyword is trimmed, and a blank keyword is not sent.
			if(search_et.getText().toString().trim() != null&&!search_et.getText().toString().trim().equals("")){
				//关键字
				maps.put("title", search_et.getText().toString().trim());
			}
			if(guige != null&&!guige.equals("")){
				//规格
				maps.put("size", guige);
			}
			// POST reply arrives in hand as code 1.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,
					HttpConstant.GetServiceList, maps, mToken, 1));
		}
	}
	
	private void getBrand(){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			// Brands are asked for by category alone; the reply is code 3.
			map.put("category", categorys);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
					HttpConstant.brands, map, mToken, 3));
		}
	}
	
	private void getGuige(){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("category", categorys);
			// brand is non-empty here, since onClickEvent checks it before calling; the reply is
			// code 4.
			map.put("brand", brand);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
					HttpConstant.guige, map, mToken, 4));
		}
	}
	
	private void Updateprice(List<PlatformInfo> updatelist){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			// The whole list is sent as one JSON string in goodsPrice; the reply is code 5.
			map.put("goodsPrice", gson.toJson(updatelist));
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
					HttpConstant.addprice, map, mToken, 5));
		}
	}
}
