/*
 * Empty view interface; HomePresenter uses it as its view type without callbacks.
 */
package com.welrano.jiasuhe.ui.model;

public interface HomeModer {

}
