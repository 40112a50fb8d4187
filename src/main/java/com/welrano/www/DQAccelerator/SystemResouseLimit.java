/*
 * Holds process and file limits and the core version, for NoAccGetCoreInfo.
 */
package com.welrano.www.DQAccelerator;

public class SystemResouseLimit
{
    public int system_nproc_limit; //线程限制
    public int  system_nofile_limit; //文件数限制
    public String  core_version; //加速核心版本号，例如1.0.0
}
