/*
 * Groups the settings for DQAcceleratorJni.AccNotePing, which takes this object together with a
 * NotePingInfo and returns an Object array. The integer fields are codes and rates.
 */
package com.welrano.www.DQAccelerator;

public class AccNotePingParam {
	public String config_folder;                    //配置文件目录，指向localserver/config/
	public int acc_line_id;                         //线路服务器id
	public int prior_area_rate;                     //高优先级网站加速倍率
	public int area_rate;                           //普通网站加速倍率
	public int loss_rate;                           //丢包倍率
	public int user_area; //0:非广东用户用 电信tcp、广东联通udp
	public int ping_calc_method; //延时计算方法，1:系统，2：服务器GET，3：服务器POST
	public int line_type;                           //线路类型，根据广东移动判断，1：示范线路，2：vpn，3：核心线路，4：老线路，5：内网线路
}
