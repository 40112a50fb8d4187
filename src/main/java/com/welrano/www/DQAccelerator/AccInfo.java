/*
 * Holds one snapshot of acceleration statistics as public fields with no methods, and is passed as
 * a plain container to DQAcceleratorJni.GetAccInfo. Traffic is kept in eight long counters, split
 * by accelerated or not, TCP or UDP, and receive or send.
 */
package com.welrano.www.DQAccelerator;

public class AccInfo {
	public long	tcp_recv_acc;					//加速的TCP流量
	public long	udp_recv_acc;
	public long tcp_send_acc;
	public long udp_send_acc;
	public long	tcp_recv_no_acc;				//未加速的TCP流量
	public long	udp_recv_no_acc;
	public long tcp_send_no_acc;
	public long udp_send_no_acc;
	public int acc_delay;                       //加速后的ping
	public int actual_delay;                    //加速前的ping
    public int template_ping;
    public int warning_ping_average;            //当warning_ping_num=0时或者达到ping警告次数时，手游宝发送的平均ping（某段时间的）
    public int warning_ping_num;                    //当网络不好的时候，ping警告次数
	public String ip;                           //游戏ip
	public int port;                            //游戏服务器端口
	public int switch_connected;
	public int loss_num;
	public int send_total_num;
	public int ping;                            //无加速的平均ping
	public int loss;
	public int all_udp_thread_count;            //总的udp线程数
	public int used_udp_thread_count;           //当前使用的udp线程数
	public String game_name_array;
	public String game_id_array;
	public int	game_server;					//游戏服务器数目
    /**
     * The same line id also appears in AccNotePingParam and as the first argument of StartDQA.
     */
    public int acc_line_id;
    public String acc_line_name;
    public String ip_table;              //IP表
    public String http_proxy_addr;        //http代理地址
}
