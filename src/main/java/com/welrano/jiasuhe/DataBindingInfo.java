/*
 * Empty class carrying @BindingBuildInfo for the data binding build tooling.
 */
package com.welrano.jiasuhe;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
