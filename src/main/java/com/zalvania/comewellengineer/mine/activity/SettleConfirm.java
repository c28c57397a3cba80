/*
 * Lets the user settle the fee for a repair order: a labor section and a parts section, each made
 * of list rows plus one typed line (a price box and a quantity box), with subtotals and a payable
 * total from which the door fee is taken. The "isAdjust" extra picks the mode: "1" only takes the
 * order bean from the intent; "2" also refills the rows and boxes from the JSON saved in that
 * bean; "3" hides all editing controls and loads the existing balance from the server. Every
 * change to a row, a box or a button ends in update(), which rebuilds both adapters and recomputes
 * fw, pj, pc, pcs and totalmoney. postBalance reads the row quantities back from the list views
 * and posts them. The handler shows the fetched balance (code 111) or, on success (code 11),
 * finishes every activity in StaticVar.ActivityList. The row lists are public static, so they are
 * shared state and are cleared on entry, on back and after a successful submit.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zalvania.comewellengineer.mine.adapter.ServiceBalanceAdapter;
import com.zalvania.comewellengineer.mine.bean.AdjustSettleInfo;
import com.zalvania.comewellengineer.mine.bean.PostInfo;
import com.zalvania.comewellengineer.mine.bean.SettleConfrimBean;
import com.zalvania.comewellengineer.service.activity.SelectServiceActivity;
import com.zalvania.comewellengineer.service.bean.LaborcostsInfo;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the adapters' quantity callback through onNumchanged in every mode except "3".
 */
public class SettleConfirm extends BaseActivity implements ServiceBalanceAdapter.changNum {
    @ViewInject(R.id.PersonalMoney)
    private TextView tvPMoney;
    @ViewInject(R.id.home_price)
    private TextView homePrice;
    @ViewInject(R.id.tv_submit)
    private TextView submit;
    @ViewInject(R.id.PejianMoney)
    private TextView PejianMoney;// 配件费用
    @ViewInject(R.id.cost_price)
    private TextView cost_price; // 服务费用
    @ViewInject(R.id.defaut1)
    private LinearLayout ll1;
    @ViewInject(R.id.defaut2)
    private LinearLayout ll2;
    @ViewInject(R.id.ChoisePeijian_RL)
    private RelativeLayout ChoisePeijian_RL;
    @ViewInject(R.id.ChoiseService_RL)
    private RelativeLayout ChoiseService_RL;
    @ViewInject(R.id.addNewService)
    private RelativeLayout ChoiseS;
    @ViewInject(R.id.ChoisePeijian)
    private RelativeLayout ChoiseP;
    /**
     * Bound to the same view id as tvPMoney, so both fields refer to one TextView.
     */
    @ViewInject(R.id.PersonalMoney)
    private TextView PersonalMoney;// 人工费
    @ViewInject(R.id.order_totalprice_tips1)
    private TextView tips1;
    @ViewInject(R.id.order_totalprice_tips2)
    private TextView tips2;
    @ViewInject(R.id.jisuanbottom)
    private RelativeLayout bottom;
    // 人工费列表item的输入金额
    @ViewInject(R.id.item_price)
    private EditText item_price;
    // 配件费用列表中item的输入金额
    @ViewInject(R.id.item_prices)
    private EditText item_prices;
    // 人工费列表item中的数量
    @ViewInject(R.id.InputNum)
    private EditText InputNum;
    @ViewInject(R.id.AddNum)
    private ImageView AddNum;// 加
    @ViewInject(R.id.ReduceNum)
    private ImageView ReduceNum;// 减
    // 配件费用列表item中的数量
    @ViewInject(R.id.InputNums)
    private EditText InputNums;
    @ViewInject(R.id.AddNums)
    private ImageView AddNums;// 加
    @ViewInject(R.id.ReduceNums)
    private ImageView ReduceNums;// 减
    // 总价
    @ViewInject(R.id.order_totalprice)
    private TextView totalprice;
    // 合计
    @ViewInject(R.id.totalmoey)
    private TextView tMoney;
    // 配件费合计
    @ViewInject(R.id.PejianMoney)
    private TextView PJMoney;
    @ViewInject(R.id.head)
    private RelativeLayout head;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;
    @ViewInject(R.id.weixiupinlei) // 维修品类目
    private TextView tvTitle;
    @ViewInject(R.id.fuwuListView)
    private ListView FWListView;
    @ViewInject(R.id.peijianListview)
    private ListView PJListView;
    /**
     * Recreated on every update() call, so these always wrap the current contents of listF and
     * listP.
     */
    private static ServiceBalanceAdapter adapterF;
    private static ServiceBalanceAdapter adapterP;
    /**
     * Public static, so the rows outlive this activity; they are emptied in initView, on the back
     * button and after a successful submit, and update() reads them each time it runs.
     */
    public static List<LaborcostsInfo> listF = new ArrayList<LaborcostsInfo>();
    public static List<LaborcostsInfo> listP = new ArrayList<LaborcostsInfo>();
    private LaborcostsInfo info = new LaborcostsInfo();
    /**
     * Unit prices cached by the AddNum and AddNums clicks and reused by the matching reduce
     * clicks.
     */
    double price;
    double prices;
    /**
     * Amount payable after the door fee, floored at 0; postBalance refuses to submit while it is
     * 0.
     */
    private double totalmoney;
    /**
     * Always two decimals: 150 is shown as "150.00" and 0.5 as "0.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    String PJSON;
    String FJSON;
    /**
     * Gson target for the mode-3 reply; only its object field is read.
     */
    public class info {
        AdjustSettleInfo object;
    }
    /**
     * Same shape as info, parsed from postclass.abc when restoring in mode 2.
     */
    class postInfo {
        AdjustSettleInfo object;
    }

    /**
     * Replaced from the intent in modes 1 and 2; otherwise the empty bean created here remains and
     * postBalance reads its fields as they are.
     */
    SettleConfrimBean postclass = new SettleConfrimBean();
    /**
     * Collects the raw reply and the fee fields of the mode-3 balance in handler case 111.
     */
    private SettleConfrimBean SCB = new SettleConfrimBean();
    /**
     * Also passed to both adapters on every update().
     */
    String isAdjust ;// 1 生成 2 调整 3 确认
    /**
     * Set only in mode 3, from the "o_o" extra, and sent by gettBalance.
     */
    private String orderNum;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.setttle);
        // Injection looks the annotated ids up in the layout, so it has to run after
        // setContentView.
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

        // Registered so that handler case 11 can finish this activity together with the others in
        // the list.
        StaticVar.ActivityList.add(this);

    }

    /**
     * Sums of the list rows only; the typed lines are kept apart in pc and pcs.
     */
    double pj = 0;
    double fw = 0;

    @Override
    public void initView() {
        // Clears rows left over from an earlier instance, because the lists are static.
        listF.clear();
        listP.clear();

        AddNum.setOnClickListener(this);
        AddNums.setOnClickListener(this);
        ReduceNum.setOnClickListener(this);
        ReduceNums.setOnClickListener(this);
        frist_left.setOnClickListener(this);

        iv_left.setVisibility(View.VISIBLE);
        frist_title.setText("服务费用结算");
        tv_right.setText("提交");

        // A missing "categorys" extra is concatenated as the text "null".
        tvTitle.setText(getIntent().getStringExtra("categorys") + "维修");
        // Throws if the "CTF" extra is missing or not numeric.
        homePrice.setText("-" + df.format(Double.valueOf(getIntent().getStringExtra("CTF")))+"元");
        // Door fee; update() subtracts it from the sum of all four subtotals.
        chutaifei=Double.valueOf(getIntent().getStringExtra("CTF"));//上门费
        frist_right.setOnClickListener(this);
        ChoiseS.setOnClickListener(this);
        ChoiseP.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Recomputes all totals on each edit of the price box; the setText calls made while
        // restoring in mode 2 fire it too.
        item_price.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 调用总费用计算方法
                update();
            }
        });
        item_prices.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 调用总费用计算方法
                update();
            }
        });

        // "1" and "2" keep the editable screen; "3" turns it into a read-only view of a server
        // balance.
        isAdjust = getIntent().getStringExtra("isAdjust");
        if ("1".equals(isAdjust)) // 生成
        {
            postclass = (SettleConfrimBean) getIntent().getSerializableExtra("class");
        } else if ("2".equals(isAdjust)) // 调整
        {
            postclass = (SettleConfrimBean) getIntent().getSerializableExtra("class");
            // postclass.abc must hold JSON whose object has artificialFee and partsFee lists, or
            // minfo.object is null and the loop below throws.
            postInfo minfo = gson.fromJson(postclass.abc, postInfo.class);

            PersonalMoney.setText(minfo.object.totalArtificialFee+"元");
            ll1.setVisibility(View.VISIBLE);
            for (int i = 0; i < minfo.object.artificialFee.size(); i++) {
                LaborcostsInfo lab = new LaborcostsInfo();
                lab.title = minfo.object.artificialFee.get(i).title;
                // Prices arrive as strings; a non-numeric one throws NumberFormatException here.
                lab.price = Float.parseFloat(minfo.object.artificialFee.get(i).price);
                lab.quantity = minfo.object.artificialFee.get(i).quantity;
                lab.addtype = minfo.object.artificialFee.get(i).addtype;

                // addtype "1" marks the typed line that postBalance builds from the edit boxes; its
                // price and quantity go back into the boxes. Every other entry goes back into the list.
                if ("1".equals(minfo.object.artificialFee.get(i).addtype)) {

                    // These setText calls trigger the price watchers, so update() already runs
                    // during the restore.
                    InputNum.setText(minfo.object.artificialFee.get(i).quantity);
                    item_price.setText(minfo.object.artificialFee.get(i).price);
                } else {
                    listF.add(lab);
                }
            }

            PersonalMoney.setText(minfo.object.totalPartsFee+"元");
            ll2.setVisibility(View.VISIBLE);
            for (int i = 0; i < minfo.object.partsFee.size(); i++) {

                LaborcostsInfo lab = new LaborcostsInfo();
                lab.title = minfo.object.partsFee.get(i).title;
                lab.price = Float.parseFloat(minfo.object.partsFee.get(i).price);
                lab.quantity = minfo.object.partsFee.get(i).quantity;
                lab.addtype = minfo.object.partsFee.get(i).addtype;

                if ("1".equals(minfo.object.partsFee.get(i).addtype)) {


                    InputNums.setText(minfo.object.partsFee.get(i).quantity);
                    item_prices.setText(minfo.object.partsFee.get(i).price);
                } else {
                    listP.add(lab);
                }
            }

            // Overwritten straight away by update(), which recomputes totalmoney from the restored
            // rows and boxes.
            totalmoney = Double.valueOf(minfo.object.totalFee);
            tMoney.setText(minfo.object.totalFee+"元");
            cost_price.setText(minfo.object.totalFee+"元");
            update();

        } else if ("3".equals(isAdjust)) // 确认
        {
            // Mode 3 only shows data: the typed lines, the add buttons and the bottom bar are
            // hidden, and the rows are filled when the reply reaches handler case 111.
            orderNum = getIntent().getStringExtra("o_o");

            tips1.setVisibility(View.VISIBLE);
            tips2.setVisibility(View.VISIBLE);
            totalprice.setVisibility(View.VISIBLE);

            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            // Asynchronous; it returns before the reply arrives, so the hiding below is not held
            // up.
            gettBalance();
            bottom.setVisibility(View.GONE);

            ChoiseP.setVisibility(View.GONE);
            ChoisePeijian_RL.setVisibility(View.GONE);

            ChoiseS.setVisibility(View.GONE);
            ChoiseService_RL.setVisibility(View.GONE);
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    protected void onResume() {
        // Recomputes on every return to the screen, so changes made to the static lists while the
        // activity was hidden are shown.
        update();
        super.onResume();
    }

    /**
     * 根据输入的单价和数量计算人工费小计与配件费小计
     */
    private void initFWandPJ() {
        // Both boxes must be non-empty, or the subtotal is 0. Example: price 50 × quantity 3 gives pc = 150.
        if (item_price.getText().toString().trim() != null && !"".equals(item_price.getText().toString().trim())
                && InputNum.getText().toString().trim() != null && !"".equals(InputNum.getText().toString().trim())) {
            // Integer.valueOf accepts only whole numbers, so a quantity such as "2.5" throws
            // NumberFormatException.
            pc = Double.valueOf(item_price.getText().toString().trim())
                    * Integer.valueOf(InputNum.getText().toString().trim());
            Log.e("", "pc：" + pc);
        } else {
            pc = 0;
        }
        if (item_prices.getText().toString().trim() != null && !"".equals(item_prices.getText().toString().trim())
                && InputNums.getText().toString().trim() != null && !"".equals(InputNums.getText().toString().trim())) {
            pcs = Double.valueOf(item_prices.getText().toString().trim()) * Integer.valueOf(InputNums.getText().toString().trim());
            Log.e("", "pcs：" + pcs);
        } else {
            pcs = 0;
        }
    }

    /**
     * Example: fw 100, pj 40, pc 150, pcs 0 and chutaifei 30 give cost_price "290.00元" and tMoney
     * "260.00元".
     */
    private void update() {
        adapterF = new ServiceBalanceAdapter(listF, this, "f",isAdjust);
        adapterP = new ServiceBalanceAdapter(listP, this, "p",isAdjust);

        // In mode 3 the adapters get no-op callbacks, so changes made in a row never reach the
        // lists.
        if("3".equals(isAdjust)) {
            adapterF.setOncahngNum(new ServiceBalanceAdapter.changNum() {
                @Override
                public void onNumchanged(String str, String flag, int position, String type) {

                }
            });
            adapterP.setOncahngNum(new ServiceBalanceAdapter.changNum() {
                @Override
                public void onNumchanged(String str, String flag, int position, String type) {

                }
            });
        }else {
            adapterF.setOncahngNum(this);
            adapterP.setOncahngNum(this);
        }
        FWListView.setAdapter(adapterF);
        PJListView.setAdapter(adapterP);

        setListViewHeight(FWListView,1);
        setListViewHeight(PJListView,1);


        // Reset first because fw and pj are fields and would otherwise add onto the previous run.
        fw = 0;
        pj = 0;
        for (int i = 0; i < listF.size(); i++) {
            if (listF.get(i).quantity != null && listF.get(i).price != null && !"".equals(listF.get(i).quantity) && !"".equals(listF.get(i).price)) {
                // Rows with a null or empty quantity or price are skipped.
                fw = fw + Integer.parseInt(listF.get(i).quantity) * listF.get(i).price;
            }

        }
        for (int i = 0; i < listP.size(); i++) {

            // Example: quantity "2" at price 15.5 adds 31.0 to pj.
            pj = pj + Integer.parseInt(listP.get(i).quantity) * listP.get(i).price;
        }
        // Refreshes pc and pcs from the boxes, replacing whatever the click handlers assigned just
        // before.
        initFWandPJ();
        tvPMoney.setText(df.format(fw) + "元");
        PersonalMoney.setText(df.format(fw + pc) + "元");
        PJMoney.setText(df.format(pj + pcs) + "元");
        cost_price.setText(df.format(fw + pj + pc+pcs) + "元");

        // Example: subtotals of 20 with a door fee of 30 leave totalmoney at 0 and show "0.00元",
        // which blocks submission.
        if (fw + pj + pc+pcs - chutaifei > 0) {
            totalmoney =  fw + pj + pc+pcs - chutaifei;
            tMoney.setText(df.format((fw + pj + pc+pcs - chutaifei)) + "元");
        } else {
            totalmoney = 0;
            tMoney.setText("0.00元");

        }
    }

    /**
     * Subtotals of the typed labor and parts lines, written by initFWandPJ and the plus and minus
     * clicks.
     */
    double pc = 0;
    double pcs = 0;
    /**
     * Door fee read from the "CTF" extra in initView.
     */
    double chutaifei = 0;

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                postBalance();
                break;
            case R.id.ReduceNum:// 服务费用- 价格-数量-减
                // The price must be filled in first; Integer.valueOf below throws if the quantity
                // box is empty.
                if (item_price.getText().toString().trim() == null || "".equals(item_price.getText().toString().trim())) {
                    showToast("请输入单价");
                    return;
                }
                int ReduceNum = Integer.valueOf(InputNum.getText().toString().trim());
                // The quantity never goes below 1 through this button; removing the line means
                // clearing the boxes.
                if (ReduceNum == 1) {
                    showToast("数量至少为1");
                    return;
                }
                ReduceNum--;
                InputNum.setText("" + ReduceNum);
                // Example: price 50 and quantity 3 reduced to 2 give pc = 100, which update()
                // recomputes from the boxes anyway.
                pc=price*ReduceNum;
                update();
                break;
            case R.id.AddNum: // 服务费用- 价格-数量-加
                if (item_price.getText().toString().trim() == null || "".equals(item_price.getText().toString().trim())
                        || item_price.getText().length() == 0) {
                    showToast("请输入单价");
                    return;
                }
                // Example: price 50 and quantity 2 become quantity 3 and pc = 150.
                int numAdd = Integer.valueOf(InputNum.getText().toString().trim());
                price=Double.valueOf(item_price.getText().toString().trim());
                numAdd++;
                InputNum.setText("" + numAdd);
                pc=price*numAdd;
                update();
                break;
            // Opens the selection screen in labor mode, passing the category through.
            case R.id.addNewService:// 添加新的服务
                Intent laborIntent = new Intent(this, SelectServiceActivity.class);
                laborIntent.putExtra("where", "laborcosts");
                laborIntent.putExtra("categorys", getIntent().getStringExtra("categorys"));
                startActivity(laborIntent);
                break;
            case R.id.ChoisePeijian://配件费用-选择新的配件
                Intent partsIntent = new Intent(this, SelectServiceActivity.class);
                partsIntent.putExtra("where", "accessories");
                partsIntent.putExtra("categorys", getIntent().getStringExtra("categorys"));
                startActivity(partsIntent);
                break;
            case R.id.ReduceNums://  配件费用- 价格-数量-减
                if (item_prices.getText().toString().trim() == null || "".equals(item_prices.getText().toString().trim())) {
                    showToast("请输入单价");
                    return;
                }
                // Same rules as the labor minus button: price required, quantity at least 1.
                int ReduceNums = Integer.valueOf(InputNums.getText().toString().trim());
                if (ReduceNums == 1) {
                    showToast("数量至少为1");
                    return;
                }
                ReduceNums--;
                InputNums.setText(ReduceNums + "");
                pcs=prices*ReduceNums;
                update();
                break;
            case R.id.AddNums://  配件费用- 价格-数量-加
                if (item_prices.getText().toString() == null || "".equals(item_prices.getText().toString())) {
                    showToast("请输入单价");
                    return;
                }
                int numsAdd = Integer.valueOf(InputNums.getText().toString().trim());
                prices=Double.valueOf(item_prices.getText().toString().trim());
                numsAdd++;
                InputNums.setText(numsAdd + "");
                pcs=prices*numsAdd;
                update();
                break;
            // Clears the shared rows and sums so the next settlement starts empty.
            case R.id.frist_left:// 返回按钮 点击
                listF.clear();
                listP.clear();
                fw = 0;
                pj = 0;
                finish();
                break;
            // The title-bar "提交" does the same as the bottom submit button.
            case R.id.frist_right:
                postBalance();
                break;
        }
    }

    @Override
    public void onNumchanged(String str, String flag, int position, String type) {
        // fw and pj are reset here and again inside update().
        fw = 0;
        pj = 0;
        adapterF.notifyDataSetChanged();
        adapterP.notifyDataSetChanged();
        // flag "f" picks the labor rows and "p" the parts rows; a quantity of "0" removes the row
        // at position, and any other text is stored as its new quantity.
        if ("f".equals(flag)) {
            if ("0".equals(str)) {
                listF.remove(position);

            } else {
                listF.get(position).quantity = str;
            }

        }
        if ("p".equals(flag)) {
            if ("0".equals(str)) {
                listP.remove(position);
            } else {
                listP.get(position).quantity = str;
            }

        }
        // Rebuilds the adapters over the changed lists and recomputes every total.
        update();
    }
    /*
     *
     * 余额调整接口，
	 */
    private void postBalance() {

        // Sends the edited balance: list rows go with addtype "2" and each typed line with addtype
        // "1", the same codes that the mode-2 restore uses to tell them apart.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("ordernum", postclass.ordernum);
      

        // Reads each row's quantity back from its view; getChildAt(i) returns only attached
        // children, so every row must be laid out at the same index.
        for (int i = 0; i < listF.size(); i++) {
            LinearLayout mll = (LinearLayout) FWListView.getChildAt(i);
            TextView mtv = (TextView) mll.findViewById(R.id.InputNum);
            listF.get(i).quantity = mtv.getText().toString();
        }
        for (int i = 0; i < listP.size(); i++) {
            LinearLayout mll = (LinearLayout) PJListView.getChildAt(i);
            TextView mtv = (TextView) mll.findViewById(R.id.InputNum);
            listP.get(i).quantity = mtv.getText().toString();
        }


        List<PostInfo> listff = new ArrayList<>();
        for (int i = 0; i < listF.size(); i++) {

            PostInfo pi = new PostInfo();
            pi.price = listF.get(i).price;
            pi.quantity = listF.get(i).quantity;
            pi.title = listF.get(i).title;
            pi.addtype = "2";
            listff.add(pi);
        }


        // The typed labor line is sent only when its price is non-zero and its quantity is not
        // "0"; an empty price box gives price 0 and drops it.
        PostInfo pi1 = new PostInfo();
        pi1.addtype = "1";

        if (item_price.getText().toString().trim() != null && !"".equals(item_price.getText().toString().trim())) {
            pi1.price =  Float.valueOf(item_price.getText().toString().trim());
        } else {
            pi1.price = 0;
        }
        if (InputNum.getText().toString().trim() != null && !"".equals(InputNum.getText().toString().trim())) {
            pi1.quantity = InputNum.getText().toString().trim();
        } else {
            pi1.quantity = "0";
        }
        pi1.title = "人工服务费";
        if ( pi1.price != 0 && "0"!= pi1.quantity && !"0".equals(pi1.quantity)) {
            listff.add(pi1);
        }


        List<PostInfo> listpp = new ArrayList<>();
        for (int i = 0; i < listP.size(); i++) {

            PostInfo pi = new PostInfo();
            pi.price = listP.get(i).price;
            pi.quantity = listP.get(i).quantity;
            pi.title = listP.get(i).title;
            pi.addtype = "2";
            listpp.add(pi);
        }
        // Built the same way as the labor line, from the parts boxes.
        PostInfo pi2 = new PostInfo();
        pi2.addtype = "1";


        if (item_prices.getText().toString().trim() != null && !"".equals(item_prices.getText().toString().trim())) {
            pi2.price = Float.valueOf(item_prices.getText().toString().trim());
        } else {
            pi2.price = 0;
        }
        if (InputNums.getText().toString().trim() != null && !"".equals(InputNums.getText().toString().trim())) {
            pi2.quantity = InputNums.getText().toString().trim();
        } else {
            pi2.quantity = "0";
        }
        pi2.title = "配件材料费";
        if ( 0 != pi2.price && "0"!= pi2.quantity && !"0".equals(pi2.quantity)) {
            listpp.add(pi2);
        }


        // Both lists are sent as JSON strings inside the form map.
        maps.put("artificialFee", gson.toJson(listff));
        maps.put("partsFee", gson.toJson(listpp));
        // These totals count the list rows and the typed lines; totalFee also subtracts the door fee.
        maps.put("totalArtificialFee", df.format(fw + pc));
        maps.put("totalPartsFee", df.format(pj + pcs));
        // A zero payable total only shows a toast and sends nothing.
        if (totalmoney==0) {
            showToast("服务费不能为0");
        }else {
            maps.put("totalFee",df.format(totalmoney) + "");
            maps.put("ordertype", postclass.ordertype);
            maps.put("model", postclass.proNum);
            maps.put("aftersaleLimit", postclass.time);
            maps.put("invoiceId", postclass.FpPath);
            maps.put("repairImageIds", postclass.positionPath);
            maps.put("productCode", postclass.proCode);
            // Runs on the thread pool; the reply reaches hand, where code 11 marks success.
            ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", HttpConstant.balance, hand, maps, mToken, 11));
        }
    }
    /***
     * 重新获取余额
     *
     */
    private void gettBalance() {
        // Asks for the stored balance of orderNum; the reply arrives at hand with code 111.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("ordernum", orderNum);
        ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", HttpConstant.confrimbalance, hand, maps, mToken, 111));
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs on the UI thread and may touch views.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // -2 shows the message carried in obj; -9 sends the user to login, clears saved
                // preferences, stops push and quits the app.
                case -2:
                    showToast(msg.obj.toString());
                    break;
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    startActivity(new Intent().setClass(SettleConfirm.this, LoginActivity.class));
                    SharedPrefHelper.getInstance().clearAllInfo();
                    JPushInterface.stopPush(SettleConfirm.this);
                    softApplication.quit();
                    break;
                case 111://获取余额 确认
                    // Keeps the raw reply in SCB.abc and copies the non-empty fee fields into SCB
                    // before filling the lists.
                    info mInfo = gson.fromJson(msg.obj.toString(), info.class);
                    SCB.abc = msg.obj.toString();
                    if (mInfo.object == null || "null".equals(mInfo.object) || "".equals(mInfo.object)) {
                        break;
                    }
                    if (mInfo.object.artificialFee != null && !"".equals(mInfo.object.artificialFee)) {
                        SCB.artificialFee = mInfo.object.artificialFee;
                    }
                    if (mInfo.object.partsFee != null && !"".equals(mInfo.object.partsFee)) {
                        SCB.partsFee = mInfo.object.partsFee;
                    }
                    if (mInfo.object.artificialFee != null && !"".equals(mInfo.object.artificialFee)) {
                        SCB.artificialFee = mInfo.object.artificialFee;
                    }
                    if (mInfo.object.totalPartsFee != null && !"".equals(mInfo.object.totalPartsFee)) {
                        SCB.totalPartsFee = mInfo.object.totalPartsFee;
                    }
                    if (mInfo.object.totalFee != null && !"".equals(mInfo.object.totalFee)) {
                        SCB.totalFee = mInfo.object.totalFee;
                    }
                    tvPMoney.setText(mInfo.object.totalArtificialFee);
                    for (int i = 0; mInfo.object.artificialFee != null && i < mInfo.object.artificialFee.size(); i++) {
                        LaborcostsInfo lab = new LaborcostsInfo();
                        lab.title = mInfo.object.artificialFee.get(i).title;
                        // Prices are strings in the reply; Float.parseFloat throws on a
                        // non-numeric one.
                        lab.price = Float.parseFloat(mInfo.object.artificialFee.get(i).price);
                        lab.quantity = mInfo.object.artificialFee.get(i).quantity;
                        lab.addtype = mInfo.object.artificialFee.get(i).addtype;
                        listF.add(lab);
                    }
                    PJMoney.setText( mInfo.object.totalPartsFee);
                    PejianMoney.setText( mInfo.object.totalPartsFee);
                    for (int i = 0; mInfo.object.partsFee != null && i < mInfo.object.partsFee.size(); i++) {
                        LaborcostsInfo lab = new LaborcostsInfo();
                        lab.title = mInfo.object.partsFee.get(i).title;
                        lab.price = Float.parseFloat(mInfo.object.partsFee.get(i).price);
                        lab.quantity = mInfo.object.partsFee.get(i).quantity;
                        lab.addtype = mInfo.object.partsFee.get(i).addtype;
                        listP.add(lab);
                    }
                    totalprice.setText(mInfo.object.totalFee);
                    // Rebuilds the adapters over the rows just added; in mode 3 they get no-op
                    // callbacks.
                    update();
                    break;
                case 11://提交成功
                    // Clears the shared rows before closing, so no later settlement sees them.
                    listF.clear();
                    listP.clear();

                    // Finishes every registered activity, this one included.
                    for (int i=0;i<StaticVar.ActivityList.size();i++){
                        StaticVar.ActivityList.get(i).finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
