/*
 * Describes one simulator configuration as brand, brand_cn and a list of version strings, each
 * with a getter and setter, on top of the shared base bean.
 */
package com.welrano.jiasuhe.model.Bean;

import com.welrano.jiasuhe.base.BaseBean;

import java.util.List;

/**
 * 模拟器配置模型
 */
public class SimulatorConfigBean extends BaseBean {
    private String brand;
    private String brand_cn;
    private String file_path;
    private String packageName;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand_cn() {
        return brand_cn;
    }

    public void setBrand_cn(String brand_cn) {
        this.brand_cn = brand_cn;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this bean.
     */
    public List<String> getVersion_config() {
        return version_config;
    }

    public void setVersion_config(List<String> version_config) {
        this.version_config = version_config;
    }

    private List<String> version_config;
}
