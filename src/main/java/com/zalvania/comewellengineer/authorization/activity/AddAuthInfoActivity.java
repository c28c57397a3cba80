/*
 * Lets the user build an authorization record from a brand, a set of categories and up to five
 * qualification photos, and submits it by HTTP POST. The record can be pre-filled from an
 * AddAuthParentBean passed in the launching intent. dealLogicAfterInitView relies on imgviewlist
 * from dealLogicBeforeInitView and on the adapter from initView, so the hooks must run in that
 * order. Network requests run on ThreadPoolUtils, and their results return to the main thread
 * through the handler by message code: 104 for brands, 103 for categories, 100 for the save and 6
 * for a photo upload. Photos go to an OSS bucket, and the shared "auth0".."auth4" preference keys
 * map each of the five slots to the object name now in it, while photolist holds those names for
 * the save.
 */
package com.zalvania.comewellengineer.authorization.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.authorization.adapter.licFragmentGridViewAdapter;
import com.zalvania.comewellengineer.authorization.bean.AddAuthParentBean;
import com.zalvania.comewellengineer.authorization.bean.ScopeItemBean;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.service.bean.CategoryInfo;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.widget.ChoosePhoto;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddAuthInfoActivity extends BaseActivity {

	/** 相机、相册的图片选择对象 */
	private ChoosePhoto choosePhoto;

	private OSSService ossService;
	private OSSBucket bucket;

	/**
	 * Index 0 to 4 of the photo slot last tapped, set in onClickEvent and read when the picked
	 * photo returns.
	 */
	private int select;

	/**
	 * Record from the launching intent; null when a new record is being added.
	 */
	AddAuthParentBean AddAuthParentBean;


	/** 首页标题栏左侧按钮 */
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	/** 首页标题栏右侧按钮 */
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;

	/** 首页标题 */
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	/** 标题栏左侧图标 */
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	/** 标题栏右侧文字 */
	@ViewInject(R.id.tv_right)
	private TextView tv_right;

	@ViewInject(R.id.AddAuthInfo_brand)
	private TextView AddAuthInfo_brand;

	@ViewInject(R.id.AddAuthInfo1)
	private ImageView AddAuthInfo1;
	@ViewInject(R.id.AddAuthInfo2)
	private ImageView AddAuthInfo2;
	@ViewInject(R.id.AddAuthInfo3)
	private ImageView AddAuthInfo3;
	@ViewInject(R.id.AddAuthInfo4)
	private ImageView AddAuthInfo4;
	@ViewInject(R.id.AddAuthInfo5)
	private ImageView AddAuthInfo5;

	@ViewInject(R.id.AddAuthInfo_GridView)
	private GridView AddAuthInfo_GridView;

	/** 品牌分类品类列表 */
	private final List<com.zalvania.comewellengineer.authorization.bean.CategoryInfo> categorylist = new ArrayList<com.zalvania.comewellengineer.authorization.bean.CategoryInfo>();

	/**
	 * Filled from message 104: hotbrandlist from "important" and allbrandlist from "all", both
	 * handed to the brand popup.
	 */
	private final List<String> allbrandlist = new ArrayList<String>();
	private final List<String> hotbrandlist = new ArrayList<String>();

	/**
	 * OSS object names of the photos, one per filled slot; the save needs at least one, and
	 * SaveAuth joins them with commas.
	 */
	private final List<String> photolist = new ArrayList<String>();

	private licFragmentGridViewAdapter adapter;

	/**
	 * Items of the category grid: index 0 holds the "第一条" cell that opens the category picker, and
	 * the chosen categories follow it, so a size above 1 means at least one category was chosen.
	 */
	private List<String> catelist = new ArrayList<String>();

	/**
	 * The five photo slots in order, so index i here, in select, in the split imagePath and in
	 * "auth"+i all refer to the same slot.
	 */
	List<ImageView> imgviewlist = new ArrayList<ImageView>();

	/**
	 * Photo picker result: its "bitmap" entry is previewed and its "filePath" entry is uploaded.
	 */
	private HashMap<String, Object> map;

	Bitmap bitmap;

	private String brand;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_authinfo);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

		AddAuthParentBean = (AddAuthParentBean) getIntent().getSerializableExtra("AddAuthParentBean");

		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		frist_title.setText("增加授权");
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("保存");

		// Removes the slot keys left from an earlier visit, so a missing "auth"+i key means slot i
		// has no photo yet.
		for(int i= 0; i<5; i++)
		{
			SharedPrefHelper.getInstance().remove("auth"+i);

		}

		AddAuthInfo1.setOnClickListener(this);
		AddAuthInfo2.setOnClickListener(this);
		AddAuthInfo3.setOnClickListener(this);
		AddAuthInfo4.setOnClickListener(this);
		AddAuthInfo5.setOnClickListener(this);

		// Cleared first so the list holds exactly five views in slot order.
		imgviewlist.clear();
		imgviewlist.add(AddAuthInfo1);
		imgviewlist.add(AddAuthInfo2);
		imgviewlist.add(AddAuthInfo3);
		imgviewlist.add(AddAuthInfo4);
		imgviewlist.add(AddAuthInfo5);




	}

	@Override
	public void initView() {

		AddAuthInfo_brand.setOnClickListener(this);

		// Placeholder at position 0, which the grid's item listener treats as the add-category
		// button.
		catelist.add("第一条");
		adapter = new licFragmentGridViewAdapter(this, catelist, "category");

		AddAuthInfo_GridView.setAdapter(adapter);
		setListViewHeight(AddAuthInfo_GridView);

		AddAuthInfo_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Only position 0 reacts to taps. Categories are requested for the chosen brand,
				// so a brand must be set first.
				if (arg2 == 0) {
					if(brand ==null || "".equals(brand))
					{
						showToast("请先选择品牌");
					}
					else
					{
						getCategory();
					}

				}

			}
		});


		
		
	}

	@SuppressLint("NewApi")
	@Override
	public void dealLogicAfterInitView() {

		if(AddAuthParentBean ==null || "".equals(AddAuthParentBean))
		{
			for(int i= 0; i<5; i++)
			{
				imgviewlist.get(i).setBackgroundResource(R.drawable.shangchuangzhaopian);
			}
		}
		else
		{

			AddAuthInfo_brand.setText(AddAuthParentBean.accreditBrand);
			brand = AddAuthParentBean.accreditBrand;

			// Record without images: all five slots keep the upload placeholder.
			if(AddAuthParentBean.imagePath ==null || "".equals(AddAuthParentBean.imagePath))
			{
				for(int i= 0; i<5; i++)
				{
					imgviewlist.get(i).setBackgroundResource(R.drawable.shangchuangzhaopian);
				}
			}
			else
			{
				// imagePath is a comma-separated list of object names, in the format SaveAuth
				// builds.
				String[] path =AddAuthParentBean.imagePath.split(",");



				photolist.clear();

				// The first path.length slots drop the placeholder background because an image is
				// loaded into them, and the rest keep it; for example, 3 names clear slots 0 to 2
				// and leave 3 and 4 as placeholders.
				switch (path.length) {
					case 5:
						imgviewlist.get(0).setBackground(null);
						imgviewlist.get(1).setBackground(null);
						imgviewlist.get(2).setBackground(null);
						imgviewlist.get(3).setBackground(null);
						imgviewlist.get(4).setBackground(null);
						break;
					case 4:
						imgviewlist.get(0).setBackground(null);
						imgviewlist.get(1).setBackground(null);
						imgviewlist.get(2).setBackground(null);
						imgviewlist.get(3).setBackground(null);
						imgviewlist.get(4).setBackgroundResource(R.drawable.shangchuangzhaopian);
						break;
					case 3:
						imgviewlist.get(0).setBackground(null);
						imgviewlist.get(1).setBackground(null);
						imgviewlist.get(2).setBackground(null);
						imgviewlist.get(3).setBackgroundResource(R.drawable.shangchuangzhaopian);
						imgviewlist.get(4).setBackgroundResource(R.drawable.shangchuangzhaopian);

						break;

					case 2:
						imgviewlist.get(0).setBackground(null);
						imgviewlist.get(1).setBackground(null);
						imgviewlist.get(2).setBackgroundResource(R.drawable.shangchuangzhaopian);
						imgviewlist.get(3).setBackgroundResource(R.drawable.shangchuangzhaopian);
						imgviewlist.get(4).setBackgroundResource(R.drawable.shangchuangzhaopian);

						break;
					case 1:
						imgviewlist.get(0).setBackground(null);
						imgviewlist.get(1).setBackgroundResource(R.drawable.shangchuangzhaopian);
						imgviewlist.get(2).setBackgroundResource(R.drawable.shangchuangzhaopian);
						imgviewlist.get(3).setBackgroundResource(R.drawable.shangchuangzhaopian);
						imgviewlist.get(4).setBackgroundResource(R.drawable.shangchuangzhaopian);
						break;

					default:
						break;
				}


				// Each name is loaded into slot i, added to photolist and stored under "auth"+i,
				// so that a later upload into that slot can find this name in photolist and
				// replace it.
				for (int i = 0; i < path.length; i++) {
					photolist.add(path[i]);
					SoftApplication.iLoader.displayImage("http://images.example/" + path[i], imgviewlist.get(i));
					SharedPrefHelper.getInstance().putInfo("auth"+i,path[i]);

				}
			}

			// Rebuilds the grid items with the placeholder first, followed by the record's
			// categories.
			catelist.clear();
			catelist.add("第一条");
			for(int j=0;j<AddAuthParentBean.accreditCategoryList.size();j++)
			{
				catelist.add(AddAuthParentBean.accreditCategoryList.get(j));
			}

			// The grid's height is recomputed because its item count changed.
			setListViewHeight(AddAuthInfo_GridView);

			adapter.notifyDataSetChanged();
		}


	}

	@Override
	public void onClickEvent(View v) {

		// Each photo slot records its index in select before the camera or album popup opens.
		switch (v.getId()) {
		case R.id.AddAuthInfo_brand:
			getBrand();
			break;
		case R.id.AddAuthInfo1:
			select = 0;
			showPop2(6);
			break;
		case R.id.AddAuthInfo2:
			select = 1;
			showPop2(6);
			break;
		case R.id.AddAuthInfo3:
			select = 2;
			showPop2(6);
			break;
		case R.id.AddAuthInfo4:
			select = 3;
			showPop2(6);
			break;
		case R.id.AddAuthInfo5:
			select = 4;
			showPop2(6);
			break;
		case R.id.frist_left:
			finish();
			break;
		case R.id.frist_right:

			// Checks brand, then at least one photo, then at least one category beyond the
			// placeholder, and shows only the first one that is missing.
			if(brand ==null ||"".equals(brand))
			{
				showToast("请选择品牌");
			}
			else if(photolist.size()==0)
			{
				showToast("请上传资质照片");
			}else if(catelist.size()<=1)
			{
				showToast("请添加品类");
			}
			else
			{
				SaveAuth();
			}

			break;
		default:
			break;
		}

	}


	@SuppressLint("NewApi")
	public void setListViewHeight(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		// 每行 3 列，按行数累加高度
		int len = listAdapter.getCount() % 3 == 0 ? listAdapter.getCount() / 3 : (listAdapter.getCount() / 3 + 1);
		// Measures one item per row of 3 and adds 20 to the sum; for example, 7 items give 7/3+1 =
		// 3 rows, so items 0 to 2 are measured.
		for (int i = 0; i < len; i++) {

			View listItem = listAdapter.getView(i, null, listView);

			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + 20;
		listView.setLayoutParams(params);
	}

	private void showPop2(int flag) {

		// A new ChoosePhoto is made on each tap, and onActivityResult reads the result through the
		// latest one.
		choosePhoto = new ChoosePhoto(this, "comewellengineer");
		CenterPopwindow pop = new CenterPopwindow(this, flag, null, null, 0,null);

		pop.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {

			public void callback(int flag) {
				// Flag 6 takes a photo with the camera and flag 7 picks one from the album, each
				// named by the current time in milliseconds.
				switch (flag) {
				case 6:
					choosePhoto.doTakePhoto("" + System.currentTimeMillis());
					break;
				case 7:
					choosePhoto.doChoosePhoto("" + System.currentTimeMillis());
					break;
				default:
					break;
				}
			}
		});
		pop.ShowPopupWindow(findViewById(R.id.relative));


	}

	/**
	 * Shows the brand picker. Flag 18 sets the label and the brand field that getCategory and the
	 * save checks read.
	 */
	private void showPop(int flag, List<String> list, List<String> list2) {

		CenterPopwindow pop = new CenterPopwindow(this, flag, list, list2);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {

			public void callback(int flag, String brand) {
				switch (flag) {
				case 18:
					AddAuthInfo_brand.setText(brand);
					AddAuthInfoActivity.this.brand = brand;
					break;

				default:
					break;
				}
			}
		});
        pop.ShowPopupWindow2(findViewById(R.id.include));

	}

	/**
	 * Shows the category picker over categorylist; on flag 18 the grid items are rebuilt from the
	 * placeholder plus every item marked select across all groups.
	 */
	private void showPop(int flag, List<com.zalvania.comewellengineer.authorization.bean.CategoryInfo> list) {

		CenterPopwindow pop = new CenterPopwindow(this, flag, list, null,null);
		pop.setOnCenterPopWindowCallbackListener4(new CenterPopwindow.CenterPopWindowCallback4() {

			public void callback(int flag, List<com.zalvania.comewellengineer.authorization.bean.CategoryInfo> list) {
				switch (flag) {
				case 18:

					catelist.clear();
					catelist.add("第一条");

					// For example, groups A {x selected, y} and B {z selected} give ["第一条", x, z].
					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < list.get(i).categorys.size(); j++) {
							if (list.get(i).categorys.get(j).select) {
								catelist.add(list.get(i).categorys.get(j).title);
							}
						}
					}
			
                        setListViewHeight(AddAuthInfo_GridView);
					adapter.notifyDataSetChanged();

					break;

				default:
					break;
				}
			}
		});
		pop.ShowPopupWindow2(findViewById(R.id.include));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the two photo request codes are handled here; other results pass through untouched.
		if (requestCode == 10001 || requestCode == 10002) {
			map = choosePhoto.setCallback().getResult(requestCode, resultCode, data);
			if (map != null && map != null) {
				if (map.get("bitmap") != null) {

					// The cropped bitmap is only the slot preview; the file at filePath is what
					// gets uploaded.
					bitmap = BaseTool.getCroppedSquareBitmap((Bitmap) map.get("bitmap"), 80);
					if (select == 0) {
						AddAuthInfo1.setImageBitmap(bitmap);
					} else if (select == 1) {
						AddAuthInfo2.setImageBitmap(bitmap);
					} else if (select == 2) {
						AddAuthInfo3.setImageBitmap(bitmap);
					} else if (select == 3) {
						AddAuthInfo4.setImageBitmap(bitmap);
					} else if (select == 4) {
						AddAuthInfo5.setImageBitmap(bitmap);
					}

					// select still names the tapped slot at this point, and uploadimage copies it
					// before a later tap can change it.
					uploadimage(map.get("filePath").toString());
				}
			}
		}
	}

	/**
	 * 根据选中的图片路径上传服务器
	 * 
	 * @param path
	 *            选中图片路径
	 */
	private void uploadimage(String path) {
		// The slot tapped for this photo; select follows the next tap while the upload runs.
		final int slot = select;
		// 要保存的文件名
		String picName = "android" + BaseTool.getCode() + "" + System.currentTimeMillis() + ".jpg";
		// 获取阿里云对象
		ossService = OSSServiceProvider.getService();
		// 设置阿里云的bucket
		bucket = ossService.getOssBucket("ylok");
		// 实例化阿里云的OSSFile，精确到文件
		OSSFile file = ossService.getOssFile(bucket, picName);

		// A missing file is only logged, and the upload below is still started.
		try {
			// 设置要上传的文件(路径和文件类型)
			file.setUploadFilePath(path, "file/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 开启ContentMD5校验
		file.enableUploadCheckMd5sum();
		// 开始异步上传
		file.uploadInBackground(new SaveCallback() {
			@Override
			public void onSuccess(String objectKey) {
				// photolist is changed on the main thread, where the submit reads it, before
				// message 6 arrives.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A missing "auth" key means the slot has no photo yet, so the new name is
						// appended.
						if(SharedPrefHelper.getInstance().getInfo("auth"+slot) ==null)
						{

							photolist.add(picName);
						} else {
							// Replacing a photo: the slot's old name is found in photolist and
							// overwritten in place, so the list keeps one name per filled slot;
							// for example, slot 1 holding "b" in [a, b] becomes [a, c] after
							// uploading "c".
							photolist.set(photolist.indexOf(SharedPrefHelper.getInstance().getInfo("auth"+slot)),picName);
						}
						// Records the new name so the next upload into this slot replaces it.
						SharedPrefHelper.getInstance().putInfo("auth"+slot,picName);
					}
				});

				Message msg = new Message();
				msg.what = 6;
				msg.obj = "success";
				handler.sendMessage(msg);
			}

			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {
			}

			@Override
			public void onFailure(String objectKey, OSSException e) {
				// A failure leaves photolist and the slot key unchanged and only reports through
				// message 6.
				Message msg = new Message();
				msg.what = 6;
				msg.obj = "false";
				handler.sendMessage(msg);

			}
		});
	}

	/**
	 * Runs on the main thread; each case handles one request's result by its message code.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case 6:

				// obj is "success" or "false" as sent by the upload callbacks.
				if (msg.obj.toString().equals("success")) {

					showToast("图片上传成功");
				} else {

					showToast("图片上传失败");
				}

				break;
			// 100 is the code SaveAuth gives to its request, so this is a finished save, and the
			// screen closes.
			case 100:
				dismissProgressDialog();
				showToast("保存成功");

				finish();
				break;
			case -1:
				dismissProgressDialog();
				showToast("连接网络超时");
				break;
			case -2:
				dismissProgressDialog();
				// obj carries a message text that is shown as it is.
				showToast(msg.obj.toString());
				break;
			// Clears all stored preferences, opens login, stops push delivery and quits the
			// application.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(AddAuthInfoActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(AddAuthInfoActivity.this);
				softApplication.quit();
				break;
			case 104:
				dismissProgressDialog();
				BrandResponse mBrandResponse = gson.fromJson(msg.obj.toString(), BrandResponse.class);
				// The lists are replaced only when the response has an object; otherwise the popup
				// below opens with their previous contents.
				if (mBrandResponse != null && mBrandResponse.object != null) {
					hotbrandlist.clear();
					allbrandlist.clear();
					for (int i = 0; i < mBrandResponse.object.important.size(); i++) {
						hotbrandlist.add(mBrandResponse.object.important.get(i));
					}
					for (int i = 0; i < mBrandResponse.object.all.size(); i++) {
						allbrandlist.add(mBrandResponse.object.all.get(i));
					}
				}
				showPop(30, hotbrandlist, allbrandlist);
				break;

			// Reply to getCategory.
			case 103:
				dismissProgressDialog();
				CategoryResponse mCategoryResponse = gson.fromJson(msg.obj.toString(), CategoryResponse.class);

				// This local catelist holds the server's groups and hides the grid's catelist
				// field inside this case.
				List<CategoryInfo> catelist = new ArrayList<CategoryInfo>();

				categorylist.clear();
				if (mCategoryResponse != null) {
					if (mCategoryResponse.object != null) {

						catelist.clear();
						catelist.addAll(mCategoryResponse.object);
					}
				}

				// Each server group becomes a picker group whose category names become
				// ScopeItemBean entries starting unselected, so earlier picks are not marked in
				// the popup.
				for (int i = 0; i < catelist.size(); i++) {
					com.zalvania.comewellengineer.authorization.bean.CategoryInfo mCategoryInfo = new com.zalvania.comewellengineer.authorization.bean.CategoryInfo();
					mCategoryInfo.categorys = new ArrayList<ScopeItemBean>();
					mCategoryInfo.categorytype = catelist.get(i).categorytype;

					for (int j = 0; j < catelist.get(i).categorys.size(); j++) {
						ScopeItemBean mScopeItemBean = new ScopeItemBean();
						mScopeItemBean.title = catelist.get(i).categorys.get(j);
						mScopeItemBean.select = false;
						mCategoryInfo.categorys.add(mScopeItemBean);
					}
					categorylist.add(mCategoryInfo);
				}

				showPop(31, categorylist);

				break;
			}

		};
	};

	/**
	 * 保存授权信息
	 *
	 */
	private void SaveAuth() {
		// Nothing is sent without a network connection; only a toast is shown.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {

			showProgressDialog();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("accreditBrand", brand);
			// Leaves out the "第一条" entry at index 0 so that only the chosen categories are sent.
			map.put("accreditCategoryList", new ArrayList<String>(catelist.subList(1, catelist.size())));

            String mPhotoPath= "";

			// Each name is put in front of the string built so far, which reverses the order: [a,
			// b, c] gives "a", then "b,a", then "c,b,a".
			for(int i=0; i<photolist.size();i++)
			{
				if(mPhotoPath !=null && !mPhotoPath .equals( ""))
				{
					mPhotoPath = photolist.get(i)+","+mPhotoPath;
				}
				else
				{
					mPhotoPath = photolist.get(i);
				}
			}
			map.put("imagePath", mPhotoPath);


			// The reply comes back to handler as message 100.
			ThreadPoolUtils.execute(
					new JsonRunnable("HTTPPOST", HttpConstant.AddEngineerServer, handler, map, mToken, 100));
		}

	}

	/**
	 * Requests the categories for the chosen brand; the reply arrives as message 103, which also
	 * dismisses the progress dialog.
	 */
	private void getCategory() {

		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("brand", brand);

			ThreadPoolUtils.execute(
					new JsonRunnable("HTTPGET", handler, HttpConstant.category, map, mToken, 103));

		}
	}

	/**
	 * 获取品牌列表
	 *
	 */
	private void getBrand() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {

			// Dismissed when message 104 arrives.
			showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("category", "");
			ThreadPoolUtils.execute(
					new JsonRunnable("HTTPGET", handler, HttpConstant.importbrands, map, mToken, 104));

		}
	}

	/**
	 * Gson model of the brand data: important fills hotbrandlist and all fills allbrandlist.
	 */
	class brandInfo {
		List<String> important;
		List<String> all;
	}

	/**
	 * Gson model of the category reply, a list of server CategoryInfo groups.
	 */
	class CategoryResponse {
		List<CategoryInfo> object;
	}

	/**
	 * Gson wrapper whose object field holds the two brand lists.
	 */
	class BrandResponse {
		brandInfo object;
	}

}
