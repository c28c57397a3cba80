/*
 * Serializable praise or reward record; both adapters read remark, title, pushDate and userPhoto,
 * plus clickzs or incomingAmount.
 */
package com.zalvania.comewellengineer.admire.bean;

import java.io.Serializable;

public class ZanInfo  implements Serializable{
    public String remark;//赞美描述
    public String clickzs;  //点赞数量
    public String title;//接受人姓名
    public String pushDate;//赞美时间
    public String userPhoto;//打赏头像
    public String incomingAmount;//打赏金额
    public String totalMoney;
}
