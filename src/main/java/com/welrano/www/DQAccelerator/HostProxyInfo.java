/*
 * Holds a proxy IP and port, and is passed to DQAcceleratorJni.GetHostProxyInfo.
 */
package com.welrano.www.DQAccelerator;

public class HostProxyInfo
{
    public String proxy_ip;
    public int proxy_port;
}
