package com.welrano.www.DQAccelerator;

/**
 * Last argument of native StartDQA. Field names and types are shared with the native side.
 */
public class AccountInfo{
	public int game_id; //连接加速器游戏id
	public String user_name; //用户名
	public String password; //密码
	public int logon_type; //登录方式，1：帐号密码登录，2：session_key登录
	public String session_key; //密钥
	public String app_version; //app版本号，例如2.0.0
	public String user_ip; //用户广域网ip
	public int platform; //平台，1：H5WEB，2：Windows客户端，3：安卓，4：IOS，5：win8，6：win10
}
