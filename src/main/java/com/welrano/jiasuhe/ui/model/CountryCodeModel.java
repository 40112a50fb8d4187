/*
 * Empty view interface with no callbacks; CountryCodePresenter uses it as its view type.
 */
package com.welrano.jiasuhe.ui.model;

public interface CountryCodeModel {

}
