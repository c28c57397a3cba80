/*
 * Shows one service or parts price record passed in under the "where" extra and lets the user
 * change its price. The views are injected in setContentLayout, the other hooks fill the header
 * and fields from that record, and the right header button switches between edit and save through
 * the editer flag. Saving checks the typed amount, reformats it with one decimal and posts it with
 * the record's eggoodsId. The hand handler turns the reply into a toast, closes the page on
 * success, or logs the user out.
 */
package com.zalvania.comewellengineer.service.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.zalvania.comewellengineer.service.bean.LaborcostsInfo;
import com.zalvania.comewellengineer.util.NetUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 页面名称： 服务商-服务商服务管理-详情页面
 *
 * 路径文件：com/zalvania/comewellengineer/service/activity/ServiceDetailActivity.java<br>
 * 
 * 功能说明：显示服务详情<br>
 * 1、展示页面数据、编辑数据功能<br>
 */
public class ServiceDetailActivity extends BaseActivity {
	


	@ViewInject(R.id.category_tv)
	private TextView category_tv;		//品类名称
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right; //右侧按钮
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left; //左侧按钮
	@ViewInject(R.id.guige_tv)
	private TextView guige_tv;			//规格
	@ViewInject(R.id.distract_tv)
	private TextView distract_tv;		//描述
	@ViewInject(R.id.xifen_tv)
	private TextView xifen_tv;			//细分类型
	@ViewInject(R.id.product_tv)
	private TextView product_tv;		//产品型号
	@ViewInject(R.id.peijian_et)
	private EditText peijian_et;		//配件金额
	@ViewInject(R.id.zhidao_price)
	private TextView zhidao_price;		//指导价格
	@ViewInject(R.id.peijian_name)
	private TextView peijian_name;		//配件名称
	@ViewInject(R.id.peijian_name_text)
	private TextView peijian_name_text;		//配件名称文字描述
	@ViewInject(R.id.tv_right)
	private TextView tv_right;			//编辑按钮
	@ViewInject(R.id.frist_title)
	private TextView frist_title;		//标题
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;			//向左的箭头
	private LaborcostsInfo where;		//页面切换传递数据的序列化类
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_servicedetail);
		// Binds the @ViewInject fields; every later hook reads them, so this must run before any
		// of them.
		ViewUtils.inject(this);
	}

	/**
	 * Needs the "where" extra, because where.type is read at once; a missing extra or a null type
	 * throws here. A type of "1" means a labour cost, and any other value means a parts cost.
	 */
	@Override
	public void dealLogicBeforeInitView() {
		//获取传递过来的数据
		where = (LaborcostsInfo) getIntent().getSerializableExtra("where");
		//设置监听按钮
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		//判断这个页面是人工费还是配件费页面 只改变了标题而已
		if(where.type.equals("1")){
			frist_title.setText("人工费详情");
			peijian_name_text.setText("人工服务名称");
		}else{
			frist_title.setText("配件费详情");
			peijian_name_text.setText("配件名称");
		}
		//展示向左的箭头
		iv_left.setVisibility(View.VISIBLE);
		//展示编辑按钮
		tv_right.setVisibility(View.VISIBLE);
		//是编辑还是保存
		tv_right.setText("编辑");
		//让编辑不可用
		peijian_et.setEnabled(false);
	}

	/**
	 * The amount field shows only the part of price before the decimal point, for example 120.5
	 * becomes "120", while the guide price line shows the full value. guidePrice falls back to
	 * price when it is null or empty.
	 */
	@Override
	public void initView() {
		//设置配件名称
		peijian_name.setText(where.title);
		//切割金额的内容 全转化为String类型了
		String[] ss = String.valueOf(where.price).split("[.]");
		//设置配件金额
		peijian_et.setText(ss[0].toString());
		//判断指导价格如果为null就是用服务价格来指导 否则就用指导价来展示
		if(where.guidePrice==null||"".equals(where.guidePrice)){
			zhidao_price.setText("指导价"+where.price+"元");
		}else{
			zhidao_price.setText("指导价"+where.guidePrice+"元");
		}
		//设置品类
		category_tv.setText(where.category);
		//设置产品型号
		product_tv.setText(where.brand);
		//设置细分类型
		xifen_tv.setText(where.categoryType);
		//设置规格
		guige_tv.setText(where.size);
		//设置描述
		distract_tv.setText(where.description);
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}
	/**
	 * false means the button offers 编辑 and the field is locked; true means it offers 保存 and the
	 * field takes input.
	 */
	private boolean editer= false;	//状态，是编辑还是保存 false为编辑
	@SuppressLint("NewApi")
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.frist_left:		//点击箭头，是finish页面的
			finish();
			break;
		case R.id.frist_right:		//修改内容，点击编辑即可编辑，点击保存便是吧内容在加载
			if(editer==false){
				tv_right.setText("保存");	
				peijian_et.setEnabled(true); //让金额可以输入
				peijian_et.setBackgroundResource(R.drawable.bg_whitecontent_graystroke2);	//编辑追加一个边框
			}else{				
				tv_right.setText("编辑");	
				peijian_et.setBackground(null);			//去掉边框
				peijian_et.setEnabled(false);		//不允许编辑
				//保存数据
				if(!peijian_et.getText().toString().trim().matches("^[0-9]+$")){		//如果为空或有非法字符 不允许改
					Toast.makeText(this, "请输入正确的格式", Toast.LENGTH_LONG).show();
					
				}else{

					// The digits are reformatted with one decimal, for example "120" becomes
					// "120.0". The result is written back to the field before EditPrice runs,
					// because EditPrice reads the price from the field.
					BigDecimal j=new BigDecimal(peijian_et.getText().toString().trim());		//取出数据、转化为BigDecimal类型
					DecimalFormat df = new DecimalFormat("0.0");		//让string 类型的整数 后面多加一位小数
					String s = df.format(j);
					peijian_et.setText(s);				//把加之后的数据放进去
					EditPrice();
				}
			}
			editer=!editer;			//切换编辑/保存状态
			break;

		default:
			break;
		}
	}
	/**
	 * 	提交数据方法
	 */
	private void EditPrice(){
		//网络判断
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		//添加提交信息
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("eggoodsId", where.eggoodsId);
		map.put("price", peijian_et.getText().toString().trim());
		//执行提交
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand, HttpConstant.updateprice, map, mToken, 1));
	}
	
	
	/**
	 * Receives the result of the background request on the thread that built it. -1 and -2 only
	 * show a toast, 1 closes the page, and -9 opens the login page, clears stored preferences,
	 * stops push and quits the application.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case 1:			//提交成功
				showToast("更改成功");
				finish();
				break;
			case -9://账号异常退出

				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(ServiceDetailActivity.this,
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(ServiceDetailActivity.this);
				softApplication.quit();
				break;				
				
				
			default:
				break;
			}
		}
	};



}
