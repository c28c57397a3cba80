/*
 * Stores and reads app settings, login data and cached lists in one private SharedPreferences file
 * named APPLICATION_SP. getInstance creates the single helper lazily, and its constructor opens
 * the file into a static field that every accessor uses, so nothing here works before the first
 * getInstance call, and that call needs SoftApplication.softApplication already set. Every write
 * goes through its own edit() and commit(), so each value is written synchronously on the calling
 * thread. Token and user data are kept as JSON strings and turned back into beans with Gson, while
 * lists are flattened into numbered keys plus a count.
 */
package com.zalvania.comewellengineer.framework.spfs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.bean.AreaInfo;
import com.zalvania.comewellengineer.login.bean.UserInfo;
import com.zalvania.comewellengineer.login.bean.UserTokenInfo;
import com.zalvania.comewellengineer.main.bean.TokenInfo;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefHelper {

	private static final String SP_FILE_NAME = "APPLICATION_SP";
	private static final String LONGITUDE= "LONGITUDE";
	private static final String LATITUDE= "LATITUDE";
	private static final String PROVINCE= "province";
	private static final String CITY= "city";

	/**
	 * Static, but only assigned in the constructor, so it stays null until getInstance first runs.
	 */
	private static SharedPreferences sharedPreferences;
	private static SharedPrefHelper sharedPrefHelper=null;
	/**
	 * Created on first use by the JSON getters and then reused; getUserInfo uses the caller's Gson
	 * instead.
	 */
	Gson gson=null;
	private SharedPrefHelper(){
	    sharedPreferences =SoftApplication.softApplication.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
	}
	
	//单实例
	public static synchronized SharedPrefHelper getInstance(){
		// getInstance is synchronized on the class, so concurrent first calls still build just one
		// helper.
		if (sharedPrefHelper==null) {
			sharedPrefHelper= new SharedPrefHelper() ;
		}
		return sharedPrefHelper;
	}

	public void setUserName(String userName)
	{
		sharedPreferences.edit().putString( "username", userName).commit();
	}

	public String getUserName()
	{
		return sharedPreferences.getString("username", "");
	}

	public void setScreenWidth(int width)
	{
		sharedPreferences.edit().putInt( "screenWidth", width).commit();
	}

	public int getScreenWidth()
	{
		return sharedPreferences.getInt("screenWidth", 0);


	}

	public void setScreenHeigh(int heigh)
	{
		sharedPreferences.edit().putInt( "screenHeigh", heigh).commit();
	}

	public int getScreenHeigh()
	{
		return sharedPreferences.getInt("screenHeigh", 0);
	}

	public void setScreenDpi(int DPI)
	{
		   sharedPreferences.edit().putInt( "screenDPI", DPI).commit();
	}

	public int getScreenDpi()
	{
		return sharedPreferences.getInt("screenDPI", 0);
	}

	/**
	 * Shares the account key with saveUserAccount and getUserAccount, so each setter overwrites
	 * the other's value.
	 */
	public void setLoginAccount(String account)
	{
		   sharedPreferences.edit().putString( "account", account).commit();
	}

	public String getLoginAccount()
	{
		return sharedPreferences.getString("account", "");
	}

	/**
	 * Writes the password key, which is separate from the pwd key written by saveUserAccount and
	 * read by getUserPwd.
	 */
	public void setLoginPassword(String password)
	{
		   sharedPreferences.edit().putString( "password", password).commit();
	}

	public String getLoginPassword()
	{
		return sharedPreferences.getString("password", "");
	}

	public void setPersonType(String Type)
	{
		   sharedPreferences.edit().putString( "Type", Type).commit();
	}

	/**
	 * Returns "0" when never set, as do the audit status and audit reason getters below.
	 */
	public String getPersonType()
	{
		return sharedPreferences.getString("Type", "0");
	}

	public void setaduitStatus(String aduitStatus) {
		sharedPreferences.edit().putString("aduitStatus", aduitStatus).commit();
	}

	public String getaduitStatus() {
		return sharedPreferences.getString("aduitStatus", "0");
	}
	
	
	public void setNetWorkAduitStatus(String netWorkAuditStatus) {
		sharedPreferences.edit().putString("netWorkAuditStatus", netWorkAuditStatus).commit();
	}

	public String getNetWorkAuditStatus() {
		return sharedPreferences.getString("netWorkAuditStatus", "0");
	}

	
	public void setauditReason(String auditReason) {
		sharedPreferences.edit().putString("auditReason", auditReason).commit();
	}

	public String getauditReason() {
		return sharedPreferences.getString("auditReason", "0");
	}

	
	/**
	 * Flattens the array into numbered keys plus a count; e.g. setPower(2, {"a","b"}) stores
	 * powerName0=a, powerName1=b and length=2.
	 */
	public void setPower(int length,String[] PowerInfo) {
		// PowerInfo must hold at least length entries, or the loop throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < length; i++) {
			sharedPreferences.edit()
					.putString("powerName"+i, PowerInfo[i])
					.commit();
		}
		// The count is written after the entries and getPower trusts it, so higher-numbered
		// entries left from an earlier, longer list are ignored.
		sharedPreferences.edit()
		.putInt("length", length)
		.commit();

	   
	}
	public List<String> getPower() {
		List<String> list=new ArrayList<String>();
		// Zero when setPower never ran, which gives an empty list; a missing entry reads as an
		// empty string.
		int length=sharedPreferences.getInt("length", 0);
		for (int i = 0; i < length; i++) {
			String pname = sharedPreferences.getString("powerName" + i, "");			
		    list.add(pname);
		}
		return list;
		
	}
	


	/**
	 * 保存token info
	 * @param tokenInfo
	 */
	public void saveTokenInfo(String tokenInfo) {
		sharedPreferences.edit().putString("tokenInfo", tokenInfo).commit();
	}

	/**
	 * 删除token info
	 */
	public void clearTokenInfo(){
		sharedPreferences.edit().remove("tokenInfo").commit();
	}
	/**
	 * 获取token info
	 * @return
	 */
	public TokenInfo getTokenInfo(){
		if(gson == null){
			gson=new Gson();
		}
		// With nothing saved the string is null and Gson returns null for it, so callers get null
		// rather than an exception.
		String tokenInfoStr=sharedPreferences.getString("tokenInfo", null);
		TokenInfo mTokenInfo=gson.fromJson(tokenInfoStr, TokenInfo.class);
		return mTokenInfo;
	}
	
	/**
	 * 保存engineerid info
	 */
	public void setEngineerID(String engineerID) {

		sharedPreferences.edit().putString("engineerId", engineerID).commit();
	}
	
	/**
	 * 获取EngineerID
	 * @return
	 */
	
	public String getEngineerId() {
		return sharedPreferences.getString("engineerId", "");

	}
	
	
	
	
	
	/**
	 * 保存UserToken
	 * @param tokenInfo
	 */
	public void saveUserToken(String tokenInfo) {
		sharedPreferences.edit().putString("userToken", tokenInfo).commit();
	}
	
	/**
	 * 删除UserToken
	 */
	public void clearUserToken(){
		sharedPreferences.edit().remove("userToken").commit();
	}
	/**
	 * 获取UserToken
	 * @return
	 */
	public UserTokenInfo getUserToken(){
		if(gson == null){
			gson=new Gson();
		}
		String tokenInfoStr=sharedPreferences.getString("userToken", null);
		UserTokenInfo mTokenInfo=null;
		// The explicit check gives the same null result when no user token is stored.
		if (tokenInfoStr!=null) {
			mTokenInfo=gson.fromJson(tokenInfoStr, UserTokenInfo.class);
		}
	
		return mTokenInfo;
	}
	
	
	/**
	 * 获取BankCard支持的银行
	 * @return
	 */
	public List<String> getBank(){
		if(gson == null){
			gson=new Gson();
		}
		List<String> bank= new ArrayList<String>();
		// Expects JSON with an object array of bank names; an empty list comes back when the key
		// is absent, and the parsed list, null if the JSON lacks object, otherwise.
		String tokenInfoStr=sharedPreferences.getString("supportbank", null);
		Info mTokenInfo=new Info();
		if (tokenInfoStr!=null) {
			mTokenInfo=gson.fromJson(tokenInfoStr, Info.class);
			bank=mTokenInfo.object;
		}
	
		return bank;
	}
	/**
	 * Gson target for getBank: the JSON's object field maps onto this list.
	 */
	class Info{
		
		List<String> object ;
	}
	
	/**
	 * 保存info
	 * @param userInfo
	 */
	public void saveUserInfo(String userInfo) {
		sharedPreferences.edit().putString("userInfo", userInfo).commit();
	}
	

	/**
	 * @return
	 * 获取userinfo
	 */
	public UserInfo getUserInfo(Gson gson){
		UserInfo info=null;
		// Returns null when no Gson is passed; with one, a missing userInfo entry also parses to
		// null.
		if (null!= gson) {
			String userInfoStr=sharedPreferences.getString("userInfo", null);
			info=gson.fromJson(userInfoStr, UserInfo.class);
		}
		
		return info;
	}
	
	/**
	 * 删除用户info
	 */
	public void clearUserInfo(){
		sharedPreferences.edit().remove("userInfo").commit();
	}
	
	/**
	 * 保存用户账号信息,输入用
	 * @param account
	 * @param pwd
	 */
	public void saveUserAccount(String account, String pwd){
		// pwd is the key FindPasswordTwoActivity updates after a reset when the reset phone
		// matches this account.
		sharedPreferences.edit().putString("account", account).commit();
		sharedPreferences.edit().putString("pwd", pwd).commit();
	}
	/**
	 * 删除用户账号信息,注销使用
	 */
	public void clearUserAccount(){
		sharedPreferences.edit().remove("account").commit();
		sharedPreferences.edit().remove("pwd").commit();
	}

	/**
	 * 获取用户账号
	 * @return
	 */
	public String getUserAccount(){
		return sharedPreferences.getString("account", "");
	}
	/**
	 * 获取用户密码
	 * @return
	 */
	public String getUserPwd(){
		return sharedPreferences.getString("pwd", "");
	}
   
	
		/**
		 * 删除所有数据
		 */
	public void clearAllInfo(){
		  // Clears account, pwd and userInfo first, then the login and audit keys below; keys left
		  // untouched include tokenInfo, userToken, the location keys, the power and area entries,
		  // isLogin and isFirstIn.
		  clearUserAccount();
		  clearUserInfo();
		  sharedPreferences.edit().remove("engineerId").commit();;
		  sharedPreferences.edit().remove("jpush").commit();
		  sharedPreferences.edit().remove("aduitStatus").commit();;
		  sharedPreferences.edit().remove("auditReason").commit();
		  sharedPreferences.edit().remove("account").commit();
		  sharedPreferences.edit().remove("password").commit();
		  sharedPreferences.edit().remove("Type").commit();
		  sharedPreferences.edit().remove("username").commit();
		  sharedPreferences.edit().remove("qrcode").commit();
		  sharedPreferences.edit().remove("personal_photo_path").commit();
		  sharedPreferences.edit().remove("popId").commit();

		  
	}
	/**
	 * 保存用户经度
	 */
	public void setLongitude(String longitude) {
		sharedPreferences.edit().putString(LONGITUDE, longitude).commit();
	}
	public String getLongitude() {
		return sharedPreferences.getString(LONGITUDE, "");
	}
	/**
	 * 保存用户纬度
	 */
	public void setLatitude(String latitude) {
		sharedPreferences.edit().putString(LATITUDE, latitude).commit();
	}
	public String getLatitude() {
		return sharedPreferences.getString(LATITUDE, "");
	}
	/**
	 * 保存用户所在省份
	 */
	public void setProvince(String province) {
		sharedPreferences.edit().putString(PROVINCE, province).commit();
	}
	public String getProvince() {
		return sharedPreferences.getString(PROVINCE, "");
	}
	/**
	 * 保存用户所在城市
	 */
	public void setCity(String city) {
		sharedPreferences.edit().putString(CITY, city).commit();
	}
	public String getCity() {
		return sharedPreferences.getString(CITY, "");
	}
	
	
	/**
	 * 保存用户登录状态
	 * @param isLogin
	 */
	public void setLoginStatus(boolean isLogin) {
		sharedPreferences.edit().putBoolean("isLogin", isLogin).commit();
	}
	public boolean getLoginStatus(boolean isLogin) {
		return sharedPreferences.getBoolean("isLogin", false);
	}


	/**
	 * 保存信息
	 * @param key
	 * @param value
	 */
	public void putInfo(String key,String value){
		sharedPreferences.edit().putString(key, value).commit();
	}
	
	/**
	 * 保存用户第一次登录状态
	 * @param isLogin
	 */
	public void setFristLogin(boolean isLogin) {
		sharedPreferences.edit().putBoolean("isFirstIn", isLogin).commit();
	}
	public boolean getFristLogin(boolean isLogin) {
		// The argument is only the fallback used when isFirstIn was never saved.
		return sharedPreferences.getBoolean("isFirstIn", isLogin);
	}

	
	/**获取信息
	 * @param key
	 * @return
	 */
	public String getInfo(String key){
		// Returns null, not an empty string, when the key is missing.
		return sharedPreferences.getString(key, null);
	}
	
	
	/**保存float类型数据
	 * @param key
	 * @param value
	 */
	public void putFloat(String key,Float value){
		// value is unboxed, so passing a null Float throws NullPointerException.
		sharedPreferences.edit().putFloat(key, value).commit();
	}
	public float getFloat(String key){
		return sharedPreferences.getFloat(key, 0);
	}
	
	/**保存int类型数据
	 * @param key
	 * @param value
	 */
	public void putInt(String key,int value){
		sharedPreferences.edit().putInt(key, value).commit();
	}
	public int getInt(String key){
		return sharedPreferences.getInt(key, 0);
	}
	
	
	
	
	
	/**
	 * 删除指定key的数据
	 * @param key
	 */
	public void remove(String key){
		sharedPreferences.edit().remove(key).commit();
	}
	
	/**
	 * 保存AreaInfo
	 * @param list
	 */
	public void setAreaList(List<AreaInfo> list){
		// Writes the count first, then name and id per index; e.g. two areas give size=2, name0,
		// id0, name1, id1. list must not be null.
		sharedPreferences.edit().putInt("size", list.size()).commit();
		for (int i = 0; i < list.size(); i++) {
			sharedPreferences.edit().putString("name"+i, list.get(i).name).commit();
			sharedPreferences.edit().putString("id"+i, list.get(i).id).commit();
		}
		
	}
	
	/**
	 * 获取AreaInfo
	 * @return
	 */
	public List<AreaInfo> getAreaList(){
		List<AreaInfo> list = new ArrayList<AreaInfo>();
		// size is re-read from preferences on every iteration; 0 when never saved gives an empty
		// list, and missing entries come back with null name and id.
		for (int i = 0; i < sharedPreferences.getInt("size", 0); i++) {
			AreaInfo area = new AreaInfo();
			area.name = sharedPreferences.getString("name"+i, null);
			area.id = sharedPreferences.getString("id"+i, null);
			list.add(area);
		}
		
		return list;
	}

}
